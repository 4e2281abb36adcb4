package bipl.busybns.app;

public final class R {
    private R() {}

    public static final class anim {
        public static int slide_bottom = 2130771984;
        public static int slide_left = 2130771985;
        public static int slide_right = 2130771986;
        public static int slide_up = 2130771987;

        private anim() {}
    }

    public static final class color {
        public static int MainBg = 2131034112;
        public static int PrimaryDark = 2131034113;
        public static int White = 2131034114;
        public static int black = 2131034147;
        public static int button_color_normal = 2131034154;
        public static int button_color_pres = 2131034155;
        public static int button_color_pressed = 2131034156;
        public static int colorAccent = 2131034163;
        public static int colorPrimary = 2131034164;
        public static int colorPrimaryDark = 2131034165;
        public static int darkgray = 2131034177;
        public static int darkprimary = 2131034178;
        public static int gray = 2131034200;
        public static int green = 2131034201;
        public static int hintext = 2131034204;
        public static int lighte = 2131034205;
        public static int lightes = 2131034206;
        public static int lightest = 2131034207;
        public static int lightgray = 2131034208;
        public static int linecolor = 2131034209;
        public static int logocolor = 2131034210;
        public static int red = 2131034260;
        public static int transparent = 2131034275;
        public static int transprent = 2131034276;
        public static int white = 2131034277;
        public static int yellow = 2131034278;

        private color() {}
    }

    public static final class dimen {
        public static int fab_margin = 2131099779;

        private dimen() {}
    }

    public static final class drawable {
        public static int address = 2131165275;
        public static int alarmoff = 2131165276;
        public static int attach = 2131165277;
        public static int back = 2131165280;
        public static int background = 2131165281;
        public static int bell = 2131165282;
        public static int biglogoff = 2131165283;
        public static int biglogon = 2131165284;
        public static int box = 2131165285;
        public static int busyback = 2131165286;
        public static int clip = 2131165287;
        public static int connection = 2131165307;
        public static int contact = 2131165308;
        public static int deact = 2131165309;
        public static int deactivate = 2131165310;
        public static int deletewhite = 2131165315;
        public static int downloadimg = 2131165322;
        public static int dummyimage = 2131165323;
        public static int edit_tex_box = 2131165324;
        public static int edit_tex_boxfill = 2131165325;
        public static int edit_tex_boxview = 2131165326;
        public static int email = 2131165327;
        public static int export = 2131165328;
        public static int folder = 2131165329;
        public static int folderdel = 2131165330;
        public static int foot = 2131165331;
        public static int group = 2131165334;
        public static int groupby = 2131165335;
        public static int groupbylist = 2131165336;
        public static int ic_launcher_background = 2131165337;
        public static int ic_launcher_foreground = 2131165338;
        public static int info = 2131165342;
        public static int infoicon = 2131165343;
        public static int infopng = 2131165344;
        public static int login = 2131165345;
        public static int loginmobile = 2131165346;
        public static int logobusy = 2131165347;
        public static int logoff = 2131165348;
        public static int logon = 2131165349;
        public static int logout = 2131165350;
        public static int mpin = 2131165351;
        public static int mpinbig = 2131165352;
        public static int mpinsmall = 2131165353;
        public static int msg_icon = 2131165354;
        public static int nb_badge_bg = 2131165358;
        public static int nb_badge_bgblue = 2131165359;
        public static int nonotification = 2131165360;
        public static int notificationapp = 2131165372;
        public static int notificationgray = 2131165373;
        public static int notificationicon = 2131165374;
        public static int notifybigoff = 2131165376;
        public static int notifybigon = 2131165377;
        public static int notifyoff = 2131165378;
        public static int notifyon = 2131165379;
        public static int notifyonbig = 2131165380;
        public static int padlock = 2131165381;
        public static int pdf = 2131165382;
        public static int phonereceiver = 2131165383;
        public static int profile = 2131165384;
        public static int profileiocn = 2131165385;
        public static int progressbar_layout = 2131165386;
        public static int round = 2131165387;
        public static int roundtoggle = 2131165388;
        public static int share = 2131165389;
        public static int splash = 2131165390;
        public static int splashimg = 2131165391;
        public static int splashwithoutpowered = 2131165392;
        public static int square_box = 2131165393;
        public static int tick = 2131165394;
        public static int ticked = 2131165395;
        public static int trash = 2131165398;
        public static int unregiter = 2131165399;
        public static int user = 2131165400;
        public static int whatsapp = 2131165401;
        public static int youtube = 2131165402;

        private drawable() {}
    }

    public static final class id {
        public static int addresslayout = 2131230780;
        public static int addresslayoutimage = 2131230781;
        public static int addrestext = 2131230782;
        public static int backlayout = 2131230790;
        public static int backlight = 2131230791;
        public static int badgelayout = 2131230792;
        public static int badgelayoutgone = 2131230793;
        public static int badgesview = 2131230794;
        public static int badgesviewtotal = 2131230795;
        public static int bdeptxt = 2131230797;
        public static int blank_image = 2131230799;
        public static int body = 2131230801;
        public static int bodygone = 2131230802;
        public static int book_imageView = 2131230803;
        public static int book_textview = 2131230804;
        public static int btncanncel = 2131230806;
        public static int btncencel = 2131230807;
        public static int btnremovempin = 2131230808;
        public static int btnsubmit = 2131230809;
        public static int cancel = 2131230811;
        public static int cancle = 2131230813;
        public static int card = 2131230814;
        public static int cardgone = 2131230815;
        public static int cardview = 2131230816;
        public static int changeimage = 2131230821;
        public static int checkboxupdate = 2131230823;
        public static int cleanupbtn = 2131230825;
        public static int clearalltext = 2131230826;
        public static int clearalltextprev = 2131230827;
        public static int clogsebtn = 2131230830;
        public static int closebtn = 2131230831;
        public static int closelayout = 2131230832;
        public static int contactext = 2131230834;
        public static int creatempin = 2131230839;
        public static int dd = 2131230843;
        public static int debugvalue = 2131230844;
        public static int disablenotifications = 2131230856;
        public static int disablenotificationsprev = 2131230857;
        public static int disfications = 2131230858;
        public static int downloaddoc = 2131230859;
        public static int editcountrycode = 2131230861;
        public static int email = 2131230862;
        public static int emailidtxt = 2131230863;
        public static int enabetext = 2131230864;
        public static int enablelayout = 2131230865;
        public static int enablenot = 2131230866;
        public static int enablenotifications = 2131230867;
        public static int enablenotificationsprev = 2131230868;
        public static int enabletext = 2131230869;
        public static int entempin = 2131230872;
        public static int fff = 2131230878;
        public static int fleets_imageView = 2131230884;
        public static int fleets_text = 2131230885;
        public static int forgotmpin = 2131230887;
        public static int frammainlayout = 2131230888;
        public static int gothraji = 2131230891;
        public static int groupby = 2131230893;
        public static int groupbyimg = 2131230894;
        public static int groupbyimgprev = 2131230895;
        public static int groupbyprev = 2131230896;
        public static int gstno = 2131230898;
        public static int head = 2131230899;
        public static int headerarthyn = 2131230900;
        public static int headerlaout = 2131230901;
        public static int headerlaut = 2131230902;
        public static int headerparthyn = 2131230903;
        public static int headersecondName = 2131230904;
        public static int heading = 2131230905;
        public static int headingnotify = 2131230906;
        public static int headingtext = 2131230907;
        public static int imagepreviewlayout = 2131230915;
        public static int imagevielayout = 2131230916;
        public static int imageview = 2131230917;
        public static int imddge = 2131230918;
        public static int img = 2131230919;
        public static int imggone = 2131230920;
        public static int infobusybns = 2131230922;
        public static int infobusybnshelp = 2131230923;
        public static int infolayout = 2131230924;
        public static int input_mpin = 2131230925;
        public static int input_mpin2 = 2131230926;
        public static int input_mpin3 = 2131230927;
        public static int input_mpin4 = 2131230928;
        public static int input_prevmpin = 2131230929;
        public static int input_prevmpin2 = 2131230930;
        public static int input_prevmpin3 = 2131230931;
        public static int input_prevmpin4 = 2131230932;
        public static int ivr = 2131230936;
        public static int lastdate = 2131230939;
        public static int lastdategone = 2131230940;
        public static int lastdatetime = 2131230941;
        public static int lastdatetimegone = 2131230942;
        public static int lastdatetimepdf = 2131230943;
        public static int lastdatetimepdfgone = 2131230944;
        public static int lastdatetimepdfview = 2131230945;
        public static int lastdatetimepdfviewgone = 2131230946;
        public static int layoutBottom = 2131230947;
        public static int layoutTop = 2131230948;
        public static int line = 2131230951;
        public static int lineareditprofile = 2131230954;
        public static int lineb = 2131230955;
        public static int linebro = 2131230956;
        public static int lineparown = 2131230957;
        public static int ll = 2131230960;
        public static int llCalltwo = 2131230961;
        public static int llEmail = 2131230962;
        public static int llEngVideo = 2131230963;
        public static int llHindiVideo = 2131230964;
        public static int llSMS = 2131230965;
        public static int llSortChangePopup = 2131230966;
        public static int llWhatsapp = 2131230967;
        public static int llgmailtwo = 2131230968;
        public static int llpdfdownload = 2131230969;
        public static int llsmstwo = 2131230970;
        public static int lltxtCall = 2131230971;
        public static int llwhatsapptwo = 2131230972;
        public static int llwtsapdflinktwo = 2131230973;
        public static int mainheaderone = 2131230974;
        public static int mainheadertwo = 2131230975;
        public static int mobileayoutimage = 2131230981;
        public static int mobilenumber = 2131230982;
        public static int modeheadername = 2131230983;
        public static int modetxt = 2131230984;
        public static int mpingenerate = 2131230985;
        public static int mpingenerateprev = 2131230986;
        public static int msg = 2131230987;
        public static int msg1 = 2131230988;
        public static int msgTitle = 2131230989;
        public static int newmpin = 2131230995;
        public static int nodata = 2131230996;
        public static int notificationlayout = 2131231002;
        public static int notxt = 2131231003;
        public static int number = 2131231004;
        public static int numbertxt = 2131231005;
        public static int nut = 2131231006;
        public static int ok = 2131231007;
        public static int option = 2131231008;
        public static int orgname = 2131231009;
        public static int otphead = 2131231010;
        public static int otpnumber = 2131231011;
        public static int overlapImage = 2131231013;
        public static int pdfView = 2131231019;
        public static int pdficon = 2131231020;
        public static int pdficongone = 2131231021;
        public static int pdficonimg = 2131231022;
        public static int pdficonimggone = 2131231023;
        public static int pdfimage = 2131231024;
        public static int pdfimagegone = 2131231025;
        public static int pdfview = 2131231026;
        public static int pdfviewgone = 2131231027;
        public static int pdfviewlayout = 2131231028;
        public static int pdfviewlayoutgon = 2131231029;
        public static int pdfviewlayoutgone = 2131231030;
        public static int pdfviewlayouts = 2131231031;
        public static int pdfviewna = 2131231032;
        public static int prevmpinlayout = 2131231035;
        public static int profile_imageView = 2131231036;
        public static int profile_text = 2131231037;
        public static int profileimg = 2131231038;
        public static int radioModify = 2131231042;
        public static int radioNew = 2131231043;
        public static int rec = 2131231044;
        public static int registerlayout = 2131231045;
        public static int resend = 2131231046;
        public static int resendlayout = 2131231047;
        public static int rl = 2131231051;
        public static int sb = 2131231055;
        public static int share = 2131231074;
        public static int sharegone = 2131231075;
        public static int shareimg = 2131231076;
        public static int shareimggone = 2131231077;
        public static int smsend = 2131231083;
        public static int sno_text = 2131231088;
        public static int subhead = 2131231100;
        public static int submint = 2131231102;
        public static int supportnum = 2131231104;
        public static int temporarilyswitchofftxt = 2131231119;
        public static int title = 2131231130;
        public static int titlegone = 2131231133;
        public static int titlemsgfailure = 2131231134;
        public static int titletxt = 2131231135;
        public static int tollfreenumber = 2131231136;
        public static int toolbar_text = 2131231137;
        public static int total = 2131231140;
        public static int tradetype = 2131231142;
        public static int tvr = 2131231148;
        public static int txtCall = 2131231149;
        public static int txtCallname = 2131231150;
        public static int txtEmail = 2131231151;
        public static int txtEmails = 2131231152;
        public static int txtEmassil = 2131231153;
        public static int txtEnglishVideo = 2131231154;
        public static int txtHeadingLayout = 2131231155;
        public static int txtHindiVideo = 2131231156;
        public static int txtWhatsapp = 2131231157;
        public static int txtWhatsappname = 2131231158;
        public static int txtWhatsappnumber = 2131231159;
        public static int txtaddress1 = 2131231160;
        public static int txtaddress2 = 2131231161;
        public static int txtaddress3 = 2131231162;
        public static int txtaddress4 = 2131231163;
        public static int txtbrookercall = 2131231164;
        public static int txtbrookercallname = 2131231165;
        public static int txtbrowhatsapp = 2131231166;
        public static int txtbrowhatsappname = 2131231167;
        public static int txtbrowhatsappnumber = 2131231168;
        public static int txtdelete = 2131231169;
        public static int txtemailbro = 2131231170;
        public static int txtmessage = 2131231171;
        public static int txtmpinheading = 2131231172;
        public static int txtshare = 2131231173;
        public static int txtsharegone = 2131231174;
        public static int txtsmspdfbroker = 2131231175;
        public static int txtsmspdfbrokername = 2131231176;
        public static int txtsmspdfbrokernumber = 2131231177;
        public static int txtsmspdfparowner = 2131231178;
        public static int txtsmspdfparownername = 2131231179;
        public static int txtsmspdfparownernumber = 2131231180;
        public static int txtsubheading = 2131231181;
        public static int txtsuboneheading = 2131231182;
        public static int txttotal = 2131231183;
        public static int txtunread = 2131231184;
        public static int txtwhatsapplinkbro = 2131231185;
        public static int txtwhatsapplinkbroname = 2131231186;
        public static int txtwhatsapplinkbronumber = 2131231187;
        public static int txtwhatsapplinkparname = 2131231188;
        public static int txtwhatsapplinkparnumber = 2131231189;
        public static int txtwhatsapplinkparow = 2131231190;
        public static int unregisterlayout = 2131231193;
        public static int unregistertxt = 2131231194;
        public static int view = 2131231197;
        public static int whatsapplayout = 2131231200;
        public static int whatsapppdflink = 2131231201;
        public static int whatsappsend = 2131231202;
        public static int wtsapplayoutbro = 2131231207;
        public static int yestxt = 2131231208;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int customlist = 2131427358;
        public static int delete_notification = 2131427359;
        public static int dialog_checkpermission = 2131427374;
        public static int dialog_failure = 2131427375;
        public static int dialog_sendotp = 2131427376;
        public static int dialog_share_option = 2131427377;
        public static int dialog_success = 2131427378;
        public static int dialog_successtick = 2131427379;
        public static int dialogchangempin = 2131427380;
        public static int dialogfailure = 2131427381;
        public static int dialogoptionchange = 2131427382;
        public static int filedeletion = 2131427383;
        public static int forgotmpin = 2131427384;
        public static int generatempins = 2131427385;
        public static int help_and_support = 2131427386;
        public static int imagedemo = 2131427387;
        public static int imagepreviewlayout = 2131427388;
        public static int innerlayout_notification = 2131427389;
        public static int innernotificationlist = 2131427390;
        public static int layout_notification = 2131427391;
        public static int listpdfactivity = 2131427392;
        public static int mpinlogin = 2131427393;
        public static int parteruserbrokerdialog = 2131427411;
        public static int pdfview = 2131427412;
        public static int progressbarlayout = 2131427413;
        public static int splash_screen = 2131427417;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;
        public static int notificationicon = 2131492866;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131558440;
        public static int appversion = 2131558442;
        public static int default_web_client_id = 2131558464;
        public static int firebase_database_url = 2131558468;
        public static int gcm_defaultSenderId = 2131558469;
        public static int google_api_key = 2131558470;
        public static int google_app_id = 2131558471;
        public static int google_crash_reporting_api_key = 2131558472;
        public static int google_storage_bucket = 2131558473;
        public static int project_id = 2131558481;
        public static int title_activity_generatectivity = 2131558484;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131623942;
        public static int AppTheme_NoActionBar = 2131623943;
        public static int AppTheme_NoActionBar_AppBarOverlay = 2131623944;
        public static int AppTheme_NoActionBar_NoActionBar = 2131623945;
        public static int AppTheme_NoActionBar_PopupOverlay = 2131623946;
        public static int DialogTheme = 2131624138;

        private style() {}
    }

    public static final class xml {
        public static int file_paths = 2131755008;

        private xml() {}
    }
}
