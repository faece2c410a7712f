package com.bririfen.dreamwinner.soccer.config;

/**
 * Compile-time defaults for ad setup; the online config URL below can supply values at runtime.
 */
public class AdsConfig {

    /**
     * Advertising providers, used in up to 3 priority levels.
     * Available advertise provider: AdMob, FAN and StartApp.
     */
    public static final String ADS_STARTAPP = "STARTAPP";
    /**
     * Provider names are compared as strings, so each must match exactly what the priority
     * settings hold.
     */
    public static final String ADS_FAN = "ADS_FAN";
    public static final String ADS_ADMOB = "ADMOB";

    /**
     * With 10 items per ad, a list of 35 items gets ads after items 10, 20 and 30.
     */
    public static final int ITEMS_PER_AD = 10;

    public static final int MAX_ITEM_SHOW_LISTNATIVE = 5;
    /**
     * Ad ids per provider:
     * Admob: Banner, Interstitial, Native
     * FAN: Facebook Audience Network, this provider need ads id on this format: *IMG/VID_??#YOUR_PLACEMENT_ID* (Interstitial, Banner)
     * StartApp: App id
     */

    //AdmobSetting
    public static final String ADS_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    /**
     * An empty string means no targeting keywords are sent.
     */
    public static final String ADS_ADMOB_KEYWORDS = "";
    public static final String ADS_ADMOB_BANNER = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADS_ADMOB_INTERSTITIALS = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADS_ADMOB_NATIVE = "ca-app-pub-3940256099942544/2247696110";
    public static final boolean ADS_ADMOB_NATIVE_DIALOG_EXIT = false;


    //FanSetting
    public static final String ADS_FAN_BANNER = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static final String ADS_FAN_INTERSTITIALS = "VID_HD_9_16_39S_APP_INSTALL#YOUR_PLACEMENT_ID";

    //Startapp Setting
    public static final String ADS_STARTAPP_APPID = "YOUR_STARTAPP_APP_ID";
    /**
     * Priority order is AdMob first, then FAN, then StartApp; each value must be one of the three
     * provider constants above.
     */
    public static final String ADS_PRIORITY_NO_1 = ADS_ADMOB; // Priority No 1
    public static final String ADS_PRIORITY_NO_2 = ADS_FAN; // Priority No 2
    public static final String ADS_PRIORITY_NO_3 = ADS_STARTAPP;


    public static final String ADS_CONFIGMODE_ONLINE_URL = "https://content-host.example/app/mysystemnative.json"; // ONLINE ADS
    /**
     * Selects how the ad configuration is obtained.
     */
    public static final int ADS_CONFIGMODE = 1;
    public static final String MESSAGE_NOTIF = "New Update is available. You must update new version."; // Message Update Apps
    public static final String URL_PRIVACY_POLICY = "https://content-host.example/app/Privacy%20Policy%20GDPR.html";
    public static final String URL_NOTIF = "https://content-host.example/app/notifupdate.json";
    public static final boolean NATIVE_ADS_USE_BUTTON_ACTION = false; //Set TRUE to show button action on your native ads
    /**
     * These three are not final, so they can be changed at runtime.
     */
    public static int MOD_NUM = 5;
    /**
     * Together with MAX_TIME_IN_SECONDS, this allows at most 3 ads within each 60-second window.
     */
    public static int MAX_ADS_DISPLAY_IN_ONE_MINUTE = 3;
    public static int MAX_TIME_IN_SECONDS = 60;

}
