/*
 * Handles each incoming push: it splits the data payload's title and body on a separator character
 * into sender id, title, image counter, image URL, organization name and message parts, stores the
 * message as a database row, keeps a per-sender image record in step with the payload, and posts a
 * system notification. onMessageReceived runs the steps in a fixed order: insert the message,
 * reconcile the image record (which may start a DownloadImage task), reload settings into
 * GlobalConst, then notify. The per-push values live in instance fields that these methods share
 * and each push overwrites, so DownloadImage copies the two it needs when it is created.
 * Downloaded pictures go to a per-sender folder that imageFolder resolves.
 */
package bipl.busybns.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    public static final String mypreference = "mypref";

    /**
     * Set from the current push by onMessageReceived and read by the helper methods; every push
     * overwrites them.
     */
    String notificationtitle, titleonedb, title, notificationbody, imagecounter, imageurl, message, messageone, separator, listype, msgid, orgnizationame, number;

    /**
     * Used by showToast, whose runnable runs later on the main thread.
     */
    private Context context = this;
    SharedPreferences sharedPreferences;
    String muteunmuteval;

    /**
     * Holds the most recently started download; earlier tasks keep running after it is replaced.
     */
    public AsyncTask mMyTask;
    DBhelper dbHandler;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A fresh helper for each push; fetchnotificationval and insertimagecounterdb use it,
        // while insertnotificationintodb replaces it with one of its own.
        dbHandler = new DBhelper(MyFirebaseMessagingService.this);
        // sendNotification reads the registered number and the list type from these preferences.
        sharedPreferences = getSharedPreferences("BUSYDATA", Context.MODE_PRIVATE);


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Title and body come from the data map; the FCM message id becomes the id stored with
            // the message row.
            notificationtitle = remoteMessage.getData().get("title");
            notificationbody = remoteMessage.getData().get("body");
            msgid = remoteMessage.getMessageId();

            // fields in the payload are separated by the character 0xFF
            separator = String.valueOf((char) 255);

            // Without a title the push is dropped with a toast, so nothing is stored or shown.
            if (notificationtitle == null) {
                showToast("MESSAGE NOT FOUND", Toast.LENGTH_LONG);
                return;
            } else {

                // The limit of 5 keeps any further separators inside the last field, the
                // organization name. Example: id, title, counter, url and org joined by the
                // separator give five parts; a title with no separator gives one part and takes
                // the else branch.
                String[] parts = notificationtitle.split(separator, 5);
                if (parts.length > 1) {
                    // The sender's id is kept in lower case, as the database rows, the open list
                    // (GlobalConst.bdepforstatus) and the picture folder that the profile reads use it.
                    notificationtitle = parts[0].toLowerCase();
                    title = parts[1];
                    // A title may carry fewer fields; those it lacks are empty.
                    imagecounter = parts.length > 2 ? parts[2] : "";
                    imageurl = parts.length > 3 ? parts[3] : "";
                    orgnizationame = parts.length > 4 ? parts[4] : "";

                } else {
                    // A title with no separator stays whole as the sender id, without being
                    // lower-cased, and every other field is emptied.
                    title = "";
                    imagecounter = imageurl = orgnizationame = "";

                }

            }



            // A missing body also drops the push; nothing has been written yet, because the
            // inserts come after both checks.
            if (notificationbody == null) {

                showToast("MESSAGE NOT FOUND", Toast.LENGTH_LONG);
                return;

            } else {

                // The limit of 2 splits only at the first separator; any later separators stay
                // inside messageone.
                String[] msg = notificationbody.split(separator, 2);

                if (msg.length > 1) {

                    message = msg[0];

                    messageone = msg[1];

                } else {

                    message = notificationbody;
                    messageone = "";

                }


            }


            // A local time stamp in year-first order, stored as the message time.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String format = s.format(new Date());

            // The fourth value marks whether this sender is the one held in
            // GlobalConst.bdepforstatus; in the five-field form both are lower case, so the exact
            // compare matches.
            if (GlobalConst.bdepforstatus.equals(notificationtitle)) {

                insertnotificationintodb(notificationtitle, orgnizationame, msgid, "true", message, messageone, imageurl, format);

            } else {

                insertnotificationintodb(notificationtitle, orgnizationame, msgid, "false", message, messageone, imageurl, format);
            }

            // The image record is reconciled after the message row is written; a download it
            // starts runs asynchronously and can finish after the notification is posted.
            insertimagecounterdb(notificationtitle, imagecounter, imageurl);

            // Reloads the mute flag into GlobalConst before sendNotification reads it.
            fetchnotificationval();
            sendNotification(notificationtitle, message);
        }


    }

    /**
     * Copies the mobile number, token and mute flag from the notification settings table into
     * GlobalConst; when there are several rows, the last row read wins. Any failure, a missing
     * column included, is reported only as a toast.
     */
    private void fetchnotificationval() {

        try {

            dbHandler.openToRead();
            Cursor cursor = dbHandler.fetch_Notification_Data_From_TABLE();

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {

                    do {

                        GlobalConst.mobile = cursor.getString(cursor.getColumnIndex("_mobilenum"));
                        GlobalConst.token = cursor.getString(cursor.getColumnIndex("_mobiletoken"));
                        GlobalConst.notificationval = cursor.getString(cursor.getColumnIndex("_notificationval"));

                    } while (cursor.moveToNext());

                }

            }
            cursor.close();
            dbHandler.close();

        } catch (Throwable e) {

            showToast("" + e, Toast.LENGTH_SHORT);

        }


    }


    private void insertimagecounterdb(String notificationtitle, String imagecounter, String imageurl) {

        String url;

        dbHandler.openToRead();

        // Single quotes are doubled so the id can sit inside an SQL string literal; the escaped
        // form goes to queries and writes, while comparisons below use the raw id.
        titleonedb = notificationtitle.replace("'", "''");

        Cursor cursor = dbHandler.fetch_image_Data_From_TABLE(titleonedb);
        if (cursor.getCount() > 0) {


            try {

                if (cursor.moveToFirst()) {

                    do {

                        String fetchimagecounter = cursor.getString(cursor.getColumnIndex("_imagecounter"));
                        String fetchimageid = cursor.getString(cursor.getColumnIndex("_bdepid"));
                        String fetchimageurl = cursor.getString(cursor.getColumnIndex("_imageurl"));

                        // Only rows whose stored id matches the raw id exactly are acted on.
                        if (notificationtitle.equals(fetchimageid)) {
                            if (imagecounter.equals(fetchimagecounter)) {
                                if (!imageurl.equals(fetchimageurl)) {
                                    //if not equal call update here


                                    dbHandler.openToWrite();
                                    // The row is rewritten before the download starts, so the
                                    // stored URL changes even if the download later fails.
                                    dbHandler.update_into_image_Table(titleonedb, imagecounter, imageurl);
                                    dbHandler.close();

                                    if (!imageurl.equals("")) {


                                        // The URL arrives without a scheme, so plain http is
                                        // prefixed.
                                        url = "http://" + imageurl;
                                        URL myurl = stringToURL(url);
                                        mMyTask = new DownloadImage().execute(myurl);

                                    } else {

                                        // An empty URL removes the first file listed in the
                                        // sender's folder. imageFolder can throw IOException,
                                        // which the catch below prints.
                                        imageStorage = imageFolder(notificationtitle);


                                        if (imageStorage.exists()) {

                                            // listFiles returns entries in no set order; only the
                                            // first entry returned is deleted.
                                            File[] imagefiles = imageStorage.listFiles();

                                            if (imagefiles.length > 0) {

                                                String imagename = imagefiles[0].getName();

                                                File file = new File(imageStorage, imagename);
                                                file.delete();
                                            }

                                        }

                                    }

                                }
                            } else {

                                // A changed counter forces the update and the refetch even when
                                // the URL is unchanged.
                                dbHandler.openToWrite();
                                dbHandler.update_into_image_Table(titleonedb, imagecounter, imageurl);
                                dbHandler.close();

                                if (!imageurl.equals("")) {


                                    url = "http://" + imageurl;
                                    URL myurl = stringToURL(url);
                                    mMyTask = new DownloadImage().execute(myurl);

                                } else {


                                    imageStorage = imageFolder(notificationtitle);

                                    if (imageStorage.exists()) {

                                        File[] imagefiles = imageStorage.listFiles();

                                        if (imagefiles.length > 0) {

                                            String imagename = imagefiles[0].getName();

                                            File file = new File(imageStorage, imagename);
                                            file.delete();
                                        }
                                    }


                                }
                            }
                        }


                    } while (cursor.moveToNext());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {

            // No row exists for this sender yet, so one is inserted.
            try {

                dbHandler.openToWrite();
                dbHandler.insertimageintotable(titleonedb, imagecounter, imageurl);
                dbHandler.close();

                // A URL that still contains the separator is not fetched and is treated like an
                // empty one.
                if (!imageurl.equals("") && !imageurl.contains(separator)) {
                    url = "http://" + imageurl;
                    URL myurl = stringToURL(url);
                    mMyTask = new DownloadImage().execute(myurl);
                } else {

                    imageStorage = imageFolder(notificationtitle);

                    if (imageStorage.exists()) {

                        File[] imagefiles = imageStorage.listFiles();

                        if (imagefiles.length > 0) {

                            String imagename = imagefiles[0].getName();

                            File file = new File(imageStorage, imagename);
                            file.delete();

                        }

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The cursor and helper are closed after every branch; the openToWrite and close pairs
        // above run while this read cursor is still open.
        cursor.close();
        dbHandler.close();

    }

    /**
     * Posts an alert only when the BUSYDATA preferences hold a registered number that is neither
     * empty nor the text null. An empty list type makes a tap open InnerNotificationList for the
     * sender; otherwise it opens MainActivity. On Android O and later a channel keyed by the
     * sender is created and a notification is posted with id 1; on every version a
     * NotificationCompat notification is also posted with id 0. When the mute flag is true, the
     * app's notifications are cancelled instead.
     */
    private void sendNotification(String title, String messageBody) {

        listype = sharedPreferences.getString("", "");
        number = sharedPreferences.getString("_number", "");

        // This is the mute flag that fetchnotificationval loaded; equals is called on it below, so
        // it must already be set.
        muteunmuteval = GlobalConst.notificationval;
        // The title parameter is the sender id; lower-cased, it serves both as the channel id and
        // as the extra passed to the list screen.
        String grouptitletolower = title.toLowerCase();

        if (!number.equals("") && !number.equals("null")) {

            if (listype.equals("")) {

                Intent intent = new Intent(this, InnerNotificationList.class);

                intent.putExtra("title", grouptitletolower);
                // NEW_TASK is needed to start an activity from a service; CLEAR_TOP closes
                // activities that sit above an existing instance of the target.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // FLAG_ONE_SHOT lets this intent be sent only once; FLAG_IMMUTABLE stops other
                // apps from altering it.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    // The channel id is the sender id and its visible name is the message text;
                    // creating a channel with an id that already exists does not change the
                    // importance it was first given.
                    NotificationChannel notificationChannel = new NotificationChannel(grouptitletolower, messageBody, NotificationManager.IMPORTANCE_HIGH);
                    Notification mNotification = new Notification.Builder(this)
                            .setContentTitle(messageBody)
                            .setSmallIcon(R.drawable.notificationapp)
                            .setChannelId(grouptitletolower)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .build();

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    Log.d(TAG, "Message Notification Body: " + muteunmuteval);

                    // When muted, cancelAll clears every notification this app is showing, not
                    // only this sender's.
                    if (muteunmuteval.equals("true")) {

                        mNotificationManager.cancelAll();

                    } else {
                        mNotificationManager.createNotificationChannel(notificationChannel);
                        // Every sender shares id 1, so each new push replaces the previous
                        // notification with that id.
                        mNotificationManager.notify(1, mNotification);

                    }


                }

                // This compat builder runs on every version, including after the O branch above.
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.notificationapp)
                        .setContentTitle(grouptitletolower)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (muteunmuteval.equals("true")) {

                    notificationManager.cancelAll();

                } else {
                    // Every push uses id 0, so a new one replaces the last.
                    notificationManager.notify(0, notificationBuilder.build());

                }
            } else {
                // A non-empty list type opens MainActivity instead, with no sender extra.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    NotificationChannel mChannel = new NotificationChannel(grouptitletolower, messageBody, NotificationManager.IMPORTANCE_HIGH);
                    Log.d(TAG, "From: " + grouptitletolower + messageBody);

                    Notification mNotification = new Notification.Builder(this)
                            .setContentTitle(messageBody)
                            .setSmallIcon(R.drawable.notificationapp)
                            .setChannelId(grouptitletolower)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .build();

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // In this branch the flag is compared ignoring case, so TRUE also mutes.
                    if (muteunmuteval.equalsIgnoreCase("true")) {

                        mNotificationManager.cancelAll();
                    } else {
                        mNotificationManager.createNotificationChannel(mChannel);
                        mNotificationManager.notify(1, mNotification);
                    }
                }

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.notificationapp)
                        .setContentTitle(grouptitletolower)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (muteunmuteval.equalsIgnoreCase("true")) {
                    notificationManager.cancelAll();
                } else {
                    notificationManager.notify(0, notificationBuilder.build());
                }
            }


        }

    }


    /**
     * Sends a local broadcast with action noti, then writes the row with the sender id
     * lower-cased. The broadcast goes out before the insert runs. Write failures are only printed.
     */
    private void insertnotificationintodb(String title, String orgname, String id, String is_top_level_bdep, String body, String bodyone, String imageurl, String time) {


        Intent intent = new Intent("noti");
        intent.putExtra("noti", "hello");
        LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);

        try {
            // Replaces the shared dbHandler with a new helper.
            dbHandler = new DBhelper(this);
            dbHandler.openToWrite();
            dbHandler.insert_Notification_into_database(title.toLowerCase(), orgnizationame, id, is_top_level_bdep, body, bodyone, imageurl, time);
            dbHandler.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** FCM hands pushes over on a worker thread: toasts are shown from the main looper. */
    private void showToast(final String text, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    /**
     * Returns null, after printing the error, when the text is not a valid URL.
     */
    private URL stringToURL(String urlString) {
        try {
            return new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves a sender's picture folder. On Android Q and later it is a BUSY<name> directory in
     * the app's own Downloads files area; below Q it is BUSY/<name> on external storage. The
     * canonical-path check rejects names that leave the base: for example, ../x below Q resolves
     * beside BUSY rather than inside it, so IOException is thrown. On Q and later the folder is
     * finally fetched through getExternalFilesDir, which also creates it.
     */
    private File imageFolder(String name) throws IOException {
        File base;
        File folder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            base = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)));
            folder = new File(base, "BUSY" + name);
        } else {
            base = new File(Environment.getExternalStorageDirectory() + "/" + "BUSY");
            folder = new File(base, name);
        }
        String basePath = base.getCanonicalPath();
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.equals(basePath) && !folderPath.startsWith(basePath + File.separator)) {
            throw new IOException("Invalid folder name: " + name);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            folder = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + File.separator + ("BUSY" + name))));
        }
        return folder;
    }

    /**
     * The folder of the sender that insertimagecounterdb is handling; DownloadImage has its own
     * field with the same name.
     */
    File imageStorage = null;


    /**
     * Fetches a picture over HTTP on a background thread; onPostExecute then runs on the main
     * thread and saves it as PNG into the sender's folder, first deleting a file already there.
     */
    private class DownloadImage extends AsyncTask<URL, Void, Bitmap> {

        File imageStorage = null;
        File imageDirectory = null;
        File outputFile = null;
        // The push that started this download: a later push must not change where its image goes.
        String notificationtitle = MyFirebaseMessagingService.this.notificationtitle;
        String imageurl = MyFirebaseMessagingService.this.imageurl;


        @Override
        protected Bitmap doInBackground(URL... params) {

            // Only the first URL passed to execute is used.
            URL url = params[0];
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream inputstream = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputstream);
                // decodeStream returns null when the data is not an image; an IOException also
                // ends with null.
                return BitmapFactory.decodeStream(bufferedInputStream);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();

            try {

                // PNG is lossless, so the quality value is ignored. A null bitmap from a failed
                // download throws here, and the outer catch ends the method without writing
                // anything.
                bitmap.compress(Bitmap.CompressFormat.PNG, 60, bytearrayoutputstream);

                // imageDirectory is the shared BUSY parent; on Q and later getExternalFilesDir
                // creates it when it is missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Android 10

                    imageDirectory = new File(String.valueOf(MyFirebaseMessagingService.this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + File.separator + ("BUSY"))));

                } else {

                    imageDirectory = new File(Environment.getExternalStorageDirectory() + "/" + "BUSY");

                }
                if (imageDirectory.exists()) {

                    // Uses the sender id copied when the task was created, not the service's
                    // current field.
                    imageStorage = imageFolder(notificationtitle);

                    if (imageStorage.exists()) {

                        File[] imgfiles = imageStorage.listFiles();

                        if (imgfiles.length > 0) {

                            // The new file is named after the last path segment of the URL; for
                            // example, host/img/p.png gives p.png.
                            String oldfile = imgfiles[0].getName();

                            File file = new File(imageStorage, oldfile);
                            file.delete();

                            String[] part = imageurl.split("/");
                            String filenametobesaved = part[part.length - 1];

                            // Even with the leading slash, the child name resolves inside
                            // imageStorage.
                            File newfile = new File(imageStorage, "/" + filenametobesaved);

                            try {

                                newfile.createNewFile();
                                //here insert into storage
                                try (FileOutputStream fileoutputstream = new FileOutputStream(newfile)) {
                                    fileoutputstream.write(bytearrayoutputstream.toByteArray());
                                }

                                BitmapFactory.decodeFile(newfile.getAbsolutePath());


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {

                            // get the last part


                            String[] part = imageurl.split("/");
                            String filenametobesaved = part[part.length - 1];

                            File newfile = new File(imageStorage, "/" + filenametobesaved);

                            try {

                                newfile.createNewFile();
                                //here insert into storage
                                try (FileOutputStream fileoutputstream = new FileOutputStream(newfile)) {
                                    fileoutputstream.write(bytearrayoutputstream.toByteArray());
                                }

                                BitmapFactory.decodeFile(newfile.getAbsolutePath());


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } else {

                        // The folder is missing, so it is created before the write.
                        imageStorage.mkdirs();

                        // get the last part


                        String[] part = imageurl.split("/");
                        String filenametobesaved = part[part.length - 1];

                        File newfile = new File(imageStorage, "/" + filenametobesaved);

                        try {

                            newfile.createNewFile();
                            //here insert into storage
                            try (FileOutputStream fileoutputstream = new FileOutputStream(newfile)) {
                                fileoutputstream.write(bytearrayoutputstream.toByteArray());
                            }

                            BitmapFactory.decodeFile(newfile.getAbsolutePath());


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                } else {

                    // The parent is missing: it is created, and the picture is saved only if the
                    // directory exists afterwards.
                    imageDirectory.mkdirs();

                    if (imageDirectory.exists()) {

                        imageStorage = imageFolder(notificationtitle);


                        if (imageStorage.exists()) {

                            String[] part = imageurl.split("/");
                            String filenametobesaved = part[part.length - 1];

                            File newfile = new File(imageStorage, "/" + filenametobesaved);

                            try {

                                newfile.createNewFile();
                                //here insert into storage
                                try (FileOutputStream fileoutputstream = new FileOutputStream(newfile)) {
                                    fileoutputstream.write(bytearrayoutputstream.toByteArray());
                                }

                                BitmapFactory.decodeFile(newfile.getAbsolutePath());


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {

                            imageStorage.mkdirs();

                            // get the last part


                            String[] part = imageurl.split("/");
                            String filenametobesaved = part[part.length - 1];

                            File newfile = new File(imageStorage, "/" + filenametobesaved);

                            try {

                                newfile.createNewFile();
                                //here insert into storage
                                try (FileOutputStream fileoutputstream = new FileOutputStream(newfile)) {
                                    fileoutputstream.write(bytearrayoutputstream.toByteArray());
                                }

                                BitmapFactory.decodeFile(newfile.getAbsolutePath());


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
