/*
 * Shows one image passed in through the launching intent and offers buttons that share it to
 * single apps, to email or to a general chooser, plus an optional delete of the image file.
 * onCreate reads the extras and fills the ad area. It then runs an AsyncTask whose onPreExecute
 * finds the share layouts, parses imageUri and decodes the bitmap before execute() returns, so the
 * click listeners registered afterwards can use those fields. Each listener stores a code in
 * shareTarget and calls shareToTarget, which picks the intent to build from that code. Back
 * presses go through handleBackPress, which uses the interstitial ad and counters held as static
 * fields of MainActivity1.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.share_classes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;
import java.util.List;

import love.lovecollagephotoframe.lovecollage.loveframes.AdVisibilityChecker;
import love.lovecollagephotoframe.lovecollage.loveframes.MainActivity1;
import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.ads.AdConfig;

public class GalleryShare2
        extends Activity {
    /**
     * Selects the branch in shareToTarget. The listeners set 1 for Twitter, 2 for Instagram, 3 for
     * WhatsApp, 4 for the general chooser, 5 for email and 7 for Facebook. A value with no
     * matching case makes shareToTarget do nothing.
     */
    int shareTarget;
    ImageView pagerImage;
    /**
     * Parsed from the "filepath" extra in onPreExecute, and attached as EXTRA_STREAM by every
     * share branch.
     */
    Uri imageUri;
    /**
     * Stays null when getBitmap throws IOException, and setImageBitmap(null) then leaves the
     * preview empty.
     */
    private Bitmap bitmap;
    /**
     * Built from the "dfilepath" extra only when the user confirms the delete dialog.
     */
    File pendingDeleteFile;
    private Animation enterAnimation;
    private LinearLayout twitterLayout,instagramLayout,whatsappLayout,mailLayout,facebookLayout,moreLayout;
    private String filePath;

    /**
     * Returns true when the package manager has info for the name and false on
     * NameNotFoundException. The Twitter, Instagram, WhatsApp and Facebook branches check it
     * before calling setPackage, so a missing app gets its own toast instead of falling into the
     * generic catch.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A new listener is set on the shared interstitial on every back press. Its onAdClosed() callback
     * increments adShowCount, starts adTimer, loads a new request and closes this screen.
     */
    private void handleBackPress() {
        // The null check here only guards registering the listener. The show decision below checks
        // for null again on its own.
        if (MainActivity1.interstitialAd != null) {
            MainActivity1.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Within this class only this callback raises adShowCount, and that changes
                    // the show condition below. With skipFirstAd false, the first close sees count
                    // 0 and shows the ad, the count becomes 1, and later closes exit directly.
                    // With skipFirstAd true and count 0, the condition is false, so this screen
                    // closes without showing an ad.
                    MainActivity1.adShowCount++;
                    MainActivity1.adTimer.start();
                    // A new request replaces the ad that was just shown, so the shared
                    // interstitial can be loaded again for its next show. The test device id comes
                    // from a string resource.
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(GalleryShare2.this.getString(R.string.device_id))
                            .build();
                    MainActivity1.interstitialAd.loadAd(adRequest);
                    // The screen only finishes after the ad is dismissed, because handleBackPress
                    // returns right after show().
                    GalleryShare2.this.closeScreen();
                }
            });
        }

        // Show the interstitial only on the first close, or only after it when the first one is skipped
        if ((!MainActivity1.skipFirstAd && MainActivity1.adShowCount == 0) || (MainActivity1.skipFirstAd && MainActivity1.adShowCount > 0)) {
            // When the condition holds and isLoaded() returns true, show() is called and closing is left to
            // the onAdClosed() callback above. When isLoaded() returns false, the screen closes directly.
            if (MainActivity1.interstitialAd == null) {
                closeScreen();
                return;
            }
            if (MainActivity1.interstitialAd.isLoaded()) {
                MainActivity1.interstitialAd.show();
                return;
            }
        }
        closeScreen();
    }

    /**
     * Calls no setResult, so a back-press exit returns the default result. Only the delete path
     * sets result 101.
     */
    private void closeScreen() {
        finish();
    }

    /**
     * Reads shareTarget, set by the click listener just before this call. Every branch attaches
     * imageUri as EXTRA_STREAM, and failures are reported with toasts rather than thrown.
     */
    public void shareToTarget() {
        Intent shareIntent;
        switch (this.shareTarget) {
            case 1:
                if (isPackageInstalled("com.twitter.android")) {
                    try {
                        // Unlike the other single-app branches, the Twitter intent is wrapped in a
                        // chooser even though setPackage already limits it to one package.
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.setType("image/jpeg");
                        shareIntent.setPackage("com.twitter.android");
                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Twitter is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                if (isPackageInstalled("com.instagram.android")) {
                    try {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.setPackage("com.instagram.android");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                if (isPackageInstalled("com.whatsapp")) {
                    try {
                        shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.setType("image/jpeg");
                        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read imageUri.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                // The general option has no package restriction and passes an empty EXTRA_TEXT
                // along with the image.
                shareImageWithText("image/*", "");
                break;
            case 5:
                try {
                    // The "plain/text" type decides which activities queryIntentActivities
                    // returns. Each of those packages gets read and write access to imageUri
                    // before the chooser opens, because the target the user will pick is not known
                    // yet.
                    Intent sendMail = new Intent(Intent.ACTION_SEND);
                    sendMail.setType("plain/text");
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(sendMail, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // When imageUri is null, no stream is attached, and the chooser still opens
                    // for the same intent.
                    if (imageUri != null) {
                        sendMail.putExtra(Intent.EXTRA_STREAM, imageUri);
                    }
                    startActivity(Intent.createChooser(sendMail, "Sending email..."));
                } catch (Throwable t) {
                    Toast.makeText(getApplicationContext(), "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
                }
                break;
            case 7:
                if (isPackageInstalled("com.facebook.katana")) {
                    try {
                        // Looks up the package a second time with flags 0. A NameNotFoundException
                        // here and a failure in startActivity both lead to the same "Facebook Not
                        // Updated" toast.
                        getPackageManager().getPackageInfo("com.facebook.katana", 0);
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                        intent.setType("image/jpeg");
                        intent.setPackage("com.facebook.katana");
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Facebook Not Updated", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Builds an ACTION_SEND intent with no package restriction and opens it in a chooser titled
     * "Share to". imageUri must already be set, which happens in onPreExecute.
     */
    public void shareImageWithText(String mimeType, String shareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the activity finishes only through closeScreen,
        // either directly or from the ad's close callback.
        handleBackPress();
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView below,
        // because the platform rejects window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN is passed as both the value and the mask, so only that flag changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_gallery2);
        // When shouldShowAds is false, the ad container is removed from layout. Otherwise a cached
        // native ad is reused if it is loaded, and if not, a fresh one is loaded into frameLayout
        // with the adload label.
        RelativeLayout half_ad = findViewById(R.id.half_ad);
        if (!AdVisibilityChecker.shouldShowAds(getApplicationContext())) {
            half_ad.setVisibility(View.GONE);
        }else {
            AdConfig adConfig = AdConfig.getInstance();
            FrameLayout frameLayout = findViewById(R.id.frameLayout);
            TextView adload = findViewById(R.id.adload);
            if(AdConfig.cachedNativeAd != null && AdConfig.cachedNativeAd.isLoaded()){
                adConfig.showNativeAd(getApplicationContext(), frameLayout,adload,AdConfig.cachedNativeAd.getAd());
            }else {
                adConfig.loadNativeAd(getApplicationContext(), frameLayout,adload);
            }
        }


        // The "filepath" string is kept and later parsed as a Uri for both the preview and
        // sharing.
        filePath = getIntent().getExtras().getString("filepath");

        // getBoolean returns false when "delete" is absent, which hides the delete button.
        boolean isMyCreation = getIntent().getExtras().getBoolean("delete");

        ImageView delete_btn = findViewById(R.id.ic_delete);

        // INVISIBLE hides the button but keeps its space in the layout.
        if (!isMyCreation)
            delete_btn.setVisibility(View.INVISIBLE);

        // execute() must run on the main thread, and it calls onPreExecute on that thread before
        // returning. The image is therefore decoded on the main thread. doInBackground does no
        // work, so onPostExecute only runs later, when the main thread gets to it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // One Animation instance is started on all six share layouts in onPostExecute.
                enterAnimation = AnimationUtils.loadAnimation(GalleryShare2.this, R.anim.split_enter);
                twitterLayout = findViewById(R.id.twitter_layout);
                instagramLayout = findViewById(R.id.instagram_layout);
                whatsappLayout = findViewById(R.id.whatsapp_layout);
                mailLayout = findViewById(R.id.mail_layout);
                facebookLayout = findViewById(R.id.facebook_layout);
                moreLayout = findViewById(R.id.more_layout);

                imageUri = Uri.parse(filePath);

                pagerImage = findViewById(R.id.pager);

                try {
                    // Decodes the whole image through the content resolver, using the parsed
                    // "filepath" value as the content Uri.
                    bitmap = MediaStore.Images.Media
                            .getBitmap(getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                pagerImage.setImageBitmap(bitmap);
            }

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Each layout is made VISIBLE before its animation starts.
                twitterLayout.setVisibility(View.VISIBLE);
                twitterLayout.startAnimation(enterAnimation);

                instagramLayout.setVisibility(View.VISIBLE);
                instagramLayout.startAnimation(enterAnimation);

                whatsappLayout.setVisibility(View.VISIBLE);
                whatsappLayout.startAnimation(enterAnimation);

                mailLayout.setVisibility(View.VISIBLE);
                mailLayout.startAnimation(enterAnimation);

                facebookLayout.setVisibility(View.VISIBLE);
                facebookLayout.startAnimation(enterAnimation);

                moreLayout.setVisibility(View.VISIBLE);
                moreLayout.startAnimation(enterAnimation);
            }
        }.execute();

        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses a full-screen theme with a transparent window background, so only the
                // delete_dialog layout is visible over the screen.
                final Dialog dialog = new Dialog(GalleryShare2.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.delete_dialog);
                dialog.show();
                dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion uses the separate "dfilepath" extra as a plain file path, not
                        // the "filepath" Uri used for preview and sharing.
                        String dfilepath=GalleryShare2.this.getIntent().getStringExtra("dfilepath");
                        pendingDeleteFile = new File(dfilepath);
                        // The 101 result with "deleted" = true is only sent when the file existed
                        // and was removed. Otherwise the dialog closes and the screen stays open
                        // with no result.
                        if (pendingDeleteFile.exists() && pendingDeleteFile.delete()) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("deleted", true);
                            GalleryShare2.this.setResult(101, returnIntent);
                            GalleryShare2.this.finish();
                        }
                        // Dismisses the dialog on both outcomes, including just after finish() in
                        // the success case.
                        dialog.dismiss();
                    }

                });
                dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // These listeners rely on the layout fields that onPreExecute assigned during execute()
        // above. Moving this registration before execute() would make them null.
        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 1;
                shareToTarget();
            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 2;
                shareToTarget();
            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 3;
                shareToTarget();
            }
        });

        mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email uses code 5 while the general "more" option below uses 4, so the codes do
                // not follow the order of the layouts.
                shareTarget = 5;
                shareToTarget();
            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 7 selects the Facebook branch.
                shareTarget = 7;
                shareToTarget();
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 4;
                shareToTarget();
            }
        });

    }

}
