/*
 * Helpers used by the screens: a lookup of a phone number's name in the device contacts, a Volley
 * queue that shuts itself down after its request, and a check of whether a server version is newer
 * than the phone's. None of them keeps state or calls another.
 */
package bipl.busybns.app;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class CommonFunctions {

    /**
     * Queries the contacts phone-lookup provider and takes the first match's display name. A null
     * cursor, no match or an empty name all give "No Contact Found".
     */
    public String getContactName(final String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

        String contactName = "";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }
        if (contactName.equalsIgnoreCase("")){
            contactName = "No Contact Found";
        }
        return contactName;
    }

    /** A queue that serves one request: its threads end once that request has finished. */
    public static RequestQueue newSingleRequestQueue(Context context) {
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // Any finished request stops the whole queue, so a request added after that may
                // never run.
                requestQueue.stop();
            }
        });
        return requestQueue;
    }

    /**
     * Compares dot-separated numeric parts left to right and counts a missing part as 0. Phone
     * "2.9" against server "2.10" gives 2=2, then 10>9, so "true". "1.2" against "1.2.0" are equal
     * and give "false". A non-numeric part or a null argument ends in the catch and also gives
     * "true".
     */
    public String checkversion(String phoneVersion,String serverVersion,Context context){

        String value = null;
        try{
            String[] phoneversion = phoneVersion.split("\\.");
            String[] serverversion = serverVersion.split("\\.");
            int compare = 0;
            for (int i = 0; compare == 0 && i < Math.max(phoneversion.length, serverversion.length); i++) {
                compare = Integer.compare(i < serverversion.length ? Integer.parseInt(serverversion[i]) : 0,
                        i < phoneversion.length ? Integer.parseInt(phoneversion[i]) : 0);
            }
            if (compare <= 0){
                value= "false";
            }else {
                value= "true";
            }

        }catch (Exception e){
            value= "true";

        }
        return value;
    }
}
