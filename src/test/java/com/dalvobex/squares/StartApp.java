/*
 * Walks the app screen by screen in one JVM. Each step waits for pending main-looper work,
 * captures the current activity, then waits until that activity launches another and builds the
 * next one from the launched intent. The loop stops at StartActivity. screenshot draws the decor
 * view into a bitmap and writes it out as a PNG.
 */
package com.dalvobex.squares;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalvobex.squares.activity.SplashActivity;
import com.dalvobex.squares.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test: surefire only runs it when named with -Dtest=StartApp).
 * Starts the rewards server stand-in, launches SplashActivity as the app's host does, follows every
 * activity it starts until StartActivity shows, and saves a screenshot of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.ensureStarted();
        File dir = new File("target/screens");
        dir.mkdirs();
        // setup() takes the activity through create, start and resume, so its first layout and any
        // work it posts are already scheduled.
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int n = 1;
        while (true) {
            Activity shown = screen;
            TestServer.await(() -> true);
            // Files are numbered in the order the screens appear: the first is
            // 1-SplashActivity.png, then 2- followed by the next class name.
            screenshot(shown, new File(dir, n++ + "-" + shown.getClass().getSimpleName() + ".png"));
            if (shown instanceof StartActivity) break;
            // Runs the looper for up to 20 s, because a screen may start the next one only after
            // an answer from the server; a screen that never starts another ends the run with a
            // timeout.
            TestServer.await(() -> shadowOf(shown).peekNextStartedActivity() != null);
            // peekNextStartedActivity only looks at the intent; this call takes it off the queue.
            Intent next = shadowOf(shown).getNextStartedActivity();
            // The class to build comes from the intent's component, so each step needs an explicit
            // intent.
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The new activity gets the same intent, so extras passed between screens reach it.
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("StartApp: screens saved in " + dir.getAbsolutePath());
    }

    private static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A decor view that has not been laid out measures 0, so a 1080 by 1920 canvas is used
        // instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
