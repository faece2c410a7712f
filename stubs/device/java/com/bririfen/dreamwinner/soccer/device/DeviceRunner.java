package com.bririfen.dreamwinner.soccer.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in for the phone's screen and hands: starts SplashActivity on Robolectric with the
 * stand-in hosts and reads commands from standard input, one a line:
 *   screen | tap TEXT | back | wait SECONDS | shot FILE.png | broadcast ACTION | quit   (EOF = quit)
 * Not a test: surefire's default includes (Test*, *Test, *Tests, *TestCase) don't match the name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceRunner {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(DeviceRunner.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void device() throws Exception {
        Phone phone = new Phone(Phone.webRoot());
        phone.start(null);
        phone.waitFor(3);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        boolean echo = System.console() == null;
        int toasts = 0;
        try {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (echo) System.out.println("> " + line);
                String cmd = line.split("\\s+", 2)[0];
                String arg = line.substring(cmd.length()).trim();
                if (cmd.equals("quit")) break;
                try {
                    switch (cmd) {
                        case "screen": System.out.print(phone.screen()); break;
                        case "tap": phone.tap(arg); break;
                        case "back": phone.back(); break;
                        case "wait": phone.waitFor(Double.parseDouble(arg)); break;
                        case "shot": shot(phone, new File(arg)); break;
                        case "broadcast": phone.broadcast(arg); break;
                        default: System.out.println("? commands: screen | tap TEXT | back | wait SECONDS | shot FILE | broadcast ACTION | quit");
                    }
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
                phone.idle();
                for (; toasts < phone.toasts().size(); toasts++) System.out.println("(toast: " + phone.toasts().get(toasts) + ")");
                if (phone.top() == null) { System.out.println("(app closed)"); break; }
            }
        } finally {
            LocalWeb.stop();
        }
    }

    private static void shot(Phone phone, File file) throws Exception {
        List<View> roots = phone.windows();
        View decor = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View dialog : roots.subList(1, roots.size())) {
            canvas.drawColor(0x99000000);
            int save = canvas.save();
            canvas.translate((bitmap.getWidth() - dialog.getWidth()) / 2f, (bitmap.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(wrote " + file.getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
