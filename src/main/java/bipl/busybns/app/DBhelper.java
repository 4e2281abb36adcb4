/*
 * Wraps one SQLite file with three tables whose columns all hold strings: notifications keyed by a
 * sender id, a login row of mobile number, token and notification setting, and an image counter
 * per sender id. A caller builds the object with a Context and opens it with openToRead or
 * openToWrite, which create the tables on first use. It then runs the insert, update, delete and
 * fetch methods through the shared sqLiteDatabase field and finally calls close. Values from
 * callers are bound through ? placeholders, not joined into the SQL text.
 */
package bipl.busybns.app;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DBhelper {



	public static final String DATABASE_NAME = "BUSYNOTIFICATION.db";
	/**
	 * onUpgrade is empty, so raising this number alone would not change the tables in a file that
	 * already exists.
	 */
	public static final int DATABASE_VERSION = 1;

	//NOTIFICATION TABLE


	public static final String TABLE_NOTIFICATION = "_notificationtable";
	public static final String NOTIFICATIONBDEPID = "_notititle";
	public static final String ORGANIZATIONAME = "_orgname";
	public static final String MESSAGEID = "_messageid";
	public static final String STATUSREAD = "_status";
	public static final String NOTIFICATIONMESSAGE = "_notimessage";
	public static final String NotificationMsgAttachLink = "_messagelink";
	public static final String IMAGEURL = "_imageurl";
	public static final String LASTDATETIMENOTI = "_lastdatetimnoti";




	//LOGIN NOTIFICATION TABLE

	public static final String TABLE_LOGINNOTIFICATION = "_notification_table";
	public static final String MOBILENUMBER = "_mobilenum";
	public static final String MOBILETOKEN = "_mobiletoken";
	public static final String NOTIFICATIONVAL = "_notificationval";

	//IMAGE COUNTER TABLE
	public static final String TABLE_IMAGECOUNTER = "_notificationimag_table";
	public static final String BDEPID = "_bdepid";
	public static final String IMAGECOUNTER = "_imagecounter";






	//CREATE NOTIFICATION TABLE
	public static final String NOTIFICATIONTABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NOTIFICATION +" ("
			+NOTIFICATIONBDEPID+ " string"
			+","+ORGANIZATIONAME+ " string"
			+","+MESSAGEID+ " string"
			+","+STATUSREAD+ " string"
			+","+NOTIFICATIONMESSAGE+ " string"
			+","+NotificationMsgAttachLink+ " string "
			+","+IMAGEURL+ " string "
			+","+LASTDATETIMENOTI+ " string "
			+") ;";


	//CREATE LOGIN NOTIFICATION TABLE

	public static final String NOTIFICATIONLOGINTABLE= "CREATE TABLE IF NOT EXISTS "+TABLE_LOGINNOTIFICATION+" ("
			+MOBILENUMBER+ " string"
			+","+MOBILETOKEN+ " string"
			+","+NOTIFICATIONVAL+ " string "
			+") ;";


// CREATE IMAGECOUNTER TABLE

	public static final String BDEPIMAGETABLE= "CREATE TABLE IF NOT EXISTS "+TABLE_IMAGECOUNTER+" ("
			+BDEPID+ " string"
			+","+IMAGECOUNTER+ " string "
			+","+IMAGEURL+" string "
			+") ;";


	private Context context;
	private SQLiteHelper sqLiteHelper;
	/**
	 * Stays null until openToRead or openToWrite runs, so every query method must be called after
	 * one of them.
	 */
	public SQLiteDatabase sqLiteDatabase;

	private class SQLiteHelper extends SQLiteOpenHelper {

		public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the file is first created and makes all three tables. IF NOT EXISTS
			// makes running these statements again harmless.
			db.execSQL(NOTIFICATIONTABLE);
			db.execSQL(NOTIFICATIONLOGINTABLE);
			db.execSQL(BDEPIMAGETABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Appends a row without looking for an existing one, so two calls with one id leave two rows.
	 * update_into_image_Table is the method that rewrites an existing row.
	 */
	public void insertimageintotable(String bdspid,String imagecount ,String url) {
		sqLiteDatabase.execSQL(" INSERT INTO " + TABLE_IMAGECOUNTER + " ("+BDEPID+ " ," + IMAGECOUNTER + " ,"+IMAGEURL+") VALUES (?,?,?)",
				new Object[]{bdspid, imagecount, url});

	}




	public void insert_Notification_into_database(String bdspid,String orgname ,String messageid,String status ,String notimessage,
	                                              String attachmentlink,String imageurl,String dateTime) {

		sqLiteDatabase.execSQL(" INSERT INTO " + TABLE_NOTIFICATION + " ("+NOTIFICATIONBDEPID+ " ," + ORGANIZATIONAME + " ," + MESSAGEID + " ,"
				+ STATUSREAD + " ," + NOTIFICATIONMESSAGE
				+ "  ," + NotificationMsgAttachLink + "  ," + IMAGEURL + "  ," + LASTDATETIMENOTI + ") VALUES (?,?,?,?,?,?,?,?)",
				new Object[]{bdspid, orgname, messageid, status, notimessage, attachmentlink, imageurl, dateTime});

	}

		public void insert_Notificationvalue_into_database(String mobilenum, String token ,String notiVal) {

		sqLiteDatabase.execSQL(" INSERT INTO " + TABLE_LOGINNOTIFICATION + " ("+MOBILENUMBER+ " ," + MOBILETOKEN + " ,"+NOTIFICATIONVAL+") VALUES (?,?,?)",
				new Object[]{mobilenum, token, notiVal});

	}




	public void update_into_image_Table(String bdspid, String imageCounter ,String urlpath ) {

		// Matches rows by _bdepid and rewrites all three columns, writing the id back with its own
		// value. When no row has that id, nothing changes and no row is added.
		sqLiteDatabase.execSQL("UPDATE " + TABLE_IMAGECOUNTER + " SET " +BDEPID +" = ? , "
				+  IMAGECOUNTER   +  " = ? , " + IMAGEURL  +  " = ? "
				+ "" + " WHERE _bdepid=?", new Object[]{bdspid, imageCounter, urlpath, bdspid});	System.out.println("Updated");


	}


	public void updatecolumn(String msgId ,String dateTime) {

		// Writes the new date-time on every row with this message id. The fetches that sort by
		// this column then place that row by the new value.
		sqLiteDatabase.execSQL("UPDATE " + TABLE_NOTIFICATION + " SET " + LASTDATETIMENOTI + " = ? WHERE " + MESSAGEID + " = ?",
				new Object[]{dateTime, msgId});





	}



	public void updaterow(String bdspid,String status ) {

		// Sets the read status on every notification of this sender id at once, not on a single
		// message.
		sqLiteDatabase.execSQL("UPDATE " + TABLE_NOTIFICATION + " SET " + STATUSREAD + " = ? "
				+ "" + "WHERE " + NOTIFICATIONBDEPID + " = ?", new Object[]{status, bdspid});

		System.out.println("Data updaterow");

	}





	/**
	 * Returns every row of the login table. The caller owns the cursor and must close it.
	 */
	public Cursor fetch_Notification_Data_From_TABLE() {
		return sqLiteDatabase.rawQuery("SELECT * FROM "+TABLE_LOGINNOTIFICATION, null);
	}


    public Cursor fetch_image_Data_From_TABLE(String bdspId) {

        String query = " SELECT * from " + TABLE_IMAGECOUNTER + " WHERE " + BDEPID + "= ?";
        return sqLiteDatabase.rawQuery(query, new String[]{bdspId});

    }


	public Cursor fetch_innernotification_details_from_NOTIFICATION_TABLE(String bdspId) {
		return sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NOTIFICATION + " WHERE " + NOTIFICATIONBDEPID  +"=? ORDER BY "+LASTDATETIMENOTI + " DESC ",
				new String[]{bdspId});
	}
	public Cursor fetch_status_details_from_NOTIFICATION_TABLE(String bdspId) {
		// Keeps only rows of this sender id whose status is the exact text false. A status stored
		// in any other spelling is not returned.
		return sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NOTIFICATION + " WHERE " + NOTIFICATIONBDEPID + "=? AND "+STATUSREAD+"='false'",
				new String[]{bdspId});
	}

	public Cursor fetch_statustrue_details_from_NOTIFICATION_TABLE(String bdspId) {
		// Returns every notification of this sender id, with no status filter and no ordering.
		return sqLiteDatabase.rawQuery("SELECT * FROM "+TABLE_NOTIFICATION+" WHERE "+ NOTIFICATIONBDEPID+"=?",
				new String[]{bdspId});

	}


	public Cursor fetch_notification_details_from_NOTIFICATION_TABLE() {
		return sqLiteDatabase.rawQuery("SELECT * FROM "+ TABLE_NOTIFICATION+" ORDER BY "+LASTDATETIMENOTI + " DESC ", null);

	}
	public Cursor fetch_notification_groupby_details_from_NOTIFICATION_TABLE() {
		// Gives one row per sender id, with the groups listed newest first by date-time. SQLite
		// picks which row of each group supplies the other columns.
		return sqLiteDatabase.rawQuery("SELECT * FROM "+ TABLE_NOTIFICATION+" GROUP BY "+NOTIFICATIONBDEPID + " ORDER BY "+LASTDATETIMENOTI + " DESC ", null);

	}


	public void removeSelectedNotification(String MESSAGEID_key) {
		sqLiteDatabase.execSQL(" DELETE FROM " + TABLE_NOTIFICATION  + " WHERE " + MESSAGEID + "= ?", new Object[]{MESSAGEID_key});
	}
	public void removeSingleNotification(String NOTIFICATIONBDEPID_key) {
		sqLiteDatabase.execSQL(" DELETE FROM " + TABLE_NOTIFICATION  + " WHERE " + NOTIFICATIONBDEPID + "= ?", new Object[]{NOTIFICATIONBDEPID_key});
	}

	public void removeSingleNotificationimagecounter(String NOTIFICATIONBDEPID_key) {
		sqLiteDatabase.execSQL(" DELETE FROM " + TABLE_IMAGECOUNTER  + " WHERE " + BDEPID + "= ?", new Object[]{NOTIFICATIONBDEPID_key});
	}


	public void updatenotificationval(String mobilenum , String mobiletoken, String notiVal) {

		// Changes only the notification value, on rows that match the mobile number. The token
		// argument is not written.
		sqLiteDatabase.execSQL("UPDATE " + TABLE_LOGINNOTIFICATION + " SET " +NOTIFICATIONVAL +" = ? "
				+ "" + " WHERE " + MOBILENUMBER  +  " = ?", new Object[]{notiVal, mobilenum});	System.out.println("Data updaterow");


	}


	public void removeAllNotification() {
		sqLiteDatabase.execSQL(" DELETE FROM " + TABLE_NOTIFICATION);
	}

	public void removeAllNotificationimagecounter() {
		sqLiteDatabase.execSQL(" DELETE FROM " + TABLE_IMAGECOUNTER);
	}


	public Cursor fetch_LAST_Date_From_TABLE() {

		// Returns all notification rows, unfiltered and unordered. Any latest date has to be found
		// from the rows returned.
		String query = "SELECT * from "+ TABLE_NOTIFICATION;
		return sqLiteDatabase.rawQuery(query, null);

	}





	public DBhelper(Context context) {
		this.context = context;

	}
	public boolean checkDataBase() {
		// Only checks that the file exists, so unlike the open methods it never creates the
		// database.
		File dbFile = context.getDatabasePath(DATABASE_NAME);
		return dbFile.exists();
	}
	public DBhelper openToRead() throws SQLException {
		// Each open builds a fresh helper that replaces the one held before. close reaches only
		// the latest one.
		sqLiteHelper = new SQLiteHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		return this;
	}

	public DBhelper openToWrite() throws SQLException {
		sqLiteHelper = new SQLiteHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
		// The writable handle also serves reads, so callers that insert, update or delete must
		// open with this method.
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();

		return this;
	}
	public void close() {
		// Needs an earlier open, because sqLiteHelper is null before one. The isOpen check keeps a
		// handle the helper has already closed from being closed twice.
		sqLiteHelper.close();
		if(sqLiteDatabase!=null && sqLiteDatabase.isOpen()){
			sqLiteDatabase.close();
		}
	}
}
