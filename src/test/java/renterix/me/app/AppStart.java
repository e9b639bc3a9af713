/*
 * Launches an activity under Robolectric with native graphics and records what it shows. start
 * builds the Intent from system properties, runs the activity through setup, and lets queued
 * main-looper work run for a set time. It then draws the decor view into a bitmap and writes a
 * PNG, plus an indented tree of the visible views produced by dump. The single assertion only
 * checks that the window got a nonzero width.
 */
package renterix.me.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import renterix.me.vms.ui.activity.MainActivity;

/**
 * The app's start (see README): runs MainActivity, or the activity named by -Dapp.activity with the
 * extras of -Dapp.extras ("name=value;name:int=5"), lets the main looper run for a few seconds, then
 * writes target/app-start/screenshot.png and views.txt (the visible views).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        // The package given here must be the app's package; the class name defaults to
        // MainActivity when app.activity is unset.
        intent.setClassName("media.music.oq", System.getProperty("app.activity", MainActivity.class.getName()));
        String extras = System.getProperty("app.extras", "");
        // An empty property gives one empty pair, which the eq > 0 check skips; pairs with no name
        // before the = are skipped too.
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String name = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                // A ":int" suffix is stripped and the value parsed, so "count:int=5" puts the int
                // 5 under "count"; a value that is not a number throws NumberFormatException and
                // fails the run.
                if (name.endsWith(":int")) {
                    intent.putExtra(name.substring(0, name.length() - 4), Integer.parseInt(value));
                } else {
                    intent.putExtra(name, value);
                }
            }
        }
        // The class named in the Intent is loaded reflectively; a name that cannot be found throws
        // ClassNotFoundException.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // app.seconds defaults to 3, which gives a window of 3000 ms.
        long end = System.currentTimeMillis() + Long.getLong("app.seconds", 3) * 1000;
        while (System.currentTimeMillis() < end) {
            // Idling runs all due main-looper tasks, and the sleep gives background threads time
            // to post their results before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        File dir = new File("target/app-start");
        dir.mkdirs();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw before the final assertion is reached.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screenshot.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "views.txt"), "UTF-8")) {
            dump(root, "", out);
        }
        assertTrue(root.getWidth() > 0);
    }

    private static void dump(View view, String indent, PrintWriter out) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            // Ids with no resource entry name fall back to the number, because the lookup throws a
            // RuntimeException for them.
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(view.getId());
            }
        }
        // Each line is the indent, the simple class name, "#" and the id, the quoted text for
        // TextViews and a disabled mark; children are indented two more spaces.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + " #" + id + text
                + (view.isEnabled() ? "" : " (disabled)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
