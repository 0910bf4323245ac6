/*
 * Builds the home screen of a collage app. It fills a half-screen native-ad slot unless ads are
 * turned off, and it sets up a side drawer whose rows rate, share or open store pages. It also
 * draws tinted SVG icons sized from the screen width. Three of the four floating buttons run a
 * permission check, then record the requested screen in pendingAction and call showAdThenNavigate.
 * That method may show an interstitial held in static fields of MainActivity1 before
 * openSelectedTab reads pendingAction and starts the screen. Back opens an exit screen, and the
 * activity finishes only when that screen answers OK.
 */
package love.lovecollagephotoframe.lovecollage.loveframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;

import love.lovecollagephotoframe.lovecollage.loveframes.appgallery.Creation_Main;
import love.lovecollagephotoframe.lovecollage.loveframes.permissions.PermissionHelper;
import love.lovecollagephotoframe.lovecollage.loveframes.ads.AdConfig;
import love.lovecollagephotoframe.lovecollage.loveframes.collageframes.TabsActivity;
import love.lovecollagephotoframe.lovecollage.loveframes.exit.ExitActivity1;
import love.lovecollagephotoframe.lovecollage.loveframes.floatingactionbutton.FloatingActionButton;
import love.lovecollagephotoframe.lovecollage.loveframes.svgandroid1.SvgLoader;
import love.lovecollagephotoframe.lovecollage.loveframes.svgandroid1.BitmapEditor;

/**
 * Holds the views found in onCreate and the pendingAction choice. That choice is shared by the
 * button listeners, the permission-result callback and the interstitial close listener.
 */
public class MainActivity extends Activity {
    private DrawerLayout drawer;
    LinearLayout homeLayout, rateLayout, shareLayout, moreLayout;
    LinearLayout app1Layout, app2Layout, app3Layout, app4Layout;
    ImageView homeIcon, rateIcon, shareIcon, moreIcon;
    TextView homeText, rateText, shareText, moreText;
    RelativeLayout drawerContent;
    /**
     * Filled in onCreate from the display metrics. The width sets every icon size. On a
     * 1080-pixel-wide screen, drawer icons are 1080 / 13 = 83 px, the drawer toggle is 1080 / 20 =
     * 54 px, and the floating buttons are 1080 / 7 = 154 px (integer division).
     */
    int screenWidth, screenHeight;
    private FloatingActionButton mirrorButton;
    private FloatingActionButton scrapbookButton;
    private FloatingActionButton creationsButton;
    private FloatingActionButton moreButton;

    /**
     * It is set just before each showAdThenNavigate call and is never reset afterwards, so any
     * later navigation reuses the last value. With 0, openSelectedTab starts nothing.
     */
    private int pendingAction = 0; // 0 = none, 1 = mirror, 2 = scrapbook, 3 = creations


    /**
     * Scans every pixel and treats any value other than fully transparent as content. It keeps the
     * smallest left and top offsets and the smallest right and bottom margins, then copies the box
     * inside those margins. At least one non-transparent pixel is needed: with none, the margins
     * stay at the full size, the computed width and height go negative, and createBitmap throws.
     */
    public static Bitmap cropToContent(Bitmap bmp) {
        int bitmapHeight = bmp.getHeight();
        int bitmapWidth = bmp.getWidth();
        // Starting the margins at the full size means the first content pixel found always lowers
        // them.
        int cropTop = bitmapHeight, cropBottom = bitmapHeight;
        int cropLeft = bitmapWidth, cropRight = bitmapWidth;
        for (int x = 0; x < bitmapWidth; x++) {
            for (int y = 0; y < bitmapHeight; y++) {
                int color = bmp.getPixel(x, y);
                if (color != Color.TRANSPARENT) {
                    // Columns are scanned from left to right, so the first column holding content
                    // fixes cropLeft. Later columns can only keep it or leave it unchanged.
                    if (x + 0 < cropLeft) cropLeft = x + 0;
                    // The right and bottom margins are distances from the far edge: a pixel at x =
                    // 6 in a 10-pixel-wide bitmap gives a right margin of 3.
                    if (bitmapWidth - x - 1 < cropRight) cropRight = bitmapWidth - x - 1;
                    // Top is the smallest y over all columns, because each column is scanned from
                    // the top again.
                    if (y + 0 < cropTop) cropTop = y + 0;
                    if (bitmapHeight - y - 1 < cropBottom) cropBottom = bitmapHeight - y - 1;
                }
            }
        }
        // Worked example: a 10x10 bitmap with opaque pixels only at (2,3) and (6,7) gives left 2,
        // top 3, right 3 and bottom 2. That yields a 5x5 crop starting at (2,3).
        return Bitmap.createBitmap(bmp, cropLeft, cropTop, bitmapWidth - cropLeft - cropRight, bitmapHeight - cropTop - cropBottom);
    }


    /**
     * Opens the saved-creations screen with no extras. It is reached only through pendingAction 3
     * in openSelectedTab.
     */
    private void openCreations() {
        Intent intent = new Intent(this, Creation_Main.class);
        startActivity(intent);
    }

    /**
     * Builds a plain-text ACTION_SEND whose subject is share_title. The body is the prefix and
     * content strings joined with no separator. The intent is wrapped in a chooser titled with
     * this activity's title. Both the drawer share row and the fourth floating button use it.
     */
    private void shareApp() {
        String shareTitle = getString(R.string.share_title);
        String text = getString(R.string.share_text_prefix);
        String content = getString(R.string.share_text_content);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text + content);
        startActivity(Intent.createChooser(shareIntent, getTitle()));
    }

    /**
     * Decides whether the user sees the interstitial before openSelectedTab runs. The close
     * listener is installed again on every call, replacing the previous one. The listener reads
     * pendingAction only when the ad closes, so it opens whatever screen was requested last.
     */
    private void showAdThenNavigate() {
        if (MainActivity1.interstitialAd != null) {
            // When this listener's onAdClosed() fires, the count goes up, the timer restarts, a fresh
            // request is passed to the same interstitial object, and only then does navigation
            // happen.
            MainActivity1.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The count feeds the check below on the next call. With skipFirstAd false,
                    // the first call shows the ad at count 0. After it closes the count is 1, so
                    // later calls here go straight to openSelectedTab.
                    MainActivity1.adShowCount++;
                    MainActivity1.adTimer.start();
                    // The request carries the device id from a string resource as a test device.
                    // Reloading here prepares the same interstitial for its next show.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    MainActivity1.interstitialAd.loadAd(adRequest);
                    openSelectedTab();
                }
            });
        }
        // The interstitial is tried only on the first pass when skipFirstAd is false, or on every
        // pass after the first when skipFirstAd is true.
        if ((!MainActivity1.skipFirstAd && MainActivity1.adShowCount == 0) || (MainActivity1.skipFirstAd && MainActivity1.adShowCount > 0)) {
            // With no interstitial object, the screen opens at once and the listener step above is
            // skipped.
            if (MainActivity1.interstitialAd == null) {
                openSelectedTab();
                return;
            }
            // When the interstitial is shown, navigation is left to the listener's onAdClosed(). Returning
            // here keeps the screen from opening twice.
            if (MainActivity1.interstitialAd.isLoaded()) {
                MainActivity1.interstitialAd.show();
                return;
            }
        }
        // Reached when no interstitial is tried or isLoaded() is false, so the screen opens at once.
        openSelectedTab();
    }

    /**
     * Maps pendingAction to a destination. Values 1 and 2 both open TabsActivity and differ only
     * in the boolean extra: false for 1, true for 2. Value 3 hands off to openCreations. Any other
     * value, including 0, returns without starting anything.
     */
    private void openSelectedTab() {
        Intent intent;
        boolean frameMode;

        switch (pendingAction) {
            case 1: // Mirror
                frameMode = false;
                intent = new Intent(getApplicationContext(), TabsActivity.class);
                break;

            case 2: // Scrapbook
                frameMode = true;
                intent = new Intent(getApplicationContext(), TabsActivity.class);
                break;

            case 3: // Creations
                openCreations();
                return;

            default:
                return;
        }
        // Only cases 1 and 2 reach this point; case 3 and the default case have already returned.
        intent.putExtra("frame_boolean", frameMode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                MainActivity.this.finish();
            }
        }
    }

    // Back opens the exit screen, whose exit button answers RESULT_OK for request 222.
    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes this activity directly. Closing goes through
        // the exit screen's result.
        startActivityForResult(new Intent(this, ExitActivity1.class), 222);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ddd);
        RelativeLayout half_ad = findViewById(R.id.half_ad);
        // GONE removes the ad slot from layout, so the rest of the screen takes its space.
        if (!AdVisibilityChecker.shouldShowAds(getApplicationContext())) {
            half_ad.setVisibility(View.GONE);
        } else {
            AdConfig adConfig = AdConfig.getInstance();
            FrameLayout frameLayout = findViewById(R.id.frameLayout);
            TextView adload = findViewById(R.id.adload);
            // A cached ad is shown when isLoaded() is true. Otherwise a new load is started into the same
            // frame and label.
            if (AdConfig.cachedNativeAd != null) {
                if (AdConfig.cachedNativeAd.isLoaded()) {
                    adConfig.showNativeAd(getApplicationContext(), frameLayout, adload, AdConfig.cachedNativeAd.getAd());
                } else {
                    adConfig.loadNativeAd(getApplicationContext(), frameLayout, adload);
                }
            } else {
                // Only this branch is guarded. An exception from starting a fresh load is printed,
                // and the slot is left as it was.
                try {
                    adConfig.loadNativeAd(getApplicationContext(), frameLayout, adload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Fills the metrics with the default display's size in pixels. Only the width is used in
        // the sizing below.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        drawer = findViewById(R.id.drawer_layout);
        drawerContent = findViewById(R.id.drawerll);
        ImageView navigation = findViewById(R.id.navigationnn);

        // The toggle image opens the drawer panel. Each row listener closes it again.
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(drawerContent);
            }
        });

        homeLayout = findViewById(R.id.homel);
        rateLayout = findViewById(R.id.ratel);
        shareLayout = findViewById(R.id.sharel);
        moreLayout = findViewById(R.id.morel);

        app1Layout = findViewById(R.id.app1);
        app2Layout = findViewById(R.id.app2);
        app3Layout = findViewById(R.id.app3);
        app4Layout = findViewById(R.id.app4);

        homeIcon = findViewById(R.id.home_l);
        rateIcon = findViewById(R.id.rate_l);
        shareIcon = findViewById(R.id.share_l);
        moreIcon = findViewById(R.id.more_l);

        homeText = findViewById(R.id.homet);
        rateText = findViewById(R.id.ratet);
        shareText = findViewById(R.id.sharet);
        moreText = findViewById(R.id.moret);
        //drawer listeners
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(drawerContent);
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(drawerContent);
                try {
                    Uri uri = Uri.parse("market://details?id=love.lovecollagephotoframe.lovecollage.loveframes");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (Exception e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=love.lovecollagephotoframe.lovecollage.loveframes");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(drawerContent);
                shareApp();
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same market-then-https fallback as the rate row, except the drawer is closed
                // after the launch rather than before it.
                try {
                    Uri uri = Uri.parse("market://search?q=pub:Sample%20Studio&hl=en");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (Exception e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
                drawer.closeDrawer(drawerContent);
            }
        });


        app1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(drawerContent);
                try {
                    Uri uri = Uri.parse("market://details?id=" + "best.live_wallpapers.face_projector_photo_frames");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (Exception e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "best.live_wallpapers.face_projector_photo_frames");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
            }
        });
        app2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(drawerContent);
                try {
                    Uri uri = Uri.parse("market://details?id=" + "best.live_wallpapers.name_on_birthday_cake_pro");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (Exception e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "best.live_wallpapers.name_on_birthday_cake_pro");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
            }
        });
        app3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(drawerContent);
                try {
                    Uri uri = Uri.parse("market://details?id=" + "best.live_wallpapers.name_on_birthday_cake");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (Exception e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "best.live_wallpapers.name_on_birthday_cake");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
            }
        });
        app4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(drawerContent);
                try {
                    Uri uri = Uri.parse("market://details?id=" + "best.live_wallpapers.photo_drops_live_wallpaper");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (Exception e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "best.live_wallpapers.photo_drops_live_wallpaper");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
            }
        });

        // These four arrays are parallel and indexed together. The loop runs to iconIds.length, so
        // the icon, text and color arrays need at least as many entries in the same order.
        BitmapEditor bitmapEditor = new BitmapEditor();
        ImageView svgIconArr[] = {homeIcon, rateIcon, shareIcon, moreIcon};
        TextView textArr[] = {homeText, rateText, shareText, moreText};
        int iconIds[] = {R.raw.home, R.raw.rate, R.raw.share, R.raw.more};
        int color[] = {R.color.scolor1, R.color.scolor3, R.color.scolor4, R.color.scolor5};
        for (int i = 0; i < iconIds.length; i++) {
            // Each raw SVG is loaded, scaled to screenWidth / 13 and tinted with its row colour.
            // The label gets the same colour, so the icon and text of a row match.
            Bitmap bitmap = bitmapEditor.tint(bitmapEditor.scale(SvgLoader.load(getResources(), iconIds[i]), screenWidth / 13), getResources().getColor(color[i]));
            svgIconArr[i].setImageDrawable(new BitmapDrawable(getResources(), bitmap));
            textArr[i].setTextColor(getResources().getColor(color[i]));
        }

        // The drawer toggle uses a smaller scale (screenWidth / 20) and is tinted white.
        // cropToContent then trims its transparent border, so the image fills its view.
        Bitmap resultBitmap = cropToContent(bitmapEditor.tint(bitmapEditor.scale(SvgLoader.load(getResources(), R.raw.dpng), screenWidth / 20), Color.WHITE));
        navigation.setImageDrawable(new BitmapDrawable(getResources(), resultBitmap));
        mirrorButton = findViewById(R.id.ic_mirror);
        scrapbookButton = findViewById(R.id.ic_scrabook);
        creationsButton = findViewById(R.id.ic_creations);
        moreButton = findViewById(R.id.ic_more);
        // All four buttons get the same size, screenWidth / 7, which is larger than the icon drawn
        // inside (screenWidth / 13).
        mirrorButton.setButtonSize(screenWidth / 7);
        scrapbookButton.setButtonSize(screenWidth / 7);
        creationsButton.setButtonSize(screenWidth / 7);
        moreButton.setButtonSize(screenWidth / 7);

        FloatingActionButton[] buttons = {mirrorButton, scrapbookButton, creationsButton, moreButton};
        int[] buttonIconIds = {R.raw.collage_icon, R.raw.scrapbook_icon, R.raw.creaions_icon, R.raw.share};
        // buttonIconIds order must match buttons. The fourth button reuses the share icon, matching its
        // click handler.
        for (int i = 0; i < buttonIconIds.length; i++) {
            // Button icons are white whatever the button colour. The scale matches the drawer
            // icons.
            Bitmap icon = bitmapEditor.tint(bitmapEditor.scale(SvgLoader.load(getResources(), buttonIconIds[i]), screenWidth / 13), Color.WHITE);
            buttons[i].setImageBitmap(icon);
        }

        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation waits for the permission helper's onComplete. pendingAction is set
                // inside that callback, so the direct path and the ad-close listener both read the
                // new value.
                PermissionHelper.checkPermissions(MainActivity.this, new PermissionHelper.AdCallback() {
                    @Override
                    public void onComplete() {
                        pendingAction = 1;
                        showAdThenNavigate();
                    }
                });
            }
        });

        scrapbookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.checkPermissions(MainActivity.this, new PermissionHelper.AdCallback() {
                    @Override
                    public void onComplete() {
                        // Scrapbook uses value 2, which openSelectedTab turns into TabsActivity
                        // with the boolean extra set to true.
                        pendingAction = 2;
                        showAdThenNavigate();
                    }
                });
            }
        });

        creationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.checkPermissions(MainActivity.this, new PermissionHelper.AdCallback() {
                    @Override
                    public void onComplete() {
                        // Value 3 leads to the creations screen, which can also sit behind the
                        // interstitial.
                        pendingAction = 3;
                        showAdThenNavigate();
                    }
                });
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button shares the app directly, with no permission check and no
                // interstitial.
                shareApp();
            }
        });

        // The loaded config is stored in the static AdConfig.config. It runs after the native-ad
        // slot above has already been shown or requested.
        AdConfig.config = AdConfig.getInstance().loadConfig(getApplicationContext());
        AdConfig.getInstance().initialize(getApplicationContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On grant, showAdThenNavigate runs with pendingAction as it stands. If that is still 0,
        // openSelectedTab starts nothing.
        PermissionHelper.handlePermissionsResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                showAdThenNavigate();
            }

            @Override
            public void onDenied() {
            }
        });
    }
}
