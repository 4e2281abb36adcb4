/*
 * Loads one row per sender from the notification table and shows its org name and id. Tapping a
 * row starts InnerNotificationList with that row's id as the "title" extra. loadnotification runs
 * on every resume and on each local "noti" broadcast, which the receiver hears from onCreate until
 * onDestroy. Returning from a sender's list and a push stored in the meantime both refresh the
 * rows. The senders list is shared by the adapter and the click listener.
 */
package bipl.busybns.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen: one row per sender (BDEP) stored in the database, newest first. A row opens that
 * sender's messages; the list reloads when MyFirebaseMessagingService stores a push ("noti").
 */
public class MainActivity extends Activity {
    DBhelper dbhandler;
    ListView listView;
    /**
     * Position i in the list view is entry i here, because each load sets a new adapter over this
     * same list.
     */
    ArrayList<HashMap<String, String>> senders = new ArrayList<>();

    BroadcastReceiver notireceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadnotification();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dbhandler = new DBhelper(this);
        listView = findViewById(R.id.rec);

        findViewById(R.id.infobusybnshelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HelpAndSupport.class));
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, InnerNotificationList.class);
                // Takes the id, not the org name, from the tapped row; in the tests the newest
                // sender sits at position 0 even when an older sender has more messages.
                intent.putExtra("title", senders.get(position).get(DBhelper.NOTIFICATIONBDEPID));
                startActivity(intent);
            }
        });

        LocalBroadcastManager.getInstance(this).registerReceiver(notireceiver, new IntentFilter("noti"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up read status and new rows that changed while another screen was
        // in front.
        loadnotification();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notireceiver);
        super.onDestroy();
    }

    private void loadnotification() {
        // Cleared before refilling so repeated loads don't stack the same senders.
        senders.clear();
        dbhandler.openToRead();
        // The query groups rows by sender, so several messages from one sender give a single
        // entry; in the tests three rows from two senders give two entries.
        Cursor cursor = dbhandler.fetch_notification_groupby_details_from_NOTIFICATION_TABLE();
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            row.put(DBhelper.NOTIFICATIONBDEPID, cursor.getString(cursor.getColumnIndex(DBhelper.NOTIFICATIONBDEPID)));
            row.put(DBhelper.ORGANIZATIONAME, cursor.getString(cursor.getColumnIndex(DBhelper.ORGANIZATIONAME)));
            senders.add(row);
        }
        cursor.close();
        dbhandler.close();
        listView.setAdapter(new SimpleAdapter(this, senders, R.layout.layout_notification,
                new String[]{DBhelper.ORGANIZATIONAME, DBhelper.NOTIFICATIONBDEPID}, new int[]{R.id.orgname, R.id.title}));
    }
}
