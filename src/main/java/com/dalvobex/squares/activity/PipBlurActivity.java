/*
 * Lets the user pick one of 33 shapes and choose whether the shape or the background shows a
 * blurred copy of a square image, then saves the composed screen as a PNG and moves on to
 * ShareImageActivity. onCreate takes the source bitmap from the static AdManager.squareBitmap,
 * crops it to a screen-wide square and blurs it once, then layers the two bitmaps: previewImage
 * behind, and a PipView inside rootFrame in front. The shape handler, the blur toggle and the seek
 * bar each swap or rebuild those two layers, keyed on blurMode and the two flags, which must stay
 * in step. Saving waits one second, writes the file under savePath, and tries an AdMob
 * interstitial, then a Facebook one, before the share screen opens.
 */
package com.dalvobex.squares.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvobex.squares.R;
import com.dalvobex.squares.blur.BlurEngine;
import com.dalvobex.squares.pip.PipConfig;
import com.dalvobex.squares.pip.PipView;
import com.dalvobex.squares.utils.AdManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Views are looked up once in onCreate, and every other method dereferences these fields without
 * null checks, so all of them assume onCreate has already run.
 */
public class PipBlurActivity extends AppCompatActivity {

    /**
     * originalBitmap is the cropped sharp image and blurredBitmap is its blurred copy at the same
     * size. The two are only swapped between previewImage and pipView, never drawn together by
     * this class.
     */
    Bitmap originalBitmap, blurredBitmap;
    /**
     * The full-size background layer (R.id.bottom). It shows originalBitmap when blurMode is 1 and
     * blurredBitmap when it is 0.
     */
    ImageView previewImage;
    /**
     * Holds only pipView. Each update empties it with removeAllViews and then adds pipView back.
     */
    FrameLayout rootFrame;
    /**
     * The view whose drawing cache saveAndShare turns into the saved image.
     */
    RelativeLayout rootLayout;
    ImageButton blurButton, shareButton;
    /**
     * The 33 shape buttons, looked up as R.id.shape1 to R.id.shape33. View N goes with
     * PipConfig.selectedShape value N, and only the selected one carries R.drawable.sic25.
     */
    ImageView shapeView1, shapeView2, shapeView3, shapeView4, shapeView5, shapeView6, shapeView7, shapeView8, shapeView9, shapeView10, shapeView11, shapeView12,
            shapeView13, shapeView14, shapeView15, shapeView16, shapeView17, shapeView18, shapeView19, shapeView20, shapeView21, shapeView22, shapeView23,
            shapeView24, shapeView25, shapeView26, shapeView27, shapeView28, shapeView29, shapeView30, shapeView31, shapeView32, shapeView33;
    /**
     * Its progress is read only when a drag ends, and it is passed straight to BlurEngine.blur as
     * that call's second argument.
     */
    SeekBar blurSeekBar;
    /**
     * Created in saveImage and dismissed in SaveRunnable.run. The field carries it across the
     * one-second delay.
     */
    ProgressDialog progressDialog;

    /**
     * These flags repeat blurMode in another form: blurMode 1 goes with (true, false) and 0 goes
     * with (false, true). BlurToggleListener sets all three together. BlurSeekListener reads only
     * the flags and changepipshape reads only blurMode, so any new code that changes one must
     * change the others as well.
     */
    public boolean isShapeBlurred = true;
    public boolean isBackgroundBlurred = false;

    // 1: the shape shows the blurred image, 0: the background is blurred
    int blurMode = 1;
    /**
     * Null until onCreate sets it from R.string.app_name.
     */
    String folderName;
    /**
     * Field initializers run at construction, while folderName is still null. onCreate assigns
     * both path fields again after setting folderName, and saveAndShare reads only savePath.
     */
    String folderPath = "/" + folderName;
    /**
     * The root of shared external storage plus folderPath. Saved PNG files go directly into this
     * directory.
     */
    String savePath = Environment.getExternalStorageDirectory().getPath() + folderPath;
    /**
     * A single PipView reused for the whole life of the activity; only the bitmap handed to it
     * changes.
     */
    PipView pipView;

    /**
     * Written with its full name because the simple name InterstitialAd is imported from the
     * Facebook SDK. This one is tried first when saving online, and interstitialAd is loaded only
     * after it fails.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    InterstitialAd interstitialAd;

    /**
     * Turns the current composition into a bitmap, writes it as a PNG under savePath, then leads
     * to ShareImageActivity, through an interstitial ad when the network is up. It returns before
     * any ad has loaded, so on the online path the share screen opens later from an ad callback.
     */
    private void saveAndShare() {
        // Clearing the background first keeps the layout's own background colour out of the
        // capture.
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        // createBitmap is called while caching is still enabled. The next line turns caching off
        // again, which releases the cache.
        rootLayout.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(rootLayout.getDrawingCache());
        rootLayout.setDrawingCacheEnabled(false);

        // The capture is handed on through AdManager statics; the Intents started below carry no
        // extras.
        AdManager.blurredBitmap = bmp;

        File dir = new File(savePath);
        // mkdirs creates any missing parent folders. Its result is not checked, so a failure here
        // shows up only as an exception from the stream below.
        dir.mkdirs();
        // The file is named by the current time in milliseconds, so each save normally makes a new
        // file. The File is kept in the static AdManager.cacheFile beside the bitmap.
        AdManager.cacheFile = new File(savePath, System.currentTimeMillis() + ".png");


        // try-with-resources closes the stream on both paths, including when compress throws.
        try (FileOutputStream out = new FileOutputStream(AdManager.cacheFile)) {
            // PNG is lossless, so the quality value 90 does not change the output. The bitmap
            // written is the capture just stored in AdManager.blurredBitmap.
            AdManager.blurredBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the user sees a toast and the method stops: there is no ad request
            // and the share screen does not open.
            Toast.makeText(this, "Unable to save the image", Toast.LENGTH_SHORT).show();
            return;
        }

        // When offline, the ad path is skipped and the else branch opens the share screen at once.
        if (AdManager.isNetworkConnected(getApplicationContext())) {

            // A spinner that cannot be cancelled stays up while the ad requests are in flight.
            // Only the load callbacks of either network take it down.
            final KProgressHUD hud = KProgressHUD.create(PipBlurActivity.this);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setCancellable(false);
            hud.setBackgroundColor(getResources().getColor(R.color.background));
            hud.setAnimationSpeed(2);
            hud.setDimAmount(0.5f);
            hud.show();
            // A new listener is set on every save, replacing the one from an earlier save, so each
            // save has one active set of callbacks.
            adMobInterstitial.setAdListener(new AdListener() {
                // On this path, the share screen opens only when the user closes the AdMob ad.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    hud.dismiss();
                    // The HUD is dismissed first either way. isLoaded is then checked again before
                    // show is called.
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    }
                }

                // The fallback starts here. The AdMob error code is reported, then the Facebook
                // interstitial gets fresh callbacks and is loaded. The HUD stays up across the
                // switch, and the Facebook callbacks dismiss it.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    AdManager.sendErrorReport(PipBlurActivity.this, "Fail to load Admob Interstitial Ad Error Code: " + errorCode);

                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        // Closing the Facebook ad opens the share screen, just as onAdClosed does
                        // on the AdMob path.
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));
                        }

                        // If the fallback also fails, the error is reported, the HUD is dismissed
                        // and the share screen still opens. Two failed ad loads therefore still
                        // end on the share screen.
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            AdManager.sendErrorReport(PipBlurActivity.this, "Fail to load FB Interstitial Ad Error Code: " + adError.getErrorCode() + " \t" + adError.getErrorMessage());
                            hud.dismiss();
                            startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));

                        }

                        // Works like the AdMob onAdLoaded: the HUD is dropped, then the ad is
                        // shown if the SDK reports it ready.
                        @Override
                        public void onAdLoaded(Ad ad) {
                            hud.dismiss();
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                    });

                    // This call is reached only from onAdFailedToLoad, so the Facebook request is
                    // never made while an AdMob ad is loading or showing.
                    interstitialAd.loadAd();
                }
            });
            AdRequest.Builder builder = new AdRequest.Builder();
            // Registers the id from R.string.adtestdevice as a test device on this request.
            builder.addTestDevice(getResources().getString(R.string.adtestdevice));
            // Starts the request asynchronously. The result arrives in the listener set above,
            // which is why the listener is attached before loadAd.
            adMobInterstitial.loadAd(builder.build());
        } else {
            startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));
        }
    }

    /**
     * Scales srcBmp to cover a width-by-height bitmap while keeping its aspect ratio, centres it,
     * and cuts off the overflow. The parameter order is height, then width; onCreate passes the
     * same value for both. The result takes srcBmp's config, and a source smaller than the target
     * is enlarged the same way.
     */
    public Bitmap centerCrop(Bitmap srcBmp, int height, int width) {
        int srcWidth = srcBmp.getWidth();
        int srcHeight = srcBmp.getHeight();

        float widthScale = (float) width / srcWidth;
        float heightScale = (float) height / srcHeight;
        // Taking the larger of the two scales makes the image cover both dimensions. Example: a
        // 1000x500 source into 1080x1080 gives widthScale 1.08 and heightScale 2.16, so scale is
        // 2.16 and the scaled size is 2160x1080.
        float scale = Math.max(widthScale, heightScale);

        float scaledWidth = scale * srcWidth;
        float scaledHeight = scale * srcHeight;

        // Negative offsets centre the overflow. Continuing the example, left = (1080 - 2160) / 2 =
        // -540 and top = 0, so 540 pixels are cut from each side.
        float left = (width - scaledWidth) / 2;
        float top = (height - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Bitmap dstBmp = Bitmap.createBitmap(width, height, srcBmp.getConfig());
        Canvas canvas = new Canvas(dstBmp);
        // A null source rect draws the whole of srcBmp into targetRect, and the canvas clips
        // anything that falls outside dstBmp.
        canvas.drawBitmap(srcBmp, null, targetRect, null);

        return dstBmp;
    }

    /**
     * Handles a tap on one of the shape views. The view id selects the shape number, which goes
     * into the static PipConfig.selectedShape. The R.drawable.sic25 mark moves to the tapped view,
     * and pipView is reattached with the bitmap that matches blurMode.
     */
    public void changepipshape(View v) {
        switch (v.getId()) {
            // The number is stored before pipView is reattached, so anything that reads
            // PipConfig.selectedShape when pipView is added back already sees the new value.
            case R.id.shape1:
                PipConfig.selectedShape = 1;
                // Clearing all 33 marks and then setting one leaves exactly one view marked.
                clearShapeSelection();
                shapeView1.setImageResource(R.drawable.sic25);
                // blurMode 0 puts the blurred image behind and the sharp one in pipView; 1 does
                // the reverse. Any other value matches neither case and leaves both layers as they
                // were.
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);

                        // The frame is emptied before pipView is added back. Adding a view that
                        // still has a parent throws, so this order keeps pipView as the frame's
                        // only child.
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    // This last inner case has no break, and needs none because it ends the inner
                    // switch.
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                // This break ends the outer case; the break inside the inner switch only leaves
                // the inner switch.
                break;
            // Cases 2 to 33 repeat case 1 with their own number and view. A change to one case
            // must be copied to all of them to keep every shape behaving the same.
            case R.id.shape2:
                PipConfig.selectedShape = 2;
                clearShapeSelection();
                shapeView2.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);

                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }
                break;
            case R.id.shape3:
                PipConfig.selectedShape = 3;
                clearShapeSelection();
                shapeView3.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);

                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape4:
                PipConfig.selectedShape = 4;
                clearShapeSelection();
                shapeView4.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }
                break;
            case R.id.shape5:
                PipConfig.selectedShape = 5;
                clearShapeSelection();
                shapeView5.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape6:
                PipConfig.selectedShape = 6;
                clearShapeSelection();
                shapeView6.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape7:
                PipConfig.selectedShape = 7;
                clearShapeSelection();
                shapeView7.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape8:
                PipConfig.selectedShape = 8;
                clearShapeSelection();
                shapeView8.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape9:
                PipConfig.selectedShape = 9;
                clearShapeSelection();
                shapeView9.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape10:
                PipConfig.selectedShape = 10;
                clearShapeSelection();
                shapeView10.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape11:
                PipConfig.selectedShape = 11;
                clearShapeSelection();
                shapeView11.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape12:
                PipConfig.selectedShape = 12;
                clearShapeSelection();
                shapeView12.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape13:
                PipConfig.selectedShape = 13;
                clearShapeSelection();
                shapeView13.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape14:
                PipConfig.selectedShape = 14;
                clearShapeSelection();
                shapeView14.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape15:
                PipConfig.selectedShape = 15;
                clearShapeSelection();
                shapeView15.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape16:
                PipConfig.selectedShape = 16;
                clearShapeSelection();
                shapeView16.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape17:
                PipConfig.selectedShape = 17;
                clearShapeSelection();
                shapeView17.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape18:
                PipConfig.selectedShape = 18;
                clearShapeSelection();
                shapeView18.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape19:
                PipConfig.selectedShape = 19;
                clearShapeSelection();
                shapeView19.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape20:
                PipConfig.selectedShape = 20;
                clearShapeSelection();
                shapeView20.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape21:
                PipConfig.selectedShape = 21;
                clearShapeSelection();
                shapeView21.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape22:
                PipConfig.selectedShape = 22;
                clearShapeSelection();
                shapeView22.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape23:
                PipConfig.selectedShape = 23;
                clearShapeSelection();
                shapeView23.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape24:
                PipConfig.selectedShape = 24;
                clearShapeSelection();
                shapeView24.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape25:
                PipConfig.selectedShape = 25;
                clearShapeSelection();
                shapeView25.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape26:
                PipConfig.selectedShape = 26;
                clearShapeSelection();
                shapeView26.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape27:
                PipConfig.selectedShape = 27;
                clearShapeSelection();
                shapeView27.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape28:
                PipConfig.selectedShape = 28;
                clearShapeSelection();
                shapeView28.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape29:
                PipConfig.selectedShape = 29;
                clearShapeSelection();
                shapeView29.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape30:
                PipConfig.selectedShape = 30;
                clearShapeSelection();
                shapeView30.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape31:
                PipConfig.selectedShape = 31;
                clearShapeSelection();
                shapeView31.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            case R.id.shape32:
                PipConfig.selectedShape = 32;
                clearShapeSelection();
                shapeView32.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
            // 33 is the last shape. A view id outside shape1 to shape33 matches no case, and the
            // tap changes nothing.
            case R.id.shape33:
                PipConfig.selectedShape = 33;
                clearShapeSelection();
                shapeView33.setImageResource(R.drawable.sic25);
                switch (blurMode) {
                    case 0:
                        previewImage.setImageBitmap(blurredBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(originalBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                        break;
                    case 1:
                        previewImage.setImageBitmap(originalBitmap);
                        rootFrame.removeAllViews();
                        pipView.setBitmap(blurredBitmap);
                        rootFrame.addView(pipView);
                        forceGc();
                }

                break;
        }
    }

    // Asks the VM to free the bitmaps that were just replaced
    public void forceGc() {
        // runFinalization runs pending finalizers first, so objects they release can be freed in
        // the same pass. Runtime.getRuntime().gc() and System.gc() make the same request, and the
        // VM is free to ignore either one.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Back does not close the screen directly. It goes through the exit dialog, and only its YES
     * button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Builds the screen in a fixed order: ad objects, view lookups, the two bitmaps, the starting
     * shape and layers, the save path, and last the listeners. That way the blur button and seek
     * bar get listeners only after the bitmaps and pipView exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Before Jelly Bean fullscreen is set through the window flag. From then on, the window is
        // left as the theme and layout set it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Must come before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.activity_pip_blur);

        // The unit id must be set before saveAndShare calls loadAd on this object.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(AdManager.admobInterstitialId);

        // Registers the id in R.string.test_device as a test device with the Facebook SDK.
        AdSettings.addTestDevice(getResources().getString(R.string.test_device));

        // Created with the placement id from AdManager. It loads only when saveAndShare falls back
        // to it.
        interstitialAd = new InterstitialAd(this, AdManager.fbInterstitialId);

        rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
        previewImage = (ImageView) findViewById(R.id.bottom);
        rootFrame = (FrameLayout) findViewById(R.id.root);
        blurButton = (ImageButton) findViewById(R.id.blurimage);
        blurSeekBar = (SeekBar) findViewById(R.id.pipblurseekbar);
        shapeView1 = (ImageView) findViewById(R.id.shape1);
        shapeView2 = (ImageView) findViewById(R.id.shape2);
        shapeView3 = (ImageView) findViewById(R.id.shape3);
        shapeView4 = (ImageView) findViewById(R.id.shape4);
        shapeView5 = (ImageView) findViewById(R.id.shape5);
        shapeView6 = (ImageView) findViewById(R.id.shape6);
        shapeView7 = (ImageView) findViewById(R.id.shape7);
        shapeView8 = (ImageView) findViewById(R.id.shape8);
        shapeView9 = (ImageView) findViewById(R.id.shape9);
        shapeView10 = (ImageView) findViewById(R.id.shape10);
        shapeView11 = (ImageView) findViewById(R.id.shape11);
        shapeView12 = (ImageView) findViewById(R.id.shape12);
        shapeView13 = (ImageView) findViewById(R.id.shape13);
        shapeView14 = (ImageView) findViewById(R.id.shape14);
        shapeView15 = (ImageView) findViewById(R.id.shape15);
        shapeView16 = (ImageView) findViewById(R.id.shape16);
        shapeView17 = (ImageView) findViewById(R.id.shape17);
        shapeView18 = (ImageView) findViewById(R.id.shape18);
        shapeView19 = (ImageView) findViewById(R.id.shape19);
        shapeView20 = (ImageView) findViewById(R.id.shape20);
        shapeView21 = (ImageView) findViewById(R.id.shape21);
        shapeView22 = (ImageView) findViewById(R.id.shape22);
        shapeView23 = (ImageView) findViewById(R.id.shape23);
        shapeView24 = (ImageView) findViewById(R.id.shape24);
        shapeView25 = (ImageView) findViewById(R.id.shape25);
        shapeView26 = (ImageView) findViewById(R.id.shape26);
        shapeView27 = (ImageView) findViewById(R.id.shape27);
        shapeView28 = (ImageView) findViewById(R.id.shape28);
        shapeView29 = (ImageView) findViewById(R.id.shape29);
        shapeView30 = (ImageView) findViewById(R.id.shape30);
        shapeView31 = (ImageView) findViewById(R.id.shape31);
        shapeView32 = (ImageView) findViewById(R.id.shape32);
        shapeView33 = (ImageView) findViewById(R.id.shape33);
        shareButton = (ImageButton) findViewById(R.id.Share);

        // The source is the static AdManager.squareBitmap, which is set outside this class. If it
        // is null, centerCrop throws on its first call to getWidth.
        Bitmap sourceBitmap = null;
        try {
            sourceBitmap = AdManager.squareBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Only the width is used, so the image is a square of this side whatever the screen
        // height.
        int screenWidth = displaymetrics.widthPixels;

        // The source is cropped to a square as wide as the screen. The sharp and blurred images
        // share this size, so they line up when swapped between background and shape.
        originalBitmap = centerCrop(sourceBitmap, screenWidth, screenWidth);

        // The sharp image starts behind, which matches the starting blurMode of 1.
        previewImage.setImageBitmap(originalBitmap);

        // The blurred copy is made once here with 50 as the argument. After this, only a released
        // seek bar remakes it, and always from originalBitmap.
        blurredBitmap = BlurEngine.blur(originalBitmap, 50);

        // Shape 1 is the starting selection, so view 1 gets the mark and the blur button shows the
        // icon used for blurMode 1.
        PipConfig.selectedShape = 1;
        clearShapeSelection();
        shapeView1.setImageResource(R.drawable.sic25);
        blurButton.setImageResource(R.drawable.blur_image);

        // The single PipView starts with the blurred bitmap. Together with the sharp background,
        // this is the blurMode 1 layout.
        pipView = new PipView(this);
        pipView.setBitmap(blurredBitmap);
        rootFrame.addView(pipView);
        forceGc();

        // Must run before any save, because saveAndShare reads savePath. The field initializers
        // could not call getString, since the activity has no resources until it is attached.
        folderName = getString(R.string.app_name);
        // The save path was built before the folder name was known
        folderPath = "/" + folderName;
        savePath = Environment.getExternalStorageDirectory().getPath() + folderPath;

        // Both listeners are inner classes and reach this activity's fields directly.
        blurButton.setOnClickListener(new BlurToggleListener());
        blurSeekBar.setOnSeekBarChangeListener(new BlurSeekListener(this));
    }

    /**
     * Setting resource id 0 clears each view's image, so after this call no shape view shows
     * R.drawable.sic25 until the caller sets one. It touches all 33 fields, so a new shape view
     * must be added here as well as in changepipshape and onCreate.
     */
    public void clearShapeSelection() {
        shapeView1.setImageResource(0);
        shapeView2.setImageResource(0);
        shapeView3.setImageResource(0);
        shapeView4.setImageResource(0);
        shapeView5.setImageResource(0);
        shapeView6.setImageResource(0);
        shapeView7.setImageResource(0);
        shapeView8.setImageResource(0);
        shapeView9.setImageResource(0);
        shapeView10.setImageResource(0);
        shapeView11.setImageResource(0);
        shapeView12.setImageResource(0);
        shapeView13.setImageResource(0);
        shapeView14.setImageResource(0);
        shapeView15.setImageResource(0);
        shapeView16.setImageResource(0);
        shapeView17.setImageResource(0);
        shapeView18.setImageResource(0);
        shapeView19.setImageResource(0);
        shapeView20.setImageResource(0);
        shapeView21.setImageResource(0);
        shapeView22.setImageResource(0);
        shapeView23.setImageResource(0);
        shapeView24.setImageResource(0);
        shapeView25.setImageResource(0);
        shapeView26.setImageResource(0);
        shapeView27.setImageResource(0);
        shapeView28.setImageResource(0);
        shapeView29.setImageResource(0);
        shapeView30.setImageResource(0);
        shapeView31.setImageResource(0);
        shapeView32.setImageResource(0);
        shapeView33.setImageResource(0);

    }

    /**
     * Called from onBackPressed. The positive button finishes the activity through ExitListener;
     * the negative one only closes the dialog through DismissListener.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to exit?");
        builder.setMessage("You will loose the current Process.\nClick Yes to go back else click No");
        builder.setPositiveButton("YES", new ExitListener(this));
        builder.setNegativeButton("NO", new DismissListener(this));

        builder.show();
    }

    /**
     * Handles the share button: it tints the button, shows a progress dialog, and posts
     * SaveRunnable to run 1000 ms later on this thread's looper. SaveRunnable then does the
     * capture and file write on that same thread, so the delay lets the dialog and tint be drawn
     * before the thread is busy.
     */
    public void saveImage(View v) {
        shareButton.setColorFilter(Color.parseColor("#00BCD4"));
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        new Handler().postDelayed(new SaveRunnable(this), 1000);
    }

    /**
     * Each tap of the blur button flips between the two layouts. blurMode, both flags and the
     * button icon are updated together before the bitmaps swap between previewImage and pipView.
     * The current blur strength is kept, because blurredBitmap is not recomputed here.
     */
    class BlurToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Mode 0 (background blurred) switches to 1: sharp background, blurred shape, and the
            // R.drawable.blur_image icon.
            if (blurMode == 0) {
                blurButton.setImageResource(R.drawable.blur_image);
                blurMode = 1;
                isShapeBlurred = true;
                isBackgroundBlurred = false;

                // Same removeAllViews-then-addView order as in changepipshape, so pipView ends up
                // as the frame's only child.
                previewImage.setImageBitmap(originalBitmap);
                rootFrame.removeAllViews();
                pipView.setBitmap(blurredBitmap);
                rootFrame.addView(pipView);
                forceGc();
            } else if (blurMode == 1) {
                // Mode 1 switches to 0: blurred background, sharp shape, and the
                // R.drawable.blur_shape icon. Because of the else if, a blurMode other than 0 or 1
                // changes nothing.
                blurButton.setImageResource(R.drawable.blur_shape);
                blurMode = 0;
                isShapeBlurred = false;
                isBackgroundBlurred = true;

                previewImage.setImageBitmap(blurredBitmap);
                rootFrame.removeAllViews();
                pipView.setBitmap(originalBitmap);
                rootFrame.addView(pipView);
                forceGc();
            }
        }
    }

    /**
     * Carries out the save once the delay posted by saveImage has passed.
     */
    class SaveRunnable implements Runnable {

        /**
         * The activity argument is not stored; as an inner class, the runnable reaches the
         * activity's fields directly.
         */
        SaveRunnable(PipBlurActivity activity) {

        }

        public void run() {
            // White replaces the cyan tint set in saveImage once the delay has passed.
            shareButton.setColorFilter(Color.WHITE);
            // saveAndShare returns before its ad callbacks fire, so this dialog can go away while
            // the ad HUD is still up. If the write failed, the toast has already been shown by
            // this point.
            saveAndShare();
            progressDialog.dismiss();
        }
    }

    /**
     * Remakes the blur only when the user lets go of the seek bar. onProgressChanged and
     * onStartTrackingTouch do nothing, so dragging itself does no work.
     */
    class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Always the enclosing activity, since it is built only in onCreate with this. So
         * activity.blurredBitmap and the bare field names below refer to the same fields.
         */
        final PipBlurActivity activity;

        BlurSeekListener(PipBlurActivity activity) {
            this.activity = activity;
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // Each time, the blur starts from originalBitmap rather than the last blurred result.
            // Moving the bar back therefore lowers the strength instead of piling blur on blur.
            activity.blurredBitmap = BlurEngine.blur(activity.originalBitmap, blurSeekBar.getProgress());
            // The frame is emptied before either branch is chosen. If both flags were ever equal,
            // neither branch would run and pipView would stay out of the frame.
            rootFrame.removeAllViews();
            // Shape blurred (blurMode 1): the sharp background stays behind and the new blurred
            // bitmap goes into pipView. The return skips the second check.
            if (isShapeBlurred && !isBackgroundBlurred) {
                previewImage.setImageBitmap(activity.originalBitmap);
                pipView.setBitmap(activity.blurredBitmap);
                rootFrame.addView(pipView);
                forceGc();
                return;
            }
            // Background blurred (blurMode 0): the new blurred bitmap goes behind and the sharp
            // one goes back into pipView.
            if (isBackgroundBlurred && !isShapeBlurred) {
                previewImage.setImageBitmap(activity.blurredBitmap);
                pipView.setBitmap(activity.originalBitmap);
                rootFrame.addView(pipView);
                forceGc();
            }
        }
    }

    class ExitListener implements DialogInterface.OnClickListener {

        final PipBlurActivity activity;

        ExitListener(PipBlurActivity activity) {
            this.activity = activity;
        }

        /**
         * finish ends the activity, and the dialog is then dismissed explicitly.
         */
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
            dialog.dismiss();
        }
    }

    /**
     * The activity argument is not kept. The NO button only closes the dialog, and the user stays
     * on the screen with the composition unchanged.
     */
    class DismissListener implements DialogInterface.OnClickListener {

        DismissListener(PipBlurActivity activity) {
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

}
