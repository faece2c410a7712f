/*
 * Checks a remote JSON config against the installed app, then either shows an update dialog or
 * hands control back through a caller-supplied callback. runCheck stores both callbacks and starts
 * UpdateConfigTask, or falls back at once when offline. The task parses the reply into notifModel
 * and calls checkUpdate, which compares the config with the installed version name and package.
 * showDialogUpdate and its button listeners read notifModel and the stored callbacks, so they
 * depend on runCheck having set them first.
 */
package com.bririfen.dreamwinner.soccer.notifupdate.notif;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.action.DoAction;
import com.bririfen.dreamwinner.soccer.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a JSON update config from urlConfig and either shows an update dialog or runs
 * actionIfNoUpdate. Every path of runCheck ends in exactly one of those; a malformed JSON reply
 * counts as no update.
 */
public class NotifCheckerAssistant {

    /**
     * Prefixed to the text of every toast shown by showToast.
     */
    private final String TAG = "Notif Update : ";
    private Activity act;
    private NotifModel notifModel;
    private String urlConfig;
    private String customMessage;
    private DoAction actionIfNoUpdate;
    private DoAction actionBeforeShowUpdate;
    /**
     * Keys read from the config JSON. A missing key makes getString or getInt throw JSONException,
     * which sends the reply down the no-update path.
     */
    private final String CHECK_UPDATE = "checkUpdate";
    private final String VERSION_NAME = "versionName";
    private final String APP_PACKAGE_NAME = "appPackageName";
    private final String UPDATE_DIALOG_TYPE = "updateDialogType";

    public NotifCheckerAssistant(Activity act, String urlConfig) {
        this.act = act;
        this.urlConfig = urlConfig;
    }

    public NotifCheckerAssistant(Activity act, String urlConfig, String customMessage) {
        this.act = act;
        this.urlConfig = urlConfig;
        this.customMessage = customMessage;
    }

    /**
     * actionBeforeShowUpdate may be null, since it is checked before use. actionIfNoUpdate is run
     * with no null check on every fallback path, so it must be non-null.
     */
    public void runCheck(DoAction actionIfNoUpdate, DoAction actionBeforeShowUpdate) {
        this.actionIfNoUpdate = actionIfNoUpdate;
        this.actionBeforeShowUpdate = actionBeforeShowUpdate;
        if (JsonUtils.isNetworkAvailable(act)) {
            new UpdateConfigTask().execute(urlConfig);
        } else {
            showToast("No Available Network. Please Check Your Network Connection");
            actionIfNoUpdate.run();
        }
    }

    /**
     * The fetch runs off the main thread. onPostExecute runs on the main thread, which lets it
     * show toasts and the dialog directly.
     */
    private class UpdateConfigTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // strings[0] is the urlConfig passed in by runCheck. A null or empty result is handled
            // in onPostExecute as a server error.
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("YVW", "UpdateConfig Task PostExecute");
            if (s != null && s.length() != 0) {
                try {
                    JSONObject json = new JSONObject(s);
                    String checkUpdate = json.getString(CHECK_UPDATE);
                    String versionName = json.getString(VERSION_NAME);
                    String appPackageName = json.getString(APP_PACKAGE_NAME);
                    int dialogType = json.getInt(UPDATE_DIALOG_TYPE);
                    notifModel = new NotifModel();
                    notifModel.setCheckUpdate(checkUpdate);
                    notifModel.setVersionName(versionName);
                    notifModel.setAppPackageName(appPackageName);
                    notifModel.setUpdateDialogType(dialogType);
                    checkUpdate();
                } catch (JSONException e) {
                    e.printStackTrace();
                    actionIfNoUpdate.run();
                }

            } else {
                showToast("Error Load Config Update. Server Connection Error");
                actionIfNoUpdate.run();
            }
        }
    }

    private void checkUpdate() {



        if (notifModel != null) {
            // Only the exact text "true" enables the comparison. Any other value goes straight to
            // actionIfNoUpdate.
            if (notifModel.getCheckUpdate().equals("true")) {
                String versionName = "";
                try {
                    PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    // This is a plain equality test, not an ordering. Installed "1.2" against
                    // config "1.3" shows the dialog, and so would installed "1.4". A different
                    // package name also shows the dialog even when the versions match.
                    if (versionName.equals(notifModel.getVersionName()) && act.getPackageName().equals(notifModel.getAppPackageName())) {
                        actionIfNoUpdate.run();
                    } else {
                        showDialogUpdate();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    showToast("Error Read System");
                    actionIfNoUpdate.run();
                }
            } else {
                actionIfNoUpdate.run();
            }
        } else {
            actionIfNoUpdate.run();
        }
    }

    private void showToast(String message) {
        Toast.makeText(act, TAG + message, Toast.LENGTH_LONG).show();
    }

    private void showDialogUpdate() {
        // Runs before the dialog is built, so the caller can react before the dialog appears.
        if (actionBeforeShowUpdate != null) {
            actionBeforeShowUpdate.run();
        }

        final Dialog dialog = new Dialog(act);
        dialog.setContentView(R.layout.dialog_update_message);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current window attributes first means only width, height and gravity change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        TextView tvMessage = dialog.findViewById(R.id.tv_message);

        // opens the store page of the configured package
        Button dialogButtonUpdate = dialog.findViewById(R.id.bt_Update);
        dialogButtonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package comes from the config, not from the running app, so the store page
                // may belong to a different app.
                String appPackageName = notifModel.getAppPackageName();
                try {
                    // The market scheme opens in an installed store app. When no activity handles
                    // it, the ActivityNotFoundException falls back to the web store URL.
                    act.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    act.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        Button dialogButtonNotNow = dialog.findViewById(R.id.bt_notnow);
        dialogButtonNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                actionIfNoUpdate.run();
            }
        });

        // With cancel disabled, the back key can't close the dialog, so the buttons are the only
        // way out.
        dialog.setCancelable(false);

        String mess = "";

        // Type 1 hides "Not now", so the only choice left is the store. Any other value keeps "Not
        // now" visible and uses the informational text.
        if (notifModel.getUpdateDialogType() == 1) {
            dialogButtonNotNow.setVisibility(View.GONE);
            mess = act.getString(R.string.update_question_mustupdate);
        } else {
            dialogButtonNotNow.setVisibility(View.VISIBLE);
            mess = act.getString(R.string.update_question_justinfo);
        }

        // A non-empty customMessage replaces either standard text, whatever the dialog type.
        if (customMessage != null && !customMessage.isEmpty()) {
            mess = customMessage;
        }

        tvMessage.setText(mess);

        dialog.show();
    }
}
