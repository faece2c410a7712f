/*
 * A bound service that downloads one Content item's MP3 to external storage while showing a
 * foreground progress notification. A client binds, calls setContent through
 * DownloadServiceBinder, then calls runDownload. runDownload posts the notification and starts
 * DownloadTask. The task reads contentDownload and updates the shared nBuilder from its progress
 * and completion callbacks. setContent must come before runDownload, because both the notification
 * and the task read contentDownload.
 */
package com.bririfen.dreamwinner.soccer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.activity.MainActivity;
import com.bririfen.dreamwinner.soccer.entity.Content;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {

    /**
     * The same id is used for the foreground notification, the progress updates, the delete
     * intent's extra and its request code.
     */
    public static final int NOTIFICATION_ID = 3;
    public static final String CHANNEL_ID = "YourSC_Download";
    /**
     * Set true when doInBackground starts and false in onPostExecute. It reads false between
     * runDownload and the moment the background work begins.
     */
    private boolean isDownloading;

    private Content contentDownload;

    private NotificationManager notificationManager;

    private final Binder iBinder = new DownloadServiceBinder();
    private LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    public class DownloadServiceBinder extends Binder {

        public void setContent(Content content) {
            contentDownload = content;
        }

        public void runDownload() {
            showNotification();
            // The empty-string argument is never read by doInBackground.
            new DownloadTask(DownloadService.this).execute("");
        }

        public boolean isDownloading() {
            return isDownloading;
        }
    }


    private void showNotification() {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setContentText(contentDownload.getName());
        mBuilder.setContentIntent(getLogPendingIntent());
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);

        // Must be assigned before startMyOwnForeground, which uses it to create the channel and
        // post the notification.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        startMyOwnForeground();
    }

    PendingIntent getLogPendingIntent() {
        Intent mainIntent = new Intent(this.getBaseContext(), MainActivity.class);

        return PendingIntent.getActivity(this,  0, mainIntent, 0);
    }

    private NotificationCompat.Builder nBuilder;

    /**
     * On Android O and later, creates the channel first. It then builds an indeterminate progress
     * notification, posts it and promotes the service to the foreground under the same id.
     */
    private void startMyOwnForeground() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = getString(R.string.app_name);
            // The channel is created every time with IMPORTANCE_LOW, so the progress shows without
            // a sound; creating an existing channel id again only updates it.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);

            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            notificationManager.createNotificationChannel(mChannel);
        }

        RemoteViews notificationView = new RemoteViews(this.getBaseContext().getPackageName(), R.layout.layout_notif);
        notificationView.setTextViewText(R.id.tv_title, contentDownload.getName());
        notificationView.setTextViewText(R.id.tv_category, contentDownload.getCategory());

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        nBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // Starts indeterminate with a maximum of 100, until onProgressUpdate switches to a
        // determinate percentage. setOnlyAlertOnce keeps the repeated notify calls from alerting
        // again.
        nBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(contentDownload.getName())
                .setContentText("Download in progress")
                .setLargeIcon(icon)
                .setPriority(Notification.PRIORITY_MIN)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, true)
                .setDeleteIntent(createOnDismissedIntent(this, NOTIFICATION_ID));
        notificationManager.notify(NOTIFICATION_ID, nBuilder.build());
        startForeground(NOTIFICATION_ID, nBuilder.build());

    }

    /**
     * Builds a global broadcast "download_info" carrying the notification id. Using the id as the
     * request code keeps PendingIntents for different ids distinct.
     */
    private PendingIntent createOnDismissedIntent(Context context, int notificationId) {
        Intent intent = new Intent("download_info");
        intent.putExtra("notif_id", NOTIFICATION_ID);
        return PendingIntent.getBroadcast(context.getApplicationContext(),
                notificationId, intent, 0);
    }

    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // A value from 0 to 100, computed in doInBackground as bytes read times 100 divided by
            // the file length.
            int percent = values[0];

            nBuilder.setContentText("Download in progress " + percent + " %")
                    .setProgress(100, percent, false)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setOngoing(true)
                    .setDeleteIntent(createOnDismissedIntent(DownloadService.this, NOTIFICATION_ID));

            notificationManager.notify(NOTIFICATION_ID, nBuilder.build());
        }

        @Override
        protected void onPostExecute(String result) {
            // result is "Done", a "Server returned HTTP …" message, or an exception's toString. It
            // becomes the notification text.
            nBuilder.setContentTitle(contentDownload.getName())
                    .setContentText(result)
                    .setOngoing(false)
                    .setPriority(Notification.PRIORITY_MIN);

            notificationManager.notify(NOTIFICATION_ID, nBuilder.build());

            isDownloading = false;

            // Any result other than exactly "Done", for example "java.io.IOException: Invalid
            // category: x", shows the failure toast.
            if (result.equals("Done")) {

                Toast.makeText(DownloadService.this, "Download " + contentDownload.getName() + " succesfull", Toast.LENGTH_LONG).show();

            } else {

                Toast.makeText(DownloadService.this, getString(R.string.downloadmp3_failed), Toast.LENGTH_LONG).show();

            }

            // The service leaves the foreground first: the channel of a foreground service's
            // notification can't be deleted.
            stopForeground(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Deleting the channel also removes its notifications. Below O there are no
                // channels, so the notification is cancelled by id.
                notificationManager.deleteNotificationChannel(CHANNEL_ID);

            } else {

                notificationManager.cancel(NOTIFICATION_ID);

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            isDownloading = true;
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                String pathFile = contentDownload.getPathMp3();

                // A path without an "http" prefix is resolved against the media host base. For
                // example, "a/b.mp3" becomes ".../app_content/a/b.mp3".
                if (!pathFile.startsWith("http")) {
                    pathFile = "https://media-host.example/app_content/" + pathFile;
                }

                int fileLength = 0;

                if (pathFile.startsWith("http")) {
                    URL url = new URL(pathFile);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // On a non-200 status the text is returned as the result, for example "Server
                    // returned HTTP 404 Not Found". That text then becomes the notification text.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }
                    // The length is -1 when the server sends none, and then no progress is
                    // published.
                    fileLength = connection.getContentLength();

                    input = connection.getInputStream();
                } else {
                    AssetManager am = context.getAssets();
                    input = am.open(pathFile);
                    fileLength = (int) am.openFd(pathFile).getLength();
                }


                // Files end up at <external storage>/<app_name>/mp3/<category>/<name>.mp3, with
                // each directory level created if absent.
                String pathdir = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
                File pDir = new File(pathdir);
                if (!pDir.exists()) {
                    pDir.mkdirs();
                }

                //create path
                pathdir = pathdir + "/" + "mp3";
                pDir = new File(pathdir);
                if (!pDir.exists()) {
                    pDir.mkdirs();
                }

                //create path category
                File mp3Dir = pDir;
                pathdir = pathdir + "/" + contentDownload.getCategory();
                pDir = new File(pathdir);
                // Rejects a category such as "../x" that would resolve outside the mp3 directory.
                // The IOException is caught below and returned as the result text.
                if (!isInsideDir(mp3Dir, pDir)) {
                    throw new IOException("Invalid category: " + contentDownload.getCategory());
                }
                if (!pDir.exists()) {
                    pDir.mkdirs();
                }

                File outFile = new File(pathdir + "/" + contentDownload.getName() + ".mp3");
                // The same check for the name, so a name like "../../a" can't write outside the
                // category directory.
                if (!isInsideDir(pDir, outFile)) {
                    throw new IOException("Invalid file name: " + contentDownload.getName());
                }
                output = new FileOutputStream(outFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        // Returning null on cancel is safe for the completion code, because a
                        // cancelled AsyncTask calls onCancelled rather than onPostExecute.
                        return null;
                    }
                    total += count;
                    // publishing the progress, only if total length is known
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                return "Done";
            } catch (Exception e) {
                return e.toString();
            } finally {
                // Runs on every path, including the early HTTP-error and cancel returns, so the
                // streams and the connection get closed.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments before comparing. Appending the separator stops a base
     * of /x/mp3 from matching /x/mp3other, while equals accepts the base itself.
     */
    private static boolean isInsideDir(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    /**
     * Sends a local broadcast "download_info" carrying the notification id, an "info" value of
     * "success" and the downloaded content under "song".
     */
    private void sendBroadcastInfo() {

        localBroadcastManager = LocalBroadcastManager.getInstance(
                getApplicationContext());
        Intent intent = new Intent("download_info");
        intent.putExtra("notif_id", NOTIFICATION_ID);
        intent.putExtra("info", "success");
        intent.putExtra("song", contentDownload);
        localBroadcastManager.sendBroadcast(intent);

    }
}
