/*
 * Picks one ad network (AdMob, FAN or StartApp) and then shows banners, native ads and
 * interstitials through it. prepareAdsConfig fetches a JSON config on a background task, and
 * AdsOnlineTask parses it into fields. checkAvailableAds then goes through the configured
 * priorities, test-loading a banner for each network until one loads, saves the result as an
 * AdsObj session and calls AdsLoadListener.onConfigLoaded. The display methods branch on the
 * network stored in adsObj, so they expect that session to be set first. Interstitials are limited
 * by a counter and a timestamp kept in SharedPreferences, and consent runs through the User
 * Messaging Platform form or a separate FAN dialog.
 */
package com.bririfen.dreamwinner.soccer.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.action.ActionClickItem;
import com.bririfen.dreamwinner.soccer.action.DoActionMessage;
import com.bririfen.dreamwinner.soccer.activity.SplashActivity;
import com.bririfen.dreamwinner.soccer.config.AdsConfig;
import com.bririfen.dreamwinner.soccer.config.Constant;
import com.bririfen.dreamwinner.soccer.util.JsonUtils;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsAssistants {

    /**
     * Activity used for every SDK call, view, dialog and preference lookup, so the assistant lives
     * only as long as this activity.
     */
    private Activity act;
    /**
     * Session file holding the serialized AdsObj, the StartApp-started flag and the FAN consent
     * flags. The interstitial counter and last-display time are kept in a second file named by
     * getPreferenceName.
     */
    private SharedPreferences adsSession;
    private String MY_PREF_NAME = "ywebview-ads-session";
    private String MY_PREF_KEY_STARTAPP_STARTED = "startapp_key";
    private String MY_PREF_KEY_ADSOBJ = "adsobj_key";
    private String MY_PREF_KEY_LATESTTIME = "lastdatetime";
    private String MY_PREF_KEY_COUNTER_INTERSTITIAL = "counterads";
    private String MY_PREF_KEY_FAN_CONSENT_SHOWED = "fan_consent_showed";
    private String MY_PREF_KEY_FAN_CONSENT_VALUE = "fan_consent_value";

    /**
     * One interstitial per network. Each generate method replaces its field with a freshly loading
     * ad.
     */
    private StartAppAd startAppInterstitialAds;
    private InterstitialAd admobInterstitialAds;
    private com.facebook.ads.InterstitialAd fanInterstitialAds;

    /**
     * Action that should run when the current interstitial closes. Every call to actionItemClicked
     * replaces it.
     */
    private ActionClickItem actionClickItem;

    /**
     * Failed test loads for the current priority. All networks share it, and it is reset only when
     * a network's retry limit is reached.
     */
    private int counterAdsCheck;
    /**
     * Index into the priority array that checkAvailableAds is testing. It starts at 0 and only
     * moves forward.
     */
    private int counterPriority;
    /**
     * Number of non-empty priorities counted while parsing. checkAvailableAds stops when
     * counterPriority equals it.
     */
    private int adsNumber;

    private AdsObj adsObj;
    /**
     * Raw config values from the online JSON. saveAdsObj copies them into adsObj, where the
     * display methods read them.
     */
    private String AdsPriorityNo1, AdsPriorityNo2, AdsPriorityNo3;
    private String AdsAppId, AdsAdmobBanner, AdsAdmobInterstitials, AdsAdmobNative, AdsAdmobKeywords;
    private String AdsStartAppAppId;
    private String AdsFANBanner, AdsFANInterstitials;
    private int maxItemShowListNative, itemPerAd;
    private boolean nativeAdsButtonAdsAction;
    private boolean nativeAdsDialogExit;

    /**
     * Network chosen by the availability check. It is set to an empty string when every priority
     * failed.
     */
    private String activatedAds;
    /**
     * True when there was no network, the fetch returned nothing or parsing failed. In all three
     * cases the listener is still called.
     */
    private boolean failedLoadOnlineConfig;
    private AdsLoadListener adsLoadListener;
    private DoActionMessage actionPrintProcess;

    private ConsentInformation consentInformation;
    private ConsentForm consentForm;
    private SplashActivity.ActionPostCheck actionPostCheck;
    private AlertDialog fanGDPRDialog;

    /**
     * Guard that keeps the StartApp display callbacks from running the pending action twice. Only
     * setRunClickExecuted clears it.
     */
    private boolean runClickExecuted;

    /**
     * Starts with an empty AdsObj, so adsObj is not null before a session is saved or read, but
     * none of its values are set.
     */
    public AdsAssistants(Activity act) {
        this.act = act;
        counterPriority = 0;

        adsSession = this.act.getSharedPreferences(MY_PREF_NAME, 0);

        adsObj = new AdsObj();
    }

    public void setActionPrintProcess(DoActionMessage actionPrintProcess) {
        this.actionPrintProcess = actionPrintProcess;
    }

    public boolean isFailedLoadOnlineConfig() {
        return failedLoadOnlineConfig;
    }

    /**
     * Sends progress text to the optional sink set through setActionPrintProcess. Nothing happens
     * when no sink is set.
     */
    private void printLogAds(String descriptor) {
        if (actionPrintProcess != null) {
            actionPrintProcess.run(descriptor);
        }
    }

    private void checkAvailableAds() {
        // The check stops when the index passes the last priority. For example, with two
        // priorities adsNumber is 2, so it stops once counterPriority is 2, and the session is
        // saved with no network active.
        if (counterPriority == adsNumber) {

            printLogAds("finished check ads");

            // checking ads finished without a loaded network: no ads activated
            activatedAds = "";

            saveAdsObj();

            if (adsLoadListener != null) {
                adsLoadListener.onConfigLoaded();
            }
        } else {
            // A priority value that is neither AdMob nor FAN, an empty string included, takes the
            // StartApp branch with no test load.
            Log.d("YVW", "Check Available Ads");
            printLogAds("Check Available Ads");

            String[] prioritizedAdsArr = {AdsPriorityNo1, AdsPriorityNo2, AdsPriorityNo3};
            // The index stays below adsNumber, so the third slot is read only when the third
            // priority was present and counted.
            String currentChecked = prioritizedAdsArr[counterPriority];

            printLogAds("Priority " + (counterPriority+1) + "-> " + currentChecked + " :: checked available ads");

            if (currentChecked.equals(AdsConfig.ADS_ADMOB)) {
                checkAdmobRequest();
            } else if (currentChecked.equals(AdsConfig.ADS_FAN)) {
                checkFANRequest();
            } else {
                // STARTAPP
                activatedAds = AdsConfig.ADS_STARTAPP;
                saveAdsObj();
                if (adsLoadListener != null) {
                    adsLoadListener.onConfigLoaded();
                }
            }
        }
    }

    /**
     * Test-loads a StartApp interstitial. Unlike AdMob and FAN, a single failure moves the check
     * to the next priority, because the failure threshold is 1.
     */
    private void checkStartAppRequest() {
        StartAppSDK.init(act, AdsStartAppAppId, false);
        StartAppAd startapp = new StartAppAd(act);
        startapp.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

                Log.d("YVW", "StartApp Request Loaded");
                printLogAds("Priority " + (counterPriority+1) + " : StartApp request loaded");

                activatedAds = AdsConfig.ADS_STARTAPP;

                saveAdsObj();
                if (adsLoadListener != null) {
                    adsLoadListener.onConfigLoaded();
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

                printLogAds("startAppAd -> failed to load");

                // With a threshold of 1 the counter goes back to 0 on every failure, so
                // counterPriority moves on each time.
                counterAdsCheck++;
                if (counterAdsCheck == 1) {
                    counterPriority++;
                    counterAdsCheck = 0;
                }

                checkAvailableAds();
            }
        });

    }

    /**
     * Test-loads an AdMob smart banner that is never attached to a layout. Its only job is to show
     * whether ads can be served for the configured banner id.
     */
    private void checkAdmobRequest() {

        Log.d("YVW", "Check Admob Request");
        printLogAds("Check Admob Request with AppId -> " + AdsAppId);

        // The initialization callback is empty, so loading does not wait for it; the banner
        // request below is issued right away.
        MobileAds.initialize(act, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdView admobBannerAds = new AdView(act);
        admobBannerAds.setAdSize(AdSize.SMART_BANNER);

        admobBannerAds.setAdUnitId(AdsAdmobBanner);

        printLogAds("Priority " + (counterPriority+1) + " : AdsAdmobBanner = " + AdsAdmobBanner);

        admobBannerAds.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError e) {

                printLogAds("admobBannerAds -> failed to load");

                // A failure retries the same network until five failures have been counted.
                // Example: failures 1 to 4 leave counterPriority unchanged and call
                // checkAvailableAds again, which builds a new AdView; the fifth moves to the next
                // priority and resets the counter.
                counterAdsCheck++;
                if (counterAdsCheck == 5) {
                    counterPriority++;
                    counterAdsCheck = 0;
                }

                checkAvailableAds();
            }

            @Override
            public void onAdLoaded() {
                Log.d("YVW", "Admob Request Loaded");

                printLogAds("Priority " + (counterPriority+1) + " : AdmobView request loaded");

                // A successful load ends the check. The network is recorded, the session is saved
                // and the listener is called, and later priorities are never tried.
                activatedAds = AdsConfig.ADS_ADMOB;

                saveAdsObj();
                if (adsLoadListener != null) {
                    adsLoadListener.onConfigLoaded();
                }
            }
        });

        AdRequest build = new AdRequest.Builder().build();
        admobBannerAds.loadAd(build);
    }

    /**
     * FAN version of the banner test, with the same five-failure retry rule. The FAN banner id
     * comes from the parsed config.
     */
    private void checkFANRequest() {
        AudienceNetworkInitializeHelper.initialize(act);
        com.facebook.ads.AdView fanAdView = new com.facebook.ads.AdView(
                act, AdsFANBanner,
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fanAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {

                printLogAds("fanBannerAds -> failed to load");

                // Example with priorities AdMob and FAN (adsNumber 2): five AdMob failures move
                // the index to 1, five FAN failures move it to 2, and checkAvailableAds then ends
                // with no network active.
                counterAdsCheck++;
                if (counterAdsCheck == 5) {
                    counterPriority++;
                    counterAdsCheck = 0;
                }

                checkAvailableAds();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                printLogAds("Priority " + (counterPriority+1) + " : FAN request loaded");

                activatedAds = AdsConfig.ADS_FAN;

                saveAdsObj();
                if (adsLoadListener != null) {
                    adsLoadListener.onConfigLoaded();
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        fanAdView.loadAd();

    }

    /**
     * Decides whether an interstitial may be shown now. When it returns true it also records the
     * display time and bumps the counter. The counter also grows when an ad is shown or closes,
     * through updateCountInterstitial.
     */
    public boolean isDisplayAds() {
        long latestDispAds = getLastTimeDisplayAds(act);
        // A stored time of 0 means no ad was ever recorded, so the first call always allows an ad
        // and starts the counter at 1.
        if (latestDispAds == 0) {
            saveLastTimeDisplayAds(act);
            saveCounterAds(act, 1);
            return true;
        } else {
            Date oldDate = new Date(latestDispAds);
            // Elapsed time in whole seconds, from millisecond timestamps. Example: a display
            // stored 90,500 ms ago gives 90.
            long diff = (Calendar.getInstance().getTime().getTime() - oldDate.getTime()) / 1000;
            int counterAds = getCounterAds(act);

            Log.d("LD1", "Seconds = " + diff + " s, CounterAds = " + counterAds);

            // Once the window has passed, the counter restarts at 1 and the ad is allowed without
            // the random draw.
            if (diff >= AdsConfig.MAX_TIME_IN_SECONDS) {
                saveLastTimeDisplayAds(act);
                saveCounterAds(act, 1);
                return true;
            }

            if (counterAds < AdsConfig.MAX_ADS_DISPLAY_IN_ONE_MINUTE) {

                int modNum = AdsConfig.MOD_NUM;

                final int MAX_RANDOM_DIGIT = 10;
                Random ran = new Random();
                // nextInt(11) gives 0 to 10 inclusive. Example: a MOD_NUM of 2 passes 0, 2, 4, 6,
                // 8 and 10, which is six of the eleven draws.
                int randomNumber = ran.nextInt(MAX_RANDOM_DIGIT + 1);

                Log.d("LD1", "Seconds = " + diff + " s, CounterAds = " + counterAds +
                        ", RandomNumber = " + randomNumber);

                if ((randomNumber % modNum) == 0) {
                    saveCounterAds(act, counterAds + 1);
                    saveLastTimeDisplayAds(act);
                    Log.d("LD1", "DisplaAds = true");
                    return true;
                }
            }

            // Reached when the counter is at or above the cap, or when the random draw did not
            // divide evenly. Nothing is saved on this path.
            Log.d("LD1", "DisplaAds = false");

        }

        return false;
    }

    /**
     * Counter and time file, separate from the session file. resetSession zeroes the counter here
     * but leaves the last-display time.
     */
    private String getPreferenceName() {
        return act.getPackageName()+"-adspref";
    }

    /**
     * commit writes synchronously, so a read right after sees the new value.
     */
    public void saveCounterAds(Context context, int counter) {
        final SharedPreferences prefs = context.getSharedPreferences(
                getPreferenceName(),
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, counter);
        editor.commit();
    }

    public int getCounterAds(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                getPreferenceName(),
                Context.MODE_PRIVATE);

        // Defaults to 0 when no count has been stored yet.
        return  prefs.getInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, 0);
    }


    public void saveLastTimeDisplayAds(Context context) {

        Date date = Calendar.getInstance().getTime();

        final SharedPreferences prefs = context.getSharedPreferences(
                getPreferenceName(),
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = prefs.edit();

        editor.putLong(MY_PREF_KEY_LATESTTIME, date.getTime());
        editor.commit();
    }

    /**
     * Returns 0 when nothing is stored, which isDisplayAds treats as never shown.
     */
    public long getLastTimeDisplayAds(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                getPreferenceName(),
                Context.MODE_PRIVATE);

        return prefs.getLong(MY_PREF_KEY_LATESTTIME, 0);
    }

    public void runStartApp(boolean resetSessionFlag) {
        startStartAppSDK();
    }

    /**
     * Reads the StartApp app id from adsObj, so a session must already be saved or loaded. It also
     * turns off StartApp's splash ad.
     */
    public void startStartAppSDK() {
        StartAppSDK.init(act, adsObj.getADS_STARTAPP_APPID(), true);
        StartAppAd.disableSplash();
    }

    /**
     * The wrapper is made visible in every branch. Any value other than AdMob or FAN, including an
     * empty one, gets a StartApp banner.
     */
    public void showAdsBanner(LinearLayout wrapper) {
        if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_ADMOB)) {
            wrapper.setVisibility(View.VISIBLE);
            createAdmobBanner(wrapper);
        } else if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_FAN)) {
            wrapper.setVisibility(View.VISIBLE);
            createFANBanner(wrapper);
        } else {
            wrapper.setVisibility(View.VISIBLE);
            createStartAppBanner(wrapper);
        }
    }

    public void createAdmobBanner(LinearLayout wrapper) {
        AdRequest.Builder b = new AdRequest.Builder();

        // target ads through the configured comma-separated keywords
        if (adsObj.getADS_ADMOB_KEYWORDS() != null && !adsObj.getADS_ADMOB_KEYWORDS().isEmpty()) {
            // The split does not trim spaces. Example: "soccer, football" gives the keywords
            // "soccer" and " football".
            String[] keywordsArr = adsObj.getADS_ADMOB_KEYWORDS().split(",");
            for (String keyword : keywordsArr) {
                b.addKeyword(keyword);
            }
        }

        AdRequest request = b.build();

        AdView ads = new AdView(act);
        ads.setAdSize(AdSize.SMART_BANNER);
        ads.setAdUnitId(adsObj.getADS_ADMOB_BANNER());
        ads.loadAd(request);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        // Appends to the wrapper without removing earlier children, so each call adds another
        // banner.
        wrapper.addView(ads, llp);
    }

    /**
     * Adds a StartApp banner and centers the wrapper's content. Like the AdMob version, it appends
     * to what is already there.
     */
    public void createStartAppBanner(LinearLayout wrapper) {
        Banner startAppBanner = new Banner(act);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        wrapper.setGravity(Gravity.CENTER);
        wrapper.addView(startAppBanner, llp);
    }

    public void createFANBanner(LinearLayout wrapper) {
        com.facebook.ads.AdView fanAdView = new com.facebook.ads.AdView(
                act, adsObj.getADS_FAN_BANNER(),
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // Unlike the other banner methods, this one clears the wrapper first, so calling it again
        // replaces the banner.
        wrapper.removeAllViews();
        wrapper.addView(fanAdView);

        fanAdView.loadAd();

    }

    /**
     * Overload for a RelativeLayout parent: the banner is centered horizontally and pinned to the
     * bottom.
     */
    public void createStartAppBanner(RelativeLayout wrapper) {
        Banner startAppBanner = new Banner(act);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        wrapper.addView(startAppBanner, llp);
    }

    public String getActivatedAds() {
        return activatedAds;
    }

    public void setAdsLoadListener(AdsLoadListener adsLoadListener) {
        this.adsLoadListener = adsLoadListener;
    }
        //----- Load Json Ads Information
    public void prepareAdsConfig() {
        // Entry point of the config flow. With a network it starts the fetch, and the listener is
        // called later from AdsOnlineTask or checkAvailableAds. Without one it reports a failed
        // config at once.
        Log.d("YVW", "Prepare Ads Config");
        if (JsonUtils.isNetworkAvailable(act)) {
            Log.d("YVW", "Run AdsOnline Task");
            new AdsOnlineTask().execute(
                    "https://config-host.example/app/mysystemnative.json"
            );
        } else {
            failedLoadOnlineConfig = true;
            adsLoadListener.onConfigLoaded();
        }
    }

    /**
     * Counts only non-null, non-empty priorities, and adds to adsNumber without resetting it
     * first.
     */
    private void checkValueAdsPriority(String adsPriority) {
        if (adsPriority != null && !adsPriority.isEmpty()) {
            adsNumber++;
        }
    }

    public void showToast(String message) {
        Toast.makeText(act, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a new AdsObj snapshot of every parsed field plus the chosen network. It replaces the
     * in-memory adsObj and stores it as JSON, so later runs can restore it with getSessionAdsObj.
     */
    private void saveAdsObj() {
        adsObj = new AdsObj();
        adsObj.setADS_PRIORITY_NO_1(AdsPriorityNo1);
        adsObj.setADS_PRIORITY_NO_2(AdsPriorityNo2);
        adsObj.setADS_PRIORITY_NO_3(AdsPriorityNo3);
        adsObj.setADS_APP_ID(AdsAppId);

        adsObj.setADS_ADMOB_BANNER(AdsAdmobBanner);
        adsObj.setADS_ADMOB_INTERSTITIALS(AdsAdmobInterstitials);
        adsObj.setADS_ADMOB_NATIVE(AdsAdmobNative);
        adsObj.setMAX_ITEM_SHOW_LISTNATIVE(maxItemShowListNative);
        adsObj.setITEM_PER_AD(itemPerAd);
        adsObj.setNATIVE_ADS_USE_BUTTON_ACTION(nativeAdsButtonAdsAction);
        adsObj.setNATIVE_ADS_DIALOG_EXIT(nativeAdsDialogExit);
        adsObj.setADS_ADMOB_KEYWORDS(AdsAdmobKeywords);

        adsObj.setADS_STARTAPP_APPID(AdsStartAppAppId);

        adsObj.setADS_FAN_BANNER(AdsFANBanner);
        adsObj.setADS_FAN_INTERSTITIALS(AdsFANInterstitials);

        adsObj.setCurrentActivatedAds(activatedAds);

        String json = new Gson().toJson(adsObj);

        // save adsSession
        final SharedPreferences.Editor editor = adsSession.edit();

        editor.putString(MY_PREF_KEY_ADSOBJ, json);
        editor.commit();
    }

    /**
     * Also replaces the in-memory adsObj when a session exists. With no stored JSON it returns
     * null and leaves adsObj as it was.
     */
    public AdsObj getSessionAdsObj() {
        String json = adsSession.getString(MY_PREF_KEY_ADSOBJ, null);
        if (json != null) {
            adsObj = new Gson().fromJson(json, AdsObj.class);
            return adsObj;
        } else {
            return null;
        }
    }

    /**
     * Clears the stored session and the StartApp flag, and sets the interstitial counter to 0. The
     * last-display time is kept.
     */
    public void resetSession() {
        Log.d("YVW", "Reset Session");
        final SharedPreferences.Editor editor = adsSession.edit();

        editor.putBoolean(MY_PREF_KEY_STARTAPP_STARTED, false);
        editor.putString(MY_PREF_KEY_ADSOBJ, null);
        editor.commit();

        saveCounterAds(act, 0);
    }

    /**
     * Writes the StartApp-started flag in the session file. resetSession puts it back to false.
     */
    private void saveSessionStartAppStatus(boolean value) {
        final SharedPreferences.Editor editor = adsSession.edit();

        editor.putBoolean(MY_PREF_KEY_STARTAPP_STARTED, value);
        editor.commit();
    }

    /**
     * Reports whether the FAN consent answer has been stored. The value is false until
     * saveFANConsentAnswered runs.
     */
    public boolean isFANConsentShown() {

        return adsSession.getBoolean(MY_PREF_KEY_FAN_CONSENT_SHOWED, false);
    }

    /**
     * Marks the consent as shown and stores the answer in one commit, so the two keys cannot
     * disagree.
     */
    public void saveFANConsentAnswered(boolean value) {
        final SharedPreferences.Editor editor = adsSession.edit();

        editor.putBoolean(MY_PREF_KEY_FAN_CONSENT_SHOWED, true);
        editor.putBoolean(MY_PREF_KEY_FAN_CONSENT_VALUE, value);

        editor.commit();
    }

    private boolean isStartAppStarted(Context context) {
        return adsSession.getBoolean(MY_PREF_KEY_STARTAPP_STARTED, false);
    }

    /**
     * Runs the User Messaging Platform check and calls actionPostCheck exactly once on every path:
     * no form, update failure, form not required, form dismissed, or form load failure. The action
     * is kept in a field so loadForm can reach it.
     */
    public void checkConsent(final SplashActivity.ActionPostCheck actionPostCheck) {

        this.actionPostCheck = actionPostCheck;

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        // The consent info object is also stored in a field, because loadForm reads its consent
        // status later.
        consentInformation = UserMessagingPlatform.getConsentInformation(act);

        consentInformation.requestConsentInfoUpdate(
                act,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        } else {
                            actionPostCheck.run();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.

                        actionPostCheck.run();

                    }
                });
    }

    /**
     * Loads the consent form and shows it only while the status is REQUIRED. In every other state
     * the post-check action runs at once.
     */
    private void loadForm() {

        // Loads a consent form. Must be called on the main thread.
        UserMessagingPlatform.loadConsentForm(
                act,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {

                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    act,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            // call post check method
                                            actionPostCheck.run();
                                        }
                                    }
                            );
                        } else {
                            actionPostCheck.run();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Handle the error.

                        actionPostCheck.run();

                    }
                }
        );
    }

    /**
     * Returns the privacy policy address as a URL, or null if it cannot be parsed.
     */
    private URL getAppsPrivacyPolicy() {
        URL appsPrivacy = null;
        try {
            appsPrivacy = new URL("https://config-host.example/app/Privacy%20Policy%20GDPR.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return appsPrivacy;
    }

    //------------ List Native Ads
    public void setUpAndLoadNativeExpressAds(final Context context,
             RecyclerView mRecyclerView, final List<Object> listContents) {

        // Load the first Native Express ad in the items list.
        // Position every 10 items
        mRecyclerView.post(new Runnable() {
            // The post defers the first load until the RecyclerView has processed pending layout.
            // The first ad slot is the ITEM_PER_AD index from adsObj.
            @Override
            public void run() {

                // Start Load Admob Native Express ads
                loadNativeExpressAd(context, listContents, adsObj.getITEM_PER_AD());
            }
        });
    }

    /**
     * Fills native ad slots in the list one after another: each successful load starts the next at
     * index + 10. Example: ITEM_PER_AD 4 and 25 items load slots 4, 14 and 24, then 34 ends the
     * chain. A failed load starts nothing, so the chain stops there.
     */
    private void loadNativeExpressAd(final Context context,
            final List<Object> listContents, final int index) {

        // Reads the native ad unit id from the saved session rather than from the in-memory
        // adsObj.
        AdsObj currAdsObj = getSessionAdsObj();

        // The end of the list, including an empty list, ends the chain without a request.
        if (index >= listContents.size()) {
            return;
        }

        Object item = listContents.get(index);
        // Each targeted slot must already hold a UnifiedNativeAdView placed by the caller. Any
        // other item stops the chain with an exception.
        if (!(item instanceof UnifiedNativeAdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a Native"
                    + " Express ad.");
        }

        final UnifiedNativeAdView adView = (UnifiedNativeAdView) item;
        AdLoader.Builder builder = new AdLoader.Builder(context, currAdsObj.getADS_ADMOB_NATIVE());

        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);

                        adView.setVisibility(View.VISIBLE);

                        // The next slot is requested only after this one is filled, so at most one
                        // native request is in flight per chain.
                        loadNativeExpressAd(context, listContents, index + 10);
                    }
                });

        // Set its video options.
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {

                                    }
                                })
                        .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Loads a single large native ad into the given view. The callback runs once on both success
     * and failure, and the view is hidden when no ad loads.
     */
    public void loadNativeAds(final UnifiedNativeAdView unifiedNativeAdView,
                                     final ActionClickItem loadedCallback) {

        AdLoader.Builder builder = new AdLoader.Builder(act, adsObj.getADS_ADMOB_NATIVE());
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        populateUnifiedNativeAdViewBig(unifiedNativeAd, unifiedNativeAdView);
                    }
                });

        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                                unifiedNativeAdView.setVisibility(View.GONE);

                                if (loadedCallback != null) {
                                    loadedCallback.runClick();
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                unifiedNativeAdView.setVisibility(View.VISIBLE);
                                if (loadedCallback != null) {
                                    loadedCallback.runClick();
                                }

                            }
                        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Links each child view of the large layout to its asset, then fills it. Body, call-to-action
     * and advertiser become INVISIBLE when missing, which keeps their space; icon and stars become
     * GONE.
     */
    private void populateUnifiedNativeAdViewBig(
            UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Media content is set without a null check, so the layout must contain the ad_media view.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // setNativeAd comes after every asset view is registered, so the SDK can bind clicks and
        // impressions to those views.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }
    /**
     * Compact version for list slots. The call-to-action view comes from one of two layout ids,
     * chosen by NATIVE_ADS_USE_BUTTON_ACTION.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        if (adsObj.isNATIVE_ADS_USE_BUTTON_ACTION()) {
            adView.setCallToActionView(adView.findViewById(R.id.bt_ad_call_to_action));
        } else {
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        }
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            // Text is set only on the button variant; the other call-to-action view is only made
            // visible.
            if (adsObj.isNATIVE_ADS_USE_BUTTON_ACTION()) {
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Reloads the session, then returns true only when AdMob is the active network, a native unit
     * id is set and the exit-dialog flag is on.
     */
    public boolean isShowNativeAds() {

        adsObj = getSessionAdsObj();

        return (adsObj.getCurrentActivatedAds() != null) && (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_ADMOB)) &&
                (!adsObj.getADS_ADMOB_NATIVE().equals("")) && adsObj.isNATIVE_ADS_DIALOG_EXIT();
    }

    //--- Interstitial Ads

    public void prepareInterstitialAds() {
        // Preloads one interstitial for the active network. Any other value, including an empty
        // one, prepares a StartApp interstitial.
        if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_ADMOB)) {
            generateAdmobInterstitialAds();
        } else if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_FAN)) {
            generateFANInterstitialAds();
        } else {
            generateStartAppInterstitialAds();
        }
    }

    /**
     * Each close counts the display, runs the pending action and then loads a new ad, so one
     * interstitial stays ready for the next click.
     */
    private void generateAdmobInterstitialAds() {

        admobInterstitialAds = new InterstitialAd(act);

        admobInterstitialAds.setAdUnitId(adsObj.getADS_ADMOB_INTERSTITIALS());
        admobInterstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }

            @Override
            public void onAdClosed() {

                updateCountInterstitial();

                if (actionClickItem != null) {
                    actionClickItem.runClick();
                }

                // The listener recreates the whole InterstitialAd, because an AdMob interstitial
                // object is shown only once.
                generateAdmobInterstitialAds();
            }
        });


        // The request is built with one registered test device id.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("DA2CF2CF7330D298E8817181B0BC5B37")
                .build();

        admobInterstitialAds.loadAd(adRequest);

    }

    /**
     * FAN version of the interstitial cycle. Dismissing the ad counts it, runs the pending action
     * and loads a replacement.
     */
    private void generateFANInterstitialAds() {
        fanInterstitialAds = new com.facebook.ads.InterstitialAd(act, adsObj.getADS_FAN_INTERSTITIALS());
        fanInterstitialAds.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                super.onInterstitialDisplayed(ad);
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                updateCountInterstitial();

                if (actionClickItem != null) {
                    actionClickItem.runClick();
                }

                generateFANInterstitialAds();
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                super.onLoggingImpression(ad);
            }

        });

        fanInterstitialAds.loadAd();


    }

    /**
     * Loads a StartApp interstitial for manual display and turns off StartApp's automatic
     * interstitials, so ads appear only through actionItemClicked.
     */
    private void generateStartAppInterstitialAds() {
        startAppInterstitialAds = new StartAppAd(act);
        startAppInterstitialAds.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });

        StartAppAd.disableAutoInterstitial();
    }

    /**
     * Runs the given action, possibly after an interstitial. The action is always run exactly
     * once: right away when no ad is due or ready or no network was activated, otherwise when the
     * ad closes.
     */
    public void actionItemClicked(ActionClickItem actionClickItem)
    {
        // Stored before the frequency check, so the ad's close callbacks can run this action
        // later.
        this.actionClickItem = actionClickItem;

        if (adsObj == null) {
            this.actionClickItem.runClick();
        } else {
            if (isDisplayAds()) {
                if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_ADMOB)) {
                    // Shown only if the ad has finished loading; a load still in progress counts
                    // as not ready.
                    if (admobInterstitialAds != null && admobInterstitialAds.isLoaded()) {
                        admobInterstitialAds.show();
                    } else {
                        // run the action now and load the ads for next time
                        this.actionClickItem.runClick();
                        generateAdmobInterstitialAds();
                    }
                } else if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_FAN)){
                    if (fanInterstitialAds != null && fanInterstitialAds.isAdLoaded()) {
                        fanInterstitialAds.show();
                    } else {
                        this.actionClickItem.runClick();
                        generateFANInterstitialAds();
                    }
                } else if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_STARTAPP)) {
                    // Assumes generateStartAppInterstitialAds has already run. runClickExecuted
                    // must be false beforehand, or neither callback will run the action.
                    startAppInterstitialAds.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {

                            if (!runClickExecuted) {
                                runClickExecuted = true;
                                AdsAssistants.this.actionClickItem.runClick();
                            }

                            Log.d("YWV", "Action clicked");
                            generateStartAppInterstitialAds();
                        }

                        @Override
                        public void adDisplayed(Ad ad) {

                            // Counts the display when the ad appears. isDisplayAds has already
                            // counted this click.
                            updateCountInterstitial();

                        }

                        @Override
                        public void adClicked(Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            // No ad to show: the action runs now, once.
                            if (!runClickExecuted) {
                                runClickExecuted = true;
                                AdsAssistants.this.actionClickItem.runClick();
                            }
                        }
                    });

                } else {
                    this.actionClickItem.runClick();
                }
            } else {
                this.actionClickItem.runClick();
            }
        }

    }

    /**
     * Adds one to the stored counter and resets the display time to now. It is called when an
     * interstitial is shown or closes.
     */
    public void updateCountInterstitial() {
        int adCounter = getCounterAds(act);
        adCounter += 1;
        saveCounterAds(act, adCounter);
        saveLastTimeDisplayAds(act);
    }

    /**
     * Set to false before a StartApp interstitial so its callbacks can run the pending action
     * once.
     */
    public void setRunClickExecuted(boolean value) {
        runClickExecuted = value;
    }


    /**
     * Shows a non-cancelable FAN consent dialog. Yes and No both close it and run the same action,
     * and the dialog records no answer. The dialog is stored in a field so the click handlers can
     * cancel it.
     */
    public void showFANConsentDialog(final ActionClickItem actionClickItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        View alertDialogLayout =
                act.getLayoutInflater().inflate(R.layout.fan_eu_consent, null);

        builder.setView(alertDialogLayout)
                .setCancelable(false);

        fanGDPRDialog = builder.create();
        fanGDPRDialog.show();

        Button btnYes = alertDialogLayout.findViewById(R.id.btn_eu_consent_yes);
        Button btnNo = alertDialogLayout.findViewById(R.id.btn_eu_consent_no);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fanGDPRDialog.cancel();

                actionClickItem.runClick();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fanGDPRDialog.cancel();

                actionClickItem.runClick();
            }
        });

        // The learn-more link opens the privacy policy in an external viewer and leaves the dialog
        // open.
        TextView tvLearnMore = alertDialogLayout.findViewById(R.id.tv_eu_learn_more);
        tvLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // open the privacy policy in a browser
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://config-host.example/app/Privacy%20Policy%20GDPR.html"));
                act.startActivity(i);

            }
        });

    }

    /**
     * Builds a scrollable dialog whose only content is a link to the privacy policy, labelled with
     * the app name. LinkMovementMethod makes the link clickable, and the close button just
     * dismisses the dialog.
     */
    private void fanPrivacyPolicyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);

        final ScrollView scrollView = new ScrollView(act);
        final LinearLayout layout = new LinearLayout(act);
        layout.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, not dp, so their visible size depends on screen density.
        layoutParams.setMargins(40, 20, 40, 20);
        final TextView textView = new TextView(act);

        String content = "<a href=https://config-host.example/app/Privacy%20Policy%20GDPR.html>" +
                act.getResources().getString(R.string.app_name)  +"</a>";

        textView.setText(Html.fromHtml(content));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        layout.addView(textView, layoutParams);
        scrollView.addView(layout);

        builder.setTitle(R.string.privacy_policy)
                .setView(scrollView)
                .setPositiveButton(R.string.dialog_close, null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //-------- Load Ads Online Task
    private class AdsOnlineTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread and returns the raw JSON text, which onPostExecute receives on
         * the main thread.
         */
        @Override
        protected String doInBackground(String... params) {

            return JsonUtils.getJSONString(params[0]);
        }

        /**
         * Runs on the main thread. A non-empty response is parsed and passed to checkAvailableAds;
         * an empty or null one shows a toast and reports a failed config.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.d("YVW", "AdsOnline Task PostExecute");

            if ((s != null) && (!s.isEmpty())) {

                try {
                    JSONObject rootJsonObj = new JSONObject(s);

                    // get the ads configuration object
                    JSONObject adsConfig = rootJsonObj.getJSONObject(Constant.JSONARRAY_ADSNAME);

                    if (adsConfig != null) {

                        // getString and getInt throw if a required key is missing. Parsing then
                        // ends in the catch below, which reports a failed config. Only the keywords
                        // and the third priority are optional.
                        AdsAppId = adsConfig.getString("ADS_APP_ID");

                        AdsAdmobBanner = adsConfig.getString("ADS_ADMOB_BANNER");
                        AdsAdmobInterstitials = adsConfig.getString("ADS_ADMOB_INTERSTITIALS");
                        AdsAdmobNative = adsConfig.getString("ADS_ADMOB_NATIVE");
                        maxItemShowListNative = adsConfig.getInt("MAX_ITEM_SHOW_LISTNATIVE");
                        itemPerAd = adsConfig.getInt("ITEMS_PER_AD");
                        nativeAdsButtonAdsAction = adsConfig.getBoolean("NATIVE_ADS_USE_BUTTON_ACTION");
                        nativeAdsDialogExit = adsConfig.getBoolean("NATIVE_ADS_DIALOG_EXIT");

                        // Keywords are optional. If the key is missing, AdsAdmobKeywords keeps its
                        // previous value, which starts as null.
                        if (adsConfig.has("ADS_ADMOB_KEYWORDS")) {
                            AdsAdmobKeywords = adsConfig.getString("ADS_ADMOB_KEYWORDS");
                        }

                        AdsStartAppAppId = adsConfig.getString("ADS_STARTAPP_APPID");

                        AdsFANBanner = adsConfig.getString("ADS_FAN_BANNER");
                        AdsFANInterstitials = adsConfig.getString("ADS_FAN_INTERSTITIALS");

                        // Priority No 1
                        AdsPriorityNo1 = adsConfig.getString("ADS_PRIORITY_NO_1");
                        // Each present, non-empty priority adds to adsNumber. Example: priorities
                        // "ADMOB" and "" with no third key give adsNumber 1, so only the first is
                        // tested.
                        checkValueAdsPriority(AdsPriorityNo1);

                        // Priority No 2
                        AdsPriorityNo2 = adsConfig.getString("ADS_PRIORITY_NO_2");
                        checkValueAdsPriority(AdsPriorityNo2);

                        // Priority No 3
                        if (adsConfig.has("ADS_PRIORITY_NO_3")) {
                            AdsPriorityNo3 = adsConfig.getString("ADS_PRIORITY_NO_3");
                            checkValueAdsPriority(AdsPriorityNo3);
                        }

                        // check ads
                        checkAvailableAds();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any missing or wrongly typed required key ends here. The listener is still
                    // called, so the caller continues without a network.
                    failedLoadOnlineConfig = true;
                    adsLoadListener.onConfigLoaded();
                }

            } else {
                showToast("Error Load Ads: Server Connection Error");
                failedLoadOnlineConfig = true;
                adsLoadListener.onConfigLoaded();
            }

        }
    }
}
