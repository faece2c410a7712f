/*
 * Checks the content viewer. An item's template picks one of five detail layouts, and an article's
 * page loads into a WebView with its title, category and favourite state. A page script reaches
 * audio playback through the bridge named Android. The layouts are told apart only by the views
 * each holds, so changing their view ids changes what these tests see.
 */
package com.bririfen.dreamwinner.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bririfen.dreamwinner.soccer.util.AudioInterface;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The article viewer and page audio. */
public class ViewerTest extends AppTestBase {

    private WebView webView() {
        // The page's WebView is the first child of the webviewLayout container.
        return (WebView) ((ViewGroup) phone.top().findViewById(R.id.webviewLayout)).getChildAt(0);
    }

    private boolean has(int id) {
        return phone.top().findViewById(id) != null;
    }

    /** Which detail layout is shown, told by the views only it holds. */
    private String layout() {
        // The order matters, since each check decides only once the ones before are ruled out: a
        // toolbar means basic, no download button slice, no circle progress bar wide, and a
        // WebView separates circle from the MP3-only circle.
        if (has(R.id.toolbar)) return "basic";
        if (!has(R.id.btDownload)) return "slice";
        if (!has(R.id.playerProgressBar_circle)) return "wide";
        return has(R.id.webviewLayout) ? "circle" : "mp3 circle";
    }

    @Test
    public void theItemsTemplatePicksTheLayout() throws Exception {
        // Each pair names an item of Match Highlights and the layout its template must give; the
        // item name doubles as the failure message.
        String[][] cases = {{"Derby Night", "basic"}, {"Stadium Tour", "wide"}, {"Coach Interview", "circle"},
                {"Captains Speech", "slice"}, {"Last Minute Winner", "mp3 circle"}};
        for (String[] c : cases) {
            if (phone != null) phone.back();
            open("Match Highlights", c[0]);
            assertEquals(c[0], c[1], layout());
            phone.back();
        }
    }

    @Test
    public void anMp3WithoutAPageOrInTheSliceTemplatePlays() throws Exception {
        // Serves the whole content list as two Fan Chants items: a basic template with no
        // content_url, and a slice template with a page.
        String json = "{\"alllistcontent\":["
                + "{\"content_title\":\"Stadium Anthem\",\"content_category\":\"Fan Chants\",\"content_type\":\"mp3\",\"content_pathmp3\":\"stadium-anthem.mp3\",\"content_template\":\"basic\"},"
                + "{\"content_title\":\"Away Day Song\",\"content_category\":\"Fan Chants\",\"content_url\":\"match-report.html\",\"content_type\":\"mp3\",\"content_pathmp3\":\"away-day-song.mp3\",\"content_template\":\"slice\"}]}";
        phone(served("content-host.example/app/dreamsoccer.json", json)).start(null);
        waitFor("Stadium Anthem");
        phone.tap("Stadium Anthem");
        // A missing page overrides the basic template and gives the MP3-only circle.
        assertEquals("no page: the MP3-only circle", "mp3 circle", layout());
        phone.back();
        phone.tap("Away Day Song");
        phone.waitFor(1);
        assertEquals("slice", layout());
        assertEquals("Away Day Song", player().currentSong().getName());
    }

    @Test
    public void anArticleShowsItsPageTitleCategoryAndFavouriteState() throws Exception {
        open("Match Highlights", "Opening Goal");
        assertEquals("https://media.example/content/opening-goal.html", shadowOf(webView()).getLastLoadedUrl());
        assertEquals("Opening Goal", ((TextView) phone.top().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Match Highlights", ((TextView) phone.top().findViewById(R.id.tvCategory)).getText().toString());
        assertEquals(R.drawable.fav, imageOf(R.id.iv_fav));

        phone.back();
        phone.back();
        open("Match Highlights", "Stadium Tour");
        // Stadium Tour's path is already a full URL and must be loaded as given.
        assertEquals("an http path stays", "https://media.example/content/stadium-tour.html",
                shadowOf(webView()).getLastLoadedUrl());
        assertEquals(View.GONE, phone.top().findViewById(R.id.linear_musicplayer).getVisibility());

        phone.back();
        phone.back();
        open("Match Highlights", "Transfer News");
        phone.waitFor(1);
        assertEquals("the basic template's toolbar", "Transfer News",
                ((Toolbar) phone.top().findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void thePagesScriptControlsAudioThroughAndroid() throws Exception {
        open("Match Highlights", "Transfer News");
        // The bridge is looked up under Android, the name the page script calls.
        Object bridge = shadowOf(webView()).getJavascriptInterface("Android");
        assertTrue(bridge instanceof AudioInterface);
        AudioInterface audio = (AudioInterface) bridge;
        // The MediaPlayer is a private field of AudioInterface, read by reflection so its
        // Robolectric shadow can report source and state.
        Field mp = AudioInterface.class.getDeclaredField("mp");
        mp.setAccessible(true);
        MediaPlayer player = (MediaPlayer) mp.get(audio);
        ShadowMediaPlayer shadow = shadowOf(player);

        audio.play("anthem.mp3");
        // play puts the audio host's soccer folder in front of the file name.
        assertEquals(DataSource.toDataSource("https://audio-files.example/soccer/anthem.mp3"), shadow.getDataSource());
        assertTrue(player.isPlaying());
        audio.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
        audio.play("anthem.mp3");
        assertTrue(player.isPlaying());
        audio.stop();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadow.getState());

        audio.play("anthem.mp3");
        audio.pause();
        DataSource late = DataSource.toDataSource("https://audio-files.example/soccer/late.mp3");
        boolean[] down = {true};
        // While down is true, late.mp3 gets no MediaInfo, so Robolectric refuses to load it; every
        // other file loads as a 30-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> down[0] && ds.equals(late) ? null : new ShadowMediaPlayer.MediaInfo(30_000, 0));
        audio.play("late.mp3");
        down[0] = false;
        // Asking again for the same name after a failed load must set the source anew and play,
        // not take late.mp3 as already loaded.
        audio.play("late.mp3");
        assertEquals("a file that failed to load is loaded again", late, shadow.getDataSource());
        assertTrue(player.isPlaying());
    }
}
