/*
 * Tests DashboardActivity's two photo buttons and its store version check. cropWith takes one
 * button through the storage permission request, the cropper launch and the cropper's own picker
 * result. It then hands the cropper's result back to the dashboard, so each test sees what the
 * dashboard does with a picked, cancelled or unreadable photo. The version tests run offline and,
 * for the comparison, call the private task's onPostExecute by reflection with a chosen store
 * version.
 */
package com.dalvobex.squares.editor;

import static com.dalvobex.squares.editor.HomeTest.assertOpened;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dalvobex.squares.R;
import com.dalvobex.squares.activity.DashboardActivity;
import com.dalvobex.squares.activity.PipBlurActivity;
import com.dalvobex.squares.activity.SquareBlurActivity;
import com.dalvobex.squares.utils.AdManager;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Taps the button, grants the permission, picks the photo in the cropper and returns its result. */
    private static void cropWith(DashboardActivity dashboard, int button, Uri picked) {
        EditorTests.click(dashboard.findViewById(button));
        // The button must ask only for storage permission; calling onRequestPermissionsResult with
        // a grant is what lets the dashboard go on and launch the cropper.
        ShadowActivity.PermissionsRequest asked = shadowOf(dashboard).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, asked.requestedPermissions);
        dashboard.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult crop = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The cropper is built from the exact intent the dashboard sent, so it runs with the
        // dashboard's own options.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        // A null Uri acts as the user backing out of the picker: RESULT_CANCELED with no data.
        shadowOf(cropper).receiveResult(pick, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picked == null ? null : new Intent().setData(picked));
        // Empties the queue of started activities, so the later assertOpened on the dashboard only
        // sees what the dashboard launches after the result; the loop body is empty on purpose.
        while (shadowOf(cropper).getNextStartedActivity() != null) {
            // the cropper's own launches are not the dashboard's answer
        }
        // The cropper's result code and intent come back under the original crop intent, as
        // onActivityResult would get them.
        shadowOf(dashboard).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void eachButtonCropsThePhotoAndOpensItsEditor() throws Exception {
        // A real PNG in the app cache gives the cropper a readable file Uri.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            EditorTests.photo(90, 60).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditorTests.goOffline(); // keeps the version check off the network
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        // Cleared first, so the check below shows the dashboard stored a bitmap on this pick.
        AdManager.squareBitmap = null;
        cropWith(dashboard, R.id.txt_click, Uri.fromFile(photo));
        assertOpened(SquareBlurActivity.class, dashboard);
        // Robolectric's MediaStore.Images.Media.getBitmap answers a blank bitmap, not the file's pixels
        assertNotNull(AdManager.squareBitmap);

        cropWith(dashboard, R.id.txt_alub, Uri.fromFile(photo));
        assertOpened(PipBlurActivity.class, dashboard);

        // A cancelled pick and a missing file must both leave the dashboard open with nothing
        // launched.
        cropWith(dashboard, R.id.txt_click, null);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        cropWith(dashboard, R.id.txt_alub, Uri.fromFile(new File(photo.getParent(), "missing.png")));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void offlineTheVersionCheckOnlyShowsItsToast() {
        EditorTests.goOffline();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        EditorTests.idle();
        // Offline, the check stops at this toast and never reaches the update dialog.
        assertEquals("Required internet connection..", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storeVersionsAreComparedPartByPart() throws Exception {
        EditorTests.goOffline();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Fixes the installed version at 1.9, so the outcome depends only on the store string
        // passed to onPostExecute.
        Field current = DashboardActivity.class.getDeclaredField("currentVersion");
        current.setAccessible(true);
        current.set(dashboard, "1.9");
        Class<?> task = Class.forName(DashboardActivity.class.getName() + "$VersionCheckTask");
        // The task's constructor takes the dashboard as its only argument.
        Constructor<?> create = task.getDeclaredConstructor(DashboardActivity.class);
        create.setAccessible(true);
        Method post = task.getDeclaredMethod("onPostExecute", String.class);
        post.setAccessible(true);

        // A store version with no digits must not show the update dialog.
        post.invoke(create.newInstance(dashboard), "Varies with device");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Compared part by part, 1.10 is newer than 1.9 because 10 > 9, although as a decimal or
        // as a string it would come out lower; so the dialog shows.
        post.invoke(create.newInstance(dashboard), "1.10");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
