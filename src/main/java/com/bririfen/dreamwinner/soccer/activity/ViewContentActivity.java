/*
 * Shows one content item from the launching intent, loading its page into a WebView and, for MP3
 * items, controlling playback through a bound MusicPlayBackService and saving files through a
 * bound DownloadService. The template id worked out in onCreate picks the layout and decides which
 * views exist, so most methods branch on it before touching a widget. For MP3 items, the playback
 * binder receives the MP3-only list and the start position, then playMusic starts the song and a
 * 100 ms progress loop. After that, the service reports buffering and song changes through a local
 * broadcast, which updates the title, page, image and play state. Favorite state is read and
 * toggled through DatabaseHandler, and each toggle sends a local broadcast so favorite lists can
 * refresh.
 */
package com.bririfen.dreamwinner.soccer.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.config.Constant;
import com.bririfen.dreamwinner.soccer.config.ContentConfig;
import com.bririfen.dreamwinner.soccer.entity.Content;
import com.bririfen.dreamwinner.soccer.service.DownloadService;
import com.bririfen.dreamwinner.soccer.service.MusicPlayBackService;
import com.bririfen.dreamwinner.soccer.util.AudioInterface;
import com.bririfen.dreamwinner.soccer.util.DatabaseHandler;
import com.bririfen.dreamwinner.soccer.util.Utilities;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * Detail screen for one content item: it shows the item in a WebView and, for MP3 items, drives
 * playback through the bound MusicPlayBackService. Layout and widgets depend on
 * contentTemplateId, where 1 is basic, 2 wide, 3 circle, 4 slice and 5 MP3-only circle.
 */
public class ViewContentActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, CircularSeekBar.OnCircularSeekBarChangeListener {


    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     * It only has to differ from other request codes this activity uses.
     */
    private final int PERMISSION_REQUEST_WRITE_EXTERNAL = 1;

    /**
     * Action sent through LocalBroadcastManager after every favorite toggle, with no extras.
     */
    public static final String BROADCAST_REFRESH_LIST_FAV = "refresh_list_fav";

    private Utilities utility = new Utilities();
    private int contentTemplateId;
    private String contentType;
    /**
     * Local mirror of the player, one of STATE_PLAY, STATE_PAUSE or STATE_STOP. onPlayPauseClicked
     * acts only on PLAY and PAUSE, so in STOP a tap just redraws the icon.
     */
    private int state;
    private static final int STATE_PLAY = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_STOP = 0;
    private String titleContent, pathURL;
    private String pathContent;
    private String contentCategory;
    private String contentMp3;
    private String contentImage;
    private int resIcon;
    /**
     * Index into listAllContent after the MP3 filter in onCreate. The prev and next handlers
     * refresh it from the service before using it.
     */
    private int contentPosition;
    private WebView webViewContent;
    private ArrayList<Content> allContents;
    private Content contentSelected;
    /**
     * Runs jobTimerTask on the main thread. Every loop stop removes callbacks from this handler.
     */
    private Handler mHandler = new Handler();
    final Handler myHandler = new Handler();
    private Toolbar toolbar;
    private TextView tvTitle, tvCategory;
    private NotificationManager notificationManager;

    //content musicplayer
    private View linearMusicPlayer;
    private ImageView btDownload, btPlay, btRepeat, btPrev, btNext, btShuffle;
    private TextView musicCurrDurationLabel;
    private TextView musicTotalDurationLabel;
    /**
     * After onCreate this holds only MP3 items whenever the intent list had any. The same list
     * goes to the service, so indexes from the service's broadcasts refer to it.
     */
    private ArrayList<Content> listAllContent;
    private boolean isRepeat;
    private boolean isShuffle;
    private boolean clickedNext;
    private SeekBar seekBarPlayer;
    private CircularSeekBar seekBarCircular;
    /**
     * Captured once in onCreate and used as the upper bound for the next button.
     */
    private int sizeContent;
    private LinearLayout webviewLayout;
    private Menu menu;
    private ImageView ivFav;
    private DatabaseHandler db;
    private ImageView ivIconContent;
    private FloatingActionButton fabPlayPause;
    private ImageView ivBgTop;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Action the songActionReceiver listens for. Its intents carry either a bufferState extra or a
     * nextPosition extra.
     */
    public final static String BROADCAST_SONG = "broadcast_song";
    /**
     * Null until musicPlaybackServiceConn connects and again after a disconnect. The button
     * handlers return early while it is null.
     */
    private MusicPlayBackService.SimpleBinder playbackService = null;
    private DownloadService.DownloadServiceBinder downloadService = null;
    private Dialog progressLoadMp3;
    private View layoutMp3Load;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // contentSelected and contentTemplateId are set before super.onCreate because
        // contentXMLLayout reads the template id to pick the layout.
        contentSelected = getIntent().getParcelableExtra(Constant.KEY_CONTENT_TITLE);
        contentTemplateId = getCurrentTemplateId(); //1=basic, 2=wide, 3=circle

        // MP3 content with no page path is handled as template 5, whatever its template. That case
        // skips the WebView and uses the circular seek bar.
        if (contentSelected.getPath() == null && contentSelected.getType().equals(Constant.CONTENTTYPE_MP3))
            contentTemplateId = ContentConfig.TEMPLATE_CIRCLE_NOLYRICS; //only MP3 circle

        super.onCreate(savedInstanceState);

        // Templates other than basic have their own back and favorite image views instead of a
        // toolbar and options menu. The loading overlay is looked up only here, so for the basic
        // template layoutMp3Load stays null and showHideLoadMp3 does nothing.
        if (contentTemplateId != ContentConfig.TEMPLATE_BASIC) {
            View iv_back = findViewById(R.id.iv_back);
            ivFav = findViewById(R.id.iv_fav);

            ivFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    favoriteAction();
                }
            });

            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            layoutMp3Load = findViewById(R.id.layout_mp3_load);
        }
        // The slice template has no download button. For the others the button is wired here
        // before the content type is checked, and non-MP3 content hides it again further down.
        if (contentTemplateId != ContentConfig.TEMPLATE_SLICE) {
            btDownload = findViewById(R.id.btDownload);
            btDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // downloadService is assigned only in downloadServiceConn. A tap before the
                    // bind completes does nothing.
                    if (downloadService == null)
                        return;
                    // Only one download runs at a time. A tap during a running download shows a
                    // toast and starts nothing.
                    if (downloadService.isDownloading())
                        Toast.makeText(ViewContentActivity.this,getString(R.string.downloadmp3_inprogress),Toast.LENGTH_LONG).show();
                    else
                        prepareDownload();
                }
            });
        }

        titleContent = contentSelected.getName();
        pathContent = contentSelected.getPath();
        contentCategory = contentSelected.getCategory();
        contentType = contentSelected.getType();
        contentMp3 = contentSelected.getPathMp3();
        resIcon = contentSelected.getResIcon();

        listAllContent = getIntent().getParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT);
        // filter only MP3
        ArrayList<Content> contentsMp3 = new ArrayList<Content>();
        for (Content contentMP3 : listAllContent) {
            if (contentMP3.getType().equals(Constant.CONTENTTYPE_MP3))
                contentsMp3.add(contentMP3);
        }
        // The list is replaced in place only when at least one MP3 exists. A list of three pages
        // and two MP3s becomes the two MP3s in their original order. With no MP3 items, the full
        // list is kept.
        if (contentsMp3.size() > 0) {
            listAllContent.clear();
            listAllContent.addAll(contentsMp3);
        }

        Log.d(ViewContentActivity.class.getName(), "contentCategory xx= " + contentSelected.getCategory());
        Log.d(ViewContentActivity.class.getName(), "listContent xx= " + listAllContent.size());

        // The position is found by title in the filtered list, so it indexes the MP3-only list
        // that the service will get.
        contentPosition = getCurrentPosition(titleContent);
        sizeContent = listAllContent.size();

        db = new DatabaseHandler(this);

        // The basic template turns its toolbar into the action bar with an up arrow, and the home
        // case of onOptionsItemSelected handles that arrow. The other templates show title and
        // category in two text views.
        if (contentTemplateId == ContentConfig.TEMPLATE_BASIC) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            tvTitle = findViewById(R.id.tvTitle);
            tvCategory = findViewById(R.id.tvCategory);
        }

        // Needs the action bar or the two text views set up just above. Otherwise it would
        // dereference a null view.
        setTitleContent();

        linearMusicPlayer = findViewById(R.id.linear_musicplayer);

        if (contentType.equals(Constant.CONTENTTYPE_MP3)) {
            linearMusicPlayer.setVisibility(View.VISIBLE);
            // Templates 3 and 5 use the circular seek bar and the rest use the plain one. Both run
            // from 0 to 100, the range jobTimerTask writes into.
            if (contentTemplateId == ContentConfig.TEMPLATE_CIRCLE || contentTemplateId == ContentConfig.TEMPLATE_CIRCLE_NOLYRICS) {
                seekBarCircular = findViewById(R.id.playerProgressBar_circle);
                seekBarCircular.setOnSeekBarChangeListener(this);
                seekBarCircular.setProgress(0);
                seekBarCircular.setMax(100);
            } else {
                seekBarPlayer = findViewById(R.id.playerProgressBar);
                seekBarPlayer.setOnSeekBarChangeListener(this);
                seekBarPlayer.setProgress(0);
                seekBarPlayer.setMax(100);
            }

            // Stays STOP until playMusic sets PLAY after the service connects.
            state = STATE_STOP;
            btRepeat = findViewById(R.id.btRepeat);
            btPrev = findViewById(R.id.btPrev);
            btNext = findViewById(R.id.btNext);
            btShuffle = findViewById(R.id.btShuffle);

            btRepeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player controls do nothing until the service is bound.
                    if (playbackService == null)
                        return;

                    // Toggles repeat. Turning it on also turns shuffle off, both locally and in
                    // the service, so this screen never leaves both on. Icons change only for the
                    // basic and circle templates, and the wide template keeps its current images.
                    if (isRepeat) {
                        isRepeat = false;
                        Toast.makeText(getApplicationContext(), getString(R.string.msgplayer_repeatOFF), Toast.LENGTH_SHORT).show();
                        // makes repeat ON or OFF
                        if (contentTemplateId == ContentConfig.TEMPLATE_BASIC)
                            btRepeat.setImageResource(R.drawable.bt_repeatmusic);
                        else if (contentTemplateId == ContentConfig.TEMPLATE_CIRCLE || contentTemplateId == ContentConfig.TEMPLATE_CIRCLE_NOLYRICS)
                            btRepeat.setImageResource(R.drawable.ic_repeat_white_24dp);
                    } else {
                        isRepeat = true;
                        Toast.makeText(getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
                        // make shuffle OFF
                        isShuffle = false;
                        playbackService.setShuffle(isShuffle);

                        // makes repeat ON or OFF
                        if (contentTemplateId == ContentConfig.TEMPLATE_BASIC) {
                            btRepeat.setImageResource(R.drawable.bt_repeatmusic_focused);
                            btShuffle.setImageResource(R.drawable.bt_shufflemusic);
                        } else if (contentTemplateId == ContentConfig.TEMPLATE_CIRCLE || contentTemplateId == ContentConfig.TEMPLATE_CIRCLE_NOLYRICS) {
                            btRepeat.setImageResource(R.drawable.ic_repeat_orange_24dp);
                            btShuffle.setImageResource(R.drawable.ic_shuffle_white_24dp);
                        }

                    }
                    playbackService.setRepeat(isRepeat);
                }
            });

            btPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playbackService == null)
                        return;

                    // Read from the service because the service can move to another song on its
                    // own and report it by broadcast, so the local value may be stale.
                    contentPosition = playbackService.getSongPosition();

                    // There is no wrap-around backwards. At index 0 only a toast is shown.
                    if (contentPosition > 0) {
                        playbackService.prev();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.msgplayer_noprev), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The basic template uses an image button, while wide and circle use a floating
            // button. Slice gets neither, which is why setPlayPauseImage skips slice.
            if (contentTemplateId == ContentConfig.TEMPLATE_BASIC) {
                btPlay = findViewById(R.id.btPlay);
                btPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPlayPauseClicked();
                    }
                });
            } else if (contentTemplateId != ContentConfig.TEMPLATE_SLICE) {
                fabPlayPause = findViewById(R.id.fabPlayPause);
                fabPlayPause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPlayPauseClicked();
                    }
                });

                // Posted so it runs after layout, when getWidth and getHeight return measured
                // sizes instead of 0. The pivot then sits at the button's centre.
                fabPlayPause.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fabPlayPause != null) {
                            fabPlayPause.setPivotX(fabPlayPause.getWidth() / 2);
                            fabPlayPause.setPivotY(fabPlayPause.getHeight() / 2);
                        }
                    }
                });
            }

            btNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playbackService == null)
                        return;
                    // The overlay is shown before the change. It is hidden when the service
                    // broadcasts a bufferState other than "start", or when playMusic finds the
                    // song already playing.
                    showHideLoadMp3(View.VISIBLE);

                    contentPosition = playbackService.getSongPosition();

                    // Next wraps around. With 4 songs, positions 0 to 2 call next(). Position 3
                    // shows the toast, sets the service position to 0 and restarts playback with
                    // the first item.
                    if (contentPosition < sizeContent - 1) {
                        playbackService.next();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.msgplayer_nonext), Toast.LENGTH_SHORT).show();
                        contentPosition = 0;
                        // The service position is set before play so that its index agrees with
                        // the item handed to play.
                        playbackService.setSongPosition(contentPosition);
                        contentSelected = listAllContent.get(contentPosition);
                        playbackService.stop();
                        playbackService.play(contentSelected);
                    }

                }
            });

            // Turning shuffle on clears isRepeat. Like the repeat toggle, this handler passes both
            // flags to the service.
            btShuffle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playbackService == null)
                        return;

                    if (isShuffle) {
                        isShuffle = false;
                        Toast.makeText(getApplicationContext(), getString(R.string.msgplayer_repeatOFF), Toast.LENGTH_SHORT).show();
                        if (contentTemplateId == ContentConfig.TEMPLATE_BASIC)
                            btShuffle.setImageResource(R.drawable.bt_shufflemusic);
                        else if (contentTemplateId == ContentConfig.TEMPLATE_CIRCLE || contentTemplateId == ContentConfig.TEMPLATE_CIRCLE_NOLYRICS)
                            btShuffle.setImageResource(R.drawable.ic_shuffle_white_24dp);
                    } else {
                        isShuffle = true;
                        Toast.makeText(getApplicationContext(), getString(R.string.msgplayer_suffleON), Toast.LENGTH_SHORT).show();
                        // make repeat to false
                        isRepeat = false;
                        if (contentTemplateId == ContentConfig.TEMPLATE_BASIC) {
                            btShuffle.setImageResource(R.drawable.bt_shufflemusic_focused);
                            btRepeat.setImageResource(R.drawable.bt_repeatmusic);
                        } else if (contentTemplateId == ContentConfig.TEMPLATE_CIRCLE || contentTemplateId == ContentConfig.TEMPLATE_CIRCLE_NOLYRICS) {
                            btShuffle.setImageResource(R.drawable.ic_shuffle_orange_24dp);
                            btRepeat.setImageResource(R.drawable.ic_repeat_white_24dp);
                        }
                    }
                    playbackService.setShuffle(isShuffle);
                    playbackService.setRepeat(isRepeat);
                }
            });
            // The overlay stays up from the start until playback reports it is running.
            showHideLoadMp3(View.VISIBLE);

        } else {
            // The null checks make this branch do nothing for a view that findViewById cannot find
            // in the current layout.
            if (linearMusicPlayer != null)
                linearMusicPlayer.setVisibility(View.GONE);
            btDownload = findViewById(R.id.btDownload);
            if (btDownload != null)
                btDownload.setVisibility(View.GONE);
        }
        // Both labels start at 0:00. Slice is excluded here and again in jobTimerTask, which never
        // writes them for slice.
        if (contentTemplateId != ContentConfig.TEMPLATE_SLICE) {
            musicCurrDurationLabel = findViewById(R.id.musicCurrDurationLabel);
            musicTotalDurationLabel = findViewById(R.id.musicTotalDurationLabel);
            musicCurrDurationLabel.setText("0:00");
            musicTotalDurationLabel.setText("0:00");
        }

        // Template 5 has no page, so webViewContent stays null. onDestroy and eraseAll check for
        // that.
        if (contentTemplateId != ContentConfig.TEMPLATE_CIRCLE_NOLYRICS) {
            //init webView
            webviewLayout = findViewById(R.id.webviewLayout);

            // Built in code with the application context and added to webviewLayout filling both
            // directions. destroyWebView removes it from that layout again.
            webViewContent = new WebView(this.getApplicationContext());
            webViewContent.setWebViewClient(new WebViewClient());
            webViewContent.getSettings().setDefaultTextEncodingName("utf-8");
            webViewContent.resumeTimers();
            webViewContent.getSettings().setJavaScriptEnabled(true);
            webViewContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webViewContent.getSettings().setBuiltInZoomControls(false);
            webViewContent.getSettings().setAllowFileAccess(true);
            // The page's scripts can reach the AudioInterface object under the JavaScript name
            // "Android". On current platforms only methods annotated with JavascriptInterface are
            // exposed.
            webViewContent.addJavascriptInterface(new AudioInterface(this), "Android");

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webviewLayout.addView(webViewContent,lp);

            // setPathUrl reads pathContent, which was assigned from the item above. It must run
            // before loadUrl.
            setPathUrl();
            // Cache, history and cookies are cleared before the first load so the page is not
            // served from earlier visits.
            webViewContent.clearCache(true);
            webViewContent.clearHistory();
            Utilities.clearCookies(this);

            webViewContent.loadUrl(pathURL);

            // Returning false leaves the WebView's own touch handling in place. Requesting focus
            // on down and up lets form fields in the page take keyboard focus.
            webViewContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            if (!v.hasFocus()) {
                                v.requestFocus();
                            }
                            break;
                    }
                    return false;
                }
            });
        }

        ivIconContent = findViewById(R.id.ivIconContent);

        // Local broadcast manager instance
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // The local-file check runs before the services start. If the file exists, contentSelected
        // already carries the local path when playMusic later hands it to the service.
        if (contentType.equals(Constant.CONTENTTYPE_MP3)) {
            checkDownloadedMp3();
            startService();

            IntentFilter filter = new IntentFilter();
            filter.addAction(ViewContentActivity.BROADCAST_SONG);
            // Registered only for MP3 content. onDestroy unregisters it under the same condition.
            localBroadcastManager.registerReceiver(songActionReceiver, filter);
        } else {
            // Non-MP3 content loads its image here. MP3 content loads it in playMusic once the
            // service is connected.
            loadImageContent();

            // For a page-only item on a circle layout, the player widgets are hidden and the top
            // area is set to 200 dp through its existing layout params.
            if (contentTemplateId == ContentConfig.TEMPLATE_CIRCLE  || contentTemplateId == ContentConfig.TEMPLATE_CIRCLE_NOLYRICS) {
                seekBarCircular = findViewById(R.id.playerProgressBar_circle);
                seekBarCircular.setVisibility(View.GONE);

                musicCurrDurationLabel = findViewById(R.id.musicCurrDurationLabel);
                musicCurrDurationLabel.setVisibility(View.GONE);

                musicTotalDurationLabel = findViewById(R.id.musicTotalDurationLabel);
                musicTotalDurationLabel.setVisibility(View.GONE);

                RelativeLayout layout_top = findViewById(R.id.layout_top);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_top.getLayoutParams();
                params.height = Utilities.dpToPx(this, 200);
            }
        }

        // For the basic template the favorite icon lives in the options menu. That menu does not
        // exist yet, so onCreateOptionsMenu calls FirstFav instead.
        if (contentTemplateId != ContentConfig.TEMPLATE_BASIC) {
            FirstFav();
        }

    }

    /**
     * Handles two kinds of message. An intent with bufferState shows the overlay for "start" and
     * hides it for any other value. Any other intent is a song update: a nextPosition of -1 means
     * no new song, a missing extra gives 0 and selects the first item, and the state is then
     * copied from the service. It reads playbackService without a null check, so it relies on the
     * binding being live.
     */
    private BroadcastReceiver songActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("bufferState")) {
                if (intent.getStringExtra("bufferState").equals("start"))
                    showHideLoadMp3(View.VISIBLE);
                else
                    showHideLoadMp3(View.GONE);
            } else {
                int nextPosition = intent.getIntExtra("nextPosition", 0);
                if (nextPosition != -1) {
                    playByPositionContent(nextPosition);
                }

                // If the service reports none of PLAY, STOP or PAUSE, the local state is left
                // unchanged and only the icon is redrawn.
                if (playbackService.currentState() == MusicPlayBackService.PLAY) { //STATE = PLAY
                    state = STATE_PLAY;
                } else {
                    if (playbackService.currentState() == MusicPlayBackService.STOP || playbackService.currentState() == MusicPlayBackService.PAUSE) { //state = STOP or PAUSE
                        if (playbackService.currentState() == MusicPlayBackService.PAUSE)
                            state = STATE_PAUSE;
                        else
                            state = STATE_STOP;
                    }
                }

                setPlayPauseImage();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The expected file is external storage, then the app name, then mp3, then the category, then
     * the item name with ".mp3". For category "Pop" and name "Song A" that ends in "/mp3/Pop/Song
     * A.mp3".
     */
    private void checkDownloadedMp3() {
        String path = Environment.getExternalStorageDirectory() + "/"
                + getString(R.string.app_name) + "/mp3/" + contentSelected.getCategory();
        // Check if this class audio file is downloaded already
        File file = new File(path + "/" + contentSelected.getName() + ".mp3");

        // When the file exists, the download button is hidden and the item is marked downloaded
        // with the local file path. Otherwise the item keeps the MP3 path it came with.
        if (file.exists()) {
            btDownload.setVisibility(View.GONE);
            contentSelected.setPathMp3(path + "/" + contentSelected.getName() + ".mp3");
            contentSelected.setDownloaded(true);

            contentSelected.setPathMp3(file.getPath());
        }
    }

    /**
     * Each service is started before it is bound, so it keeps running after this activity unbinds.
     * Because the bind flags are 0, without BIND_AUTO_CREATE, the bindings depend on these start
     * calls having created the services.
     */
    private void startService() {
        // start service
        Intent playIntent = new Intent(this, MusicPlayBackService.class);
        startService(playIntent);
        bindService(playIntent, musicPlaybackServiceConn, 0);

        Intent downloadIntent = new Intent(this, DownloadService.class);
        startService(downloadIntent);
        bindService(downloadIntent, downloadServiceConn, 0);
    }

    /**
     * On connect, the service gets the start position and the filtered list before playMusic runs.
     * Playback begins here rather than in onCreate because playMusic needs the binder.
     */
    private ServiceConnection musicPlaybackServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playbackService = (MusicPlayBackService.SimpleBinder) service;
            playbackService.setSongPosition(contentPosition);
            Log.d(ViewContentActivity.class.getName(), "listContent = " + listAllContent.size());
            playbackService.initSongList(listAllContent);
            playMusic();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playbackService = null;
        }
    };

    /**
     * Only the binder is stored here. Download taps before this runs are ignored by the button
     * handler.
     */
    private ServiceConnection downloadServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadService = (DownloadService.DownloadServiceBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }
    };

    /**
     * Releases both service bindings, the receiver and the progress loop of MP3 content, and the
     * WebView of every template that has one.
     */
    @Override
    protected void onDestroy() {
        // Unbinding, removing the timer and unregistering happen only for MP3 content, matching
        // the branch in onCreate that bound and registered them.
        super.onDestroy();
        if (contentType.equals(Constant.CONTENTTYPE_MP3)) {
            unbindService(musicPlaybackServiceConn);
            unbindService(downloadServiceConn);
            mHandler.removeCallbacks(jobTimerTask);
            localBroadcastManager.unregisterReceiver(songActionReceiver);
        }
        if (webViewContent != null)
            destroyWebView();
    }

    /**
     * Loads the item image with Glide, bypassing both the disk and memory cache. The basic and
     * circle templates get a circular crop, and without an image URL the icon resource is used.
     * The circle templates also get a blurred copy as background, using radius 25 and sampling 2,
     * where sampling 2 downscales before blurring.
     */
    private void loadImageContent() {
        contentImage = contentSelected.getContentImage();

        if (contentImage != null) {
            Glide.with(this)
                    .load(contentImage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new BitmapImageViewTarget(ivIconContent) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Templates 1, 3 and 5 show the image cropped to a circle. Wide and
                            // slice show the plain bitmap.
                            if (contentTemplateId == ContentConfig.TEMPLATE_BASIC || contentTemplateId == ContentConfig.TEMPLATE_CIRCLE || contentTemplateId == ContentConfig.TEMPLATE_CIRCLE_NOLYRICS) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                ivIconContent.setImageDrawable(circularBitmapDrawable);
                            } else
                                ivIconContent.setImageBitmap(resource);
                        }
                    });
        } else
            ivIconContent.setImageResource(resIcon);

        if (contentTemplateId == ContentConfig.TEMPLATE_CIRCLE || contentTemplateId == ContentConfig.TEMPLATE_CIRCLE_NOLYRICS) {
            ivBgTop = findViewById(R.id.bg_top);
            if (contentImage != null) {
                Glide.with(this)
                        .load(contentImage)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(new BitmapImageViewTarget(ivBgTop) {

                            @Override
                            protected void setResource(Bitmap resource) {
                                Blurry.with(getBaseContext())
                                        .radius(25)
                                        .sampling(2)
                                        .from(resource)
                                        .into(ivBgTop);
                            }
                        });
            } else {
                // With no image URL, the bundled default drawable is blurred instead, so the
                // background is never left empty.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.song_default);
                Blurry.with(this)
                        .radius(25)
                        .sampling(2)
                        .from(bm)
                        .into(ivBgTop);
            }
        }

    }

    /**
     * Needs a bound downloadService. It is reached only from the button after its null check, or
     * from the permission result that follows a tap on that button.
     */
    private void actionDownload() {
        downloadService.setContent(contentSelected);
        downloadService.runDownload();
        Toast.makeText(this, getString(R.string.downloadmp3_start), Toast.LENGTH_SHORT).show();
    }

    private void prepareDownload() {
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            actionDownload();
        } else {
            requestWriteExternalPermission();
        }
    }

    /**
     * Asks for write and read storage together. When the platform says a rationale should be
     * shown, nothing is requested and the tap has no visible effect.
     */
    private void requestWriteExternalPermission() {
        // Permission has not been granted and must be requested.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_WRITE_EXTERNAL);
        }
    }

    /**
     * Callback from ActivityCompat.requestPermissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The download starts only when the write permission was granted.
        if (requestCode == PERMISSION_REQUEST_WRITE_EXTERNAL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            actionDownload();
        }
    }

    /**
     * Sets PLAY before asking the service, so the icon shows pause immediately. If the service is
     * already playing a song with the same name, that song keeps going. When reopening the screen
     * for the current song, it is not restarted. Otherwise the service is stopped and asked to
     * play this item. The seek bar is then zeroed and the progress loop started.
     */
    private void playMusic() {
        loadImageContent();

        state = STATE_PLAY;
        setTitleContent();
        setPlayPauseImage();

        if (playbackService.currentState() == MusicPlayBackService.PLAY) {
            if (progressLoadMp3 != null)
                progressLoadMp3.hide();
            showHideLoadMp3(View.GONE);

            Content songPlayed = playbackService.currentSong();
            // Songs are compared by name only, so two items with the same name count as the same
            // song.
            if (!contentSelected.getName().equals(songPlayed.getName())) {
                playbackService.stop();
                playbackService.play(contentSelected, false);
            }
        } else {
            // reset state MusicPlayService;
            playbackService.stop();
            playbackService.play(contentSelected, false);
        }

        resetSeekBar();
        updateSeekBarPlayer();
    }

    /**
     * Zeroes whichever seek bar the template uses. playMusic and playByPositionContent call it
     * before restarting the progress loop.
     */
    private void resetSeekBar() {
        if (contentTemplateId == ContentConfig.TEMPLATE_CIRCLE || contentTemplateId == ContentConfig.TEMPLATE_CIRCLE_NOLYRICS) {
            seekBarCircular.setProgress(0);
            seekBarCircular.setMax(100);
        } else {
            seekBarPlayer.setProgress(0);
            seekBarPlayer.setMax(100);
        }
    }

    /**
     * The basic template writes the name to the action bar. Every other template writes name and
     * category to the text views found in onCreate.
     */
    private void setTitleContent() {
        if (contentTemplateId == ContentConfig.TEMPLATE_BASIC)
            getSupportActionBar().setTitle(contentSelected.getName());
        else {
            tvTitle.setText(contentSelected.getName());
            tvCategory.setText(contentSelected.getCategory());
        }
    }

    /**
     * Needs playbackService to be bound, since it is used without a check. Pausing also cancels
     * notification id 2. Resuming uses the single-argument play with the current item.
     */
    private void onPlayPauseClicked() {
        if (state == STATE_PLAY) { //PAUSE
            playbackService.pause();
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(2);
            state = STATE_PAUSE;
        } else if (state == STATE_PAUSE) { //PLAY
            playbackService.play(contentSelected);
            state = STATE_PLAY;
        }

        setPlayPauseImage();
    }

    /**
     * Draws pause while playing and play in every other state. The slice template has no play
     * button, so nothing is drawn for it.
     */
    private void setPlayPauseImage() {
        if (contentTemplateId == ContentConfig.TEMPLATE_BASIC) {
            if (state == STATE_PLAY) {
                btPlay.setImageResource(R.drawable.bt_pausemusic);
            } else {
                btPlay.setImageResource(R.drawable.bt_playmusic);
            }
        } else if (contentTemplateId != ContentConfig.TEMPLATE_SLICE) { /* not content slice */
            if (state == STATE_PLAY) {
                fabPlayPause.setImageResource(R.drawable.ic_pause_black_24dp);
            } else {
                fabPlayPause.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }
        }
    }

    /**
     * Switches the screen to the list item at the given index. It reloads the page when the
     * template has one, loads the image, zeroes the seek bar and posts another progress update.
     * The index must lie inside listAllContent.
     */
    private void playByPositionContent(int position) {
        contentSelected = listAllContent.get(position);
        setTitleContent();

        // update Webview
        if (contentTemplateId != ContentConfig.TEMPLATE_CIRCLE_NOLYRICS) {
            pathContent = contentSelected.getPath();

            setPathUrl();
            webViewContent.loadUrl(pathURL);
        }

        loadImageContent();
        resetSeekBar();

        updateSeekBarPlayer();
    }

    /**
     * Paths that do not start with "http" are joined to the fixed media base address. For example,
     * "songs/a.html" becomes that base followed by "songs/a.html". Values starting with "http",
     * including "https", are used unchanged.
     */
    private void setPathUrl() {
        // full url
        if (!pathContent.startsWith("http")) {
            pathURL = "https://media.example/content/" + pathContent;
        } else
            pathURL = pathContent;
    }

    /**
     * Posts one run of jobTimerTask after 100 ms, and from then on the task reposts itself.
     */
    public void updateSeekBarPlayer() {
        mHandler.postDelayed(jobTimerTask, 100);
    }

    /**
     * This task reposts itself every 100 ms until its callbacks are removed. It needs
     * playbackService bound. Template 4 has no duration labels, so only its seek bar moves.
     */
    private Runnable jobTimerTask = new Runnable() {
        public void run() {

            // Both values come from the service and go through the same Utilities conversions for
            // the labels and for the percentage.
            long totalDuration = playbackService.getSongTrackDuration();
            long currentDuration = playbackService.getSongTrackPosition();

            if (contentTemplateId != ContentConfig.TEMPLATE_SLICE) {
                // Displaying Total Duration time
                musicTotalDurationLabel.setText(utility.convertMilliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                musicCurrDurationLabel.setText(utility.convertMilliSecondsToTimer(currentDuration));
            }

            // Updating progress bar
            int progress = utility.getProgressPercentage(currentDuration, totalDuration);
            if (contentTemplateId == ContentConfig.TEMPLATE_CIRCLE || contentTemplateId == ContentConfig.TEMPLATE_CIRCLE_NOLYRICS) {
                seekBarCircular.setProgress(progress);
            } else
                seekBarPlayer.setProgress(progress);

            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Returns the index of the first item whose name equals the title. It returns 0 when no name
     * matches or the list is empty.
     */
    private int getCurrentPosition(String currentTitle) {

        int idx = 0;
        for (int i = 0; i < listAllContent.size(); i++) {
            if (listAllContent.get(i).getName().equals(currentTitle)) { /* every title is diff */
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * The menu is kept so the favorite methods can reach item 0. FirstFav runs here because for
     * the basic template the icon can be set only once the menu exists.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_detail, menu);
        this.menu = menu;
        FirstFav();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The view is detached from its layout first, then blanked, paused and destroyed. The field is
     * set to null so later null checks skip it.
     */
    public void destroyWebView() {
        webviewLayout.removeAllViews();
        webViewContent.clearHistory();
        webViewContent.clearCache(true);
        webViewContent.loadUrl("about:blank");
        webViewContent.onPause();
        webViewContent.removeAllViews();
        webViewContent.destroyDrawingCache();
        webViewContent.pauseTimers();
        webViewContent.destroy();
        webViewContent = null;
    }

    /**
     * Back does not call the superclass. It goes through eraseAll, which finishes the activity
     * itself.
     */
    @Override
    public void onBackPressed() {

        eraseAll();
    }

    /**
     * Shared by back and the up arrow. It pauses the WebView, stops the progress loop, clears
     * cookies and finishes. Playback in the service is not stopped here. The public
     * WebView.onPause is invoked through reflection, and any reflection failure is only printed
     * before cleanup continues.
     */
    private void eraseAll() {

        if(webViewContent != null) {
            try {
                Class.forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[]) null)
                        .invoke(webViewContent, (Object[]) null);

            } catch(ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            } catch(NoSuchMethodException nsme) {
                nsme.printStackTrace();
            } catch(InvocationTargetException ite) {
                ite.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            }
        }

        mHandler.removeCallbacks(jobTimerTask);

        Utilities.clearCookies(this);

        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_fav:
                favoriteAction();
                return true;
            case android.R.id.home:
                eraseAll();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Looks up favorite rows by item id. With no row the item is added. With a first row whose
     * name equals titleContent it is removed. A row with a different name leaves everything as it
     * is. The refresh broadcast is sent in all three cases.
     */
    private void favoriteAction() {
        List<Content> contentList = db.getFavRow(contentSelected.getId());

        if (contentList.size() == 0) {
            AddtoFav();
        } else {
            if (contentList.get(0).getName().equals(titleContent)) {
                RemoveFav();
            }
        }
        Intent intent = new Intent(BROADCAST_REFRESH_LIST_FAV);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * For the basic template this uses menu item 0, so the options menu must already be inflated.
     * Other templates update ivFav.
     */
    public void AddtoFav() {

        db.AddtoFavorite(contentSelected);
        Toast.makeText(getApplicationContext(), "Added to Favorite", Toast.LENGTH_SHORT).show();

        if (contentTemplateId == ContentConfig.TEMPLATE_BASIC) {
            MenuItem menuItem = menu.getItem(0);
            menuItem.setIcon(getResources().getDrawable(R.drawable.fav_hover));
        } else
            ivFav.setImageResource(R.drawable.fav_hover);
    }

    public void RemoveFav() {

        // Removal is keyed by the title, while favoriteAction and FirstFav look rows up by id.
        db.RemoveFav(titleContent);
        Toast.makeText(getApplicationContext(), "Removed from Favorite", Toast.LENGTH_SHORT).show();

        if (contentTemplateId == ContentConfig.TEMPLATE_BASIC) {
            MenuItem menuItem = menu.getItem(0);
            menuItem.setIcon(getResources().getDrawable(R.drawable.fav));
        } else
            ivFav.setImageResource(R.drawable.fav);
    }

    /**
     * Applies the same rule as favoriteAction to choose the icon without changing the database.
     * With a row under a different name, the icon is left as it was.
     */
    public void FirstFav() {
        List<Content> contentList = db.getFavRow(contentSelected.getId());

        if (contentList.size() == 0) {
            if (contentTemplateId == ContentConfig.TEMPLATE_BASIC) {
                MenuItem menuItem = menu.getItem(0);
                menuItem.setIcon(getResources().getDrawable(R.drawable.fav));
            } else
                ivFav.setImageResource(R.drawable.fav);
        } else {
            if (contentList.get(0).getName().equals(titleContent)) {
                if (contentTemplateId == ContentConfig.TEMPLATE_BASIC) {
                    MenuItem menuItem = menu.getItem(0);
                    menuItem.setIcon(getResources().getDrawable(R.drawable.fav_hover));
                } else
                    ivFav.setImageResource(R.drawable.fav_hover);
            }
        }

    }

    /**
     * Dragging does not seek. The new position is applied only when the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onProgressChanged(CircularSeekBar seekBar, float progress, boolean fromUser) {

    }

    /**
     * Stops the progress loop while the user drags, so timer updates do not move the thumb under
     * the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(jobTimerTask);
    }

    /**
     * Converts the released progress back to a track position with progressToTimer, seeks the
     * service there and restarts the loop. The loop stays stopped if the service is not bound.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(jobTimerTask);
        if (playbackService == null)
            return;

        int totalDuration = playbackService.getSongTrackDuration();
        int currentPosition = utility.progressToTimer(seekBar.getProgress(), totalDuration);

        playbackService.setMediaSeekTo(currentPosition);

        // update timer progress again
        updateSeekBarPlayer();
    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar seekBar) {
        mHandler.removeCallbacks(jobTimerTask);
        if (playbackService == null)
            return;

        int totalDuration = playbackService.getSongTrackDuration();
        // The circular bar reports a float, which is cut to an int before conversion. The rest
        // matches the plain seek bar.
        int currentPosition = utility.progressToTimer((int)seekBar.getProgress(), totalDuration);

        playbackService.setMediaSeekTo(currentPosition);

        // update timer progress again
        updateSeekBarPlayer();
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar seekBar) {
        mHandler.removeCallbacks(jobTimerTask);
    }

    /**
     * Both notification methods use DownloadService's channel. On API 26 and above the channel
     * is created with low importance. PRIORITY_MIN covers older versions. This method posts id 3
     * with an indeterminate bar.
     */
    private void showNotifDownload() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String appName = getString(R.string.app_name);
            // Creating a channel under an id that already exists does not add a second channel, so
            // calling this again is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(DownloadService.CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, DownloadService.CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(contentSelected.getName())
                .setContentText("Download in progress")
                .setLargeIcon(icon)
                .setPriority(Notification.PRIORITY_MIN) // for under android 26 compatibility
                .setOngoing(true) /* false = swipe to delete */
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, true);

        // Posted under DownloadService.NOTIFICATION_ID, so a later notify with that id replaces
        // this one instead of adding another.
        notificationManager.notify(DownloadService.NOTIFICATION_ID, builder.build());

    }

    /**
     * Posts fixed text under id 10 with no progress bar and no ongoing flag, so the user can swipe
     * it away.
     */
    public void createSimpleNotification(Context context) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String appName = getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(DownloadService.CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, DownloadService.CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher) // required
                .setContentTitle("I'm a simple notification")
                .setContentText("I'm the text of the simple notification");


        notificationManager.notify(10, builder.build());

    }

    /**
     * Matches the template name ignoring case, so "Circle" and "CIRCLE" both give the circle
     * template. Null or any other name gives the default. No name here leads to template 5, which
     * onCreate sets only for MP3 items without a page path.
     */
    private int getCurrentTemplateId() {
        String template;
        if (contentSelected.getContentTemplate() == null) {
            return ContentConfig.CONTENT_TEMPLATE_DEFAULT;
        } else {
            template = contentSelected.getContentTemplate();
        }

        if (template.equalsIgnoreCase("basic")) {
            return ContentConfig.TEMPLATE_BASIC;
        } else if (template.equalsIgnoreCase("wide")) {
            return ContentConfig.TEMPLATE_WIDE;
        } else if (template.equalsIgnoreCase("circle")) {
            return ContentConfig.TEMPLATE_CIRCLE;
        } else if (template.equalsIgnoreCase("slice")) {
            return ContentConfig.TEMPLATE_SLICE;
        } else {
            return ContentConfig.CONTENT_TEMPLATE_DEFAULT;
        }
    }

    /**
     * The layout is chosen from contentTemplateId, so the id must be set before this is called.
     * Any id outside 1 to 5 returns 0.
     */
    @Override
    public int contentXMLLayout() {
        int layoutId = 0;
        if (contentTemplateId == ContentConfig.TEMPLATE_BASIC) {
            layoutId = R.layout.activity_contentdetail;
        } else if (contentTemplateId == ContentConfig.TEMPLATE_WIDE) {
            layoutId = R.layout.activity_contentdetail2;
        } else if (contentTemplateId == ContentConfig.TEMPLATE_CIRCLE) {
            layoutId = R.layout.activity_contentdetail3;
        } else if (contentTemplateId == ContentConfig.TEMPLATE_CIRCLE_NOLYRICS) {
            layoutId = R.layout.activity_contentdetail3_1;
        } else if (contentTemplateId == ContentConfig.TEMPLATE_SLICE) {
            layoutId = R.layout.activity_contentdetail4;
        }

        return layoutId;
    }

    /**
     * Does nothing when the layout has no loading overlay, as with the basic template where the
     * field is never set.
     */
    private void showHideLoadMp3(int visibility) {
        if (layoutMp3Load != null)
            layoutMp3Load.setVisibility(visibility);
    }
}
