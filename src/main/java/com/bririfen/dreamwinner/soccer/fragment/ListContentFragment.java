/*
 * Shows a list of content items loaded from a JSON feed, with playback marks and optional native
 * ad rows. onCreateView starts and binds the music service, fetches data and registers for song
 * broadcasts. fetchData clears the list and runs LoadContentTask, whose onPostExecute parses
 * entries into Content objects, stores them in ContentDataset and calls setAdapterToListview. That
 * method marks the playing song, replaces the items with one entry per category when there is more
 * than one category, inserts ad views and rebuilds the adapter. After onCreateView, listContents
 * is edited in place by the receiver, the task and the click handler.
 */
package com.bririfen.dreamwinner.soccer.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.action.ActionClickItem;
import com.bririfen.dreamwinner.soccer.activity.MainActivity;
import com.bririfen.dreamwinner.soccer.activity.SubListContentActivity;
import com.bririfen.dreamwinner.soccer.activity.ViewContentActivity;
import com.bririfen.dreamwinner.soccer.adapter.ContentListAdapter;
import com.bririfen.dreamwinner.soccer.ads.AdsAssistants;
import com.bririfen.dreamwinner.soccer.ads.AdsObj;
import com.bririfen.dreamwinner.soccer.config.Constant;
import com.bririfen.dreamwinner.soccer.config.ContentConfig;
import com.bririfen.dreamwinner.soccer.entity.Category;
import com.bririfen.dreamwinner.soccer.entity.Content;
import com.bririfen.dreamwinner.soccer.service.MusicPlayBackService;
import com.bririfen.dreamwinner.soccer.util.AlertDialogManager;
import com.bririfen.dreamwinner.soccer.util.ContentDataset;
import com.bririfen.dreamwinner.soccer.util.FilterAction;
import com.bririfen.dreamwinner.soccer.util.JsonUtils;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListContentFragment extends Fragment implements FilterAction {
    private AlertDialogManager alert = new AlertDialogManager();
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView rvContent;
    private ContentListAdapter objAdapter;
    /**
     * Index into the icon arrays. It wraps to 0 once it passes 3, so rows cycle through the four
     * icons. LoadContentTask does not reset it, so a second load continues the cycle where the
     * last one stopped. setAdapterToListview resets it to 0 before building category rows.
     */
    private int resIdPosition;
    private int[] resContentIcon={R.drawable.arrow1,R.drawable.arrow2,R.drawable.arrow3,R.drawable.arrow4};
    private int[] resCategoryIcon={R.drawable.menu1,R.drawable.menu2,R.drawable.menu3,R.drawable.menu4};
    private int columnWidth;

    /**
     * Rows shown by the adapter: Content items or category entries, with UnifiedNativeAdView
     * objects mixed in, which is why the element type is Object.
     */
    private ArrayList<Object> listContents;
    /**
     * Content items only, in feed order, filled before category rows or ads are added. This list
     * is what ViewContentActivity receives.
     */
    private ArrayList<Object> listContentsNoAds;

    /**
     * Set through doFilter. MODE_FILTER_ANYQUERY makes a click open the item directly even when
     * there are several categories.
     */
    private int modeFilter;

    private AdsAssistants adsAssistants;
    private AdsObj adsObj;
    private MainActivity mainActivity;

    //-----Music----//
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Null until the bind completes and again after a disconnect, so setAdapterToListview checks
     * it before asking for the current song.
     */
    private MusicPlayBackService.SimpleBinder simpleService = null;
    private ServiceConnection simpleServiceConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            simpleService = (MusicPlayBackService.SimpleBinder) service;
        }

        public void onServiceDisconnected(ComponentName className) {
            simpleService = null;
        }
    };
    /**
     * The song last known to be playing. It survives refetches, so the newly loaded rows can be
     * marked again.
     */
    private Content songPlayed;

    /**
     * Clears every playing mark, then marks the song sent in the broadcast. A nextPosition of -1
     * means nothing is playing, and the list is redrawn unmarked.
     */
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
            objAdapter.notifyDataSetChanged();
        }
    };
    /**
     * The bind passes no BIND_AUTO_CREATE flag, so it relies on the startService call just before
     * it to have created the service.
     */
    private void startService() {
        Intent intent = new Intent(mainActivity, MusicPlayBackService.class);
        mainActivity.startService(intent);
        mainActivity.bindService(intent, simpleServiceConn, 0);
    }
    /**
     * Clears the played flag on each Content row. Ad views are skipped by the instanceof check.
     */
    private void resetSongPlayed(){
        for (Object obj: listContents) {
            if(obj instanceof Content)
                ((Content)obj).setPlayed(false);
        }
    }
    /**
     * Matches rows by id, not by reference, so a song object taken from a broadcast or from the
     * service still marks the row with the same id. The ids are the 1-based feed positions set in
     * LoadContentTask.
     */
    private void processSongPlayed(Content item){
        for (Object t : listContents) {
            if(t instanceof Content){
                if(((Content)t).getId()== item.getId())
                    ((Content) t).setPlayed(true);
                else
                    ((Content) t).setPlayed(false);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_listcontent, container, false);

        setHasOptionsMenu(true);
        mainActivity =(MainActivity) getActivity();
        adsAssistants=mainActivity.adsAssistants;
        adsObj=mainActivity.adsObj;
        swipeContainer=convertView.findViewById(R.id.swipeContainer);
        // Pull-to-refresh reloads through the same fetchData path used at startup.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        rvContent=convertView.findViewById(R.id.rv_content);
        listContents = new ArrayList<>();
        initRecycleView();
        // The adapter built by initRecycleView holds the list created just above. This new list is
        // the one the fetch fills, and setAdapterToListview builds a new adapter over it.
        listContents = new ArrayList<>();

        //---start music---//
        startService();
        fetchData();
        initReceiver();

        return convertView;
    }

    private void initRecycleView(){
        // A new adapter is built on each call, including the call from setAdapterToListview, over
        // the current listContents and with the activity's ad helpers.
        objAdapter = new ContentListAdapter(getActivity(), listContents,ContentListAdapter.LIST_MENU,mainActivity.adsAssistants,mainActivity.adsObj);
        objAdapter.setListener(new ContentListAdapter.OnClickListener() {
            @Override
            public void onItemClicked(Content item, final int positionTemp) {
                mainActivity.actionClickInterstitial(new ActionClickItem() {
                    @Override
                    public void runClick() {
                        // With one category, the rows are the content items, so a click opens that
                        // item. With several categories, the rows are category entries unless a
                        // query filter is active. In that case a click opens
                        // SubListContentActivity with the category's name.
                        if(ContentDataset.getInstance().getListCategories().size() ==1 ){
                            showViewContentActivity(positionTemp);
                        }
                        else{
                            if(modeFilter== Constant.MODE_FILTER_ANYQUERY)//filter ->ViewContent
                                showViewContentActivity(positionTemp);
                            else {
                                String categorySelected=((Content)listContents.get(positionTemp)).getName();
                                Intent intent= new Intent(getActivity(),SubListContentActivity.class);
                                intent.putExtra(Constant.KEY_TITLE_CATEGORY,categorySelected);
                                startActivityForResult(intent,11);
                            }
                        }
                    }
                });

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvContent.setLayoutManager(linearLayoutManager);
        rvContent.setHasFixedSize(true);
        rvContent.setAdapter(objAdapter);
    }
    private void initReceiver(){
        //Song action
        localBroadcastManager =LocalBroadcastManager.getInstance(mainActivity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ViewContentActivity.BROADCAST_SONG);
        localBroadcastManager.registerReceiver(songActionReceiver, filter);
    }

    private void showViewContentActivity(int position){
        // The position indexes listContents, the same list the adapter shows with ad rows
        // included, so it lines up with the clicked row.
        Content item=(Content)listContents.get(position);
        //start music
        if(item.getType().equals(Constant.CONTENTTYPE_MP3)){
            songPlayed=item;
            processSongPlayed(songPlayed);
            objAdapter.notifyDataSetChanged();
        }
        //listContentsNoAds
        Intent intent= new Intent(getActivity(),ViewContentActivity.class);
        // The ad-free list is sent, so the next screen gets every content item rather than the
        // displayed rows, which may be categories or ads.
        intent.putExtra(Constant.KEY_LIST_ALLCONTENT,listContentsNoAds);
        intent.putExtra(Constant.KEY_CONTENT_TITLE,item);
        startActivityForResult(intent,11);
    }

    @Override
    public void setCurrentListContent(ArrayList<Content> list) {
    }

    private void refreshList(){
        listContents.clear();
    }
    /**
     * Clears the list at once and stops the spinner right away. The loading dialog from
     * LoadContentTask stands in for the spinner while the fetch runs.
     */
    private void fetchData(){
        refreshList();
        // With no network, the list stays empty from refreshList and only a toast appears.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            new LoadContentTask().execute(ContentConfig.HTML_URL_ONLINE);
        }
        else showToast("No Network Connection!!!");
        swipeContainer.setRefreshing(false);
    }

    /**
     * doInBackground only downloads the feed string. All parsing and every change to listContents
     * and the adapter happen in onPostExecute on the main thread.
     */
    private class LoadContentTask extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            // The dialog is not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            ArrayList<Content> listTemp = new ArrayList<Content>();

            // A null or empty response leaves listContents empty from fetchData and skips
            // setAdapterToListview, so the adapter is not rebuilt.
            if (result == null || result.length() == 0) {
                showToast("Server Connection Error");
                alert.showAlertDialog(getActivity(), "Server Connection Error", "May Server Under Maintaines Or Low Network", false);
            } else {

                // A JSONException stops parsing at the bad entry. Entries already in listTemp are
                // still stored and shown by the code after the catch.
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray items = obj.getJSONArray(Constant.JSONARRAY_NAME);
                    for (int i=0;i<items.length();i++) {
                        if(resIdPosition>3)
                            resIdPosition=0;
                        JSONObject c = items.getJSONObject(i);
                        String contentName = c.getString(Constant.JSONARRAY_CONTENTNAME);
                        // The path and template keys are optional and become null when absent.
                        // Name and category are read with getString, so a missing one throws and
                        // ends the parse.
                        String contentPath = (c.has(Constant.JSONARRAY_CONTENTPATH)) ? c.getString(Constant.JSONARRAY_CONTENTPATH) : null;
                        String contentCategory = c.getString(Constant.JSONARRAY_CONTENTCATEGORY);
                        String contentTemplate =(c.has(Constant.JSONARRAY_CONTENTTEMPLATE)) ? c.getString(Constant.JSONARRAY_CONTENTTEMPLATE) : null;

                        String contentCategoryImage=null;
                        // isNull is true both for a missing key and for a JSON null. A relative
                        // image name gets the media base URL prefixed, while a value starting with
                        // http is kept as it is.
                        if(c.isNull(Constant.JSONARRAY_CONTENTCATEGORY_IMG) == false) {
                            contentCategoryImage = c.getString(Constant.JSONARRAY_CONTENTCATEGORY_IMG);
                            if(contentCategoryImage != null && !contentCategoryImage.startsWith("http"))
                                contentCategoryImage="https://media.example/files/" + contentCategoryImage;
                        }
                        String contentType = "";
                        String contentPathMp3 = "";
                        // A null type defaults to an article. Otherwise a missing mp3 path key
                        // gives an empty path.
                        if (c.isNull(Constant.JSONARRAY_CONTENTTYPE))
                            contentType = Constant.CONTENTTYPE_ARTICLE;
                        else {
                            contentType = c.getString(Constant.JSONARRAY_CONTENTTYPE);
                            // optString returns an empty string when the key is missing.
                            contentPathMp3 = c.optString(Constant.JSONARRAY_CONTENTPATHMP3);
                        }
                        String contentImage=null;
                        if(c.isNull(Constant.JSONARRAY_CONTENTIMAGE) == false){
                            contentImage = c.getString(Constant.JSONARRAY_CONTENTIMAGE);
                            if(!contentImage.startsWith("http") && contentImage != null)
                                contentImage="https://media.example/files/" + contentImage;
                        }

                        Content content = new Content();
                        // Ids are 1-based feed positions, for example 1, 2, 3 for three entries.
                        // processSongPlayed relies on them to match rows.
                        content.setId(i + 1);
                        content.setName(contentName);
                        content.setPath(contentPath);
                        content.setCategory(contentCategory);
                        content.setResIcon(resContentIcon[resIdPosition]);
                        content.setType(contentType);
                        content.setPathMp3(contentPathMp3);
                        content.setContentImage(contentImage);
                        content.setCategoryImage(contentCategoryImage);
                        content.setContentTemplate(contentTemplate);
                        // Example: starting from 0, five entries get icons 0, 1, 2, 3 and then 0
                        // again.
                        resIdPosition ++;

                        //add Cate list
                        ContentDataset.getInstance().addCategoryList(content.getCategory(),content.getCategoryImage());

                        listTemp.add(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new ad-free list is created on each successful fetch and filled before any
                // category rows or ads change listContents.
                listContentsNoAds=new ArrayList<Object>();
                ContentDataset.getInstance().insertAllContent(listTemp);
                listContents.clear();
                listContents.addAll(listTemp);
                listContentsNoAds.addAll(listContents);
                setAdapterToListview();
            }
        }
    }
    /**
     * Called after each successful load. The current song is taken from the service only when none
     * is known and the service reports PLAY, so a song chosen in this fragment takes precedence.
     */
    public void setAdapterToListview(){
        //set songplay
        if(songPlayed ==null && simpleService != null)
            if(simpleService.currentState()==MusicPlayBackService.PLAY)
                songPlayed=simpleService.currentSong();
        if(songPlayed != null)
            processSongPlayed(songPlayed);


        // With more than one category, the content rows are replaced by one row per category.
        // These rows take their icons from resCategoryIcon, have an empty path, and get no id
        // here.
        if(ContentDataset.getInstance().getListCategories().size() >1){
            //Print category as content
            //for categories
            List<Category> listc = ContentDataset.getInstance().getListCategories();
            List<Content> listTemp = new ArrayList<Content>();

            resIdPosition = 0;
            for (int i = 0; i < listc.size(); i++) {
                if(resIdPosition>3) resIdPosition = 0;
                Category item = listc.get(i);
                Content c = new Content();
                c.setName(item.getName());
                c.setPath("");
                c.setCategory(getString(R.string.app_name));
                c.setResIcon(resCategoryIcon[resIdPosition]);
                if(item.getImageName() != null)
                    c.setContentImage(item.getImageName());
                resIdPosition ++;
                listTemp.add(c);
            }

            listContents.clear();
            listContents.addAll(listTemp);
        }

        //Call Ads
        if(adsAssistants.isShowNativeAds()){
            // Ads are inserted only when the list is longer than the configured threshold.
            if(listContents.size()> adsObj.getMAX_ITEM_SHOW_LISTNATIVE())
            {
                // The bound is re-read on each pass as the inserts grow the list, and i = 0 is
                // skipped so the first row stays content. Example with ITEM_PER_AD of 5 and 12
                // rows: an ad goes in at 5 (13 rows), another at 10 (14 rows), and i = 15 ends the
                // loop.
                for (int i = 0; i <= listContents.size(); i += adsObj.getITEM_PER_AD()) {
                    //void add ads for first view
                    if(i > 0) {
                        final UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(
                                R.layout.listcontent_item_adnative, null);
                        listContents.add(i, adView);
                    }
                }
                // When list ads are shown, the bottom banner is hidden. The helper then loads ads
                // into the views inserted into listContents.
                mainActivity.hideAdsBottom();
                adsAssistants.setUpAndLoadNativeExpressAds(getActivity(),rvContent,listContents);
            }


        }
        // Rebuilding the adapter here is what shows the new rows. The adapter from onCreateView
        // still refers to the earlier list object.
        initRecycleView();
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    //From Android Studio: File->new->Android resource directory
    //Preferably create an assets directory on the same level as the res directory.
    private boolean listAssetFiles(String path) {
        // Walks the app's assets recursively. An entry with children is treated as a folder and
        // one without as a file. Only paths containing ".html" become items, named by removing
        // slashes and ".html", so "guides/intro.html" becomes "guidesintro". Any IOException makes
        // the whole walk return false.
        String[] list;
        try {
            list = getActivity().getAssets().list(path);
            if (list.length > 0) {
                // This is a folder
                for (String file : list) {
                    if (!listAssetFiles(path + "/" + file))
                        return false;
                }
            } else {
                // This is a file
                if(path.contains(".html")){
                    if(resIdPosition > 3)
                        resIdPosition = 0;
                    Content item = new Content();
                    item.setPath(path);
                    item.setName(path.replace("/", "").replace(".html", ""));
                    item.setResIcon(resContentIcon[resIdPosition]);
                    item.setCategory(getString(R.string.app_name));
                    resIdPosition ++;
                    listContents.add(item);
                }
            }

        } catch (IOException e) {
            return false;
        }

        return true;
    }

    @Override
    public void doFilter(int MODE) {
        // Only stores the mode, which takes effect on the next click.
        modeFilter=MODE;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service was also started with startService, so unbinding here does not stop it.
        mainActivity.unbindService(simpleServiceConn);
        localBroadcastManager.unregisterReceiver(songActionReceiver);
    }
}
