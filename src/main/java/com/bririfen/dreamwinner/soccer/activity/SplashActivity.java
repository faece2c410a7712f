/*
 * Runs the app's start as a chain of callbacks: the consent check, then the online ad config with
 * its progress printed on screen, then the Audience Network consent dialog when needed, StartApp
 * start-up when it is the chosen network, and the update check. Each step starts only from the
 * previous step's callback, so the order is fixed. A failed config load ends the chain at an error
 * dialog, and the update check's callback opens MainActivity and removes the splash.
 */
package com.bririfen.dreamwinner.soccer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.action.ActionClickItem;
import com.bririfen.dreamwinner.soccer.action.DoAction;
import com.bririfen.dreamwinner.soccer.action.DoActionMessage;
import com.bririfen.dreamwinner.soccer.ads.AdsAssistants;
import com.bririfen.dreamwinner.soccer.ads.AdsLoadListener;
import com.bririfen.dreamwinner.soccer.config.AdsConfig;
import com.bririfen.dreamwinner.soccer.notifupdate.notif.NotifCheckerAssistant;
import com.bririfen.dreamwinner.soccer.util.AlertDialogManager;

/**
 * Launcher: starts a new ad session (consent, online config, network by priority), asks the FAN
 * consent once, starts StartApp when chosen, checks for an update, then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Runs once the consent check has ended, whatever its outcome.
     */
    public interface ActionPostCheck {
        void run();
    }

    private AdsAssistants adsAssistants;
    private TextView tvProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvProcess = findViewById(R.id.tv_process);

        adsAssistants = new AdsAssistants(this);
        // Clears the old session first, so the later screens, which read the session in
        // BaseActivity, see only the one built by this launch.
        adsAssistants.resetSession();
        adsAssistants.checkConsent(new ActionPostCheck() {
            @Override
            public void run() {
                loadAdsConfig();
            }
        });
    }

    private void loadAdsConfig() {
        // The printer and the load listener are set before prepareAdsConfig, which reports through
        // them, so no line or completion is lost.
        adsAssistants.setActionPrintProcess(new DoActionMessage() {
            @Override
            public void run(String message) {
                // Each progress message becomes its own line in the text view.
                tvProcess.append(message + "\n");
            }
        });
        adsAssistants.setAdsLoadListener(new AdsLoadListener() {
            @Override
            public void onConfigLoaded() {
                onAdsConfigLoaded();
            }
        });
        adsAssistants.prepareAdsConfig();
    }

    /**
     * Without an ad config no later screen can read its session, so the start ends at the error.
     */
    private void onAdsConfigLoaded() {
        if (adsAssistants.isFailedLoadOnlineConfig()) {
            new AlertDialogManager().showAlertDialog(this, getString(R.string.server_error_title),
                    getString(R.string.server_error_message), false);
            return;
        }

        // Asked only when Audience Network is the activated network and no answer is saved yet;
        // the saved flag keeps it to once across launches.
        if (AdsConfig.ADS_FAN.equals(adsAssistants.getActivatedAds()) && !adsAssistants.isFANConsentShown()) {
            adsAssistants.showFANConsentDialog(new ActionClickItem() {
                @Override
                public void runClick() {
                    // Saved before continuing so the next launch skips the dialog.
                    adsAssistants.saveFANConsentAnswered(true);
                    startAdsAndCheckUpdate();
                }
            });
        } else {
            startAdsAndCheckUpdate();
        }
    }

    private void startAdsAndCheckUpdate() {
        if (AdsConfig.ADS_STARTAPP.equals(adsAssistants.getActivatedAds())) {
            // The StartApp SDK is started only when it is the activated network.
            adsAssistants.runStartApp(true);
        }

        new NotifCheckerAssistant(this, AdsConfig.URL_NOTIF, AdsConfig.MESSAGE_NOTIF).runCheck(new DoAction() {
            @Override
            public void run() {
                // MainActivity opens only once the update check calls back; finish() keeps back on
                // the main screen from returning to the splash.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, null);
    }
}
