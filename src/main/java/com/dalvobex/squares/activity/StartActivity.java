/*
 * Builds the start screen and, when an AdMob unit id is configured, gives five tap targets their
 * actions: edit, start, album, rate and share. Edit shows an interstitial ad before the dashboard.
 * It loads an AdMob interstitial first and tries a Facebook interstitial only if that load fails.
 * Closing whichever ad appeared opens the dashboard, and a Facebook load error opens it directly.
 * Both ad objects are created in onCreate and reached from the nested listeners through getAdmobAd
 * and getInterstitialAd. With no unit id, onCreate wires nothing and opens the dashboard at once.
 */
package com.dalvobex.squares.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvobex.squares.R;
import com.dalvobex.squares.anim.ActivityTransition;
import com.dalvobex.squares.more.activity.LoginActivity;
import com.dalvobex.squares.more.helper.LoginPrefs;
import com.dalvobex.squares.utils.AdManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

public final class StartActivity extends AppCompatActivity {
   /**
    * Created on every onCreate, but it gets a unit id only when one is configured; its listener is
    * replaced on each edit tap.
    */
   private com.google.android.gms.ads.InterstitialAd admobAd;
   /**
    * Stays null when no AdMob unit id is configured, which is why onDestroy checks it before
    * destroying.
    */
   private InterstitialAd interstitialAd;
   /**
    * Assigned in onCreate and read by shareApp, so sharing relies on onCreate having run first.
    */
   public LoginPrefs loginPref;
   /**
    * Lazily created map from view id to the view found for it, filled by _$_findCachedViewById.
    */
   private HashMap viewCache;

   /**
    * Static bridge called from the rate click listener, since openPlayStore is private.
    */
   public static final void onRateClicked(StartActivity activity) {
      activity.openPlayStore();
   }

   public static final void onShareClicked(StartActivity activity) {
      activity.shareApp();
   }

   private final void openPlayStore() {
      try {
         StringBuilder uri = new StringBuilder();
         uri.append("market://details?id=");
         uri.append(this.getPackageName());
         this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())));
      } catch (ActivityNotFoundException e) {
         Toast.makeText(this, " unable to find this app", Toast.LENGTH_LONG).show();
      }

   }

   /**
    * Shares a plain-text promo message. An empty referral code adds no prefix; otherwise the text
    * starts with "My Referal Code is here: " followed by the code and a line break.
    */
   private final void shareApp() {
      String referralText;
      // The referral value is dereferenced without a null check, so LoginPrefs must return a
      // non-null string.
      if(this.loginPref.getReferral().length() != 0) {
         StringBuilder referral = new StringBuilder();
         referral.append("My Referal Code is here: ");
         referral.append(this.loginPref.getReferral());
         referral.append("\n");
         referralText = referral.toString();
      } else {
         referralText = "";
      }

      // ACTION_SEND with type text/plain lets the user pick any app that accepts plain text. The
      // message ends with the web store link, so a recipient without a store app can still open
      // it.
      Intent intent = new Intent(Intent.ACTION_SEND);
      StringBuilder text = new StringBuilder();
      text.append(referralText);
      text.append("I Just Love this App:");
      text.append(this.getString(R.string.app_name));
      text.append(" Try it Now : ");
      text.append("https://play.google.com/store/apps/details?id=");
      text.append(this.getPackageName());
      intent.putExtra(Intent.EXTRA_TEXT, text.toString());
      intent.setType("text/plain");
      this.startActivity(intent);
   }

   /**
    * Each id is found with findViewById once, and later calls reuse the stored view. A null result
    * is stored too, but get returning null counts as a miss, so a missing id is searched again on
    * every call.
    */
   public View _$_findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   /**
    * Lets the anonymous listeners in onCreate reach the AdMob interstitial.
    */
   public final com.google.android.gms.ads.InterstitialAd getAdmobAd() {
      return this.admobAd;
   }

   @Override
   public void onBackPressed() {
      // Finishes this activity and those below it in the task that share its affinity, so back
      // here exits instead of returning to an earlier screen.
      this.finishAffinity();
   }

   @Override
   protected void onDestroy() {
      if(this.interstitialAd != null) {
         this.interstitialAd.destroy();
      }
      super.onDestroy();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Sets the fullscreen flag before the layout is inflated.
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.setContentView(R.layout.activity_start);
      this.loginPref = new LoginPrefs(this);
      this.admobAd = new com.google.android.gms.ads.InterstitialAd(this);
      CharSequence unitId = AdManager.admobUnitId;
      boolean noUnitId = false;
      // A null or empty unit id both mean ads are not configured.
      if(unitId == null || unitId.length() == 0) {
         noUnitId = true;
      }

      if(!noUnitId) {
         this.admobAd.setAdUnitId(AdManager.admobUnitId);
         // Registers the test device with the Facebook ad settings before the Facebook
         // interstitial is created.
         AdSettings.addTestDevice(this.getResources().getString(R.string.test_device));
         this.interstitialAd = new InterstitialAd(this, AdManager.fbInterstitialId);
         RelativeLayout adLayout = (RelativeLayout)this._$_findCachedViewById(R.id.ad_layout);
         AdManager.showBanner(this, adLayout);
         ((RelativeLayout)this._$_findCachedViewById(R.id.rl_edit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               Context appContext = StartActivity.this.getApplicationContext();
               // When offline, no ad is attempted and the else branch opens the dashboard
               // directly.
               if(AdManager.isNetworkConnected(appContext)) {
                  final KProgressHUD kProgressHUD = KProgressHUD.create(StartActivity.this);
                  kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                  // The HUD cannot be cancelled, so it blocks the screen until an ad loads or the
                  // Facebook load errors. After an AdMob failure it stays up through the Facebook
                  // attempt.
                  kProgressHUD.setCancellable(false);
                  kProgressHUD.setBackgroundColor(StartActivity.this.getResources().getColor(R.color.background));
                  kProgressHUD.setAnimationSpeed(2);
                  kProgressHUD.setDimAmount(0.5F);
                  kProgressHUD.show();
                  // A fresh listener is set on every tap, so its callbacks dismiss the HUD created
                  // by that tap.
                  StartActivity.this.getAdmobAd().setAdListener(new AdListener() {
                     @Override
                     public void onAdClosed() {
                        super.onAdClosed();
                        // The dashboard opens only after the user closes the AdMob ad. This
                        // activity is not finished, so back returns here.
                        StartActivity.this.startActivity(new Intent(StartActivity.this, DashboardActivity.class));
                        ActivityTransition.animate(StartActivity.this);
                     }

                     @Override
                     public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        StringBuilder message = new StringBuilder();
                        message.append("Fail to load Admob Interstitial Ad Error Code: ");
                        message.append(errorCode);
                        AdManager.sendErrorReport(StartActivity.this, message.toString());
                        // Fall back to the Facebook interstitial
                        StartActivity.this.getInterstitialAd().setAdListener(new InterstitialAdListener() {
                           @Override
                           public void onAdClicked(Ad ad) {
                           }

                           @Override
                           public void onAdLoaded(Ad ad) {
                              kProgressHUD.dismiss();
                              // Shows the ad only if the SDK still reports it loaded when this
                              // callback runs.
                              if(StartActivity.this.getInterstitialAd().isAdLoaded()) {
                                 StartActivity.this.getInterstitialAd().show();
                              }
                           }

                           @Override
                           public void onError(Ad ad, AdError adError) {
                              StringBuilder errorMessage = new StringBuilder();
                              errorMessage.append("Fail to load FB Interstitial Ad Error Code: ");
                              errorMessage.append(adError.getErrorCode());
                              errorMessage.append(" \t");
                              errorMessage.append(adError.getErrorMessage());
                              AdManager.sendErrorReport(StartActivity.this, errorMessage.toString());
                              // On a Facebook load error the user is not blocked: the HUD is
                              // dismissed and the dashboard opens with no ad.
                              kProgressHUD.dismiss();
                              StartActivity.this.startActivity(new Intent(StartActivity.this, DashboardActivity.class));
                              ActivityTransition.animate(StartActivity.this);
                           }

                           @Override
                           public void onInterstitialDismissed(Ad ad) {
                              // Closing the Facebook ad leads to the same dashboard navigation as
                              // closing the AdMob ad.
                              StartActivity.this.startActivity(new Intent(StartActivity.this, DashboardActivity.class));
                              ActivityTransition.animate(StartActivity.this);
                           }

                           @Override
                           public void onInterstitialDisplayed(Ad ad) {
                           }

                           @Override
                           public void onLoggingImpression(Ad ad) {
                           }
                        });
                        StartActivity.this.getInterstitialAd().loadAd();
                     }

                     @Override
                     public void onAdLoaded() {
                        super.onAdLoaded();
                        kProgressHUD.dismiss();
                        // This check keeps show from running unless the ad is actually ready.
                        if(StartActivity.this.getAdmobAd().isLoaded()) {
                           StartActivity.this.getAdmobAd().show();
                        }
                     }
                  });
                  AdRequest.Builder requestBuilder = new AdRequest.Builder();
                  requestBuilder.addTestDevice(StartActivity.this.getResources().getString(R.string.adtestdevice));
                  // The load is asynchronous. Its outcome arrives in the listener above:
                  // onAdLoaded shows the ad, and onAdFailedToLoad starts the Facebook fallback.
                  StartActivity.this.getAdmobAd().loadAd(requestBuilder.build());
               } else {
                  StartActivity.this.startActivity(new Intent(StartActivity.this, DashboardActivity.class));
                  ActivityTransition.animate(StartActivity.this);
               }
            }
         });
         ((RelativeLayout)this._$_findCachedViewById(R.id.rl_start)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // This is the only action that finishes the start screen, so it is not left below
               // the login screen.
               StartActivity.this.startActivity(new Intent(StartActivity.this, LoginActivity.class));
               StartActivity.this.finish();
               ActivityTransition.animate(StartActivity.this);
            }
         });
         ((RelativeLayout)this._$_findCachedViewById(R.id.rl_album)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // Album opens on top, and back returns to this screen.
               StartActivity.this.startActivity(new Intent(StartActivity.this, AlbumActivity.class));
               ActivityTransition.animate(StartActivity.this);
            }
         });
         ((RelativeLayout)this._$_findCachedViewById(R.id.rl_rate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               StartActivity.onRateClicked(StartActivity.this);
            }
         });
         ((RelativeLayout)this._$_findCachedViewById(R.id.rl_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               StartActivity.onShareClicked(StartActivity.this);
            }
         });
      } else {
         // The dashboard opens without finishing this activity, and none of the tap targets have
         // listeners.
         this.startActivity(new Intent(this, DashboardActivity.class));
         ActivityTransition.animate(this);
      }

   }

   public final InterstitialAd getInterstitialAd() {
      return this.interstitialAd;
   }
}
