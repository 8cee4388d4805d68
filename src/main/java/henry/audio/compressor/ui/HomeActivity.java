/*
 * Sets up a full-screen start screen with two tiles sized from the screen height: one opens
 * OutputActivity and the other calls FilePicker.pickFiles after a 150 ms delay. onCreate also
 * registers a back-press callback, creates the AdController held in adManager and builds an
 * AppConfigBuilder. The options menu dispatches on item id to contact, billing, share, rate, link,
 * language and exit actions. Each lifecycle override calls super first and then forwards the same
 * event to adManager.currentAd, skipping it while either is null.
 */
package henry.audio.compressor.ui;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import henry.app.money.GoogleInAppBillingActivity;
import henry.audio.compressor.R;

import java.util.Locale;

import config.AppConfigBuilder;
import config.LanguageDialog;

import ads.AdController;

import app.compressor.AppUtils;
import app.compressor.ScreenUtils;

import app.ui.callbacks.BackPressCallback;

import prompt.FilePicker;

public class HomeActivity extends AppCompatActivity {

  public static final int UNSET = 0;
  public boolean adsLoaded = false;
  public AppConfigBuilder appConfig;
  /**
   * Created in onCreate; the menu and lifecycle methods check it and its currentAd for null before
   * use.
   */
  public AdController adManager;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to run before setContentView, because the platform rejects feature
    // requests once content is present; the fullscreen flag then hides the status bar.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    setContentView(R.layout.activity_home);
    // The manifest label is read once per process, in the language of the first start; the title
    // is taken from the resources so that it follows the chosen language.
    setTitle(R.string.app_name);

    ExtendedFloatingActionButton output_button = findViewById(R.id.output_btn);
    ImageView imageView4 = findViewById(R.id.imageView4);
    ImageView imageView6 = findViewById(R.id.imageView6);
    LinearLayout layout = findViewById(R.id.ad_space);
    CardView card = findViewById(R.id.card);
    ConstraintLayout output_constraint = findViewById(R.id.output_constraint);
    ConstraintLayout select_constraint = findViewById(R.id.select_constraint);
    FilePicker filePicker = new FilePicker(this);

    Point screenDimen = ScreenUtils.getScreenSize(this);
    // Both derived sizes use only the height: on a 1920 px tall screen the select tile becomes
    // (int)(1920 / 2.5) = 768 px and each icon 1920 / 15 = 128 px. They are written into the
    // layout params before the first layout pass, so no explicit relayout is requested.
    int screenHeight = screenDimen.y;

    //----set card heights
    select_constraint.getLayoutParams().height = (int) (screenHeight / 2.5);

    //----- set icon size
    int iconSize = screenHeight / 15;
    imageView4.getLayoutParams().width = iconSize;
    imageView4.getLayoutParams().height = iconSize;
    imageView6.getLayoutParams().width = iconSize;
    imageView6.getLayoutParams().height = iconSize;

    //----listeners
    output_constraint.setOnClickListener(view -> {
      Intent intent = new Intent(HomeActivity.this, OutputActivity.class);
      startActivity(intent);
    });
    // Registered with this activity as lifecycle owner, so the dispatcher calls it only while the
    // activity is started and drops it on destroy.
    getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 0));

    // Each tap posts its own delayed pickFiles call through a Handler on the main thread, so
    // several quick taps schedule several picker launches.
    select_constraint.setOnClickListener(
      view -> new Handler().postDelayed(
          () -> filePicker.pickFiles(this, 76),
          150
      )
    );

    adManager = new AdController(this, findViewById(R.id.ad_layout));
    // The constructor receives ad_layout, and adLayout is then pointed at the ad_space container.
    adManager.adLayout = findViewById(R.id.ad_space);

    adManager.watchMenuVisibility(getSupportActionBar());
    // Preloading is enabled on this screen, while MainActivity sets it to false; both assign it
    // before requestConsent.
    adManager.preloadEnabled = true;
    adManager.requestConsent();
    if (appConfig == null) {
      AppConfigBuilder builder = new AppConfigBuilder(this);
      builder.languageDialogId = 1;
      builder.themeDialogId = 2;
      // appName is static, so this write is seen by every AppConfigBuilder user; it is lowercased
      // with the default locale in effect at creation.
      AppConfigBuilder.appName = getString(R.string.app_name).toLowerCase(Locale.getDefault());
      appConfig = builder.build();
    }
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.home_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public final boolean onOptionsItemSelected(@NonNull MenuItem item) {

    if (item.getItemId() == R.id.action_contact_us) {
      AppUtils.contactUs(this);

      return true;
    }
    // The tap is consumed even when adManager is null or Play Services reports anything but
    // SUCCESS, in which case nothing visible happens.
    if (item.getItemId() == R.id.remove_ads) {
      if(adManager != null){
        GoogleApiAvailabilityLight googleAPI = GoogleApiAvailabilityLight.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(adManager.activity);
        if (result == ConnectionResult.SUCCESS) {
          adManager.activity.startActivity(new Intent(adManager.activity, GoogleInAppBillingActivity.class));
        }
      }

      return true;
    }
    if (item.getItemId() == R.id.action_share) {
      AppUtils.shareApp(this);
      return true;
    }
    if (item.getItemId() == R.id.action_rate_us) {
      AppUtils.rateApp(this);
      return true;
    }
    if (item.getItemId() == R.id.action_more_apps) {
      String more_apps = getString(R.string.more_apps_play_store);
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(more_apps));
      startActivity(i);
      return true;
    }
    if (item.getItemId() == R.id.action_privacy_policy) {
      String privacy_policy = getString(R.string.privacy_policy);
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(privacy_policy));
      startActivity(i);
      return true;
    }
    if (item.getItemId() == R.id.action_language) {
      LanguageDialog.show(this);
      return true;
    }

    if (item.getItemId() == R.id.action_exit) {
      // finishAffinity closes this activity and those below it in the task that share its
      // affinity, unlike the plain finish() used by MainActivity.
      finishAffinity();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // currentAd can be null, so every lifecycle forward checks it along with adManager.
    if(adManager != null && adManager.currentAd != null) {
      adManager.currentAd.onDestroy();
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    if(adManager != null && adManager.currentAd != null) {
      adManager.currentAd.onPause();
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    if(adManager != null && adManager.currentAd != null) {
      adManager.currentAd.onResume();
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    if(adManager != null && adManager.currentAd != null) {
      adManager.currentAd.onStart();
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    if(adManager != null && adManager.currentAd != null) {
      adManager.currentAd.onStop();
    }
  }
}
