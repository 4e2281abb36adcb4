/*
 * Shows one sender's stored messages and marks them read. onResume puts the sender id in
 * GlobalConst.bdepforstatus and calls loadnotification, and onPause clears that id again. A local
 * "noti" broadcast, heard from onCreate until onDestroy, runs the same load. loadnotification is
 * the only path that touches the database: each call rebuilds the messages list, the heading and a
 * fresh adapter, so the screen matches the table after every call. The org name it reads also goes
 * into the profile intent sent when the heading is tapped.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One sender's messages, newest first. While shown, GlobalConst.bdepforstatus names the sender, so
 * pushes for it are stored as read, and its messages are marked read. The heading opens the
 * sender's profile.
 */
public class InnerNotificationList extends Activity {
    DBhelper dbhandler;
    ListView listView;
    TextView heading;
    /**
     * orgname starts empty, so the heading and the profile intent carry "" until a load finds a
     * row; a later load that finds no rows keeps the previous name.
     */
    String title, orgname = "";
    /**
     * Backing list for the adapter; each map holds one row's message, second body part and time,
     * keyed by the DBhelper column names the adapter binds.
     */
    ArrayList<HashMap<String, String>> messages = new ArrayList<>();

    BroadcastReceiver notireceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadnotification();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.innernotificationlist);
        dbhandler = new DBhelper(this);
        // The service stores and sends the sender's id in lower case.
        title = getIntent().getStringExtra("title");
        heading = findViewById(R.id.headingtext);
        listView = findViewById(R.id.rec);

        heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InnerNotificationList.this, ImageProfileLayout.class);
                // title is the sender id from the launching intent, passed on unchanged so the
                // profile looks up the same sender; orgname is whatever the last load set.
                intent.putExtra("title", title);
                intent.putExtra("orgname", orgname);
                startActivity(intent);
            }
        });

        LocalBroadcastManager.getInstance(this).registerReceiver(notireceiver, new IntentFilter("noti"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before loading, so a push for this sender that arrives while the screen is in front
        // is stored already read.
        GlobalConst.bdepforstatus = title;
        loadnotification();
    }

    @Override
    protected void onPause() {
        // Cleared so pushes that arrive after the screen leaves the front are stored unread again.
        GlobalConst.bdepforstatus = "";
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notireceiver);
        super.onDestroy();
    }

    private void loadnotification() {
        // Emptied first because the same list is refilled on every resume and broadcast; without
        // this, rows would repeat.
        messages.clear();
        dbhandler.openToWrite();
        // Marks every stored row of this sender read before fetching, so after a load the sender
        // has no unread rows left.
        dbhandler.updaterow(title, "true");
        Cursor cursor = dbhandler.fetch_innernotification_details_from_NOTIFICATION_TABLE(title);
        while (cursor.moveToNext()) {
            // Overwritten on each row; all rows belong to one sender, so the last row read sets
            // the heading.
            orgname = cursor.getString(cursor.getColumnIndex(DBhelper.ORGANIZATIONAME));
            HashMap<String, String> row = new HashMap<>();
            row.put(DBhelper.NOTIFICATIONMESSAGE, cursor.getString(cursor.getColumnIndex(DBhelper.NOTIFICATIONMESSAGE)));
            row.put(DBhelper.NotificationMsgAttachLink, cursor.getString(cursor.getColumnIndex(DBhelper.NotificationMsgAttachLink)));
            row.put(DBhelper.LASTDATETIMENOTI, cursor.getString(cursor.getColumnIndex(DBhelper.LASTDATETIMENOTI)));
            messages.add(row);
        }
        cursor.close();
        dbhandler.close();
        heading.setText(orgname);
        // A new adapter is built on each load; the three keys bind message, second part and time
        // to msg, msg1 and lastdatetime in the row layout.
        listView.setAdapter(new SimpleAdapter(this, messages, R.layout.innerlayout_notification,
                new String[]{DBhelper.NOTIFICATIONMESSAGE, DBhelper.NotificationMsgAttachLink, DBhelper.LASTDATETIMENOTI},
                new int[]{R.id.msg, R.id.msg1, R.id.lastdatetime}));
    }
}
