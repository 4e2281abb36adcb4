package bipl.busybns.app;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class CommonFunctions {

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

    public String checkversion(String phoneVersion,String serverVersion,Context context){

        String value = null;
        try{
            Double phoneversion = Double.valueOf(phoneVersion);
            Double serverversion   = Double.valueOf(serverVersion);
            if (serverversion <= phoneversion){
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
