/*
 * Body-shape editing screen that shows ScreenUtils.sharedBitmap in a WarpView in swell mode, sized
 * to the editor's bitmap dimensions. A ShapeFilter attached to the view gets its bulge and shape
 * amounts from two seek bars. Undo puts sharedBitmap back on the view and parks the swollen result
 * in the static swollenBitmap, and the static redo() restores it. Save copies what the view draws
 * into sharedBitmap and finishes with RESULT_OK. On creation it also shows a progress dialog while
 * an interstitial ad loads and plays a short hand animation followed by timed swaps of four shape
 * images.
 */
package ixdator.bodyshapephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.facebook.ads.Ad;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import ixdator.bodyshapephotoeditor.GpuFilterSelector.FilterSelector;
import ixdator.bodyshapephotoeditor.gpuimage.BlendFilter;
import ixdator.bodyshapephotoeditor.gpuimage.ShapeFilter;
import ixdator.bodyshapephotoeditor.gpuimage.WarpFilter;
import ixdator.bodyshapephotoeditor.wrapview.WarpView;

public class vibhavapps_BodyShapeActivity extends Activity {

    /**
     * Static, and replaced with a new instance on each onCreate.
     */
    static ShapeFilter shapeFilter;
    static WarpFilter warpFilter;
    static BlendFilter blendFilter;
    SeekBar my_seek, my_shape;
    Animation rotateAnimation;
    ImageView backButton, hand1;
    RelativeLayout my_demo_save;
    /**
     * Latest scaled values from the strength and size bars, as produced by progressToScale.
     */
    float sizeValue, strengthValue;
    ImageView shape_breast, shape_breast1, shape_breast2, shape_breast3, showcase;
    /**
     * Becomes false once the user taps the import panel away.
     */
    boolean isImportPanelShown = true;
    /**
     * Static so the static redo() can reach them, as the face screen's view is; each onCreate
     * replaces the view and clears swollenBitmap, the swollen picture that Undo took away.
     */
    private static WarpView warpView;
    static Bitmap swollenBitmap;

    // Facebook Ad Code Start
    private ProgressDialog adProgressDialog;
    private com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * Builds the interstitial from a resource placement id and starts loading it. Both outcomes
     * close adProgressDialog: a successful load closes it and shows the ad at once, an error
     * closes it two seconds later. The dialog must therefore exist before this is called, as
     * onCreate ensures.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial_mainapp));
        // Set listeners for the Interstitial Ad
        com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adProgressDialog.dismiss();
                    }
                }, 2000);

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    adProgressDialog.dismiss();
                    interstitialAd.show();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }
    // FACEBOOK ADS CODE END

    public float progressToScale(int progress) {
        return progress * 0.5f / 100.0f;
    }

    @Override
    public void onBackPressed() {
        // Leaves without setting a result, so the caller receives RESULT_CANCELED and sharedBitmap
        // keeps the picture as it came in.
        super.onBackPressed();
        finish();
    }

    public void onClickReDo(View view) {
        // Redo does anything only when at least one of AppConfig's folders is set; otherwise the
        // button does nothing.
        if (AppConfig.imageFolder != null || AppConfig.exportFolder != null) {
            redo();
        }
    }

    public void onClickSave(View view) {
        // The image is copied out of the drawing cache before the cache is disabled, so the result
        // doesn't depend on the cache that disabling discards. Its size is the view's size, which
        // onCreate sets to the editor's bitmap dimensions.
        warpView.setDrawingCacheEnabled(true);
        ScreenUtils.sharedBitmap = Bitmap.createBitmap(Bitmap.createBitmap(warpView.getDrawingCache()));
        warpView.setDrawingCacheEnabled(false);
        // The saved picture goes back through ScreenUtils.sharedBitmap rather than through an
        // intent.
        setResult(RESULT_OK);
        finish();
    }

    public void onClickUnDo(View view) {
        // sharedBitmap still holds the picture as it came in; a second Undo keeps the swollen one.
        if (warpView.getWarpBitmap() != ScreenUtils.sharedBitmap) {
            swollenBitmap = warpView.getWarpBitmap();
        }
        warpView.setWarpBitmap(ScreenUtils.sharedBitmap);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hides the status bar for the whole editing session.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vibhavapps_activity_body_shape);
        backButton = (ImageView) findViewById(R.id.btnback);
        // Initialize the progress dialog
        adProgressDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        adProgressDialog.setMessage("Loading Ads..");
        adProgressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adProgressDialog.dismiss();
            }
        }, 5000);

        loadInterstitialAd();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showcase = findViewById(R.id.showcase);

        this.my_seek = (SeekBar) findViewById(R.id.my_seek);
        this.my_shape = (SeekBar) findViewById(R.id.my_shape);
        this.my_demo_save = (RelativeLayout) findViewById(R.id.my_demo_save);

        // Screen diagonal rounded to one decimal place, for example 5.47 inches becomes 5.5; the
        // point is kept whatever the device's locale, so that parseDouble reads it.
        AppConfig.scaleFactor = Double.parseDouble(new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(ScreenUtils.getScreenDiagonalInches(this)));

        warpView = (WarpView) findViewById(R.id.signature_canvas);
        // Swell mode combined with the shape filter is what makes touches bulge the picture.
        warpView.setMode(WarpView.MODE_SWELL);
        // The view takes exactly the width and height the editor recorded, so the picture is laid
        // out at those dimensions.
        warpView.setLayoutParams(new RelativeLayout.LayoutParams(vibhavapps_EditorActivity.bitmapWidth, vibhavapps_EditorActivity.bitmapHeight));
        warpView.setWarpBitmap(ScreenUtils.sharedBitmap);

        shapeFilter = new ShapeFilter();
        // Cleared so that redo can't bring back a swollen picture from an earlier visit to this
        // screen.
        swollenBitmap = null;
        warpFilter = new WarpFilter();
        blendFilter = new BlendFilter();

        // 0.2 is what progress 40 gives through progressToScale; the filter keeps this value until
        // a bar is moved.
        shapeFilter.setBulgeAmount(0.2F);
        shapeFilter.setShapeAmount(0.2F);
        new FilterSelector(shapeFilter);
        warpView.setShapeFilter(shapeFilter);

        // strength seek bar
        this.my_seek.setMax(200);

        my_seek.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Applied on every change, whether or not it comes from the user, so
                        // changing a bar's progress from code also reshapes the picture.
                        strengthValue = progressToScale(progress);
                        shapeFilter.setBulgeAmount(strengthValue);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );
        // size seek bar
        this.my_shape.setMax(100);
        my_shape.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        sizeValue = progressToScale(progress);
                        shapeFilter.setShapeAmount(sizeValue);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );
        // The stub's content joins the view hierarchy only when it is inflated, so panel_import is
        // looked up after this call.
        ViewStub viewStub = (ViewStub) findViewById(R.id.stub_import);
        viewStub.inflate();
        findViewById(R.id.panel_import).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isImportPanelShown = false;
                view.setVisibility(View.GONE);
            }
        });
        hand1 = (ImageView) findViewById(R.id.hand1);

        shape_breast = (ImageView) findViewById(R.id.shape_breast);
        shape_breast1 = (ImageView) findViewById(R.id.shape_breast1);
        shape_breast2 = (ImageView) findViewById(R.id.shape_breast2);
        shape_breast3 = (ImageView) findViewById(R.id.shape_breast3);

        // The hand slides in first; only when that entry animation ends is the rotation attached
        // and are the shape images stepped through.
        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hand_come);
        hand1.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hand1.setAnimation(rotateAnimation);

                // The three delayed steps, at 50, 150 and 250 ms after the entry ends, show
                // shape_breast1, then 2, then 3, each time hiding the other three. shape_breast
                // stays hidden from the first step onward.
                new Handler().postDelayed(new Runnable() {
                    @SuppressLint("WrongConstant")
                    public void run() {

                        shape_breast.setVisibility(View.GONE);
                        shape_breast1.setVisibility(View.VISIBLE);
                        shape_breast2.setVisibility(View.GONE);
                        shape_breast3.setVisibility(View.GONE);


                    }
                }, 50);

                new Handler().postDelayed(new Runnable() {
                    @SuppressLint("WrongConstant")
                    public void run() {

                        shape_breast.setVisibility(View.GONE);
                        shape_breast1.setVisibility(View.GONE);
                        shape_breast2.setVisibility(View.VISIBLE);
                        shape_breast3.setVisibility(View.GONE);

                    }
                }, 150);

                new Handler().postDelayed(new Runnable() {
                    @SuppressLint("WrongConstant")
                    public void run() {

                        shape_breast.setVisibility(View.GONE);
                        shape_breast1.setVisibility(View.GONE);
                        shape_breast2.setVisibility(View.GONE);
                        shape_breast3.setVisibility(View.VISIBLE);


                    }
                }, 250);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Static so it can be called without an instance. It does nothing until an Undo in this
     * session has stored a swollen picture, and it uses the view from the latest onCreate.
     */
    public static void redo() {
        if (swollenBitmap != null) {
            warpView.setWarpBitmap(swollenBitmap);
        }
    }
}
