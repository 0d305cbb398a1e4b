/*
 * Generates test images and measures sharpness, so tests can tell blurred from sharp without exact
 * pixels. It drives views the way a finger does and then runs queued main-looper work, so each
 * gesture has taken effect before a test asserts. The save helpers read the Squares folder on
 * external storage and the static AdManager fields the editors fill, so they expect that folder to
 * be empty at the start of each test.
 */
package com.dalvobex.squares.editor;

import static com.dalvobex.squares.editor.HomeTest.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.dalvobex.squares.R;
import com.dalvobex.squares.activity.ShareImageActivity;
import com.dalvobex.squares.utils.AdManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** Shared pieces of the photo editor tests: test images, pixel measures and user gestures. */
final class EditorTests {

    private EditorTests() {
    }

    /** A photo-like image: colour gradients crossed by 4 px stripes, so blurring shows. */
    static Bitmap photo(int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The stripes form a checkerboard of 4 px squares: when x/4 + y/4 is odd, green is
                // 120, otherwise 0; for example x=5, y=2 gives 1+0=1, so green is 120.
                int stripe = ((x / 4 + y / 4) % 2) * 120;
                // Red rises with x and blue with y from 0 toward 255, so every area has some
                // detail; for example x=20 in a width of 40 gives red 127.
                pixels[y * width + x] = 0xFF000000 | (x * 255 / width) << 16 | stripe << 8 | (y * 255 / height);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Mean difference of horizontally neighbouring pixels in the area: lower is smoother. */
    static double roughness(Bitmap bitmap, Rect area) {
        long sum = 0;
        int count = 0;
        for (int y = area.top; y < area.bottom; y++) {
            // Stops one column before the right edge, because each pixel is compared with its
            // right neighbour.
            for (int x = area.left; x < area.right - 1; x++) {
                int a = bitmap.getPixel(x, y);
                int b = bitmap.getPixel(x + 1, y);
                // Shifts 0, 8 and 16 pick out blue, green and red; alpha is left out.
                for (int shift = 0; shift < 24; shift += 8) {
                    sum += Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF));
                }
                count++;
            }
        }
        // An area one pixel wide or empty gives count 0 and sum 0, so the result is NaN.
        return (double) sum / count;
    }

    /** The centre tenth of a bitmap of that size, and one of its corners. */
    static Rect centre(Bitmap b) {
        // For a 400 by 300 bitmap this covers x 180 to 220 and y 135 to 165.
        return new Rect(b.getWidth() * 9 / 20, b.getHeight() * 9 / 20, b.getWidth() * 11 / 20, b.getHeight() * 11 / 20);
    }

    static Rect corner(Bitmap b) {
        // For 400 by 300, this covers x 0 to 40 and y 0 to 30.
        return new Rect(0, 0, b.getWidth() / 10, b.getHeight() / 10);
    }

    /** What the view shows on screen. */
    static Bitmap render(View view) {
        // The view must already be laid out; a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static Bitmap shown(ImageView view) {
        // Only works for views that hold a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A tap on the bar at the fraction of its track, then release, as a finger does. */
    static void release(SeekBar bar, float fraction) {
        // Places the fraction on the track between the paddings; for example width 500 with 16 px
        // padding on each side puts 0.5 at x = 16 + 0.5 × 468 = 250.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        // DOWN and UP at the same spot 50 ms apart, so listeners that act when the finger lifts
        // also run.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
    }

    /** Taps Share and checks that the one PNG saved is the shared capture and the share screen opens; returns the PNG. */
    static Bitmap saveShares(Activity editor) {
        click(editor.findViewById(R.id.Share));
        // Moves the clock on by a second, so work that Share schedules up to a second later also
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Squares").listFiles();
        // Exactly one file, which holds only if the folder started empty in this test.
        assertEquals(1, saved.length);
        assertEquals(saved[0], AdManager.cacheFile);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The PNG must equal AdManager.blurredBitmap pixel for pixel, so what was saved is what
        // the editor produced.
        assertTrue(png.sameAs(AdManager.blurredBitmap));
        assertOpened(ShareImageActivity.class, editor);
        return png;
    }

    /** Back asks before leaving: No keeps the editor open, Yes closes it. */
    static void backAsksToExit(Activity editor) {
        editor.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        click(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(ask.isShowing());
        assertFalse(editor.isFinishing());
        // Back again asks with a new dialog, so the latest dialog is read once more.
        editor.onBackPressed();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(editor.isFinishing());
    }

    /** Puts a plain file where the save folder goes, taps Share, and checks the editor tells the user. */
    static void saveFails(Activity editor) throws IOException {
        // A plain file named Squares blocks the folder from being created, so writing the PNG
        // fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Squares").createNewFile());
        click(editor.findViewById(R.id.Share));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Unable to save the image", ShadowToast.getTextOfLatestToast());
    }

    static void click(View view) {
        // performClick runs the listener directly; idle then runs whatever it posted.
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric starts each test with connected networks; this disconnects them all. */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            // Only the connection status changes; code reading NetworkInfo sees every network as
            // disconnected.
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }
}
