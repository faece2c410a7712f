/*
 * Shows the favorites stored in the local database and keeps their playing marks in step with the
 * music player. onCreateView loads the rows from DatabaseHandler, gives them cycling icons, builds
 * the adapter and registers two local broadcast receivers. One receiver marks the song the player
 * reports. The other reloads the list when favorites change. A click opens ViewContentActivity
 * with the chosen item and all favorites. The database is closed through
 * DatabaseHandler.DatabaseManager on pause and when the view is destroyed.
 */
package com.bririfen.dreamwinner.soccer.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.action.ActionClickItem;
import com.bririfen.dreamwinner.soccer.activity.MainActivity;
import com.bririfen.dreamwinner.soccer.activity.ViewContentActivity;
import com.bririfen.dreamwinner.soccer.adapter.ContentListAdapter;
import com.bririfen.dreamwinner.soccer.config.Constant;
import com.bririfen.dreamwinner.soccer.entity.Content;
import com.bririfen.dreamwinner.soccer.service.MusicPlayBackService;
import com.bririfen.dreamwinner.soccer.util.DatabaseHandler;
import com.bririfen.dreamwinner.soccer.util.FilterAction;

import java.util.ArrayList;

public class ListFavoriteFragment extends Fragment implements FilterAction {

    private int textlength=0;
    private int columnWidth;
    private int[] resContentIcon={R.drawable.arrow1,R.drawable.arrow2,R.drawable.arrow3,R.drawable.arrow4};

    private DatabaseHandler db;
    private DatabaseHandler.DatabaseManager dbManager;
    /**
     * Shared by the adapter, both receivers and the click handler. The refresh receiver refills
     * this same list in place rather than replacing it.
     */
    private ArrayList<Object> allContents;
    private ContentListAdapter adapter;
    private RecyclerView rvFav;
    private TextView tvNoFavorite;
    private LinearLayout layoutList;

    //-----Music----//
    private LocalBroadcastManager localBroadcastManager;
    private MusicPlayBackService.SimpleBinder simpleService = null;
    /**
     * Holds the last clicked item or the song from the last broadcast. It is marked again after
     * each refresh.
     */
    private Content songPlayed;
    private ServiceConnection simpleServiceConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            simpleService = (MusicPlayBackService.SimpleBinder) service;
        }

        public void onServiceDisconnected(ComponentName className) {
            simpleService = null;
        }
    };

    private BroadcastReceiver songActionReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Buffer-state updates carry no song and change no mark.
            if(intent.hasExtra("bufferState"))
                return;
            resetSongPlayed();
            int pos=intent.getIntExtra("nextPosition",-1);
            if(pos != -1)
                songPlayed = intent.getParcelableExtra("song");
            else
                songPlayed=null;
            if(songPlayed != null)
                processSongPlayed(songPlayed);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Reloads from the database into the existing list and reapplies the playing mark and the
     * icons. It then builds a fresh adapter, which also updates the empty-list message.
     */
    private BroadcastReceiver refreshReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<Object> freshData=db.getAllData();
            allContents.clear();
            allContents.addAll(freshData);
            if(songPlayed != null)
                processSongPlayed(songPlayed);
            setResIconContent();
            initRecycleView();
        }
    };

    /**
     * Both receivers are registered in initReceiver, with the view, and unregistered in
     * onDestroyView.
     */
    private void initReceiver(){
        //Song action
        localBroadcastManager =LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction(ViewContentActivity.BROADCAST_SONG);
        localBroadcastManager.registerReceiver(songActionReceiver, filter);
        //Refresh data
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(ViewContentActivity.BROADCAST_REFRESH_LIST_FAV);
        localBroadcastManager.registerReceiver(refreshReceiver, filter2);
    }

    private void resetSongPlayed(){
        for (Object obj: allContents) {
            if(obj instanceof Content)
                ((Content)obj).setPlayed(false);
        }
    }

    /**
     * Matches by id, so a song object from a broadcast marks the stored row with the same id.
     */
    private void processSongPlayed(Content item){
        for (Object t : allContents) {
            if(t instanceof Content){
                if(((Content)t).getId()== item.getId())
                    ((Content) t).setPlayed(true);
                else
                    ((Content) t).setPlayed(false);
            }

        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_favorite,container, false);

        setHasOptionsMenu(true);
        rvFav = convertView.findViewById(R.id.rv_fav);
        tvNoFavorite=convertView.findViewById(R.id.textView1);
        layoutList=convertView.findViewById(R.id.linear);
		db = new DatabaseHandler(getActivity());

        // init runs each time the view is created. onPause and onDestroyView check the manager's
        // open state before closing.
        dbManager = DatabaseHandler.DatabaseManager.INSTANCE;
        dbManager.init(getActivity());

        // Icons are not loaded from the database, so setResIconContent assigns them after each
        // load.
        allContents = db.getAllData();

        setResIconContent();
        initRecycleView();

        initReceiver();
		return convertView;
	}
    private void initRecycleView(){
        // Null ad helpers mean the favorites list shows no ads.
        adapter = new ContentListAdapter(getActivity(),allContents, ContentListAdapter.LIST_SUB_MENU,null,null);

        adapter.setListener(new ContentListAdapter.OnClickListener() {
            @Override
            public void onItemClicked(final Content item, final int tempPosition) {
                ((MainActivity)getActivity()).actionClickInterstitial(new ActionClickItem() {
                    @Override
                    public void runClick() {
                        // songPlayed takes the clicked item whatever its type. Only an mp3 is
                        // marked at once, but a later refresh marks whatever songPlayed then
                        // holds.
                        songPlayed=(Content)allContents.get(tempPosition);
                        //start music
                        if(songPlayed.getType().equals(Constant.CONTENTTYPE_MP3)){
                            processSongPlayed(songPlayed);
                            adapter.notifyDataSetChanged();
                        }
                        Intent intent= new Intent(getActivity(),ViewContentActivity.class);
                        intent.putExtra(Constant.KEY_CONTENT_TITLE,songPlayed);

                        // Only Content objects are copied, giving the typed list that
                        // putParcelableArrayListExtra needs.
                        ArrayList<Content> objects=new ArrayList<>();
                        for (Object obj:allContents) {
                            if(obj instanceof Content)
                                objects.add((Content)obj);
                        }

                        intent.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT,objects);
                        startActivityForResult(intent,11);
                    }
                });

            }
        });
        //Check Show No Fav
        if(allContents.size() ==0){
            tvNoFavorite.setVisibility(View.VISIBLE);
            layoutList.setVisibility(View.INVISIBLE);
        }
        else{
            tvNoFavorite.setVisibility(View.INVISIBLE);
            layoutList.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvFav.setLayoutManager(linearLayoutManager);
        rvFav.setHasFixedSize(true);
        rvFav.setAdapter(adapter);
    }

	public void setCurrentListContent(ArrayList<Content> list) {
		
	}
	/**
	 * The counter is local, so each call restarts at icon 0. For example, three favorites get
	 * icons 0, 1 and 2, then a fifth item would wrap back to 0.
	 */
	private void setResIconContent(){
        int resIdPosition=0;
        for (Object obj:allContents) {
            if(obj instanceof Content){
                Content o=(Content)obj;
                if(resIdPosition >3)
                    resIdPosition=0;
                o.setResIcon(resContentIcon[resIdPosition]);
                resIdPosition++;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The database is closed only when it is open, since onPause may already have closed it.
        if (!dbManager.isDatabaseClosed()) {
            dbManager.closeDatabase();
        }
        localBroadcastManager.unregisterReceiver(songActionReceiver);
        localBroadcastManager.unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (!dbManager.isDatabaseClosed()) {
            dbManager.closeDatabase();
        }
    }


    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void doFilter(int MODE) {

    }

}
