package com.dalvobex.squares.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvobex.squares.R;
import com.dalvobex.squares.blur.BlurEngine;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.dalvobex.squares.layers.BlurConfig;
import com.dalvobex.squares.layers.BlurImageView;
import com.dalvobex.squares.utils.AdManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SquareBlurActivity extends Activity {
	/**
	 * First number put into frameIds by addframes; with 1 and frameCount 31 the list becomes
	 * 1..31.
	 */
	int frameStartIndex = 1;
	/**
	 * Frame numbers shown in the frames panel. Each button's view id is set to its number, and
	 * MaskClickListener rebuilds the drawable name from that id, so the list has to hold drawable
	 * suffixes.
	 */
	ArrayList<Integer> frameIds = new ArrayList<>();
	/**
	 * Set in onCreate to a quarter of the screen width; frame buttons are twice this wide and
	 * buttonHeight tall. On a 1080x1920 screen that gives 270 and 480, so each button is 540x480.
	 */
	int buttonWidth;
	int buttonHeight;
	/**
	 * Facebook interstitial, loaded only when the AdMob load fails inside saveAndShare.
	 */
	InterstitialAd interstitialAd;
	com.google.android.gms.ads.InterstitialAd admobInterstitial;
	/**
	 * Chooses the bitmap shapeclick gives to blurView: 0 uses baseBitmap, 1 uses blurredBitmap,
	 * and any other value leaves the shape frame as it is. It starts at 1, so shapes show the
	 * blurred image.
	 */
	int shapeBlendMode = 1;
	/**
	 * One listener shared by every frame button; it tells them apart by view id.
	 */
	View.OnClickListener maskClickListener = new MaskClickListener(this);
	/**
	 * Together with blurSuspended, gates ShapeBlurSeekListener: blurView is put back into the
	 * shape frame only while this is true and blurSuspended is false.
	 */
	public boolean blurEnabled = true;
	public boolean blurSuspended = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; both must stay paired, or the receiver
	 * outlives the activity.
	 */
	private BroadcastReceiver adLoadedReceiver = new AdLoadedReceiver(this);
	RelativeLayout rootLayout;
	LinearLayout buttonLayout;
	LinearLayout layerChangerLayout;
	LinearLayout shapeLayout;
	RelativeLayout baseLayout;
	HorizontalScrollView maskColorScroll;
	ImageView shape1View;
	ImageView shape2View;
	ImageView shape3View;
	ImageView shape4View;
	ImageView shape5View;
	ImageView shape6View;
	ImageView shape7View;
	ImageView shape8View;
	ImageView shape9View;
	ImageView shape10View;
	ImageView shape11View;
	ImageView shape12View;
	ImageView shape13View;
	ImageView shape14View;
	ImageView shape15View;
	ImageView shape16View;
	ImageView shape17View;
	ImageView shape18View;
	ImageView shape19View;
	ImageView shape20View;
	ImageView shape21View;
	ImageView shape22View;
	ImageView shape23View;
	ImageView shape24View;
	ImageView shape25View;
	ImageView shape26View;
	ImageView shape27View;
	ImageView shape28View;
	ImageView shape29View;
	ImageView shape30View;
	ImageView shape31View;
	ImageView shape32View;
	/**
	 * Vertical list of frame thumbnails. Its visibility is the state addframes and onBackPressed
	 * test to decide whether the frames panel is open.
	 */
	ScrollView maskScroll;
	/**
	 * Overlay that shows the chosen frame; onClick tints it and MaskAlphaSeekListener sets its
	 * alpha.
	 */
	ImageView appliedMask;
	SeekBar maskAlphaSeekBar;
	FrameLayout shapeBlurFrame;
	SeekBar shapeBlurSeekBar;
	BlurImageView blurView;
	ImageButton blurStrengthButton;
	ImageButton addLayerButton;
	ImageButton framesButton;
	ImageButton shapesButton;
	Button increaseLayerButton;
	Button decreaseLayerButton;
	TextView blurStrengthText;
	TextView addLayerText;
	TextView framesText;
	TextView shapesText;
	/**
	 * Shows the blurred preview; subImageView and subImageLayer show the same base image
	 * unblurred.
	 */
	ImageView blurImageView;
	ImageView subImageView;
	/**
	 * Blur radius for the main preview, 0x19 = 25 at start. loadBaseImage uses it, and
	 * BlurStrengthSeekListener replaces it only with a nonzero seek bar value.
	 */
	int blurStrength = 0x19;
	/**
	 * AdLoadedReceiver forwards to showAdIfReady only while this is false.
	 */
	boolean adShown = false;
	SeekBar blurStrengthSeekBar;
	Context context = this;
	String appName;
	/**
	 * dirName and saveDirectory are computed again in onCreate once appName is read; saveAndShare
	 * writes its PNG into saveDirectory.
	 */
	String dirName = "/" + appName;
	String saveDirectory = Environment.getExternalStorageDirectory().getPath() + dirName;
	/**
	 * frameCount, frameNamePrefix and frameName are filled by addframes and reset by
	 * clearFrameList. The prefix names thumbnails ("border_" + n) and frameName names the full
	 * frame ("border" + n) that MaskClickListener loads.
	 */
	int frameCount;
	String frameNamePrefix;
	String frameName;
	/**
	 * Indexed from 1 to frameIds.size(); slot 0 stays null.
	 */
	ImageButton[] frameButtons;
	ImageButton shareButton;
	/**
	 * Shown by saveImage and dismissed by its delayed task once saveAndShare returns.
	 */
	ProgressDialog progressDialog;
	ImageView subImageLayer;
	/**
	 * Current square working image. setBaseBitmap replaces it on layer changes, and every blur in
	 * this class starts from it.
	 */
	Bitmap baseBitmap;
	/**
	 * Background for the shape panel, first blurred at radius 50 in onCreate and rebuilt by
	 * ShapeBlurSeekListener from the seek bar value.
	 */
	Bitmap blurredBitmap;
	/**
	 * Screen size in pixels, read once in onCreate to size the frame buttons.
	 */
	int screenWidth;
	int screenHeight;

	/**
	 * Blurs baseBitmap rather than the previous result, so repeated previews never compound: a
	 * preview at 25 followed by one at 40 shows radius 40 applied to the base image.
	 */
	private Bitmap getBlurredBitmap(int radius) {
		return BlurEngine.blur(baseBitmap, radius);
	}

	/**
	 * Renders a view into a new ARGB_8888 bitmap of its measured size. A null view returns null.
	 * If bitmap creation throws, for example because a view that was never measured has width 0,
	 * the error is logged and null is returned. If drawing throws after creation, the partly drawn
	 * bitmap is returned. increaselayer captures baseLayout and saveImage captures rootLayout.
	 */
	public static Bitmap captureView(View view) {
		Bitmap bitmap = null;
		if (view == null) {
			return null;
		} else {
			try {
				// Measured size is used, so the view must already have been laid out; ARGB_8888
				// keeps transparent areas transparent.
				bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				view.draw(canvas);
			} catch (Exception exception) {
				Log.d("ScreenShotActivity", (new StringBuilder()).append("Failed to capture screenshot because:").append(exception.getMessage()).toString());
			}
			return bitmap;
		}
	}

	/**
	 * Replaces whatever blurImageView showed, which after setBaseBitmap or loadBaseImage is
	 * briefly the unblurred base, with the blurred result.
	 */
	private void showBlurPreview(int blurStrength) {
		blurImageView.setImageBitmap(getBlurredBitmap(blurStrength));
	}

	// 打开分享的Activity
	private void saveAndShare(Bitmap bitmap) {
		// The bitmap, and below the file, are kept in AdManager's static fields; the Intents
		// started here carry no extras, so these fields are the only handover to the next screen.
		AdManager.blurredBitmap = bitmap;
		// The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
		// constructor throws and the catch below shows the toast.
		new File(saveDirectory).mkdirs();
		// The millisecond timestamp names each save uniquely unless two saves fall in the same
		// millisecond.
		AdManager.cacheFile = new File(saveDirectory, System.currentTimeMillis() + ".png");
		// try-with-resources closes the stream on success and on failure.
		try (FileOutputStream fileoutputstream = new FileOutputStream(AdManager.cacheFile)) {
			// PNG is lossless, so Android ignores the quality argument of 90 for this format.
			AdManager.blurredBitmap.compress(Bitmap.CompressFormat.PNG, 90, fileoutputstream);
			fileoutputstream.flush();

		} catch (Exception exception) {
			// On any write failure the method stops here: no ad is requested and the share screen
			// is not opened.
			exception.printStackTrace();
			Toast.makeText(this, "Unable to save the image", Toast.LENGTH_SHORT).show();
			return;
		}
		// Offline devices skip the ads and go straight to the share screen.
		if (AdManager.isNetworkConnected(getApplicationContext())) {
			// Non-cancellable spinner that covers the wait for an ad; each ad callback path below
			// dismisses it.
			final com.kaopiz.kprogresshud.KProgressHUD progressHud = com.kaopiz.kprogresshud.KProgressHUD.create(this);
			progressHud.setStyle(com.kaopiz.kprogresshud.KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setCancellable(false);
			progressHud.setBackgroundColor(getResources().getColor(R.color.background));
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5f);
			progressHud.show();
			// Listener chain: AdMob is tried first and closing its ad opens the share screen. An
			// AdMob load failure reports the error and switches to the Facebook interstitial,
			// whose error or dismissal opens the share screen.
			admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// The spinner was already dismissed in onAdLoaded, so only the next screen is
					// started here.
					startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Fallback path. A new listener is set on the Facebook ad before its load
					// starts, so its callbacks reach this spinner.
					super.onAdFailedToLoad(errorCode);
					AdManager.sendErrorReport(SquareBlurActivity.this, "Fail to load Admob Interstitial Ad Error Code: " + errorCode);
					interstitialAd.setAdListener(new InterstitialAdListener() {
						@Override
						public void onError(Ad ad, AdError adError) {
							// Error message combines the numeric code and the text from AdError.
							AdManager.sendErrorReport(SquareBlurActivity.this, "Fail to load FB Interstitial Ad Error Code: " + adError.getErrorCode() + " \t" + adError.getErrorMessage());

							// Interstitial ad failed to load
							progressHud.dismiss();
							// A Facebook failure still lets the user reach the share screen
							// without any ad.
							startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));

						}

						@Override
						public void onAdLoaded(Ad ad) {
							// The share screen for this path is opened from
							// onInterstitialDismissed, once the user closes the ad.
							progressHud.dismiss();
							if (interstitialAd.isAdLoaded()) interstitialAd.show();
						}

						@Override
						public void onAdClicked(Ad ad) {

						}

						@Override
						public void onInterstitialDisplayed(Ad ad) {

						}

						@Override
						public void onInterstitialDismissed(Ad ad) {
							// Closing the Facebook ad is the normal route to the share screen on
							// the fallback path.
							startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));
						}

						@Override
						public void onLoggingImpression(Ad ad) {

						}
					});
					// Starts the Facebook load; only the listener above reacts to its outcome.
					interstitialAd.loadAd();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// The share screen for the AdMob path opens from onAdClosed after the ad is
					// closed.
					progressHud.dismiss();
					if (admobInterstitial.isLoaded()) admobInterstitial.show();

				}
			});
			// The listener is set before loadAd below so that no load callback can arrive without
			// it.
			com.google.android.gms.ads.AdRequest.Builder requestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
			// Registers the device id from resources as an AdMob test device for this request.
			requestBuilder.addTestDevice(getResources().getString(R.string.adtestdevice));
			admobInterstitial.loadAd(requestBuilder.build());
		} else
			startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));

	}

	/**
	 * Returns true when runtime permissions do not apply (below API 23) or the permission is
	 * already granted. Otherwise it starts the request and returns false; the answer arrives in
	 * onRequestPermissionsResult with requestCode.
	 */
	@SuppressLint("WrongConstant")
	private boolean requestWriteStoragePermission(int requestCode) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)

				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
			else
				return true;

			// Reached only after a request was just started; the caller gets false because the
			// answer is still pending.
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Scales the image to cover a newWidth x newHeight canvas and centers it, cutting off the
	 * overflow equally on both sides. Note the parameter order: height before width. Example:
	 * 1000x500 into 1080x1080 gives scale max(1.08, 2.16) = 2.16, a 2160x1080 image at left -540,
	 * top 0, so 540 px are cut from each side. Callers in this class pass the same value for both
	 * sizes.
	 */
	public Bitmap centerCropBitmap(Bitmap bitmap,  int newHeight,int newWidth) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// max rather than min makes the image fill the target with no empty bands; min would
		// letterbox it instead.
		float scale = Math.max((float) newWidth / width, (float) newHeight / height);

		float scaledWidth = scale * width;
		float scaledHeight = scale * height;

		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;

		RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

		// The result uses the source's pixel config, so alpha support carries over.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, bitmap.getConfig());
		Canvas canvas = new Canvas(dest);
		// A null source rect draws the whole bitmap; parts outside the canvas, such as the
		// negative left edge above, are clipped.
		canvas.drawBitmap(bitmap, null, targetRect, null);
		return dest;
	}

	/**
	 * Fills maskScroll with frame thumbnails, two per horizontal row. The loop index advances
	 * twice per full row (once inside, once in the for header), and an odd count ends with a
	 * single-button row through the break. With 31 frames: rows 1-2, 3-4, ..., 29-30, then 31
	 * alone, 16 rows in total. Thumbnail drawables are looked up by name as frameNamePrefix +
	 * index.
	 */
	public void buildFrameButtons() {
		LinearLayout frameList = new LinearLayout(this);
		frameList.setOrientation(LinearLayout.VERTICAL);
		// One extra slot so that index i can address button i directly from 1 to size.
		frameButtons = new ImageButton[frameIds.size() + 1];
		for (int i = 1; i <= frameIds.size(); i++) {
			// getIdentifier returns 0 when no drawable has that name, which leaves that button
			// without an image.
			int id1 = context.getResources().getIdentifier(frameNamePrefix + i, "drawable", context.getPackageName());
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// #00ffffff is fully transparent, so rows and buttons draw no background of their own.
			row.setBackgroundColor(Color.parseColor("#00ffffff"));
			row.setTag(i);
			frameButtons[i] = new ImageButton(getApplicationContext());
			LayoutParams layoutParams = new LayoutParams(buttonWidth * 2, buttonHeight);
			frameButtons[i].setLayoutParams(layoutParams);
			frameButtons[i].setScaleType(ScaleType.CENTER_INSIDE);
			frameButtons[i].setBackgroundColor(Color.parseColor("#00ffffff"));
			frameButtons[i].setTag(i);
			// The view id carries the frame number; MaskClickListener reads it back to load the
			// full frame. Since frameIds holds 1..n, the id equals the loop index here.
			frameButtons[i].setId(frameIds.get(i - 1));
			frameButtons[i].setImageResource(id1);
			System.out.println("********************* id  " + id1);
			frameButtons[i].setOnClickListener(maskClickListener);
			row.addView(frameButtons[i]);
			// Stops on the last frame so an odd count does not read past the end of frameIds.
			if (i >= frameIds.size()) {
				frameList.addView(row);
				break;
			}
			// Second button of the row; the same steps are repeated for index i + 1.
			i++;
			int id2 = context.getResources().getIdentifier(frameNamePrefix + i, "drawable", context.getPackageName());
			frameButtons[i] = new ImageButton(getApplicationContext());
			LayoutParams layoutParams2 = new LayoutParams(buttonWidth * 2, buttonHeight);
			frameButtons[i].setLayoutParams(layoutParams2);
			frameButtons[i].setScaleType(ScaleType.CENTER_INSIDE);
			frameButtons[i].setBackgroundColor(Color.parseColor("#00ffffff"));
			frameButtons[i].setTag(i);
			frameButtons[i].setId(frameIds.get(i - 1));
			frameButtons[i].setImageResource(id2);
			System.out.println("********************* id2  " + id2);
			frameButtons[i].setOnClickListener(maskClickListener);
			row.addView(frameButtons[i]);
			frameList.addView(row);
		}

		// A ScrollView accepts only one direct child and throws if a second is added, which is why
		// addframes calls clearFrameList before rebuilding.
		maskScroll.addView(frameList);

	}

	/**
	 * Makes the given bitmap the working image: crops it to a screen-wide square, shows it
	 * unblurred in blurImageView and subImageLayer, then at once replaces blurImageView's content
	 * with a radius 50 blur. The fixed 50 is used here, not blurStrength. subImageView is not
	 * updated by this method.
	 */
	public void setBaseBitmap(Bitmap bitmap) {

		// Screen width is used for both sides, which keeps the image square and equal in size to
		// baseLayout.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int newWidth = dm.widthPixels;
		baseBitmap = centerCropBitmap(bitmap,newWidth,newWidth);

		blurImageView.setImageBitmap(baseBitmap);
		subImageLayer = (ImageView) findViewById(R.id.subimageview_layer);
		subImageLayer.setImageBitmap(baseBitmap);
		showBlurPreview(50);
	}

	/**
	 * Toggles the layer panel. Opening hides every other panel and highlights only the layer
	 * button in #00BCD4; closing resets just this button and panel.
	 */
	public void addBlurLayes(View view) {

		if (layerChangerLayout.getVisibility() == View.INVISIBLE) {

			blurStrengthButton.setColorFilter(Color.WHITE);
			addLayerButton.setColorFilter(Color.parseColor("#00BCD4"));
			framesButton.setColorFilter(Color.WHITE);
			shapesButton.setColorFilter(Color.WHITE);
			blurStrengthText.setTextColor(Color.WHITE);
			addLayerText.setTextColor(Color.parseColor("#00BCD4"));
			framesText.setTextColor(Color.WHITE);
			shapesText.setTextColor(Color.WHITE);
			maskColorScroll.setVisibility(View.INVISIBLE);
			maskAlphaSeekBar.setVisibility(View.INVISIBLE);
			maskScroll.setVisibility(View.INVISIBLE);
			shapeLayout.setVisibility(View.INVISIBLE);
			shapeBlurSeekBar.setVisibility(View.INVISIBLE);
			blurStrengthSeekBar.setVisibility(View.INVISIBLE);
			layerChangerLayout.setVisibility(View.VISIBLE);

		} else {
			addLayerButton.setColorFilter(Color.WHITE);
			addLayerText.setTextColor(Color.WHITE);
			layerChangerLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides the blur, layer and shape panels, then toggles the frames list. Each opening rebuilds
	 * the list from scratch: clear, refill frameIds with 1..31, build the buttons, scroll to the
	 * top.
	 */
	public void addframes(View view) {

		blurStrengthSeekBar.setVisibility(View.INVISIBLE);
		layerChangerLayout.setVisibility(View.INVISIBLE);
		shapeLayout.setVisibility(View.INVISIBLE);
		shapeBlurSeekBar.setVisibility(View.INVISIBLE);
		if (maskScroll.getVisibility() == View.INVISIBLE) {
			blurStrengthButton.setColorFilter(Color.WHITE);
			addLayerButton.setColorFilter(Color.WHITE);
			framesButton.setColorFilter(Color.parseColor("#00BCD4"));
			shapesButton.setColorFilter(Color.WHITE);
			blurStrengthText.setTextColor(Color.WHITE);
			addLayerText.setTextColor(Color.WHITE);
			framesText.setTextColor(Color.parseColor("#00BCD4"));
			shapesText.setTextColor(Color.WHITE);
			maskScroll.setVisibility(View.VISIBLE);
			// Any exception from clearing is ignored so the rebuild still runs.
			try {
				clearFrameList();
			} catch (Exception e) {
			}
			// With frameStartIndex 1 this yields 31 entries; frameIds was just cleared, so no
			// duplicates build up across openings.
			frameCount = 31;
			frameNamePrefix = "border_";
			frameName = "border";
			for (int i = frameStartIndex; i <= frameCount; i++) {
				frameIds.add(i);
			}
			buildFrameButtons();
			maskScroll.scrollTo(0, 0);
		} else {
			maskScroll.setVisibility(View.INVISIBLE);
			// While the color strip is still visible a frame is applied, so the frames button
			// keeps its highlight.
			if (maskColorScroll.getVisibility() == View.INVISIBLE) {
				framesButton.setColorFilter(Color.WHITE);
				framesText.setTextColor(Color.WHITE);
			}
		}

	}

	/**
	 * Returns the frames panel to its empty state. It must run before buildFrameButtons is called
	 * again, since maskScroll holds only one child.
	 */
	public void clearFrameList() {
		frameCount = 0;
		frameNamePrefix = null;
		frameName = null;
		frameIds.clear();
		maskScroll.removeAllViews();
	}

	/**
	 * Requests finalization and a collection after large bitmaps are swapped; both calls only
	 * suggest work to the runtime, which may ignore them.
	 */
	public void forceGarbageCollect() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * Sets resource 0 on all 32 shape thumbnails, clearing any selection mark; shapeclick and
	 * onCreate then set sic25 on the chosen one, leaving a single marked shape.
	 */
	public void clearShapeSelection() {
		shape1View.setImageResource(0);
		shape2View.setImageResource(0);
		shape3View.setImageResource(0);
		shape4View.setImageResource(0);
		shape5View.setImageResource(0);
		shape6View.setImageResource(0);
		shape7View.setImageResource(0);
		shape8View.setImageResource(0);
		shape9View.setImageResource(0);
		shape10View.setImageResource(0);
		shape11View.setImageResource(0);
		shape12View.setImageResource(0);
		shape13View.setImageResource(0);
		shape14View.setImageResource(0);
		shape15View.setImageResource(0);
		shape16View.setImageResource(0);
		shape17View.setImageResource(0);
		shape18View.setImageResource(0);
		shape19View.setImageResource(0);
		shape20View.setImageResource(0);
		shape21View.setImageResource(0);
		shape22View.setImageResource(0);
		shape23View.setImageResource(0);
		shape24View.setImageResource(0);
		shape25View.setImageResource(0);
		shape26View.setImageResource(0);
		shape27View.setImageResource(0);
		shape28View.setImageResource(0);
		shape29View.setImageResource(0);
		shape30View.setImageResource(0);
		shape31View.setImageResource(0);
		shape32View.setImageResource(0);
	}

	// 删除效果的按钮
	public void decreaselayer(View view) {
		// Needs at least two layers, since index 0 is the starting image. Removes the last entry
		// and makes the one before it the base. Example: [A,B,C] takes C and leaves [A,B];
		// [A,B] takes B and leaves [A].
		int countLayers = BlurConfig.layers.size();
		// With one layer there is nothing to undo, so the tap is ignored without the button flash.
		if (countLayers > 1) {
			decreaseLayerButton.setTextColor(Color.parseColor("#00BCD4"));
			// Flashes the button text for 500 ms; ResetDecreaseColorTask turns it white again.
			Handler handler = new Handler();
			handler.postDelayed(new ResetDecreaseColorTask(this), 500);

			// The preview views are emptied before setBaseBitmap fills blurImageView and
			// subImageLayer again; subImageView stays empty after this.
			blurImageView.setImageDrawable(null);
			subImageView = (ImageView) findViewById(R.id.subimageview);
			subImageView.setImageDrawable(null);
			subImageLayer = (ImageView) findViewById(R.id.subimageview_layer);
			subImageLayer.setImageDrawable(null);
			// The new base is read before the last entry is removed, while index countLayers - 2
			// still exists.
			Bitmap bitmap = BlurConfig.layers.get(countLayers - 2);
			BlurConfig.layers.remove(countLayers - 1);
			setBaseBitmap(bitmap);
			// When only the start layer is left it is replaced by the cropped baseBitmap, so index
			// 0 holds the same bitmap that is on screen.
			if (BlurConfig.layers.size() == 1) {
				BlurConfig.layers.clear();
				BlurConfig.layers.add(baseBitmap);
			}
		}
	}

	/**
	 * Loads the image handed over in AdManager.squareBitmap, crops it to a screen-wide square,
	 * binds blurImageView and subImageView, and shows the preview at blurStrength (25 at start).
	 * It binds blurImageView itself, so it must run before setBaseBitmap or showBlurPreview are
	 * used.
	 */
	public void loadBaseImage() {
		Bitmap bitmap = null;
		try {
			bitmap = AdManager.squareBitmap;

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int newWidth = dm.widthPixels;
		baseBitmap = centerCropBitmap(bitmap,newWidth,newWidth);
		blurImageView = (ImageView) findViewById(R.id.imageviewblur);
		blurImageView.setImageBitmap(baseBitmap);
		// Both logged sizes equal the screen width after the crop.
		System.out.println("#####################imageBitmap: width = " + baseBitmap.getWidth() + " height = " + baseBitmap.getHeight());
		subImageView = (ImageView) findViewById(R.id.subimageview);
		subImageView.setImageBitmap(baseBitmap);
		showBlurPreview(blurStrength);
	}

	public void showAdIfReady() {
	}

	/**
	 * YES finishes the activity through ConfirmExitListener; NO only closes the dialog.
	 */
	public void showExitDialog() {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
		builder.setTitle("Do you want to exit?");
		builder.setMessage("You will loose the current Process.\nClick Yes to go back else click No");
		builder.setPositiveButton("YES", new ConfirmExitListener(this));
		builder.setNegativeButton("NO", new CancelExitListener(this));
		builder.show();
	}

	/**
	 * Pushes a snapshot of baseLayout, including whatever overlays are drawn in it, as a new layer
	 * and makes it the new base. Example: [A] becomes [A, B], where B is the current composite;
	 * decreaselayer then returns to A.
	 */
	public void increaselayer(View view) {
		increaseLayerButton.setTextColor(Color.parseColor("#00BCD4"));
		Handler handler = new Handler();
		handler.postDelayed(new ResetIncreaseColorTask(this), 500);
		// baseLayout was made square in onCreate, so the capture is square and setBaseBitmap's
		// crop keeps its full content.
		Bitmap bitmap = captureView(baseLayout);
		BlurConfig.layers.add(bitmap);
		setBaseBitmap(bitmap);
	}

	/**
	 * Closes the first open panel in a fixed order: frames list, color strip, blur seek bar, layer
	 * panel, shape panel. Only when none of these is open does it ask to exit, so one press closes
	 * at most one panel.
	 */
	@Override
	public void onBackPressed() {
		if (maskScroll.getVisibility() == View.VISIBLE) {
			maskScroll.setVisibility(View.INVISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
			if (maskColorScroll.getVisibility() == View.INVISIBLE) {
				framesButton.setColorFilter(Color.WHITE);
				framesText.setTextColor(Color.WHITE);
			}
		} else if (maskColorScroll.getVisibility() == View.VISIBLE) {
			// The strip and alpha bar are hidden, but appliedMask stays visible, so the chosen
			// frame remains on the image.
			maskColorScroll.setVisibility(View.INVISIBLE);
			maskAlphaSeekBar.setVisibility(View.INVISIBLE);
			framesButton.setColorFilter(Color.WHITE);
			framesText.setTextColor(Color.WHITE);
		} else if (blurStrengthSeekBar.getVisibility() == View.VISIBLE) {
			blurStrengthSeekBar.setVisibility(View.INVISIBLE);
			blurStrengthButton.setColorFilter(Color.WHITE);
			blurStrengthText.setTextColor(Color.WHITE);
		} else if (buttonLayout.getVisibility() == View.VISIBLE && layerChangerLayout.getVisibility() == View.VISIBLE) {
			layerChangerLayout.setVisibility(View.INVISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
			addLayerButton.setColorFilter(Color.WHITE);
			addLayerText.setTextColor(Color.WHITE);
		} else if (shapeLayout.getVisibility() == View.VISIBLE) {
			buttonLayout.setVisibility(View.VISIBLE);
			shapeLayout.setVisibility(View.INVISIBLE);
			shapeBlurSeekBar.setVisibility(View.INVISIBLE);
			shapesButton.setColorFilter(Color.WHITE);
			shapesText.setTextColor(Color.WHITE);
		} else if (buttonLayout.getVisibility() == View.VISIBLE && layerChangerLayout.getVisibility() == View.INVISIBLE) {
			showExitDialog();
		}
	}

	/**
	 * Tints appliedMask by the clicked view's id: 41 numbered swatches with fixed hex colors plus
	 * white, red, green, blue and black. A single-color setColorFilter uses SRC_ATOP, so the
	 * frame's opaque pixels take the color while its transparency is kept.
	 */
	public void onClick(View view) {
		ImageView imageview2;
		int id = view.getId();
		switch (id) {
		// default being first has no effect on matching; any other id leaves the mask unchanged.
		default:
			break;
		case R.id.maskcolor1:
			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#8E388E"));
			break;

		case R.id.maskcolor2:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#7171C6"));
			break;

		case R.id.maskcolor3:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#8E8E38"));
			break;

		case R.id.maskcolor4:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#C67171"));
			break;

		case R.id.maskcolor5:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#FFA500"));
			break;

		case R.id.maskcolor6:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#2e9f83"));
			break;

		case R.id.maskcolor7:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#666633"));
			break;

		case R.id.maskcolor8:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#f9a825"));
			break;

		case R.id.maskcolor9:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#006699"));
			break;

		case R.id.maskcolor10:
			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#f58996"));
			break;
		case R.id.maskcolor11:
			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#900c3e"));
			break;

		case R.id.maskcolor12:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#FF8000"));
			break;

		case R.id.maskcolor13:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#F0E68C"));
			break;

		case R.id.maskcolor14:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#97E075"));
			break;

		case R.id.maskcolor15:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#FF83FA"));
			break;

		case R.id.maskcolor16:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#E6CEA8"));
			break;

		case R.id.maskcolor17:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#A56B46"));
			break;

		case R.id.maskcolor18:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#B55239"));
			break;

		case R.id.maskcolor19:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#FFAEB9"));
			break;

		case R.id.maskcolor20:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#8D4A43"));
			break;

		case R.id.maskcolor21:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#75E0A3"));
			break;

		case R.id.maskcolor22:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#91553D"));
			break;

		case R.id.maskcolor23:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#35ABE5"));
			break;

		case R.id.maskcolor24:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#E2BF88"));
			break;

		case R.id.maskcolor25:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#0E7C62"));
			break;

		case R.id.maskcolor26:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#5ADBED"));
			break;

		case R.id.maskcolor27:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#B7B7B7"));
			break;

		case R.id.maskcolor28:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#D435E5"));
			break;

		case R.id.maskcolor29:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#212121"));
			break;

		case R.id.maskcolor30:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#A035E5"));
			break;

		case R.id.maskcolor31:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#E5502E"));
			break;

		case R.id.maskcolor32:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#ef9a9a"));
			break;

		case R.id.maskcolor33:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#4a148c"));
			break;

		case R.id.maskcolor34:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#f8bbd0"));
			break;

		case R.id.maskcolor35:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#00e5ff"));
			break;

		case R.id.maskcolor36:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#b39ddb"));
			break;

		case R.id.maskcolor37:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#ffea00"));
			break;

		case R.id.maskcolor38:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#ff9800"));
			break;

		case R.id.maskcolor39:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#00c853"));
			break;

		case R.id.maskcolor40:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#f50057"));
			break;

		case R.id.maskcolor41:

			imageview2 = appliedMask;
			imageview2.setColorFilter(Color.parseColor("#80cbc4"));
			break;

		// The five named swatches use Color constants instead of parsed hex strings.
		case R.id.maskwhite:
			appliedMask.setColorFilter(Color.WHITE);
			break;

		case R.id.maskred:
			appliedMask.setColorFilter(Color.RED);
			break;

		case R.id.maskgreen:
			appliedMask.setColorFilter(Color.GREEN);
			break;

		case R.id.maskblue:
			appliedMask.setColorFilter(Color.BLUE);
			break;

		case R.id.maskblack:
			appliedMask.setColorFilter(Color.BLACK);
			break;
		}
	}

	/**
	 * Order matters here: the views are bound first, then the base image is loaded and pushed as
	 * layer 0, and only then are the seek bar listeners attached, since each listener reads
	 * baseBitmap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Below API 16 fullscreen is requested before the content is set.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.activity_square_blur);

		// Fullscreen is added again on every API level after the content is set.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Both interstitial objects are created here because saveAndShare uses them without null
		// checks.
		admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		admobInterstitial.setAdUnitId(AdManager.admobInterstitialId);
		AdSettings.addTestDevice(getResources().getString(R.string.test_device));
		interstitialAd = new InterstitialAd(this, AdManager.fbInterstitialId);

		// The result is not used; the save path runs whether or not the request is granted, and
		// the answer arrives in onRequestPermissionsResult with code 51.
		requestWriteStoragePermission(51);
		showAdIfReady();

		// Listens for the "AdLoadedNotification" local broadcast handled by AdLoadedReceiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(adLoadedReceiver, new IntentFilter("AdLoadedNotification"));

		rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
		blurStrengthButton = (ImageButton) findViewById(R.id.blurstreangth);
		addLayerButton = (ImageButton) findViewById(R.id.addlayer);
		framesButton = (ImageButton) findViewById(R.id.frames);
		shapesButton = (ImageButton) findViewById(R.id.shapes);
		shareButton = (ImageButton) findViewById(R.id.Share);
		increaseLayerButton = (Button) findViewById(R.id.increaselayer);
		decreaseLayerButton = (Button) findViewById(R.id.decreaselayer);
		blurStrengthText = (TextView) findViewById(R.id.textviewblurstreangth);
		addLayerText = (TextView) findViewById(R.id.textviewaddlayer);
		framesText = (TextView) findViewById(R.id.textviewframes);
		shapesText = (TextView) findViewById(R.id.textviewshapes);
		blurStrengthSeekBar = (SeekBar) findViewById(R.id.blurstrengthseekbar);
		layerChangerLayout = (LinearLayout) findViewById(R.id.layerchanger);
		appliedMask = (ImageView) findViewById(R.id.appliedmask);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonlayout);
		maskScroll = (ScrollView) findViewById(R.id.maskscrollview);
		maskColorScroll = (HorizontalScrollView) findViewById(R.id.maskcolorscrollview);
		maskAlphaSeekBar = (SeekBar) findViewById(R.id.maskalphaseekbar);
		shapeBlurFrame = (FrameLayout) findViewById(R.id.shapeblurframelayout);
		shapeLayout = (LinearLayout) findViewById(R.id.shapblurshapeslayout);
		shapeBlurSeekBar = (SeekBar) findViewById(R.id.shapeblurseekbar);
		shape1View = (ImageView) findViewById(R.id.shape1);
		shape2View = (ImageView) findViewById(R.id.shape2);
		shape3View = (ImageView) findViewById(R.id.shape3);
		shape4View = (ImageView) findViewById(R.id.shape4);
		shape5View = (ImageView) findViewById(R.id.shape5);
		shape6View = (ImageView) findViewById(R.id.shape6);
		shape7View = (ImageView) findViewById(R.id.shape7);
		shape8View = (ImageView) findViewById(R.id.shape8);
		shape9View = (ImageView) findViewById(R.id.shape9);
		shape10View = (ImageView) findViewById(R.id.shape10);
		shape11View = (ImageView) findViewById(R.id.shape11);
		shape12View = (ImageView) findViewById(R.id.shape12);
		shape13View = (ImageView) findViewById(R.id.shape13);
		shape14View = (ImageView) findViewById(R.id.shape14);
		shape15View = (ImageView) findViewById(R.id.shape15);
		shape16View = (ImageView) findViewById(R.id.shape16);
		shape17View = (ImageView) findViewById(R.id.shape17);
		shape18View = (ImageView) findViewById(R.id.shape18);
		shape19View = (ImageView) findViewById(R.id.shape19);
		shape20View = (ImageView) findViewById(R.id.shape20);
		shape21View = (ImageView) findViewById(R.id.shape21);
		shape22View = (ImageView) findViewById(R.id.shape22);
		shape23View = (ImageView) findViewById(R.id.shape23);
		shape24View = (ImageView) findViewById(R.id.shape24);
		shape25View = (ImageView) findViewById(R.id.shape25);
		shape26View = (ImageView) findViewById(R.id.shape26);
		shape27View = (ImageView) findViewById(R.id.shape27);
		shape28View = (ImageView) findViewById(R.id.shape28);
		shape29View = (ImageView) findViewById(R.id.shape29);
		shape30View = (ImageView) findViewById(R.id.shape30);
		shape31View = (ImageView) findViewById(R.id.shape31);
		shape32View = (ImageView) findViewById(R.id.shape32);

		// Created once and reused: every user removes all views from shapeBlurFrame before adding
		// it, since a view that already has a parent cannot be added again.
		blurView = new BlurImageView(this);

		// newWidth and screenWidth hold the same value; newWidth sizes the square base layout.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int newWidth = dm.widthPixels;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		// Quarter-screen unit used by buildFrameButtons.
		buttonWidth = (screenWidth / 4);
		buttonHeight = (screenHeight / 4);

		// Forces the editing area into a square as wide as the screen, matching the cropped
		// bitmaps.
		baseLayout = (RelativeLayout) findViewById(R.id.baselayout);
		baseLayout.getLayoutParams().width = newWidth;
		baseLayout.getLayoutParams().height = newWidth;

		// BlurConfig.layers is static and would keep bitmaps from an earlier instance; clearing it
		// first makes the base image the sole layer 0.
		BlurConfig.layers.clear();
		loadBaseImage();
		BlurConfig.layers.add(baseBitmap);

		// Shape 1 is the default selection, matching the sic25 mark set on shape1View below.
		BlurConfig.shapeIndex = 0x1;
		clearShapeSelection();
		appName = getString(R.string.app_name);
		// the field initializers ran while appName was still null
		dirName = "/" + appName;
		saveDirectory = Environment.getExternalStorageDirectory().getPath() + dirName;
		shape1View.setImageResource(R.drawable.sic25);
		// Initial background for the shape panel, used until the shape blur seek bar is released.
		blurredBitmap = BlurEngine.blur(baseBitmap, 50);

		// The three seek bar listeners are attached last, after baseBitmap and blurredBitmap
		// exist.
		blurStrengthSeekBar.setOnSeekBarChangeListener(new BlurStrengthSeekListener(this));
		maskAlphaSeekBar.setOnSeekBarChangeListener(new MaskAlphaSeekListener(this));
		shapeBlurSeekBar.setOnSeekBarChangeListener(new ShapeBlurSeekListener(this));

	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no broadcast reaches a destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);
		super.onDestroy();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// 51 is the code sent from onCreate.
		switch (requestCode) {
		// Only code 51 is handled; any other request code does nothing.
		case 51: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				Environment.getExternalStorageDirectory().canWrite();
			break;
		}
		}
	}


	/**
	 * Highlights the share button, shows a wait dialog, and after a 1000 ms delay captures the
	 * whole root layout, so any panels visible then are part of the saved image. The dialog is
	 * closed as soon as saveAndShare returns, even if the ad spinner is still up.
	 */
	public void saveImage(View view) {
		shareButton.setColorFilter(Color.parseColor("#00BCD4"));
		progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			public void run() {
				// The share button is reset to white before the capture, so the highlight does not
				// appear in the saved image.
				shareButton.setColorFilter(Color.WHITE);
				Bitmap bitmap = captureView(rootLayout);
				saveAndShare(bitmap);
				progressDialog.dismiss();
			}
		}, 1000);
	}
// 背景虚化的选择按钮

	public void shapeblur(View view) {
		// Opening hides every other panel except the blur seek bar, shows the shape grid and its
		// seek bar, and puts blurView with the current blurredBitmap into the shape frame.
		if (shapeLayout.getVisibility() == View.INVISIBLE) {
			blurStrengthButton.setColorFilter(Color.WHITE);
			addLayerButton.setColorFilter(Color.WHITE);
			framesButton.setColorFilter(Color.WHITE);
			shapesButton.setColorFilter(Color.parseColor("#00BCD4"));
			blurStrengthText.setTextColor(Color.WHITE);
			addLayerText.setTextColor(Color.WHITE);
			framesText.setTextColor(Color.WHITE);
			shapesText.setTextColor(Color.parseColor("#00BCD4"));
			maskColorScroll.setVisibility(View.INVISIBLE);
			maskAlphaSeekBar.setVisibility(View.INVISIBLE);
			maskScroll.setVisibility(View.INVISIBLE);
			shapeLayout.setVisibility(View.VISIBLE);
			shapeBlurSeekBar.setVisibility(View.VISIBLE);
			// Clearing first lets blurView be re-added without the single-parent error.
			shapeBlurFrame.removeAllViews();
			blurView.setBlurBitmap(blurredBitmap);
			shapeBlurFrame.addView(blurView);
			forceGarbageCollect();
		} else {
			// Closing hides the grid and seek bar but leaves blurView in the shape frame.
			shapesButton.setColorFilter(Color.WHITE);
			shapesText.setTextColor(Color.WHITE);
			shapeLayout.setVisibility(View.INVISIBLE);
			shapeBlurSeekBar.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * Each shape view id sets BlurConfig.shapeIndex to the matching number (shape1 to 1 through
	 * shape32 to 32), marks that thumbnail, and re-adds blurView with the bitmap chosen by
	 * shapeBlendMode. blurView is removed and re-added even when its bitmap does not change.
	 */
	public void shapeclick(View view) {
		int id = view.getId();
		switch (id) {
		// Ids outside shape1..shape32 change nothing.
		default:
			break;

		case R.id.shape1:
			BlurConfig.shapeIndex = 1;
			clearShapeSelection();
			shape1View.setImageResource(R.drawable.sic25);
			// 0 shows the sharp base, 1 (the starting value) the blurred background; other values
			// skip the frame update.
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape2:
			BlurConfig.shapeIndex = 2;
			clearShapeSelection();
			shape2View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;
			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;
			}
			default:
				break;
			}
			break;

		case R.id.shape3:
			BlurConfig.shapeIndex = 3;
			clearShapeSelection();
			shape3View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape4:
			BlurConfig.shapeIndex = 4;
			clearShapeSelection();
			shape4View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape5:
			BlurConfig.shapeIndex = 5;
			clearShapeSelection();
			shape5View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape6:
			BlurConfig.shapeIndex = 6;
			clearShapeSelection();
			shape6View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape7:
			BlurConfig.shapeIndex = 7;
			clearShapeSelection();
			shape7View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}

			break;

		case R.id.shape8:
			BlurConfig.shapeIndex = 8;
			clearShapeSelection();
			shape8View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape9:
			BlurConfig.shapeIndex = 9;
			clearShapeSelection();
			shape9View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape10:
			BlurConfig.shapeIndex = 10;
			clearShapeSelection();
			shape10View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape11:
			BlurConfig.shapeIndex = 11;
			clearShapeSelection();
			shape11View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape12:
			BlurConfig.shapeIndex = 12;
			clearShapeSelection();
			shape12View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape13:
			BlurConfig.shapeIndex = 13;
			clearShapeSelection();
			shape13View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {

				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape14:
			BlurConfig.shapeIndex = 14;
			clearShapeSelection();
			shape14View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape15:
			BlurConfig.shapeIndex = 15;
			clearShapeSelection();
			shape15View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;
			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;
			}
			default:
				break;
			}
			break;

		case R.id.shape16:
			BlurConfig.shapeIndex = 16;
			clearShapeSelection();
			shape16View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;
			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;
			}
			default:
				break;
			}
			break;

		case R.id.shape17:
			BlurConfig.shapeIndex = 17;
			clearShapeSelection();
			shape17View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {

				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;
			}
			default:
				break;
			}
			break;

		case R.id.shape18:
			BlurConfig.shapeIndex = 18;
			clearShapeSelection();
			shape18View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape19:
			BlurConfig.shapeIndex = 19;
			clearShapeSelection();
			shape19View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape20:
			BlurConfig.shapeIndex = 20;
			clearShapeSelection();
			shape20View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape21:
			BlurConfig.shapeIndex = 21;
			clearShapeSelection();
			shape21View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape22:
			BlurConfig.shapeIndex = 22;
			clearShapeSelection();
			shape22View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape23:
			BlurConfig.shapeIndex = 23;
			clearShapeSelection();
			shape23View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape24:
			BlurConfig.shapeIndex = 24;
			clearShapeSelection();
			shape24View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0:

			{
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;
			}
			case 1: {

				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;
			}
			default:
				break;
			}
			break;

		case R.id.shape25:
			BlurConfig.shapeIndex = 25;
			clearShapeSelection();
			shape25View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape26:
			BlurConfig.shapeIndex = 26;
			clearShapeSelection();
			shape26View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();

				break;
			}
			default:
				break;
			}
			break;

		case R.id.shape27:
			BlurConfig.shapeIndex = 27;
			clearShapeSelection();
			shape27View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {

				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;
			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape28:
			BlurConfig.shapeIndex = 28;
			clearShapeSelection();
			shape28View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;
			}
			default:
				break;
			}
			break;

		case R.id.shape29:
			BlurConfig.shapeIndex = 29;
			clearShapeSelection();
			shape29View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		case R.id.shape30:
			BlurConfig.shapeIndex = 30;
			clearShapeSelection();
			shape30View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0:

			{
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;
			}
			default:
				break;
			}
			break;

		case R.id.shape31:
			BlurConfig.shapeIndex = 31;
			clearShapeSelection();
			shape31View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		// Highest shape number; clearShapeSelection covers the same 32 views.
		case R.id.shape32:
			BlurConfig.shapeIndex = 32;
			clearShapeSelection();
			shape32View.setImageResource(R.drawable.sic25);
			switch (shapeBlendMode) {
			case 0: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(baseBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			case 1: {
				shapeBlurFrame.removeAllViews();
				blurView.setBlurBitmap(blurredBitmap);
				shapeBlurFrame.addView(blurView);

				forceGarbageCollect();
				break;

			}
			default:
				break;
			}
			break;

		}
	}

	/**
	 * Toggles the blur strength bar. Opening hides every other panel and sets progress to 0x19 =
	 * 25; because setProgress from code does not call onStopTrackingTouch, the preview and
	 * blurStrength only change when the user releases the bar.
	 */
	public void showOrHideSeekBar(View view) {
		if (blurStrengthSeekBar.getVisibility() == View.INVISIBLE) {
			blurStrengthButton.setColorFilter(Color.parseColor("#00BCD4"));
			addLayerButton.setColorFilter(Color.WHITE);
			framesButton.setColorFilter(Color.WHITE);
			shapesButton.setColorFilter(Color.WHITE);
			blurStrengthText.setTextColor(Color.parseColor("#00BCD4"));
			addLayerText.setTextColor(Color.WHITE);
			framesText.setTextColor(Color.WHITE);
			shapesText.setTextColor(Color.WHITE);
			maskColorScroll.setVisibility(View.INVISIBLE);
			maskAlphaSeekBar.setVisibility(View.INVISIBLE);
			maskScroll.setVisibility(View.INVISIBLE);
			shapeLayout.setVisibility(View.INVISIBLE);
			shapeBlurSeekBar.setVisibility(View.INVISIBLE);
			layerChangerLayout.setVisibility(View.INVISIBLE);
			blurStrengthSeekBar.setVisibility(View.VISIBLE);
				blurStrengthSeekBar.setProgress(0x19);

		} else {
			blurStrengthButton.setColorFilter(Color.WHITE);
			blurStrengthText.setTextColor(Color.WHITE);
			blurStrengthSeekBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reacts to the local ad broadcast: when its "adLoaded" extra is true and no ad was shown yet,
	 * it calls showAdIfReady on the activity.
	 */
	class AdLoadedReceiver extends BroadcastReceiver {
		final SquareBlurActivity activity;

		AdLoadedReceiver(SquareBlurActivity activity) {
			this.activity = activity;
		}

		public void onReceive(Context context, Intent intent) {
			boolean status = intent.getExtras().getBoolean("adLoaded");
			System.out.println("Ad loaded  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			if (status) {
				if (!activity.adShown) {
					activity.showAdIfReady();
				}
			}
		}
	}

	/**
	 * Closes the exit dialog and keeps the editor open; the activity argument is not stored.
	 */
	class CancelExitListener implements DialogInterface.OnClickListener {
		CancelExitListener(SquareBlurActivity activity) {
		}

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * Finishes the activity, then dismisses the dialog.
	 */
	class ConfirmExitListener implements DialogInterface.OnClickListener {
		final SquareBlurActivity activity;

		ConfirmExitListener(SquareBlurActivity activity) {
			this.activity = activity;
		}

		public void onClick(DialogInterface dialog, int which) {
			activity.finish();
			dialog.dismiss();
		}
	}
// 选择mask

	class MaskClickListener implements OnClickListener {
		final SquareBlurActivity activity;

		MaskClickListener(SquareBlurActivity activity) {
			this.activity = activity;
		}

		/**
		 * Builds the full frame's drawable name from frameName plus the button's id, such as
		 * "border" + 7, and decodes it. It then shows the color strip and alpha bar, sets the
		 * overlay to alpha 0xBE = 190 of 255, shows the frame, and hides the thumbnail list.
		 */
		public void onClick(View v) {
			Bitmap bitmap = BitmapFactory.decodeResource(activity.context.getResources(),
					activity.context.getResources().getIdentifier(activity.frameName + v.getId(), "drawable", activity.context.getPackageName()));
			activity.maskColorScroll.setVisibility(View.VISIBLE);
			activity.maskAlphaSeekBar.setVisibility(View.VISIBLE);
			// Bar and overlay are set to the same 190, so the bar's position matches the alpha on
			// screen.
			activity.maskAlphaSeekBar.setProgress(0xBE);
			activity.appliedMask.setImageAlpha(0xBE);
			activity.appliedMask.setVisibility(View.VISIBLE);
			activity.appliedMask.setImageBitmap(bitmap);
			activity.maskScroll.setVisibility(View.INVISIBLE);
		}
	}
// 重置的按钮

	class ResetDecreaseColorTask implements Runnable {
		/**
		 * Posted 500 ms after a decrease tap; returns the button text from the highlight color to
		 * white.
		 */
		final SquareBlurActivity activity;

		ResetDecreaseColorTask(SquareBlurActivity activity) {
			this.activity = activity;
		}

		public void run() {
			activity.decreaseLayerButton.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Posted 500 ms after an increase tap; returns the button text to white.
	 */
	class ResetIncreaseColorTask implements Runnable {
		final SquareBlurActivity activity;

		ResetIncreaseColorTask(SquareBlurActivity activity) {
			this.activity = activity;
		}

		public void run() {
			activity.increaseLayerButton.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Rebuilds blurredBitmap from baseBitmap at the seek bar's value when the user releases it; a
	 * release at 40 blurs with radius 40. The shape frame is always cleared, and blurView is added
	 * back only while blurEnabled is true and blurSuspended is false, otherwise the frame stays
	 * empty.
	 */
	class ShapeBlurSeekListener implements OnSeekBarChangeListener {
		final SquareBlurActivity activity;

		ShapeBlurSeekListener(SquareBlurActivity activity) {
			this.activity = activity;
		}

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		public void onStartTrackingTouch(SeekBar seekbar) {
		}

		public void onStopTrackingTouch(SeekBar seekbar) {
			activity.blurredBitmap = BlurEngine.blur(activity.baseBitmap, activity.shapeBlurSeekBar.getProgress());
			activity.shapeBlurFrame.removeAllViews();
			// Equivalent to returning unless blurEnabled && !blurSuspended; the blur above has
			// already been stored either way.
			if (!((activity.blurEnabled) && (!activity.blurSuspended))) return;
			activity.blurView.setBlurBitmap(activity.blurredBitmap);
			activity.shapeBlurFrame.addView(activity.blurView);
		}
	}

// 透明度的监听
	class MaskAlphaSeekListener implements OnSeekBarChangeListener {
		/**
		 * Copies the alpha bar's value onto appliedMask on every change, including changes made
		 * from code, such as MaskClickListener's setProgress(0xBE).
		 */
		final SquareBlurActivity activity;

		MaskAlphaSeekListener(SquareBlurActivity activity) {
			this.activity = activity;
		}

		@SuppressLint("NewApi")
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			activity.appliedMask.setImageAlpha(activity.maskAlphaSeekBar.getProgress());
		}

		public void onStartTrackingTouch(SeekBar seekbar) {
		}

		public void onStopTrackingTouch(SeekBar seekbar) {
		}
	}

// 虚化的seekbar 的监听
	class BlurStrengthSeekListener implements OnSeekBarChangeListener {
		/**
		 * Acts only on release: a nonzero value becomes blurStrength and redraws the preview, so
		 * releasing at 40 previews radius 40, while releasing at 0 keeps the previous strength and
		 * preview.
		 */
		final SquareBlurActivity activity;

		BlurStrengthSeekListener(SquareBlurActivity activity) {
			this.activity = activity;
		}

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		public void onStartTrackingTouch(SeekBar seekbar) {
		}

		public void onStopTrackingTouch(SeekBar seekbar) {
			if (activity.blurStrengthSeekBar.getProgress() > 0) {
				activity.blurStrength = activity.blurStrengthSeekBar.getProgress();
				activity.showBlurPreview(activity.blurStrength);
			}
		}
	}


}
