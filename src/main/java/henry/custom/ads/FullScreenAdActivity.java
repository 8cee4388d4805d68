/*
 * Shows one in-house ad from AdLoader's list, filling in the name, description, button text, an
 * optional asset image and a background colour. Text and icon colours switch to white or black
 * depending on how dark the background is. A skippable ad shows a close button and can be
 * dismissed with back. Any other ad runs a countdown from its display time in the time-left text,
 * and back is ignored. Close and open clicks go to separate listener objects, and onDestroy
 * cancels the countdown.
 */
package henry.custom.ads;

import adtimer.AdCountDownTimer;
import adtimer.TimerTick;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import adsupport.AdCallback;
import adsupport.AdLoader;

import com.bumptech.glide.Glide;

import henry.audio.compressor.R;

import java.util.ArrayList;
import java.util.Random;

import admodel.AdItem;

import app.compressor.AppUtils;

// Full-screen in-house ad, picked at random from the loaded ads
public class FullScreenAdActivity extends AppCompatActivity {
    public static final int NO_TIMEOUT = 0;
    /**
     * Replaced by AdLoader's result in onCreate. If loading throws, this empty list stays and no
     * ad is shown.
     */
    public ArrayList ads = new ArrayList();
    public TextView timeLeftText;
    public TextView descriptionText;
    public TextView openButtonText;
    public ImageView openButtonIcon;
    public ImageView cancelButton;
    public ImageView adImage;
    public RelativeLayout parentLayout;
    public RelativeLayout openButton;
    public TextView adNameText;
    public AdCountDownTimer timer;
    /**
     * Holds this instance; it is used as the context for loading the ads and for the display and
     * image lookups.
     */
    public FullScreenAdActivity activity;
    /**
     * Decides whether back closes the screen. It is set from the chosen ad, or to true when there
     * is none.
     */
    public boolean skippable;

    @Override
    public final void onBackPressed() {
        // While skippable is false, back is swallowed, so a timed ad cannot be dismissed this way.
        if(skippable){
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_interstitial_ads);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        activity = this;
        timeLeftText = (TextView) findViewById(R.id.time_left);
        descriptionText = (TextView) findViewById(R.id.ads_description);
        adNameText = (TextView) findViewById(R.id.ads_name);
        cancelButton = (ImageView) findViewById(R.id.cancel_ads);
        adImage = (ImageView) findViewById(R.id.ads_image);
        openButton = (RelativeLayout) findViewById(R.id.button_open_ads);
        openButtonText = (TextView) findViewById(R.id.button_open_ads_text);
        openButtonIcon = (ImageView) findViewById(R.id.button_open_ads_icon);
        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        // Any exception from loading is ignored. The result may also be null, which the check
        // below covers.
        try {
            ads = new AdLoader().loadAds(activity);
        }catch(Exception e){}
        AdItem ad = null;
        if(ads != null && ads.size() >= 1) {
            // nextInt(n) returns 0 to n-1, so with 3 ads the index is 0, 1 or 2 and the bounds
            // check always passes.
            int newRand = new Random().nextInt(ads.size());
            if(newRand < ads.size()){
                ad = (AdItem) ads.get(newRand);
            }
        }
        // Without an ad nothing is bound and no timer starts. The layout keeps its default
        // content, and back closes it.
        if(ad != null){
            descriptionText.setText(ad.description);
            openButtonText.setText(ad.buttonText);
            adNameText.setText(ad.name);
            final String imageName = ad.imageName;
            // An empty image name leaves the image view as the layout defines it.
            if (!imageName.isEmpty()) {
                try {
                    // Square image as wide as the screen
                    Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenWidth = size.x;
                    adImage.getLayoutParams().width = screenWidth;
                    adImage.getLayoutParams().height = screenWidth;

                } catch(Exception e) {
                    e.printStackTrace();
                }
                // The image name is appended to the ads_images asset folder path; Glide scales the
                // image to fit inside the view.
                final String imagePath = "file:///android_asset/ads_images/".concat(imageName);
                Glide.with(activity.getApplicationContext()).load(imagePath).fitCenter().into(adImage);
            }
            final int color = AppUtils.parseColor(ad.backgroundColor);
            // A parsed value of -1 leaves the layout's background, text and icon colours as they
            // are.
            if(color != -1) {
                parentLayout.setBackgroundColor(color);
                // Luminance runs from 0 for black to 1 for white, and below 0.4 counts as dark.
                // Dark backgrounds get white (-1) text, light ones black (-16777216).
                final boolean isDark = (ColorUtils.calculateLuminance(color) < 0.4) ? true : false;
                if(isDark){
                    openButtonText.setTextColor(-1);
                    descriptionText.setTextColor(-1);
                    adNameText.setTextColor(-1);
                    timeLeftText.setTextColor(-1);
                    // SRC_IN recolours the icons' opaque pixels white. The light branch uses
                    // MULTIPLY with black, which turns opaque pixels black.
                    cancelButton.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
                    openButtonIcon.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
                }else{
                    openButtonText.setTextColor(-16777216);
                    descriptionText.setTextColor(-16777216);
                    timeLeftText.setTextColor(-16777216);
                    adNameText.setTextColor(-16777216);
                    cancelButton.setColorFilter(-16777216, PorterDuff.Mode.MULTIPLY);
                    openButtonIcon.setColorFilter(-16777216, PorterDuff.Mode.MULTIPLY);
                }
            }
            skippable = ad.skippable;
            // Only one of the close button and the time-left text is visible at a time.
            if(skippable){
                cancelButton.setVisibility(View.VISIBLE);
                timeLeftText.setVisibility(View.GONE);
            }else{
                timeLeftText.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
            }
            cancelButton.setOnClickListener(new CloseAdClickListener(this));
            final AdItem finalAd = ad;
            openButton.setOnClickListener(new OpenAdClickListener(this, finalAd));
            if(!skippable) {
                // The long literal keeps the product in long; 5 seconds gives 5000 ms.
                final long timeMillis = finalAd.displaySeconds * 1000L;
                timer = new AdCountDownTimer(timeMillis, new AdCallback(this, 20));
                // The time-left view is attached to the timer before the countdown is started in
                // the next statement.
                timer.timeText = timeLeftText;
                (timer.countDown = new TimerTick(timer, timeMillis)).start();
            }
        }else{
            skippable = true;
        }
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        // Stops further ticks once the screen is gone. timer is null for skippable ads and when no
        // ad was chosen, so it is checked first.
        if(timer != null && timer.countDown != null) {
            timer.countDown.cancel();
        }
    }

}
