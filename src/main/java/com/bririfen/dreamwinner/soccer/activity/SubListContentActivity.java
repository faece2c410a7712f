/*
 * Shows the items of one category in a RecyclerView and marks the row of the song that is playing.
 * onCreate reads the category title from the launching intent and copies that category's items
 * into a mixed list. It then starts and binds the playback service and registers for song
 * broadcasts. Next it may interleave native ad views into the mixed list before building the
 * adapter. Played flags on the shared Content objects are rewritten from three sources: the
 * service once bound, song broadcasts and MP3 row clicks, each redrawing the list after changing
 * marks. A row click opens ViewContentActivity with the chosen item and the category list without
 * ads.
 */
package com.bririfen.dreamwinner.soccer.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.action.ActionClickItem;
import com.bririfen.dreamwinner.soccer.adapter.ContentListAdapter;
import com.bririfen.dreamwinner.soccer.config.Constant;
import com.bririfen.dreamwinner.soccer.entity.Content;
import com.bririfen.dreamwinner.soccer.service.MusicPlayBackService;
import com.bririfen.dreamwinner.soccer.util.ContentDataset;
import com.bririfen.dreamwinner.soccer.util.FilterAction;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class SubListContentActivity extends BaseActivity implements FilterAction {

    /**
     * Items of the category named by the intent, without ads; the adapter and the next screen both
     * receive this list.
     */
    private List<Content> listContentByCategory;

    /**
     * Content items with UnifiedNativeAdView rows inserted at every ITEM_PER_AD-th index when
     * native ads are on; adapter positions index this list.
     */
    private List<Object> listAllContent;

    private String titleCategory;
    private int modeFilter;
    private Toolbar toolbar;
    private int columnWidth;

    private RecyclerView rvContent;
    private ContentListAdapter listContentAdapter;
    private Content selectedSubContent;

    private int[] resContentIcon = {R.drawable.arrow1, R.drawable.arrow2,
            R.drawable.arrow3, R.drawable.arrow4};

    private int resIdPosition = 0;
    private boolean isShowBannerBottom = true;

    /**
     * Binder of the running playback service; null until the asynchronous bind completes and again
     * after a disconnect.
     */
    private MusicPlayBackService.SimpleBinder simpleService = null;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Rebuilds the played flag on every "broadcast_song" song update, and a nextPosition of -1
     * counts as nothing playing.
     */
    private BroadcastReceiver songActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Buffer-state updates carry no song and change no mark.
            if (intent.hasExtra("bufferState"))
                return;
            // Clears every flag first, so with no song attached all rows end up unplayed, and the
            // list is redrawn either way.
            resetSongPlayed();

            int id = intent.getIntExtra("nextPosition", -1);
            if (id != -1) {
                // The song extra may be absent, which leaves songPlayed null and every row
                // unmarked.
                songPlayed = intent.getParcelableExtra("song");
            } else {
                songPlayed = null;
            }

            if (songPlayed != null) {
                processSongPlayed(songPlayed);
            }
            listContentAdapter.notifyDataSetChanged();
        }
    };

    private ServiceConnection simpleServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            simpleService = (MusicPlayBackService.SimpleBinder) service;
            // The list was built before the bind, so the song that plays is marked now.
            if (songPlayed == null && simpleService.currentState() == MusicPlayBackService.PLAY) {
                songPlayed = simpleService.currentSong();
                processSongPlayed(songPlayed);
                listContentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Marks already set on rows are left as they are.
            simpleService = null;
        }
    };

    private void initReceiver() {
        // Local broadcasts stay inside this app process; this registration is undone in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ViewContentActivity.BROADCAST_SONG);
        localBroadcastManager.registerReceiver(songActionReceiver, intentFilter);
    }

    private void startService() {
        Intent intent = new Intent(SubListContentActivity.this, MusicPlayBackService.class);
        // Started first because bindService with flags 0 does not create the service; it only
        // connects once the service is running. Started this way, the service also outlives this
        // activity's unbind.
        startService(intent);

        bindService(intent, simpleServiceConn, 0);
    }

    private void resetSongPlayed() {
        // Only Content entries carry the flag; ad views in the mixed list are skipped.
        for (int i = 0; i < listAllContent.size(); i++) {
            Object obj = listAllContent.get(i);

            if (obj instanceof Content) {
                ((Content) obj).setPlayed(false);
            }
        }
    }

    private void processSongPlayed(Content songPlayed) {
        for (int i = 0; i < listAllContent.size(); i++) {
            Object obj = listAllContent.get(i);

            if (obj instanceof Content) {
                Content content = (Content) obj;

                // A row matches only when both id and category equal the song's, so an item with
                // the same id in another category stays unmarked; every row needs a non-null
                // category here. Non-matching rows are cleared, so only matching rows stay marked.
                if (content.getId() == songPlayed.getId()
                        && content.getCategory().equals(songPlayed.getCategory())) {
                    content.setPlayed(true);
                } else {
                    content.setPlayed(false);
                }
            }
        }
    }

    /**
     * The item whose row shows the playing animation; null means no row is marked.
     */
    private Content songPlayed; //Use this song to implements animation

    @Override
    public int contentXMLLayout() {
        return R.layout.activity_sublistcontent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        titleCategory = intent.getStringExtra(Constant.KEY_TITLE_CATEGORY);

        listContentByCategory = ContentDataset.getInstance()
                .getContentsByCategoryName(titleCategory);

        // A separate list, so inserting ad views never changes listContentByCategory.
        listAllContent = new ArrayList<>();
        listAllContent.addAll(listContentByCategory);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(titleCategory);
        setSupportActionBar(toolbar);
        // The action bar exists here because setSupportActionBar was called just above; the up
        // arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rvContent = findViewById(R.id.rv_content);

        // Binding completes asynchronously, so simpleService is normally still null when
        // setAdapterToListview runs just below; the connection marks the playing song then.
        startService();
        initReceiver();
        // Needs rvContent and listAllContent set above, since both the ad setup and the adapter
        // use them.
        setAdapterToListview();
    }

    @Override
    public void doFilter(int mode) {
        modeFilter = mode;
    }

    @Override
    public void setCurrentListContent(ArrayList<Content> listSearchResult) {
    }

    private void setAdapterToListview() {
        // The service is asked only if no song came from a broadcast, and then only when its state
        // reference is the PLAY constant.
        if (songPlayed == null && simpleService != null) {
            if (simpleService.currentState() == MusicPlayBackService.PLAY) {
                songPlayed = simpleService.currentSong();
            }
        }

        if (songPlayed != null) {
            processSongPlayed(songPlayed);
        }

        // Example with ITEM_PER_AD 5 and 12 items above the threshold: i=5 inserts an ad (size
        // 13), i=10 inserts another (size 14), and i=15 ends the loop. The ads sit at indexes 5
        // and 10, the same positions ContentListAdapter treats as ad rows. The loop bound is read
        // again on each pass, so it grows with every insertion.
        if (adsAssistants.isShowNativeAds() && listAllContent.size() > adsObj.getMAX_ITEM_SHOW_LISTNATIVE()) {
            for (int i = 0; i <= listAllContent.size(); i += adsObj.getITEM_PER_AD()) {
                if (i > 0) {
                    final UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.listcontent_item_adnative, null);
                    listAllContent.add(i, adView);
                }
            }
            // Native ads in the list replace the bottom banner; without them the banner is shown.
            hideAdsBottom();
            // Runs after the insertions, so the helper receives the list with its ad rows in
            // place.
            adsAssistants.setUpAndLoadNativeExpressAds(this, rvContent, listAllContent);
        } else {
            showAdsBottom();
        }

        initRecycleView();
    }

    /**
     * Keeps isShowBannerBottom in step with the visibility of linearAds.
     */
    public void showAdsBottom() {
        isShowBannerBottom = true;
        linearAds.setVisibility(View.VISIBLE);
    }

    public void hideAdsBottom() {
        isShowBannerBottom = false;
        linearAds.setVisibility(View.GONE);
    }

    private void initRecycleView() {
        listContentAdapter = new ContentListAdapter(this, listAllContent,
                ContentListAdapter.LIST_SUB_MENU, adsAssistants, adsObj);
        // Must be set before any row binds: with native ads on, the adapter's sub-menu view types
        // read this list's size.
        listContentAdapter.setListSubContent(listContentByCategory);
        listContentAdapter.setListener(new ContentListAdapter.OnClickListener() {
            @Override
            public void onItemClicked(final Content contentObj, final int position) {
                actionClickInterstitial(new ActionClickItem() {
                    @Override
                    public void runClick() {
                        // position indexes the mixed list, ad rows included, so the item is read
                        // from listAllContent rather than listContentByCategory. The cast holds
                        // because only content rows get the click listener.
                        selectedSubContent = (Content) listAllContent.get(position);

                        // Only MP3 items mark their row at once; other types open the viewer
                        // without changing marks.
                        if (selectedSubContent.getType().equals(Constant.CONTENTTYPE_MP3)) {
                            songPlayed = selectedSubContent;
                            processSongPlayed(songPlayed);
                            listContentAdapter.notifyDataSetChanged();
                        }

                        Intent intent = new Intent(SubListContentActivity.this,
                                ViewContentActivity.class);
                        intent.putExtra(Constant.KEY_CONTENT_TITLE, selectedSubContent);
                        // Copied into an ArrayList because the intent extra requires one, and
                        // built from the category list so no ad views are parcelled.
                        ArrayList<Content> listCurrentSubContent = new ArrayList<>(
                                listContentByCategory);

                        intent.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT,
                                listCurrentSubContent);
                        // Request code 11 identifies this launch in any result sent back.
                        startActivityForResult(intent, 11);
                    }
                });
            }

        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setHasFixedSize(true);
        rvContent.setAdapter(listContentAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the bind and the receiver registration from onCreate; the service itself stays
        // started.
        unbindService(simpleServiceConn);
        localBroadcastManager.unregisterReceiver(songActionReceiver);
    }
}
