/*
 * Holds ad settings in private mutable fields, each reached through a plain getter and setter pair
 * that stores or returns the value with no validation or side effects. Most field names match the
 * constants in AdsConfig, so one instance can carry the same settings in changeable form. No
 * constructor is declared, so until a setter runs, ints read 0, booleans false and strings null.
 * No method is synchronized, so threads sharing one instance must coordinate their own reads and
 * writes.
 */
package com.bririfen.dreamwinner.soccer.ads;

public class AdsObj {
    /**
     * Ini untuk menggenerate berapa banyak ads yang harus ditampilakan
     */
    private int MAX_ITEM_SHOW_LISTNATIVE; // Max Ads display in list+
    /**
     * Stays 0 until setITEM_PER_AD is called; its AdsConfig counterpart is spelled ITEMS_PER_AD,
     * with an S.
     */
    private int ITEM_PER_AD; // Frekuensi Max Display
    /**
     * Priority slots 1 to 3 are plain strings with no check against the provider keys that
     * AdsConfig defines (ADS_ADMOB, ADS_FAN, ADS_STARTAPP), so any value set here is kept as it
     * is.
     */
    private String ADS_PRIORITY_NO_1;
    private String ADS_PRIORITY_NO_2;
    private String ADS_PRIORITY_NO_3;
    /**
     * AdsConfig's FAN ids use a TYPE#PLACEMENT_ID form, but these setters store any string without
     * checking that form.
     */
    private String ADS_FAN_BANNER;
    private String ADS_FAN_INTERSTITIALS;
    private String ADS_ADMOB_BANNER;
    private String ADS_ADMOB_INTERSTITIALS;
    private String ADS_STARTAPP_APPID;
    /**
     * There is no same-named constant in AdsConfig, so this value can only come from a caller of
     * setADS_PUB_ID.
     */
    private String ADS_PUB_ID;
    private String ADS_APP_ID;
    private String ADS_ADMOB_NATIVE;
    private String ADS_ADMOB_KEYWORDS;
    /**
     * Its AdsConfig counterpart is named ADS_ADMOB_NATIVE_DIALOG_EXIT; here it starts false until
     * set.
     */
    private boolean NATIVE_ADS_DIALOG_EXIT;

    /**
     * Has no AdsConfig counterpart and starts null, so callers reading it before
     * setCurrentActivatedAds runs must handle null.
     */
    private String currentActivatedAds;
    private boolean NATIVE_ADS_USE_BUTTON_ACTION;

    public String getADS_PRIORITY_NO_1() {
        return ADS_PRIORITY_NO_1;
    }

    public void setADS_PRIORITY_NO_1(String ADS_PRIORITY_NO_1) {
        this.ADS_PRIORITY_NO_1 = ADS_PRIORITY_NO_1;
    }

    public String getADS_PRIORITY_NO_2() {
        return ADS_PRIORITY_NO_2;
    }

    public void setADS_PRIORITY_NO_2(String ADS_PRIORITY_NO_2) {
        this.ADS_PRIORITY_NO_2 = ADS_PRIORITY_NO_2;
    }

    public String getADS_ADMOB_BANNER() {
        return ADS_ADMOB_BANNER;
    }

    public void setADS_ADMOB_BANNER(String ADS_ADMOB_BANNER) {
        this.ADS_ADMOB_BANNER = ADS_ADMOB_BANNER;
    }

    public String getADS_ADMOB_INTERSTITIALS() {
        return ADS_ADMOB_INTERSTITIALS;
    }

    public void setADS_ADMOB_INTERSTITIALS(String ADS_ADMOB_INTERSTITIALS) {
        this.ADS_ADMOB_INTERSTITIALS = ADS_ADMOB_INTERSTITIALS;
    }

    public String getADS_STARTAPP_APPID() {
        return ADS_STARTAPP_APPID;
    }

    public void setADS_STARTAPP_APPID(String ADS_STARTAPP_APPID) {
        this.ADS_STARTAPP_APPID = ADS_STARTAPP_APPID;
    }

    public String getCurrentActivatedAds() {
        return currentActivatedAds;
    }

    public void setCurrentActivatedAds(String currentActivatedAds) {
        this.currentActivatedAds = currentActivatedAds;
    }

    public String getADS_APP_ID() {
        return ADS_APP_ID;
    }

    public void setADS_APP_ID(String ADS_APP_ID) {
        this.ADS_APP_ID = ADS_APP_ID;
    }

    public String getADS_ADMOB_NATIVE() {
        return ADS_ADMOB_NATIVE;
    }

    public void setADS_ADMOB_NATIVE(String ADS_ADMOB_NATIVE) {
        this.ADS_ADMOB_NATIVE = ADS_ADMOB_NATIVE;
    }

    public int getMAX_ITEM_SHOW_LISTNATIVE() {
        return MAX_ITEM_SHOW_LISTNATIVE;
    }

    /**
     * No bounds check is made: zero or negative counts are stored unchanged.
     */
    public void setMAX_ITEM_SHOW_LISTNATIVE(int MAX_ITEM_SHOW_LISTNATIVE) {
        this.MAX_ITEM_SHOW_LISTNATIVE = MAX_ITEM_SHOW_LISTNATIVE;
    }

    public int getITEM_PER_AD() {
        return ITEM_PER_AD;
    }

    public void setITEM_PER_AD(int ITEM_PER_AD) {
        this.ITEM_PER_AD = ITEM_PER_AD;
    }

    public void setNATIVE_ADS_USE_BUTTON_ACTION(boolean NATIVE_ADS_USE_BUTTON_ACTION) {
        this.NATIVE_ADS_USE_BUTTON_ACTION = NATIVE_ADS_USE_BUTTON_ACTION;
    }

    public boolean isNATIVE_ADS_USE_BUTTON_ACTION() {
        return NATIVE_ADS_USE_BUTTON_ACTION;
    }

    public void setADS_PUB_ID(String ADS_PUB_ID) {
        this.ADS_PUB_ID = ADS_PUB_ID;
    }


    public String getADS_PUB_ID() {
        return ADS_PUB_ID;
    }

    public String getADS_ADMOB_KEYWORDS() {
        return ADS_ADMOB_KEYWORDS;
    }

    /**
     * The keywords are kept as one unsplit string; any splitting is left to the reader.
     */
    public void setADS_ADMOB_KEYWORDS(String ADS_ADMOB_KEYWORDS) {
        this.ADS_ADMOB_KEYWORDS = ADS_ADMOB_KEYWORDS;
    }

    public String getADS_PRIORITY_NO_3() {
        return ADS_PRIORITY_NO_3;
    }

    public void setADS_PRIORITY_NO_3(String ADS_PRIORITY_NO_3) {
        this.ADS_PRIORITY_NO_3 = ADS_PRIORITY_NO_3;
    }

    public String getADS_FAN_BANNER() {
        return ADS_FAN_BANNER;
    }

    public void setADS_FAN_BANNER(String ADS_FAN_BANNER) {
        this.ADS_FAN_BANNER = ADS_FAN_BANNER;
    }

    public String getADS_FAN_INTERSTITIALS() {
        return ADS_FAN_INTERSTITIALS;
    }

    public void setADS_FAN_INTERSTITIALS(String ADS_FAN_INTERSTITIALS) {
        this.ADS_FAN_INTERSTITIALS = ADS_FAN_INTERSTITIALS;
    }

    /**
     * Boolean fields use the is-prefix getter form, as isNATIVE_ADS_USE_BUTTON_ACTION does too.
     */
    public boolean isNATIVE_ADS_DIALOG_EXIT() {
        return NATIVE_ADS_DIALOG_EXIT;
    }

    public void setNATIVE_ADS_DIALOG_EXIT(boolean NATIVE_ADS_DIALOG_EXIT) {
        this.NATIVE_ADS_DIALOG_EXIT = NATIVE_ADS_DIALOG_EXIT;
    }
}
