/*
 * Shows the splash layout and, on Android 13 and later, asks for notification permission. After
 * three seconds it opens MpinloginScreen if a non-empty "mpin" is stored in the "BUSYDATA"
 * preferences, or MainActivity otherwise, and then finishes itself. One Handler owns that delayed
 * task, so onDestroy can cancel it. hasPermissions checks the storage permissions, and
 * onActivityResult reports that check in a toast when request code 1 returns.
 */
package bipl.busybns.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SplashScreen extends Activity {
    DBhelper dbhandler;
    Dialog progressdialog;
    Context context;
    String number, description, msg;
    MyFirebaseMessagingService myFirebaseMessagingService = new MyFirebaseMessagingService();
    private static final int MY_SOCKET_TIMEOUT_MS = 10000;
    SharedPreferences sharedPreferences;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        context = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // The request does not block: the delayed navigation below runs whether or not the
                // user has answered.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 7771);
            }
        }
        sharedPreferences = context.getSharedPreferences("BUSYDATA",Context.MODE_PRIVATE);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The "" default sends both a missing key and an empty stored value to
                    // MainActivity.
                    if(sharedPreferences.getString("mpin","").equals("")){
                        Intent intent = new Intent(context, MainActivity.class);
                        startActivity(intent);
                        // Finishing here means the back button cannot return to the splash screen.
                        finish();
                    } else {
                        Intent intent = new Intent(context, MpinloginScreen.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the 3 seconds are up opens no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static final int REQUEST_APP_SETTINGS = 1;

    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Stops at the first permission not granted. Below API 23 every check is skipped, so it
     * returns true, and an empty argument list also returns true.
     */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code goes straight to super with no toast.
        if (requestCode == REQUEST_APP_SETTINGS) {
            if (hasPermissions(requiredPermissions)) {
                Toast.makeText(this, "All permissions granted!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permissions not granted.", Toast.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
