/*
 * Plays a list of Content items with ExoPlayer inside a foreground service. Bound clients control
 * it through SimpleBinder, and notification buttons control it by starting the service with action
 * intents that onStartCommand routes to the same binder methods. The binder methods and the player
 * listener share the fields state, song, songPosition, songList and exoPlayer. initSongList must
 * run before any call that indexes songList: prev, next, play and the end-of-track handling all
 * read it. Each play or pause reposts the notification, and each play with UI updates and each
 * pause sends a local broadcast with the action ViewContentActivity.BROADCAST_SONG.
 */
package com.bririfen.dreamwinner.soccer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.activity.MainActivity;
import com.bririfen.dreamwinner.soccer.activity.ViewContentActivity;
import com.bririfen.dreamwinner.soccer.entity.Content;
import com.bririfen.dreamwinner.soccer.util.ContentDataset;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class MusicPlayBackService extends Service {
    /**
     * The three state values are compared with == throughout, so state must only ever hold these
     * constants themselves, never equal strings built elsewhere.
     */
    public static final String PLAY = "PLAY";
    public static final String PAUSE = "PAUSE";
    public static final String STOP = "STOP";
    /**
     * The notification buttons send these actions to this service, and onStartCommand matches them
     * with equals.
     */
    public static final String ACT_PREV = "com.babysleep.action.prev";
    public static final String ACT_PLAY_STOP = "com.babysleep.action.playstop";
    public static final String ACT_NEXT = "com.babysleep.action.next";
    /**
     * The same id names the channel created on API 26 and above and every notification posted, so
     * the two must stay identical.
     */
    public static final String CHANNEL_ID = "YourSC_Playback";


    private NotificationManager notificationManager;

    /**
     * At the end of a track isRepeat is checked before isShuffle, so repeat wins when both are
     * set.
     */
    private boolean isRepeat;
    private boolean isShuffle;
    /**
     * STOP also tells play() to build a new player instead of resuming; the field starts as STOP.
     */
    protected String state = STOP;//PLAY:播放、PAUSE：暂停

    private PowerManager.WakeLock mWakeLock;//音乐播放下，不能让手机进入休眠状态
    /**
     * Stays null until initSongList is called, and the binder keeps the caller's list rather than
     * a copy.
     */
    private ArrayList<Content> songList;
    /**
     * The Binder.
     */
    private final Binder binder = new SimpleBinder();
    private int tempProgress;
    private Content song;
    /**
     * Index into songList that next, prev, setSongPosition and shuffle move; updateSongPlayed
     * trusts it to be in range.
     */
    private int songPosition;

    /**
     * Null before the first play and after stop; play() replaces it whenever it cannot simply
     * resume.
     */
    private ExoPlayer exoPlayer;
    private DefaultBandwidthMeter bandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;

    /**
     * Reassigned on every broadcast, so it holds no state between sends.
     */
    private LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // A partial wake lock keeps the CPU running with the screen off, which playback needs.
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
        // With reference counting off, one release frees the lock however many times acquire ran,
        // which the listener and onDestroy rely on.
        mWakeLock.setReferenceCounted(false);//默认这个值是true
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same SimpleBinder and casts it to call the controls directly.
        return binder;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart by the system can deliver a null intent; that case and intents without an
        // action change nothing.
        if (intent != null && null != intent.getAction()) {
            String action = intent.getAction();
            if (action.equals(ACT_NEXT)) {
                ((SimpleBinder) binder).next();
            } else if (action.equals(ACT_PREV)) {
                ((SimpleBinder) binder).prev();
            } else if (action.equals(ACT_PLAY_STOP)) {
                // A tap while playing pauses. From PAUSE or STOP, play() resumes the paused player
                // or reloads the current song.
                if (state == PLAY) {
                    ((SimpleBinder) binder).pause();
                } else {
                    ((SimpleBinder) binder).play();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Requires a non-null song, because the custom layout and the title read its fields.
     */
    private void showNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(song.getName());
        builder.setContentIntent(getLogPendingIntent());
        builder.setSmallIcon(R.mipmap.ic_launcher);

        // Must be assigned before startMyOwnForeground, which creates the channel and posts
        // through it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        startMyOwnForeground();

    }

    /**
     * Opens MainActivity with request code 0 and no flags.
     */
    PendingIntent getLogPendingIntent() {
        Intent notificationIntent = new Intent(getBaseContext(), MainActivity.class);
        return PendingIntent.getActivity(this, 0, notificationIntent, 0);
    }

    private void startMyOwnForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.app_name);
            // The channel must exist on API 26 and above before a notification is posted to
            // CHANNEL_ID. Creating it again with the same id is allowed. Low importance shows the
            // controls without a sound; none would block them.
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(chan);
        }


        RemoteViews mNotificationTemplate = new RemoteViews(getBaseContext().getPackageName(), R.layout.layout_notif);
        String songImage = song.getContentImage();
        mNotificationTemplate.setTextViewText(R.id.tv_title, song.getName());
        mNotificationTemplate.setTextViewText(R.id.tv_category, song.getCategory());

        // In STOP neither branch runs, so the button keeps the icon set in the layout.
        if (state == PLAY) {
            mNotificationTemplate.setImageViewResource(R.id.iv_play_pause, R.drawable.bt_pausemusic);
        } else if (state == PAUSE) {
            mNotificationTemplate.setImageViewResource(R.id.iv_play_pause, R.drawable.bt_playmusic);
        }

        // The buttons target this service explicitly, so taps arrive in onStartCommand, not in a
        // receiver.
        ComponentName serviceName = new ComponentName(this, MusicPlayBackService.class);

        //bind listener event
        mNotificationTemplate.setOnClickPendingIntent(R.id.iv_next, buildPendingIntent(this, ACT_NEXT, serviceName));
        mNotificationTemplate.setOnClickPendingIntent(R.id.iv_prev, buildPendingIntent(this, ACT_PREV, serviceName));
        mNotificationTemplate.setOnClickPendingIntent(R.id.iv_play_pause, buildPendingIntent(this, ACT_PLAY_STOP, serviceName));

        // With CLEAR_TOP, an existing MainActivity is brought forward instead of a second copy
        // being stacked on it.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // setContent makes the custom RemoteViews the collapsed view in place of the standard
        // title and text layout.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(song.getName())
                .setContentText("ContentConfig Text")
                .setLargeIcon(icon)
                .setAutoCancel(true)
                .setCategory(android.app.Notification.CATEGORY_SERVICE)
                .setContent(mNotificationTemplate)
                .build();
        // Using one id for notify and startForeground replaces a single notification on each call
        // instead of adding another.
        int id = 2;
        notificationManager.notify(id, notification);
        startForeground(id, notification);
    }

    /**
     * All three buttons use request code 0, but their intents differ in action, so
     * Intent.filterEquals treats them as distinct and each button keeps its own action.
     */
    private PendingIntent buildPendingIntent(Context context, final String action, final ComponentName serviceName) {
        final Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        return PendingIntent.getService(context, 0, intent, 0);
    }


    /**
     * Returns null if the asset cannot be opened or its bytes do not decode to an image.
     */
    public Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Does blocking network I/O on the calling thread and returns null on any IOException.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sends "start" while the player buffers and "end" on any other state change, under the extra
     * "bufferState".
     */
    private void sendBroadcastBufferState(String bufferState) {
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        Intent intent = new Intent(ViewContentActivity.BROADCAST_SONG);
        intent.putExtra("bufferState", bufferState);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Uses the same action as the buffer broadcast, so receivers tell them apart by extras:
     * "nextPosition" and "song" here.
     */
    private void sendBroadcastUpdateUI(int position) {
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        Intent intent = new Intent(ViewContentActivity.BROADCAST_SONG);
        intent.putExtra("nextPosition", position);
        intent.putExtra("song", song);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release only if held, since the lock may already have timed out or been released by the
        // listener.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        // The player is stopped and released here whatever its state.
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
        }
    }

    public class SimpleBinder extends Binder {
        /**
         * Changes only the index, not song. Callers should set it before play(Content) so the
         * played flag lands on the matching list entry.
         */
        public void setSongPosition(int position) {
            songPosition = position;
        }

        public int getSongPosition() {
            return songPosition;
        }

        /**
         * The position is in milliseconds, and exoPlayer must already exist.
         */
        public void setMediaSeekTo(int position) {
            exoPlayer.seekTo(position);
        }

        /**
         * Milliseconds narrowed to int, which covers about 24.8 days.
         */
        public int getSongTrackDuration() {
            return Long.valueOf(exoPlayer.getDuration()).intValue();
        }

        /**
         * Current playback position in milliseconds, narrowed to int the same way.
         */
        public int getSongTrackPosition() {
            return Long.valueOf(exoPlayer.getCurrentPosition()).intValue();
        }

        public Content currentSong() {
            // The current song is returned only while playing; paused or stopped gives null.
            if (state == PLAY) {
                return song;
            } else {
                return null;
            }
        }

        /**
         * Passing null would throw when its size is logged.
         */
        public void initSongList(ArrayList<Content> songList) {
            MusicPlayBackService.this.songList = songList;
            Log.d(MusicPlayBackService.class.getName(), "SongList Size = " + MusicPlayBackService.this.songList.size());
        }

        /**
         * At index 0 nothing happens: prev does not wrap around to the last song.
         */
        public void prev() {
            if (songPosition > 0) {
                songPosition = songPosition - 1;
                song = songList.get(songPosition);
                // STOP makes play() load this song instead of resuming a paused one.
                state = STOP;
                play(song);
            }
        }

        /**
         * Moves forward and wraps at the end. With five songs, index 2 becomes 3 and index 4
         * becomes 0.
         */
        public void next() {
            if (songPosition < songList.size() - 1) {
                // The old player is stopped but kept here; play() sees STOP and then releases it
                // and builds a new one.
                if (state == PLAY || state == PAUSE) {
                    try {
                        exoPlayer.stop();
                        exoPlayer.setPlayWhenReady(false);
                        state = STOP;
                    } catch (IllegalStateException ise) {
                        ise.printStackTrace();
                    }
                }
                songPosition = songPosition + 1;

            } else {
                songPosition = 0;
                // As above, a paused player must load the first song, not resume the last.
                state = STOP;
            }
            song = songList.get(songPosition);
            play(song);
        }

        /**
         * Resumes if paused, otherwise reloads the current song from its start and broadcasts to
         * the UI.
         */
        public void play() {
            play(song, true);
        }

        public void play(Content playSong) {
            play(playSong, true);
        }

        /**
         * Central play path. Every other play overload, next, prev and the end-of-track handling
         * end here.
         */
        public void play(Content playSong, boolean updateUI) {
            song = playSong;
            song.setPlayed(true);
            // The played flag is set on the song at songPosition. This may differ from playSong
            // when a caller did not set the position first.
            updateSongPlayed(songPosition, true);

            // Resuming keeps the prepared media and its position; only a PAUSE state with a live
            // player takes this path.
            if (null != exoPlayer && state == PAUSE) {
                exoPlayer.setPlayWhenReady(true);
                state = PLAY;
            } else {
                // Any old player is released and replaced. The new player is always created in this
                // branch.
                if (null != exoPlayer) {
                    exoPlayer.stop();
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
                //1. 创建一个默认的 TrackSelector
                bandwidthMeter = new DefaultBandwidthMeter();
                // Adaptive track selection takes its bandwidth estimates from the meter created
                // just above.
                TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
                //2. 创建播放器
                dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), "onlinemp3"), bandwidthMeter);
                extractorsFactory = new DefaultExtractorsFactory();
                // The listener is added to this new instance only, so each rebuilt player carries
                // its own copy.
                exoPlayer = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector);
                exoPlayer.addListener(new Player.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        Log.d(MusicPlayBackService.class.getName(), "PlaybackState = " + (playbackState == Player.STATE_BUFFERING ? "Is Buffering" : playbackState));
                        // Ready, idle and ended all report "end"; only buffering reports "start".
                        sendBroadcastBufferState(playbackState == Player.STATE_BUFFERING ? "start" : "end");
                        // 播放结束后：单曲重复、随机或下一首
                        switch (playbackState) {
                            // state is still PLAY when a track ends, so play() here releases this
                            // very player and builds a new one for the chosen song.
                            case Player.STATE_ENDED:
                                if (isRepeat) {
                                    play(song);
                                } else if (isShuffle) {
                                    Random randomGenerator = new Random();
                                    // The index runs from 0 to size - 1, for example 0..4 for five
                                    // songs. The list must not be empty.
                                    int shuffleSongPosition = randomGenerator.nextInt(songList.size());
                                    songPosition = shuffleSongPosition;
                                    song = songList.get(shuffleSongPosition);
                                    play(song);
                                } else {
                                    // next() wraps from the last song to the first, so without
                                    // repeat or shuffle the list keeps looping.
                                    next();
                                }
                                break;
                        }

                        // The lock is taken for at most 60 * 1000 ms, which is 60 seconds, and
                        // taken again only on a later state change that finds it no longer held.
                        if (playWhenReady) {
                            if (!mWakeLock.isHeld()) {
                                mWakeLock.acquire(60 * 1000);
                            }
                        } else {
                            if (mWakeLock.isHeld()) {
                                mWakeLock.release();
                            }
                        }
                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {

                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {

                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {

                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                    }

                    @Override
                    public void onSeekProcessed() {

                    }
                });
                try {
                    //3. 创建数据源
                    String url = song.getPathMp3();

                    // A relative path for a song that is not downloaded gets a fixed remote base
                    // in front. For example, "a.mp3" becomes that base followed by "a.mp3".
                    if (!url.startsWith("http") && !song.isDownloaded()) {
                        url = "https://audio-cdn.example/soccer/" + url;
                    }

                    ExtractorMediaSource mediaSource;
                    // DefaultDataSourceFactory serves both local file paths and http(s) URIs, so
                    // downloaded and remote songs share this branch.
                    if (song.isDownloaded() || url.startsWith("http")) {
                        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), "onlinemp3"), bandwidthMeter);
                        mediaSource = new ExtractorMediaSource(Uri.parse(url),
                                dataSourceFactory, extractorsFactory, null, null);
                    } else {
                        DataSpec dataSpec = new DataSpec(Uri.parse("asset:///" + url));
                        final AssetDataSource assetDataSource = new AssetDataSource(getBaseContext());
                        try {
                            assetDataSource.open(dataSpec);
                        } catch (AssetDataSource.AssetDataSourceException e) {
                            e.printStackTrace();
                        }
                        DataSource.Factory factory = new DataSource.Factory() {
                            @Override
                            public DataSource createDataSource() {
                                return assetDataSource;
                            }
                        };
                        mediaSource = new ExtractorMediaSource(assetDataSource.getUri(), factory, extractorsFactory, null, null);
                    }
                    //4.准备播放器
                    exoPlayer.prepare(mediaSource);
                    // Playback starts once enough is buffered. If any step above throws, state
                    // keeps its earlier value, and the notification below is posted anyway.
                    exoPlayer.setPlayWhenReady(true);
                    state = PLAY;
                } catch (Exception e) {
                }
            }
            // Reposted on both the resume and rebuild paths, so the play/pause icon follows state.
            showNotification();

            // With updateUI false, the UI gets no broadcast, though the notification is still
            // refreshed.
            if (updateUI) sendBroadcastUpdateUI(songPosition);
        }

        /**
         * Indexes songList directly, so position must be within 0 to size - 1.
         */
        private void updateSongPlayed(int position, boolean playing) {
            songList.get(position).setPlayed(playing);
        }

        /**
         * 停止ExoPlayer的播放
         */
        public void stop() {
            // state is left unchanged. Because exoPlayer is null afterwards, the next play()
            // always rebuilds the player.
            if (null != exoPlayer) {
                song.setPlayed(false);
                // The played flag is also cleared on the matching item held by ContentDataset.
                Content content = ContentDataset.getInstance().getContentFromList(song);
                content.setPlayed(false);//sync với music data
                updateSongPlayed(songPosition, false);

                exoPlayer.stop();
                exoPlayer.release();
                exoPlayer = null;
            }
        }

        /**
         * 暂停ExoPlayer的播放
         */
        public void pause() {
            // state becomes PAUSE even without a player; play() then takes the rebuild path,
            // because resuming needs a live player.
            if (null != exoPlayer) {
                exoPlayer.setPlayWhenReady(false);
            }
            state = PAUSE;
            showNotification();
            updateSongPlayed(songPosition, false);
            // Sends -1 as nextPosition instead of an index, together with the current song.
            sendBroadcastUpdateUI(-1);
        }

        /**
         * Returns one of the PLAY, PAUSE or STOP constants.
         */
        public String currentState() {
            return state;
        }


        /**
         * Read only when a track ends, where it takes priority over shuffle.
         */
        public void setRepeat(boolean b) {
            isRepeat = b;
        }

        /**
         * Read only when a track ends and repeat is off; it picks a random index from the whole
         * list.
         */
        public void setShuffle(boolean b) {
            isShuffle = b;
        }


    }
}
