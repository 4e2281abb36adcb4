/*
 * Runs the screens that need no server under Robolectric: the splash screen's permission request
 * and timed routing, the MPIN boxes, the sender list, one sender's messages and the PDF viewer.
 * Messages are written straight to the database with storeMessage before a screen starts, so each
 * list shows them on its first load. Started activities are read from the shadow's queue of
 * intents, and each read removes one intent. Timing is driven by idling the main looper for set
 * spans, not by sleeping.
 */
package bipl.busybns.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The screens that need no server: start and permissions, MPIN login, the two lists and the PDF view. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start,
        // or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String startedClass(Activity activity) {
        // Throws NullPointerException when nothing was started, so use it only where a start is
        // expected.
        return started(activity).getComponent().getClassName();
    }

    /** One press of the delete key, down and up, as the screen hands it to its focused box. */
    static void pressDelete(Window.Callback screen) {
        // Down and up both go through the window callback, so any key listener on the focused box
        // sees a full press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    static void storeMessage(String bdep, String org, String id, String status, String message, String time) {
        DBhelper db = new DBhelper(RuntimeEnvironment.getApplication()).openToWrite();
        // The second body part is "part two " plus the id, so each row's msg1 text differs; the
        // image field is left empty.
        db.insert_Notification_into_database(bdep, org, id, status, message, "part two " + id, "", time);
        db.close();
    }

    @Test
    public void splashAsksForNotificationsThenRoutesByStoredMpinAfterThreeSeconds() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is itself queued as a started activity, so it is taken off before
        // the route is looked for.
        started(splash); // the permission request
        // At 2.9 seconds there is no route yet; the next 100 ms reach the three-second mark.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(started(splash));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        String landed = startedClass(splash);
        System.out.println("SplashScreen, no MPIN stored, lands on " + landed);
        assertEquals(MainActivity.class.getName(), landed);
        // The splash finishes itself after routing.
        assertTrue(splash.isFinishing());

        RuntimeEnvironment.getApplication().getSharedPreferences(GlobalConst.MyPREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(GlobalConst.mpin, "1234").commit();
        splash = Robolectric.setupActivity(SplashScreen.class);
        started(splash);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        landed = startedClass(splash);
        System.out.println("SplashScreen, MPIN stored, lands on " + landed);
        assertEquals(MpinloginScreen.class.getName(), landed);
    }

    @Test
    public void backFromAppSettingsTellsWhetherStoragePermissionsAreGranted() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Request code 1 is the return from app settings; with neither storage permission granted,
        // the screen toasts the refusal.
        splash.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("Permissions not granted.", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("All permissions granted!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mpinLoginOpensHomeOnlyForTheStoredFourDigits() {
        RuntimeEnvironment.getApplication().getSharedPreferences(GlobalConst.MyPREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(GlobalConst.mpin, "1234").commit();
        MpinloginScreen login = Robolectric.setupActivity(MpinloginScreen.class);
        EditText[] boxes = {login.findViewById(R.id.input_mpin), login.findViewById(R.id.input_mpin2),
                login.findViewById(R.id.input_mpin3), login.findViewById(R.id.input_mpin4)};

        boxes[0].setText("1");
        // A digit in one box moves focus to the next box.
        assertTrue(boxes[1].hasFocus());
        boxes[1].setText("2");
        boxes[2].setText("3");
        // With three of the four boxes filled, submit only asks for the MPIN.
        login.findViewById(R.id.submint).performClick();
        assertEquals("Enter MPIN", ShadowToast.getTextOfLatestToast());

        // Filling the fourth box checks at once without submit; 1239 doesn't match the stored
        // 1234, so no screen starts.
        boxes[3].setText("9");
        assertEquals("Wrong MPIN", ShadowToast.getTextOfLatestToast());
        assertNull(started(login));
        // The caret goes after the digit so that delete has something to remove in this box.
        boxes[3].setSelection(1);
        pressDelete(login); // takes the fourth box's own digit only
        assertEquals("", boxes[3].getText().toString());
        assertEquals("3", boxes[2].getText().toString());
        pressDelete(login); // from the empty fourth box back to the third, whose digit goes
        assertEquals("", boxes[2].getText().toString());
        assertEquals("2", boxes[1].getText().toString());
        // Focus stays on the third box after its digit is removed, ready for retyping.
        assertTrue(boxes[2].hasFocus());

        boxes[2].setText("3");
        boxes[3].setText("4");
        // Refilling boxes 3 and 4 gives 1234, which opens home and finishes the login screen.
        assertEquals(MainActivity.class.getName(), startedClass(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void homeListsOneRowPerSenderNewestFirstAndReloadsOnPush() {
        storeMessage("b101", "Alpha Traders", "1", "false", "hello", "2026-01-01 10:00:00");
        // The same sender appears twice, so the grouped query must fold these two rows into one
        // entry.
        storeMessage("b101", "Alpha Traders", "2", "false", "again", "2026-01-01 10:00:00");
        storeMessage("b202", "Beta Stores", "3", "false", "hi", "2026-01-02 10:00:00");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.rec);
        assertEquals(2, list.getAdapter().getCount());

        // Position 0 is b202 because its message is newest, even though b101 has more rows.
        shadowOf(list).performItemClick(0);
        Intent open = started(main);
        assertEquals(InnerNotificationList.class.getName(), open.getComponent().getClassName());
        assertEquals("b202", open.getStringExtra("title"));

        storeMessage("b303", "Gamma Mart", "4", "false", "new", "2026-01-03 10:00:00");
        // A stored row plus a broadcast repeat what the push service does; the receiver runs on
        // the main looper, so the looper is idled.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("noti"));
        shadowOf(main.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());

        main.findViewById(R.id.infobusybnshelp).performClick();
        assertEquals(HelpAndSupport.class.getName(), startedClass(main));
    }

    @Test
    public void senderMessagesAreShownNewestFirstMarkedReadAndOpenTheProfile() {
        storeMessage("b101", "Alpha Traders", "1", "false", "older", "2026-01-01 10:00:00");
        storeMessage("b101", "Alpha Traders", "2", "false", "newer", "2026-01-02 10:00:00");
        storeMessage("b202", "Beta Stores", "3", "false", "other", "2026-01-03 10:00:00");
        // setup runs create, start and resume, so onResume has already set the open sender and
        // marked its rows read before the checks.
        ActivityController<InnerNotificationList> controller = Robolectric.buildActivity(InnerNotificationList.class,
                new Intent(RuntimeEnvironment.getApplication(), InnerNotificationList.class).putExtra("title", "b101")).setup();
        InnerNotificationList inner = controller.get();
        ListView list = inner.findViewById(R.id.rec);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 holds the later of b101's two messages; b202's message is not listed.
        assertEquals("newer", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.msg)).getText().toString());
        assertEquals("b101", GlobalConst.bdepforstatus);
        DBhelper db = new DBhelper(inner).openToRead();
        assertEquals(0, db.fetch_status_details_from_NOTIFICATION_TABLE("b101").getCount());
        // Only the shown sender's rows are marked read.
        assertEquals(1, db.fetch_status_details_from_NOTIFICATION_TABLE("b202").getCount());
        db.close();

        TextView heading = inner.findViewById(R.id.headingtext);
        // The heading takes the org name from the stored rows.
        assertEquals("Alpha Traders", heading.getText().toString());
        heading.performClick();
        Intent profile = started(inner);
        assertEquals(ImageProfileLayout.class.getName(), profile.getComponent().getClassName());
        assertEquals("b101", profile.getStringExtra("title"));
        assertEquals("Alpha Traders", profile.getStringExtra("orgname"));

        // Pausing clears the open sender, so later pushes for b101 are stored unread.
        controller.pause();
        assertEquals("", GlobalConst.bdepforstatus);
    }

    @Test
    public void pdfViewerShowsItsDefaultPageOrToastsAPageError() throws Exception {
        Robolectric.setupActivity(PdfViewActivity.class);
        // With no Introduction.pdf in the public downloads folder, the viewer toasts this message.
        assertEquals("No application available to view PDF ", ShadowToast.getTextOfLatestToast());

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(new PDRectangle(100, 100)));
            document.addPage(new PDPage(new PDRectangle(200, 50)));
            // Pages of different sizes, 100 by 100 and 200 by 50, let the bitmap's size show which
            // page was rendered.
            document.save(new File(downloads, "Introduction.pdf"));
        }
        PdfViewActivity viewer = Robolectric.setupActivity(PdfViewActivity.class);
        BitmapDrawable page = (BitmapDrawable) ((android.widget.ImageView) viewer.findViewById(R.id.pdfView)).getDrawable();
        assertEquals(100, page.getBitmap().getWidth()); // the first page, counted from 0
        assertEquals(100, page.getBitmap().getHeight());
    }
}
