/*
 * Drives MyFirebaseMessagingService directly with RemoteMessage bundles and checks what a push
 * leaves behind: a notification-table row, an image-counter row, a picture in the sender's folder,
 * a local "noti" broadcast and a system notification. Each test starts a VendorServer on a port it
 * picks, points GlobalConst.URL at it and stores a mobile number. Results are read back through
 * fresh DBhelper instances. Picture downloads finish on other threads, so those tests poll with
 * ServerJobsTest.waitFor. The later tests call DBhelper and CommonFunctions without any push, to
 * pin down the store's queries and the contact and version helpers.
 */
package bipl.busybns.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import vendor.VendorServer;

/** Pushes as FCM hands them over (storage, pictures, notifications, read status), and the version check. */
@RunWith(RobolectricTestRunner.class)
public class PushAndDataTest {
    /**
     * Character 255 separates the fields of a push title and the two parts of a body.
     */
    static final String SEP = String.valueOf((char) 255);
    VendorServer server;
    String host;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Two PNGs of different widths, 8 and 9 pixels, let a test tell from a decoded bitmap
        // which file was downloaded.
        Path images = Files.createTempDirectory("images");
        Files.createDirectories(images.resolve("img"));
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", images.resolve("img/alpha.png").toFile());
        ImageIO.write(new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB), "png", images.resolve("img/alpha2.png").toFile());
        server = new VendorServer(Paths.get("stubs/server/vendor-data.txt"), images);
        // start(0) lets the server pick a free port and returns it; host is then the prefix that
        // image URLs in titles begin with.
        host = "127.0.0.1:" + server.start(0);
        GlobalConst.URL = "http://" + host + "/BDEPServices.ashx";
        ServerJobsTest.storeMobile("9876543210");
        // Resetting these shared statics stops a value left by an earlier test, such as an open
        // sender, from changing how a push is stored.
        GlobalConst.bdepforstatus = "";
        GlobalConst.notificationval = "value";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void push(String bdep, String counter, String image, String body) {
        push(Robolectric.setupService(MyFirebaseMessagingService.class), title(bdep, counter, image), body);
    }

    /**
     * Field order is sender id, a fixed "Offer", image counter, image URL and org name. For
     * example, title("b101", "1", "") gives b101, Offer, 1, an empty image field and Rao's Mart,
     * joined by SEP.
     */
    static String title(String bdep, String counter, String image) {
        return bdep + SEP + "Offer" + SEP + counter + SEP + image + SEP + "Rao's Mart";
    }

    static void push(MyFirebaseMessagingService service, String title, String body) {
        Bundle data = new Bundle();
        // A null title leaves the key out of the bundle, which is how the missing-title case is
        // built.
        if (title != null) data.putString("title", title);
        data.putString("body", body);
        // Each bundle gets a distinct message id from nanoTime, so no two pushes carry the same
        // id.
        data.putString("google.message_id", "m" + System.nanoTime());
        service.onMessageReceived(new RemoteMessage(data));
    }

    Cursor messages(String bdep) {
        // Each call opens a new helper to read what the service wrote and moves to the first row,
        // so callers can read columns at once.
        Cursor cursor = new DBhelper(app).openToRead().fetch_innernotification_details_from_NOTIFICATION_TABLE(bdep);
        cursor.moveToFirst();
        return cursor;
    }

    static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    File[] pictures(String bdep) {
        // Pictures are kept per sender in the app's own downloads directory, under BUSY plus the
        // id; listFiles returns null when that path isn't a directory, which is why the waits
        // check for null first.
        return app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + File.separator + "BUSY" + bdep).listFiles();
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushIsStoredWithItsPictureBroadcastAndNotified() throws Exception {
        List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("noti"));

        // The id is sent in upper case and every later lookup uses "b101", so this checks that the
        // service stores it in lower case.
        push("B101", "1", host + "/img/alpha.png", "Don't miss the sale" + SEP + "Up to 20% off");
        Cursor row = messages("b101");
        assertEquals(1, row.getCount());
        assertEquals("Don't miss the sale", text(row, DBhelper.NOTIFICATIONMESSAGE));
        // The body's second part, after SEP, lands in the attach-link column.
        assertEquals("Up to 20% off", text(row, DBhelper.NotificationMsgAttachLink));
        assertEquals("Rao's Mart", text(row, DBhelper.ORGANIZATIONAME));
        // Stored unread because startServer left bdepforstatus empty, so no sender screen counts
        // as open.
        assertEquals("false", text(row, DBhelper.STATUSREAD));
        Cursor counter = new DBhelper(app).openToRead().fetch_image_Data_From_TABLE("b101");
        assertTrue(counter.moveToFirst());
        assertEquals("1", text(counter, DBhelper.IMAGECOUNTER));

        // The picture is fetched asynchronously; waitFor idles the main looper until the file
        // appears.
        ServerJobsTest.waitFor(() -> pictures("b101") != null && pictures("b101").length == 1);
        assertEquals("alpha.png", pictures("b101")[0].getName());
        // A width of 8 matches alpha.png, so the profile shows the file just downloaded, not its
        // default drawable.
        assertEquals(8, ((BitmapDrawable) ((ImageView) ServerJobsTest.openProfile("b101").findViewById(R.id.changeimage))
                .getDrawable()).getBitmap().getWidth());
        assertEquals(List.of("noti"), broadcasts);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification channel exists under the sender's lower-case id.
        assertNotNull(manager.getNotificationChannel("b101"));
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(InnerNotificationList.class.getName(), open.getComponent().getClassName());
        assertEquals("b101", open.getStringExtra("title"));
    }

    @Test
    public void pushBodyWithoutSeparatorAndPushForTheOpenSender() {
        // Naming the push's sender as open makes the service store the row already read.
        GlobalConst.bdepforstatus = "b101";
        push("b101", "1", "", "Just one part");
        Cursor row = messages("b101");
        assertEquals("Just one part", text(row, DBhelper.NOTIFICATIONMESSAGE));
        assertEquals("", text(row, DBhelper.NotificationMsgAttachLink));
        assertEquals("true", text(row, DBhelper.STATUSREAD));
    }

    @Test
    public void titleWithFewerFieldsIsStoredWithTheMissingOnesEmpty() throws Exception {
        // Only three fields are sent; the missing org name field is stored as empty and the push
        // is not rejected.
        push(Robolectric.setupService(MyFirebaseMessagingService.class), "b303" + SEP + "Offer" + SEP + "1", "three fields");
        assertEquals("", text(messages("b303"), DBhelper.ORGANIZATIONAME));

        // A file placed beforehand in b404's folder shows that a push with no image field clears
        // that folder.
        File old = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + File.separator + "BUSYb404"), "old.png");
        assertTrue(old.createNewFile());
        push(Robolectric.setupService(MyFirebaseMessagingService.class), "b404", "no fields");
        assertEquals("", text(messages("b404"), DBhelper.ORGANIZATIONAME));
        assertEquals(0, pictures("b404").length); // no image named: the old one goes
    }

    @Test
    public void payloadWithoutTitleIsNotStored() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Thread fcm = new Thread(() -> push(service, null, "no title")); // FCM hands pushes over on a worker thread
        fcm.start();
        fcm.join();
        // The toast is posted to the main looper from the worker thread, so the looper is idled
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MESSAGE NOT FOUND", ShadowToast.getTextOfLatestToast());
        // Nothing is stored at all, not even a row with empty fields.
        assertEquals(0, new DBhelper(app).openToRead().fetch_notification_details_from_NOTIFICATION_TABLE().getCount());
    }

    @Test
    public void picturesOfPushesInQuickSuccessionGoToTheirOwnSenders() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Both pushes go through one service instance back to back, and each downloaded file must
        // still end up under its own sender.
        push(service, title("b101", "1", host + "/img/alpha.png"), "first");
        push(service, title("b202", "1", host + "/img/alpha2.png"), "second");
        ServerJobsTest.waitFor(() -> pictures("b101") != null && pictures("b101").length == 1
                && pictures("b202") != null && pictures("b202").length == 1);
        assertEquals("alpha.png", pictures("b101")[0].getName());
        assertEquals("alpha2.png", pictures("b202")[0].getName());
    }

    @Test
    public void noNotificationWhenMutedOrNoMobileIsStored() {
        DBhelper db = new DBhelper(app).openToWrite();
        // A stored value of "true" for this mobile is what mutes notifications in this test.
        db.insert_Notificationvalue_into_database("9876543210", "token", "true");
        db.close();
        push("b101", "1", "", "muted");
        assertTrue(notifications().isEmpty());

        db = new DBhelper(app).openToWrite();
        db.updatenotificationval("9876543210", "token", "false");
        db.close();
        // With the mute turned off but no mobile stored, still no notification is posted.
        ServerJobsTest.storeMobile("");
        push("b101", "1", "", "no mobile");
        assertTrue(notifications().isEmpty());
        // Neither case stops storage; both pushes were saved.
        assertEquals(2, messages("b101").getCount());

        ServerJobsTest.storeMobile("9876543210");
        push("b101", "1", "", "unmuted");
        assertFalse(notifications().isEmpty());
    }

    @Test
    public void newPictureReplacesTheOldAndAnEmptyOneRemovesIt() throws Exception {
        push("b101", "1", host + "/img/alpha.png", "first");
        ServerJobsTest.waitFor(() -> pictures("b101") != null && pictures("b101").length == 1);
        // Same sender with a new image URL: afterwards the folder must hold only the new file.
        push("b101", "1", host + "/img/alpha2.png", "second");
        ServerJobsTest.waitFor(() -> pictures("b101")[0].getName().equals("alpha2.png"));
        assertEquals(1, pictures("b101").length);

        // An empty image field with counter 2 removes the picture and updates the sender's single
        // counter row to 2, without adding a second row.
        push("b101", "2", "", "third");
        assertEquals(0, pictures("b101").length);
        Cursor counter = new DBhelper(app).openToRead().fetch_image_Data_From_TABLE("b101");
        assertTrue(counter.moveToFirst());
        assertEquals("2", text(counter, DBhelper.IMAGECOUNTER));
        assertEquals(1, counter.getCount());
    }

    @Test
    public void notificationStoreListsMarksAndDeletesMessages() {
        DBhelper db = new DBhelper(app).openToWrite();
        // checkDataBase reports true once the helper has opened the database for writing.
        assertTrue(db.checkDataBase());
        db.insert_Notification_into_database("b101", "Alpha", "1", "false", "a", "", "", "2026-01-01 10:00:00");
        db.insert_Notification_into_database("b101", "Alpha", "2", "false", "b", "", "", "2026-01-03 10:00:00");
        db.insert_Notification_into_database("b202", "Beta", "3", "false", "c", "", "", "2026-01-02 10:00:00");
        assertEquals(3, db.fetch_notification_details_from_NOTIFICATION_TABLE().getCount());
        assertEquals(3, db.fetch_LAST_Date_From_TABLE().getCount());
        // Three rows from two senders group into two.
        assertEquals(2, db.fetch_notification_groupby_details_from_NOTIFICATION_TABLE().getCount());
        assertEquals(2, db.fetch_statustrue_details_from_NOTIFICATION_TABLE("b101").getCount());

        // Giving message 1 the latest time moves it to the front of the full list, which shows
        // that the order follows the stored time.
        db.updatecolumn("1", "2026-01-04 10:00:00");
        Cursor all = db.fetch_notification_details_from_NOTIFICATION_TABLE();
        all.moveToFirst();
        assertEquals("1", text(all, DBhelper.MESSAGEID));

        db.updaterow("b101", "true");
        // fetch_status_details returns a sender's unread rows: after updaterow, b101 has none
        // while b202 keeps its one.
        assertEquals(0, db.fetch_status_details_from_NOTIFICATION_TABLE("b101").getCount());
        assertEquals(1, db.fetch_status_details_from_NOTIFICATION_TABLE("b202").getCount());

        // Deletes by message id here, then by sender, then everything; the count after each step
        // shows which rows remain.
        db.removeSelectedNotification("1");
        assertEquals(1, db.fetch_innernotification_details_from_NOTIFICATION_TABLE("b101").getCount());
        db.removeSingleNotification("b101");
        assertEquals(1, db.fetch_notification_details_from_NOTIFICATION_TABLE().getCount());
        db.removeAllNotification();
        assertEquals(0, db.fetch_notification_details_from_NOTIFICATION_TABLE().getCount());
        db.close();
    }

    @Test
    public void notificationStoreKeepsImageCountersAndTheMuteValue() {
        DBhelper db = new DBhelper(app).openToWrite();
        db.insertimageintotable("b101", "1", "host/a.png");
        db.insertimageintotable("b202", "1", "host/b.png");
        // Updates b101's existing row in place; both the counter and the URL change.
        db.update_into_image_Table("b101", "2", "host/c.png");
        Cursor image = db.fetch_image_Data_From_TABLE("b101");
        image.moveToFirst();
        assertEquals("2", text(image, DBhelper.IMAGECOUNTER));
        assertEquals("host/c.png", text(image, DBhelper.IMAGEURL));
        // Clears only b101's counter row; b202's row stays until
        // removeAllNotificationimagecounter.
        db.removeSingleNotificationimagecounter("b101");
        assertEquals(0, db.fetch_image_Data_From_TABLE("b101").getCount());
        db.removeAllNotificationimagecounter();
        assertEquals(0, db.fetch_image_Data_From_TABLE("b202").getCount());

        db.insert_Notificationvalue_into_database("9876543210", "token", "false");
        // The login row for this mobile and token has its mute value switched from "false" to
        // "true".
        db.updatenotificationval("9876543210", "token", "true");
        Cursor login = db.fetch_Notification_Data_From_TABLE();
        login.moveToFirst();
        assertEquals("true", text(login, DBhelper.NOTIFICATIONVAL));
        assertEquals("token", text(login, DBhelper.MOBILETOKEN));
        db.close();
    }

    /** Stands for the phone's contacts: one stored number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The projection becomes the cursor's columns, so a one-value row fits only a
            // one-column projection; MatrixCursor rejects a row of any other length.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only this one number matches; any other number gives an empty cursor.
            if (uri.getLastPathSegment().equals("9811111111")) cursor.addRow(new Object[]{"R. Kumar"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void contactNameIsLookedUpByNumber() {
        // Registered under the contacts authority so that getContactName's lookup reaches this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        assertEquals("R. Kumar", new CommonFunctions().getContactName("9811111111", app));
        // A number with no match falls back to this fixed text.
        assertEquals("No Contact Found", new CommonFunctions().getContactName("9000000000", app));
    }

    @Test
    public void versionCheckAsksForUpdateWhenServerIsNewerOrUnreadable() {
        CommonFunctions functions = new CommonFunctions();
        // The second argument is the server's version: 3.0 against 2.9 asks for an update, an
        // equal or older version does not, and an empty server value also gives "true".
        assertEquals("true", functions.checkversion("2.9", "3.0", app));
        assertEquals("false", functions.checkversion("2.9", "2.9", app));
        assertEquals("false", functions.checkversion("2.9", "2.8", app));
        assertEquals("true", functions.checkversion("2.9", "", app));
    }

    @Test
    public void applicationIsTheRunningGlobalConst() {
        // Passes only if GlobalConst.getInstance returns the very Application object that
        // Robolectric created.
        assertSame(app, GlobalConst.getInstance());
    }
}
