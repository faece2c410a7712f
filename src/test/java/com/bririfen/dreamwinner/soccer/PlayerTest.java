/*
 * Exercises the MP3 player from end to end: an item opened from a category list plays through
 * MusicPlayBackService, the viewer's buttons and the notification's broadcast actions drive that
 * service, and the lists mark the song that plays. Helpers read the viewer's title, private flags
 * of the running service and Robolectric's count of bound connections, so screen and service state
 * can be checked together. Song order in Match Highlights matters: Opening Goal comes first, Derby
 * Night second and Cup Final last.
 */
package com.bririfen.dreamwinner.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import com.bririfen.dreamwinner.soccer.activity.ViewContentActivity;
import com.bririfen.dreamwinner.soccer.device.Phone;
import com.bririfen.dreamwinner.soccer.service.DownloadService;
import com.bririfen.dreamwinner.soccer.service.MusicPlayBackService;

import java.lang.reflect.Field;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** The MP3 player, its notification's actions and the playing mark in the lists. */
public class PlayerTest extends AppTestBase {

    private String title() {
        return ((TextView) phone.top().findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * Reads a private boolean of the running service by reflection, such as isRepeat or isShuffle;
     * a renamed field makes getDeclaredField throw.
     */
    private boolean flag(String name) throws Exception {
        Field field = MusicPlayBackService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(phone.service(MusicPlayBackService.class));
    }

    private String lastToast() {
        return phone.toasts().get(phone.toasts().size() - 1);
    }

    private int boundConnections() {
        return shadowOf(phone.app).getBoundServiceConnections().size();
    }

    @Test
    public void theItemPlaysPausesAndResumes() throws Exception {
        startApp();
        phone.tap("Match Highlights");
        // Taken before the song opens, so the count after back shows whether the viewer unbound
        // what it bound.
        int bound = boundConnections();
        phone.tap("Opening Goal");
        phone.waitFor(2);
        assertEquals(MusicPlayBackService.PLAY, player().currentState());
        assertEquals("Opening Goal", player().currentSong().getName());
        int position = player().getSongTrackPosition();
        // After two seconds of play the position must be past one second, which shows the song is
        // advancing.
        assertTrue(position > 1000);
        assertEquals(30_000, player().getSongTrackDuration());

        phone.tap("Play/Pause");
        assertEquals(MusicPlayBackService.PAUSE, player().currentState());
        phone.waitFor(1);
        // One second after pausing, the position may drift by at most 200 ms from where it
        // stopped.
        assertEquals("a paused song stays put", position, player().getSongTrackPosition(), 200);

        phone.tap("Play/Pause");
        assertEquals(MusicPlayBackService.PLAY, player().currentState());

        phone.back();
        assertEquals("the viewer let go of both services", bound, boundConnections());
    }

    @Test
    public void theControlsWaitForTheServices() throws Exception {
        startApp();
        // Robolectric refuses to bind these two services, so their connections never arrive;
        // tapping every control must still leave the viewer open on top.
        shadowOf(phone.app).declareComponentUnbindable(new ComponentName(phone.app, MusicPlayBackService.class));
        shadowOf(phone.app).declareComponentUnbindable(new ComponentName(phone.app, DownloadService.class));
        open("Match Highlights", "Opening Goal");
        for (String control : new String[]{"Download", "Repeat", "Shuffle", "Previous", "Next"}) phone.tap(control);
        assertTrue(phone.top() instanceof ViewContentActivity);
    }

    @Test
    public void previousAndNextWhilePausedLoadTheirSong() throws Exception {
        open("Match Highlights", "Cup Final");
        phone.waitFor(2);
        phone.tap("Play/Pause");
        // Cup Final is the last song, so ACT_NEXT while paused wraps to Opening Goal, which must
        // be loaded and start near its beginning.
        phone.broadcast(MusicPlayBackService.ACT_NEXT);
        assertEquals("Opening Goal", player().currentSong().getName());
        assertTrue("the first song starts from its beginning", player().getSongTrackPosition() < 1000);

        phone.tap("Next");
        phone.waitFor(2);
        phone.tap("Play/Pause");
        phone.tap("Previous");
        assertEquals("Opening Goal", player().currentSong().getName());
        assertTrue("the previous song starts from its beginning", player().getSongTrackPosition() < 1000);
    }

    @Test
    public void nextWrapsAtTheLastSongAndPreviousStopsAtTheFirst() throws Exception {
        open("Match Highlights", "Opening Goal");
        phone.waitFor(1);
        // At the first song Previous does not wrap: it shows the noprev toast and the title stays
        // on Opening Goal.
        phone.tap("Previous");
        assertEquals(phone.app.getString(R.string.msgplayer_noprev), lastToast());
        assertEquals("Opening Goal", title());

        phone.tap("Next");
        phone.waitFor(1);
        assertEquals("Derby Night", title());
        assertEquals("Derby Night", player().currentSong().getName());

        // Five taps from Derby Night, the second song, reach Cup Final, the seventh; the next tap
        // wraps to Opening Goal with the nonext toast and keeps playing.
        for (int i = 0; i < 5; i++) phone.tap("Next");
        phone.waitFor(1);
        assertEquals("Cup Final", title());
        phone.tap("Next");
        phone.waitFor(1);
        assertEquals(phone.app.getString(R.string.msgplayer_nonext), lastToast());
        assertEquals("Opening Goal", title());
        assertEquals(MusicPlayBackService.PLAY, player().currentState());
    }

    @Test
    public void repeatAndShuffleExcludeEachOther() throws Exception {
        open("Match Highlights", "Opening Goal");
        // Turning one mode on turns the other off, in either order, and the icons follow: orange
        // for shuffle while active, white for repeat while off.
        phone.tap("Repeat");
        assertTrue(flag("isRepeat"));
        phone.tap("Shuffle");
        assertTrue(flag("isShuffle"));
        assertFalse(flag("isRepeat"));
        assertEquals(R.drawable.ic_repeat_white_24dp, imageOf(R.id.btRepeat));
        assertEquals(R.drawable.ic_shuffle_orange_24dp, imageOf(R.id.btShuffle));
        phone.tap("Repeat");
        assertTrue(flag("isRepeat"));
        assertFalse(flag("isShuffle"));
    }

    @Test
    public void aFinishedSongMovesOnAndTheListsMarkIt() throws Exception {
        open("Match Highlights", "Opening Goal");
        // Waits the whole media length plus two seconds, counted in whole seconds, so the song
        // ends and the player moves on by itself, to Derby Night without shuffle.
        phone.waitFor(Phone.MEDIA_DURATION_MS / 1000 + 2);
        assertEquals("Derby Night", title());
        phone.tap("Shuffle");
        phone.waitFor(Phone.MEDIA_DURATION_MS / 1000 + 2);
        String shuffled = player().currentSong().getName();
        assertEquals("the shuffled song is shown", shuffled, title());
        // Back on the list, the song the shuffled player moved to must carry the playing mark.
        phone.back();
        assertMarked(shuffled);
    }

    @Test
    public void theNotificationsButtonsReachTheService() throws Exception {
        open("Match Highlights", "Opening Goal");
        phone.waitFor(1);
        // ACT_NEXT moves from song 0 to 1, ACT_PLAY_STOP toggles between pause and play, and
        // ACT_PREV returns to 0.
        phone.broadcast(MusicPlayBackService.ACT_NEXT);
        assertEquals(1, player().getSongPosition());
        phone.broadcast(MusicPlayBackService.ACT_PLAY_STOP);
        assertEquals(MusicPlayBackService.PAUSE, player().currentState());
        phone.broadcast(MusicPlayBackService.ACT_PLAY_STOP);
        assertEquals(MusicPlayBackService.PLAY, player().currentState());
        phone.broadcast(MusicPlayBackService.ACT_PREV);
        assertEquals(0, player().getSongPosition());
        phone.waitFor(1);
        assertEquals("Opening Goal", title());
        NotificationManager notifications = phone.app.getSystemService(NotificationManager.class);
        // A channel at IMPORTANCE_NONE would keep the notification and its buttons from showing.
        assertNotEquals("the controls' channel is not blocked", NotificationManager.IMPORTANCE_NONE,
                notifications.getNotificationChannel(MusicPlayBackService.CHANNEL_ID).getImportance());
    }

    @Test
    public void theLoadingViewShowsWhileBuffering() throws Exception {
        open("Match Highlights", "Opening Goal");
        View loading = phone.top().findViewById(R.id.layout_mp3_load);
        assertEquals(View.VISIBLE, loading.getVisibility());
        phone.waitFor(1);
        assertEquals(View.GONE, loading.getVisibility());
        assertNotNull(player().currentSong());

        phone.back();
        // Reopening the song that already plays must not show the loading layout again, since
        // nothing new has to buffer.
        phone.tap("Opening Goal");
        phone.waitFor(1);
        assertEquals("reopening the song that plays", View.GONE,
                phone.top().findViewById(R.id.layout_mp3_load).getVisibility());
    }
}
