/*
 * Home screen that offers two saved-work galleries, collages and frames, and shows a native ad
 * panel when ads are enabled. Tapping a button plays buttonAnim and records selectedType. When the
 * animation ends, showAdThenGallery may show the shared interstitial, and then openGallery starts
 * AppGallery with the matching gallerytype. The back button shows a rate dialog until the user
 * picks No thanks, a choice stored in shared preferences.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.appgallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import love.lovecollagephotoframe.lovecollage.loveframes.AdVisibilityChecker;
import love.lovecollagephotoframe.lovecollage.loveframes.MainActivity1;
import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.ads.AdConfig;
import love.lovecollagephotoframe.lovecollage.loveframes.floatingactionbutton.FloatingActionButton;
import love.lovecollagephotoframe.lovecollage.loveframes.svgandroid1.SvgLoader;
import love.lovecollagephotoframe.lovecollage.loveframes.svgandroid1.BitmapEditor;

public class Creation_Main extends Activity implements Animation.AnimationListener {
    Animation buttonAnim;
    SharedPreferences prefs;
    private FloatingActionButton collageButton, framesButton;
    /**
     * 1 for collages and 3 for frames, set on each tap and read when the animation ends; it stays
     * 0 until a button is tapped.
     */
    private int selectedType;
    private Dialog rateDialog;
    /**
     * Display size in pixels, used to scale the button icons and set the button sizes.
     */
    int screenWidth, screenHeight;

    /**
     * Uses the same interstitial gating as the gallery's share path: with skipFirstAd false an ad
     * is tried only before any ad has been closed, with it true only after. When the ad shows,
     * openGallery runs from onAdClosed after the count, the timer restart and the request for the
     * next ad.
     */
    private void showAdThenGallery() {
        if (MainActivity1.interstitialAd != null) {
            MainActivity1.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity1.adShowCount += 1;
                    MainActivity1.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    MainActivity1.interstitialAd.loadAd(adRequest);
                    openGallery();
                }
            });
        }
        if ((!MainActivity1.skipFirstAd && MainActivity1.adShowCount == 0) || (MainActivity1.skipFirstAd && MainActivity1.adShowCount > 0)) {
            if (MainActivity1.interstitialAd == null) {
                openGallery();
                return;
            }
            if (MainActivity1.interstitialAd.isLoaded()) {
                MainActivity1.interstitialAd.show();

                return;
            }
        }
        openGallery();
    }

    private void openGallery() {
        Intent intent = new Intent(Creation_Main.this, AppGallery.class);
            /*
            Collage gallery type has gallerytype value = 1
            Frames gallery type has gallerytype value = 2
             */
        switch (selectedType) {
            case 1:
                intent.putExtra("gallerytype", 1);
                break;
            case 3:
                intent.putExtra("gallerytype", 2);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        showAdThenGallery();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onBackPressed() {
        // rate_freference defaults to true, so the dialog appears on every back press until No
        // thanks stores false; after that, back exits normally.
        prefs = getSharedPreferences("rate_dailog_", Context.MODE_PRIVATE);
        if (prefs.getBoolean("rate_freference", true)) {
            rateDialog = new Dialog(Creation_Main.this);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.rate_dialog);
            rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
            rateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            ImageView rateDialogCancel = rateDialog.findViewById(R.id.rate_dialog_cancel);
            ImageView rateUsButton = rateDialog.findViewById(R.id.rate_us_);
            Button remindLaterButton = rateDialog.findViewById(R.id.rate_dialog_remindlater);
            Button noThanksButton = rateDialog.findViewById(R.id.rate_dialog_no_thanks);
            // Opens the store listing through a market: URI, then closes this screen.
            rateUsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Uri uri = Uri.parse("market://details?id=love.lovecollagephotoframe.lovecollage.loveframes");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                    rateDialog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();
                    finish();
                }
            });

            // Remind later stores nothing, so the dialog comes back on the next back press.
            remindLaterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();
                    finish();

                }
            });
            // Persists the opt-out with apply, which writes asynchronously, before finishing.
            noThanksButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("rate_freference", false);
                    editor.apply();
                    rateDialog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();
                    finish();
                }
            });

            // The cancel icon, a dialog cancel and each button all dismiss the dialog and finish
            // the activity.
            rateDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();
                    finish();
                }
            });

            rateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    rateDialog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();
                    finish();
                }

            });

            rateDialog.show();

            // Returning here skips super.onBackPressed, so the activity stays open until a dialog
            // handler finishes it.
            return;
        } else {
            System.gc();
            Runtime.getRuntime().gc();
            super.onBackPressed();

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creation_main1);
        RelativeLayout half_ad = findViewById(R.id.half_ad);
        // With ads disabled the whole ad panel is hidden. Otherwise a cached native ad is shown if
        // it has loaded, or a new one is requested into frameLayout with textView passed along.
        if (!AdVisibilityChecker.shouldShowAds(getApplicationContext())) {
            half_ad.setVisibility(View.GONE);

        } else {
            AdConfig adsManager = AdConfig.getInstance();
            FrameLayout frameLayout = findViewById(R.id.frameLayout);
            TextView textView = findViewById(R.id.adload);

            if (AdConfig.cachedNativeAd != null) {
                if (AdConfig.cachedNativeAd.isLoaded()) {
                    adsManager.showNativeAd(getApplicationContext(), frameLayout, textView, AdConfig.cachedNativeAd.getAd());
                } else {
                    adsManager.loadNativeAd(getApplicationContext(), frameLayout, textView);

                }
            } else {
                // Without a cached ad the load is wrapped, so any exception is only printed.
                try {

                    adsManager.loadNativeAd(getApplicationContext(), frameLayout, textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        buttonAnim = AnimationUtils.loadAnimation(this, R.anim.buttonsanim);
        buttonAnim.setAnimationListener(this);
        collageButton = findViewById(R.id.name_on_cake_button);
        framesButton = findViewById(R.id.phot_on_cake_button);
        // Each raw SVG icon is rendered, passed to scale with an eighth of the screen width, and
        // tinted white, while the buttons get a sixth. On a 1080-pixel-wide screen, scale receives
        // 135 and setButtonSize receives 180.
        int[] iconIds = {R.raw.collage_icon, R.raw.scrapbook_icon};
        FloatingActionButton[] buttons = {collageButton, framesButton};
        BitmapEditor editor = new BitmapEditor();
        for (int i = 0; i < iconIds.length; i++) {

            Bitmap btnPic = editor.scale(SvgLoader.load(getResources(),
                    iconIds[i]), screenWidth / 8);
            btnPic = editor.tint(btnPic, Color.WHITE);
            buttons[i].setImageBitmap(btnPic);
        }
        collageButton.setButtonSize(screenWidth / 6);
        framesButton.setButtonSize(screenWidth / 6);

        collageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the other button's animation leaves only the tapped one playing;
                // selectedType is set right after the start, before the animation can end.
                framesButton.clearAnimation();
                collageButton.startAnimation(buttonAnim);
                selectedType = 1;
            }
        });
        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collageButton.clearAnimation();
                framesButton.startAnimation(buttonAnim);
                selectedType = 3;
            }
        });
    }
}
