package com.bririfen.dreamwinner.soccer.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bririfen.dreamwinner.soccer.service.DownloadService;
import com.bririfen.dreamwinner.soccer.service.MusicPlayBackService;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone, on Robolectric: serves the stand-in hosts, runs the app's services,
 * follows startActivity, startService and finish the way the system would, and reads and taps the
 * screen by the texts it shows. Used by the device runner and by the tests.
 */
public final class Phone {

    public static final int MEDIA_DURATION_MS = Integer.getInteger("device.media.durationMs", 30_000);

    public final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<String> toasts = new ArrayList<>();
    private int toastCount;
    private Bitmap frame;
    private int startId;

    /** Serves web (host/path folders), gives media a duration and grants what the app asks for. */
    public Phone(File web) throws IOException {
        LocalWeb.start(web);
        // Every source reports the same duration, device.media.durationMs or 30 000 ms, whatever
        // its file holds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION_MS, 500));
        // Storage is granted up front, where Android 6 and later ask the user at run time.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        host(MusicPlayBackService.class);
        host(DownloadService.class);
    }

    /** The served folder: -Ddevice.web, else stubs/server. */
    public static File webRoot() {
        return new File(System.getProperty("device.web", "stubs/server"));
    }

    private void host(Class<? extends Service> cls) {
        ServiceController<? extends Service> controller = Robolectric.buildService(cls).create();
        services.put(cls.getName(), controller);
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
                controller.get().onBind(intent));
    }

    public <T extends Service> T service(Class<T> cls) {
        return cls.cast(services.get(cls.getName()).get());
    }

    /** Starts the launcher activity, or the one the intent names. */
    public Activity start(Intent intent) throws ClassNotFoundException {
        if (intent == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        push(intent);
        idle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public List<String> toasts() {
        return toasts;
    }

    private void push(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> top = stack.peek();
        if (top != null) top.pause();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (top != null) top.stop();
    }

    /** Runs due main-looper work, then follows started activities and services and finished activities. */
    public void idle() {
        try {
            for (boolean more = true; more; ) {
                more = false;
                shadowOf(Looper.getMainLooper()).idle();
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; more = true) {
                    if (next.getComponent() == null) next.setComponent(next.resolveActivity(app.getPackageManager()));
                    // An activity in another app, or none at all, is only printed here; Android
                    // would open that app, or throw ActivityNotFoundException if nothing matches.
                    if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                        System.out.println("(intent to another app: " + next + ")");
                        continue;
                    }
                    push(next);
                }
                for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                    ServiceController<? extends Service> service = services.get(next.getComponent().getClassName());
                    // A start without an action never reaches onStartCommand here, while Android
                    // delivers every startService intent.
                    if (service != null && next.getAction() != null) {
                        service.get().onStartCommand(next, 0, ++startId);
                        more = true;
                    }
                }
                while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                    // The finished activity is stopped and destroyed before the one below
                    // restarts; Android resumes the one below between the finished one's onPause
                    // and onStop.
                    stack.pop().pause().stop().destroy();
                    if (!stack.isEmpty()) stack.peek().restart().resume().visible();
                    more = true;
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toastCount < shown.size(); toastCount++)
            toasts.add(ReflectionHelpers.getField(shadowOf(shown.get(toastCount)), "text"));
    }

    /** Advances the main looper's clock by seconds, 100 ms at a time, letting background threads catch up. */
    public void waitFor(double seconds) throws InterruptedException {
        for (long left = Math.round(seconds * 1000); left > 0; left -= 100) {
            Thread.sleep(20);
            runFrame(Math.min(100, left));
        }
    }

    /** Advances the main looper's clock by millis, then follows what it started and draws a frame. */
    private void runFrame(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
        if (top() != null) draw();
    }

    /** Runs frames until the list's rows stop sliding and fading in, at most 3 seconds. */
    private void settle(RecyclerView list) {
        for (int millis = 0; millis < 3000 && moving(list); millis += 100) runFrame(100);
    }

    private static boolean moving(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).getTranslationY() != 0 || list.getChildAt(i).getAlpha() != 1) return true;
        return false;
    }

    /** Draws the screen once, as a display would: scrolls and animations driven by drawing move on. */
    private void draw() {
        View decor = top().getWindow().getDecorView();
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            if (decor.getWidth() == 0 || decor.getHeight() == 0) return;
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(frame);
        for (View root : windows()) root.draw(canvas);
    }

    /** Waits until condition holds, at most seconds; says whether it does. */
    public boolean waitUntil(BooleanSupplier condition, double seconds) throws InterruptedException {
        for (long left = Math.round(seconds * 1000); left > 0 && !condition.getAsBoolean(); left -= 100) {
            waitFor(0.1);
        }
        return condition.getAsBoolean();
    }

    /** The top activity's window, then each showing dialog (top-most last). */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing()) roots.add(d.getWindow().getDecorView());
        return roots;
    }

    /** The texts of the top screen and of any dialog, one view a line. */
    public String screen() {
        StringBuilder out = new StringBuilder("[" + top().getClass().getSimpleName() + "]\n");
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) out.append("[dialog]\n");
            dump(roots.get(i), 1, out);
        }
        return out.toString();
    }

    private static boolean visible(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /** A view's text; where it shows none (an icon), its content description. */
    private static CharSequence textOf(View v) {
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        return text != null && text.length() > 0 ? text : v.getContentDescription();
    }

    private void dump(View v, int depth, StringBuilder out) {
        if (!visible(v)) return;
        CharSequence text = textOf(v);
        if (text != null && text.length() > 0)
            out.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(": ").append(text).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1, out);
    }

    /** The top-most visible view that shows text, or null; lists are scrolled to reveal it. */
    public View find(String text) {
        View hit = findShown(text);
        List<RecyclerView> lists = new ArrayList<>();
        for (View root : windows()) collectLists(root, lists);
        for (int i = 0; hit == null && i < lists.size(); i++) {
            RecyclerView list = lists.get(i);
            list.scrollBy(0, -list.computeVerticalScrollOffset());
            settle(list);
            hit = findShown(text);
            for (int step = 0; hit == null && step < 100 && list.canScrollVertically(1); step++) {
                list.scrollBy(0, Math.max(1, list.getHeight() / 2));
                settle(list);
                hit = findShown(text);
            }
        }
        return hit;
    }

    private View findShown(String text) {
        List<View> roots = windows();
        View hit = null;
        for (int i = roots.size() - 1; i >= 0 && hit == null; i--) hit = find(roots.get(i), text);
        return hit;
    }

    private static void collectLists(View v, List<RecyclerView> lists) {
        if (!visible(v)) return;
        if (v instanceof RecyclerView) lists.add((RecyclerView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectLists(((ViewGroup) v).getChildAt(i), lists);
    }

    private View find(View v, String text) {
        if (!visible(v)) return null;
        CharSequence t = textOf(v);
        if (t != null && t.toString().trim().equalsIgnoreCase(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Clicks the first clickable view that holds the text (list rows through their list). */
    public void tap(String text) {
        View hit = find(text);
        if (hit == null) throw new IllegalArgumentException("no visible view shows \"" + text + "\"");
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                idle();
                return;
            }
            if (v.isClickable() && v.isEnabled()) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new IllegalStateException("\"" + text + "\" has no clickable parent");
    }

    /** The top-most showing dialog gets it (cancels if cancelable), else the top activity. */
    public void back() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing()) {
                shown.get(i).onBackPressed();
                idle();
                return;
            }
        top().onBackPressed();
        idle();
    }

    /** An app-wide broadcast, as the notification's buttons send them. */
    public void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }
}
