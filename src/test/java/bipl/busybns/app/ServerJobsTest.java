/*
 * Tests the screens that call a server, against a VendorServer started on a free loopback port for
 * each test with the data file and a temp image folder. startServer points the three GlobalConst
 * URLs at it and stores a mobile number, which the OTP requests use. Volley answers come from its
 * own threads and reach the screens through the main looper, so checks wait with waitFor, which
 * idles the looper until a condition holds or 15 seconds pass. PushAndDataTest also uses the
 * static helpers storeMobile, waitFor and openProfile.
 */
package bipl.busybns.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import vendor.VendorServer;

/** MPIN reset by OTP, help and support, and the sender's profile, against the vendor's server stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    static final String MOBILE = "9876543210";
    VendorServer server;
    Path images;

    @Before
    public void startServer() throws Exception {
        images = Files.createTempDirectory("images");
        server = new VendorServer(Paths.get("stubs/server/vendor-data.txt"), images);
        // start(0) lets the server pick a free port; all three URLs share this base and differ
        // only in path.
        String base = "http://127.0.0.1:" + server.start(0);
        GlobalConst.URL = base + "/BDEPServices.ashx";
        GlobalConst.FCM_URL = base + "/FCMServices.ashx?";
        GlobalConst.VIDEO_BWS = base + "/BWSServices.ashx";
        storeMobile(MOBILE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void storeMobile(String mobile) {
        // commit writes synchronously, so a screen started right afterwards reads the new number.
        RuntimeEnvironment.getApplication().getSharedPreferences(GlobalConst.MyPREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(GlobalConst.number, mobile).commit();
    }

    /** Lets Volley's threads work and its answers reach the main looper, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round; a 20 ms sleep between rounds gives the
        // network threads time, and after 15 seconds the test fails.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent waitForStart(Activity activity) throws InterruptedException {
        // peek leaves the intent queued while polling; the following get removes and returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void waitForToast(String text) throws InterruptedException {
        // Compares against the latest toast only, so an earlier toast with this text no longer
        // counts once another toast has replaced it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgotMpinAsksTheServerForAnOtp() throws Exception {
        MpinloginScreen login = Robolectric.setupActivity(MpinloginScreen.class);
        login.findViewById(R.id.forgotmpin).performClick();
        // ForgotMpin opens once the request completes, and by then the server has issued a
        // four-digit OTP for the stored number.
        assertEquals(ForgotMpin.class.getName(), waitForStart(login).getComponent().getClassName());
        assertEquals(4, server.issuedOtp(MOBILE).length());

        storeMobile("9000000000");
        login = Robolectric.setupActivity(MpinloginScreen.class);
        login.findViewById(R.id.forgotmpin).performClick();
        // An unknown number gets the server's refusal as a toast.
        waitForToast("Mobile number 9000000000 is not registered");

        // A port that was free a moment ago has no listener, so the request fails with a
        // connection error.
        GlobalConst.FCM_URL = "http://127.0.0.1:" + freePort() + "/FCMServices.ashx?";
        login.findViewById(R.id.forgotmpin).performClick();
        waitForToast("Unable to connect to remote server");
    }

    static int freePort() throws Exception {
        // The socket binds to a port the system chooses and is closed on return, leaving nothing
        // listening there.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void otpFromTheServerResetsTheMpin() throws Exception {
        ForgotMpin forgot = Robolectric.setupActivity(ForgotMpin.class);
        assertTrue(((TextView) forgot.findViewById(R.id.heading)).getText().toString().contains(MOBILE));
        EditText otp = forgot.findViewById(R.id.otpnumber);
        forgot.findViewById(R.id.btnsubmit).performClick();
        // Submitting with an empty box gives this toast, with its leading space.
        assertEquals(" Enter Correct OTP", ShadowToast.getTextOfLatestToast());

        otp.setText("0000"); // no OTP issued yet, so any is wrong
        waitForToast("Wrong OTP");
        // A wrong OTP also empties the box.
        assertEquals("", otp.getText().toString());

        // Tapping forgot MPIN on a new login screen makes the server issue an OTP for the stored
        // number.
        Robolectric.setupActivity(MpinloginScreen.class).findViewById(R.id.forgotmpin).performClick();
        waitFor(() -> server.issuedOtp(MOBILE) != null);
        // Typing the issued OTP verifies it without submit; the create-MPIN dialog appears once
        // the server accepts it.
        otp.setText(server.issuedOtp(MOBILE));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.creatempin) != null);
        Dialog create = ShadowDialog.getLatestDialog();
        assertEquals("Create New MPIN", ((TextView) create.findViewById(R.id.creatempin)).getText().toString());
        int[] boxes = {R.id.input_mpin, R.id.input_mpin2, R.id.input_mpin3, R.id.input_mpin4};
        for (int i = 0; i < 3; i++) ((EditText) create.findViewById(boxes[i])).setText(String.valueOf(5 + i));
        ScreensTest.pressDelete(create); // from the empty fourth box back to the third, whose digit goes
        assertEquals("", ((EditText) create.findViewById(boxes[2])).getText().toString());
        assertEquals("6", ((EditText) create.findViewById(boxes[1])).getText().toString());
        // Boxes 3 and 4 get 7 and 8, giving 5, 6, 7, 8.
        for (int i = 2; i < 4; i++) ((EditText) create.findViewById(boxes[i])).setText(String.valueOf(5 + i));
        create.findViewById(R.id.btnsubmit).performClick();
        // The new MPIN is saved in preferences and home opens; the server no longer holds an OTP
        // for the number afterwards.
        assertEquals("5678", forgot.getSharedPreferences(GlobalConst.MyPREFERENCES, Context.MODE_PRIVATE).getString(GlobalConst.mpin, ""));
        assertEquals(MainActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.issuedOtp(MOBILE));

        forgot = Robolectric.setupActivity(ForgotMpin.class);
        // Cancel returns to the MPIN login screen.
        forgot.findViewById(R.id.cancel).performClick();
        assertEquals(MpinloginScreen.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpVideoTilesOpenTheServersLinkForTheirLanguage() throws Exception {
        HelpAndSupport help = Robolectric.setupActivity(HelpAndSupport.class);
        help.findViewById(R.id.llEngVideo).performClick();
        // The English and Hindi tiles open the links the server sends back, as view intents.
        assertEquals(Uri.parse("https://videos.example/help-english"), waitForStart(help).getData());
        help.findViewById(R.id.llHindiVideo).performClick();
        Intent hindi = waitForStart(help);
        assertEquals(Intent.ACTION_VIEW, hindi.getAction());
        assertEquals(Uri.parse("https://videos.example/help-hindi"), hindi.getData());
    }

    @Test
    public void manualTileOpensThePdfAndSupportNumberDialsOnlyWithCallPermission() {
        HelpAndSupport help = Robolectric.setupActivity(HelpAndSupport.class);
        help.findViewById(R.id.llpdfdownload).performClick();
        // The manual tile's intent is taken from the queue without a waitFor, unlike the video
        // tiles above.
        Intent manual = shadowOf(help).getNextStartedActivity();
        assertEquals("application/pdf", manual.getType());
        assertTrue(manual.getData().toString().endsWith("manual.pdf"));

        TextView support = help.findViewById(R.id.supportnum);
        support.performClick();
        // Without CALL_PHONE the tap starts nothing; after the grant it dials the number shown on
        // the screen.
        assertNull(shadowOf(help).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        support.performClick();
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + support.getText(), call.getData().toString());
    }

    static ImageProfileLayout openProfile(String title) {
        // orgname is fixed; only the sender id varies between calls.
        return Robolectric.buildActivity(ImageProfileLayout.class, new Intent(RuntimeEnvironment.getApplication(), ImageProfileLayout.class)
                .putExtra("title", title).putExtra("orgname", "Alpha Traders")).setup().get();
    }

    @Test
    public void profileIsFilledFromTheServerWithEmptyFieldsHidden() throws Exception {
        // Snapshot of the live threads, so the final wait looks only at dispatcher threads started
        // during this test.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ImageProfileLayout profile = openProfile("b101");
        TextView address1 = profile.findViewById(R.id.txtaddress1);
        // Waits for the first address line, then checks the rest: empty fields are hidden with
        // GONE and filled ones carry a label prefix.
        waitFor(() -> address1.getText().length() > 0);
        assertEquals("12 Market Road,", address1.getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.txtaddress3).getVisibility());
        assertEquals("New Delhi", ((TextView) profile.findViewById(R.id.txtaddress4)).getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.gstno).getVisibility());
        assertEquals("Email  : sales@alpha.example", ((TextView) profile.findViewById(R.id.email)).getText().toString());
        assertEquals("Contact Person  : R. Kumar", ((TextView) profile.findViewById(R.id.tradetype)).getText().toString());
        assertEquals("Phone number  : 9811111111", ((TextView) profile.findViewById(R.id.numbertxt)).getText().toString());

        // The mobile and address icons switch between the two sections; showing one hides the
        // other.
        profile.findViewById(R.id.mobileayoutimage).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.mobilenumber).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.addresslayout).getVisibility());
        profile.findViewById(R.id.addresslayoutimage).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.addresslayout).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.mobilenumber).getVisibility());

        openProfile("b999");
        // An unknown sender id gets the server's error text as a toast.
        waitForToast("Access Denied:Unknown BDEPID b999");
        // Each request queue's threads end once its request has finished.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof NetworkDispatcher && !before.contains(t)));
    }

    @Test
    public void profilePictureComesFromTheSendersFolderElseTheDefault() throws Exception {
        ImageView picture = openProfile("b101").findViewById(R.id.changeimage);
        // With nothing in the sender's folder, the default profile drawable is shown.
        assertEquals(R.drawable.profile, shadowOf(picture.getDrawable()).getCreatedFromResId());

        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + File.separator + "BUSYb101");
        // An image file placed in BUSYb101 is shown on the next open, here 10 pixels wide.
        ImageIO.write(new BufferedImage(10, 20, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "logo.png"));
        picture = openProfile("b101").findViewById(R.id.changeimage);
        assertEquals(10, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }
}
