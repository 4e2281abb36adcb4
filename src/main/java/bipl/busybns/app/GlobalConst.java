/*
 * Holds app-wide settings read by the screens: service endpoints, service codes such as
 * SC_GET_BDEP_DATA that ImageProfileLayout sends in its SC header, preference keys, and a few
 * mutable static session values. As the Application subclass, its onCreate stores the running
 * instance so that getInstance can hand it out.
 */
package bipl.busybns.app;

import android.app.Application;

public class GlobalConst extends Application {
    /**
     * Stays null until onCreate runs, so getInstance returns null before that point.
     */
    private static GlobalConst mInstance=null;
    /**
     * URL, FCM_URL and VIDEO_BWS are left non-final, so any runtime assignment changes the endpoint
     * read by every later request.
     */
    public static  String URL="https://bdep.appvendor.example/BDEPServices.ashx";
    public static String FCM_URL="https://fcm.appvendor.example/FCMServices.ashx?";
    public static  String GETCOUNTRY_URL="https://util.appvendor.example/GetMyLocation.aspx";

    /***Video Url**/
    public static  String VIDEO_BWS="https://bws.appvendor.example/BWSServices.ashx";
    public static final String DEBUG_MODE="False";

    public static final String AppID="3";
    public static final String AppCompatibilityVersion="0";
    public static final String SC_FCM_REGISTER_MOBILE ="1";
    public static final String SC_FCM_VERIFY_OTP ="2";
    public static final String SC_FCM_DELETE_MSG="5";
    public static final String SC_FCM_UPDATE_MOBILE_NOTIFICATION="7";
    public static final String SC_FCM_RESEND_OTP="8";
    public static final String SC_FCM_DELETE_ALL_MSG="9";
    public static final String SC_FCM_UNREGISTER_MOBILE="10";
    public static final String SC_MODE_DETAIL="34";
    public static final String SC_HandSHAKE="39";
    public static final String SC_GET_BDEP_DATA="21";
    public static final String MyPREFERENCES = "BUSYDATA" ;
    public static final String SC_FCM_REGISTER_MPIN_MOBILE="17";

    public static final String SC_FCM_VERIFY_OTP_FOR_MPIN="16";
    public static final String Badges = "badgeskey" ;
    public static final String SC_COUNTER_CHECK = "501";


    public static final String OS_No="0";
    public static final String Appver="2.9";
    public static final String updatenever="";
    public static final String listype="";
    public static final String mpin="mpin";
    public static final String countrycode="code";
    public static final String number="_number";
    /**
     * token and mobile are shared static state with no initial value, and they are not assigned
     * anywhere in this class.
     */
    public static String token;
    public static String mobile;
    public static String notificationval="value";
    public static String  bdepforstatus="";


    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate runs first, and the instance is published only after it returns.
        mInstance=this;
    }

    /**
     * Synchronization covers only this read. It returns whatever onCreate last stored, or null if
     * onCreate has not run yet.
     */
    public static synchronized GlobalConst getInstance(){
        return mInstance;
    }


}
