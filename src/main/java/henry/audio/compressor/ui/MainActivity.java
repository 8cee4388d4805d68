/*
 * Shows the audio files queued for compression and lets the user add more or move on.
 * selectedPaths starts as the "paths" extra, or is rebuilt from the intent's data or ClipData when
 * started with SEND, SEND_MULTIPLE or VIEW, keeping multi-item entries only when their name, MIME
 * type or resolved path ends in a listed format. onResume reads that list to show either the
 * prompt text or a FileAdapter-backed RecyclerView and to label the output button. The button
 * hands off to MainPickerCallback or opens OutputActivity.
 */
package henry.audio.compressor.ui;

import static java.util.Locale.ROOT;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import henry.app.money.GoogleInAppBillingActivity;
import henry.audio.compressor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import config.AppConfigBuilder;
import config.LanguageDialog;

import ads.AdController;

import app.compressor.AppUtils;
import app.compressor.FileAdapter;
import app.compressor.ScreenUtils;

import app.ui.callbacks.MainPickerCallback;

import prompt.FilePicker;
import prompt.ResultDialogs;

import model.AudioFile;

public class MainActivity extends AppCompatActivity {

  public static final int UNSET = 0;
  public AppConfigBuilder appConfig;
  /**
   * Set true only when the list is built from an external SEND, SEND_MULTIPLE or VIEW intent; the
   * move_to_output menu item passes it to OutputActivity as the "outside" extra.
   */
  public boolean openedFromOutside = false;
  public TextView promptText;
  /**
   * Shared between onCreate, the output button and onResume; onResume and the button read its size
   * without a null check.
   */
  public ArrayList<AudioFile> selectedPaths;
  public RecyclerView fileList;
  public ExtendedFloatingActionButton outputButton;
  public ConstraintLayout color;
  public AdController adManager;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
    );
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    setContentView(R.layout.activity_main);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      // The title is set only if the theme provides an action bar; the up arrow enabled here
      // arrives in onOptionsItemSelected as android.R.id.home.
      Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.selected_files);
      actionBar.show();
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    MaterialCardView chooseFileCard = findViewById(R.id.cardView_choose_file);
    outputButton = findViewById(R.id.output_button);
    color = findViewById(R.id.colo);
    fileList = findViewById(R.id.file_list);
    promptText = findViewById(R.id.audio_files_prompt);
    int screenWidth = ScreenUtils.getScreenSize(this).x;
    int screenHeight = ScreenUtils.getScreenSize(this).y;
    int margin = ScreenUtils.getScreenSize(this).x / 80;
    // Wide screens get a fixed card height: with width 2400 and height 1080, 1080 / 1.7 ≈ 635 is
    // not above 2400, margin is 30, and the card becomes (int)(2400 / 6.5) - 4 * 30 = 369 - 120 =
    // 249 px. A 1080 x 2400 screen gives 2400 / 1.7 ≈ 1412 > 1080 and keeps the layout height.
    double screenHeightRatio = screenHeight / 1.7;
    if (!(screenHeightRatio > screenWidth)) {
      //--cardview choose audio file
      chooseFileCard.getLayoutParams().height = ((int) (screenWidth / 6.5)) - (margin * 4);
    }
    // This list is replaced below when the intent carries an external share or view action.
    selectedPaths = getIntent().getParcelableArrayListExtra("paths");

    // When the caller sets this flag, an OK dialog with the supported formats text is shown.
    if (getIntent().getBooleanExtra("non_supported_image_present", false)) {
      ResultDialogs.showOkDialog(
          this,
          getString(R.string.supported_formats) + getString(R.string.supported_formats_list)
      );
    }

    Intent intent = getIntent();
    // The string literals are the values of Intent.ACTION_SEND_MULTIPLE, ACTION_SEND and
    // ACTION_VIEW; any other action keeps the list from the "paths" extra.
    if (intent != null && intent.getAction() != null) {
      if (intent.getAction().equals("android.intent.action.SEND_MULTIPLE")
          || intent.getAction()
              .equals("android.intent.action.SEND") || intent.getAction()
              .equals("android.intent.action.VIEW")) {
        // Any exception thrown while building the list is caught at the end, leaving selectedPaths
        // with whatever entries were added before it, possibly none.
        try {

          boolean checker;

          selectedPaths = new ArrayList<>();
          openedFromOutside = true;
          // checker only records whether ClipData is present. For SEND and SEND_MULTIPLE the
          // platform usually copies EXTRA_STREAM into ClipData when the activity is started, so
          // these mostly take the ClipData branch, while a VIEW intent without ClipData uses
          // getData().
          if (intent.getClipData() == null) {
            checker = false;

          } else {
            checker = true;
          }

          if (!checker) {
            // The single URI is accepted without any format check. Document URIs are kept in
            // string form; other URIs are resolved to a file path through getPathFromUri, falling
            // back to uri.getPath() when that returns null.
            Uri uri = intent.getData();
            String file_path;
            if (DocumentFile.isDocumentUri(this, uri)) {
              selectedPaths.add(new AudioFile(String.valueOf(uri), -1));
            } else {
              String format = getPathFromUri(this, uri);
              if (format != null) {
                file_path = format;
                selectedPaths.add(new AudioFile(file_path, -1));
              } else {
                file_path = uri.getPath();
                selectedPaths.add(new AudioFile(file_path, -1));
              }
            }
          } else {
            ClipData clipData = intent.getClipData();
            // count tallies only document items whose name matches no group and whose MIME type is
            // null; the dialog is shown when it first reaches 1, so at most one appears per
            // launch. Items with a non-null but unlisted MIME type are dropped silently.
            int count = 0;

            if (clipData != null) {
              for (int i = 0; i < clipData.getItemCount(); i++) {
                String filePath;
                ClipData.Item path = clipData.getItemAt(i);
                if (path != null) {
                  Uri uri = path.getUri();
                  // Document URIs are tested by display name and then by MIME type, and stored as
                  // URI strings; other URIs are tested by their resolved file path.
                  if (DocumentFile.isDocumentUri(this, uri)) {
                    DocumentFile uri_ = DocumentFile.fromSingleUri(this, uri);

                    if (uri_ != null) {
                      String file_name = uri_.getName();
                      // Names are matched by suffix after toUpperCase(ROOT), so
                      // "song.wma" and "SONG.WMA" both match. The tested suffix carries no dot.
                      if (file_name != null && file_name.toUpperCase(ROOT).endsWith("WMA")
                      ) {

                        // From API 29 (above P) every match is added; on API 28 and lower a name
                        // ending in .alac is left out. The M4A group below applies the same test.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                          selectedPaths.add(new AudioFile(String.valueOf(uri), -1));
                        } else {
                          String name = uri_.getName();
                          Objects.requireNonNull(name);
                          if (!name.toLowerCase(ROOT).endsWith(".alac")) {
                            selectedPaths.add(new AudioFile(String.valueOf(uri), -1));
                          }
                        }
                      } else if (file_name != null && (file_name.toUpperCase(ROOT).endsWith("MP3")
                          || file_name
                          .toUpperCase(ROOT)
                          .endsWith("AMR")
                          || file_name
                          .toUpperCase(ROOT)
                          .endsWith("AIFF")
                          || file_name
                          .toUpperCase(ROOT)
                          .endsWith("AC3")
                          || file_name
                          .toUpperCase(ROOT)
                          .endsWith("FLAC")
                          || file_name
                          .toUpperCase(ROOT)
                          .endsWith("MP2")
                          || file_name
                          .toUpperCase(ROOT)
                          .endsWith("WAV")
                          || file_name
                          .toUpperCase(ROOT)
                          .endsWith("OPUS"))) {

                        // In this name branch the group is added on every API level, while the
                        // same group in the MIME-type branch below applies the version and .alac
                        // test.
                        selectedPaths.add(new AudioFile(String.valueOf(uri), -1));

                      } else if (file_name != null && (file_name.toUpperCase(ROOT).endsWith("M4A")
                          || file_name
                          .toUpperCase(ROOT)
                          .endsWith("AAC")
                          || file_name
                          .toUpperCase(ROOT)
                          .endsWith("OGG")
                          || file_name
                          .toUpperCase(ROOT)
                          .endsWith("OGA")
                          || file_name
                          .toUpperCase(ROOT)
                          .endsWith("MPEG"))
                      ) {

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                          selectedPaths.add(new AudioFile(String.valueOf(uri), -1));
                        } else {
                          String name = uri_.getName();
                          Objects.requireNonNull(name);
                          if (!name.toLowerCase(ROOT).endsWith(".alac")) {
                            selectedPaths.add(new AudioFile(String.valueOf(uri), -1));
                          }
                        }

                      } else if (uri_.getType() != null) {
                        // no matching file name, fall back to the MIME type
                        String type = uri_.getType().toUpperCase(ROOT);

                        // MIME types are matched by upper-cased suffix too: audio/mpeg becomes
                        // AUDIO/MPEG and falls in the M4A group, audio/x-wav ends in WAV and
                        // audio/flac in FLAC.
                        if (type.endsWith("WMA")
                        ) {
                          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            selectedPaths.add(new AudioFile(String.valueOf(uri), -1));
                          } else {
                            // This point is reached when getName() returned null or matched
                            // nothing. On API 28 and lower a null name makes requireNonNull throw,
                            // and the outer catch then ends processing of all remaining ClipData
                            // items.
                            String name = uri_.getName();
                            Objects.requireNonNull(name);
                            if (!name.toLowerCase(ROOT).endsWith(".alac")) {
                              selectedPaths.add(new AudioFile(String.valueOf(uri), -1));
                            }
                          }
                        } else if (type.endsWith("MP3")
                            || type.endsWith("AMR")
                            || type.endsWith("AIFF")
                            || type.endsWith("AC3")
                            || type.endsWith("FLAC")
                            || type.endsWith("MP2")
                            || type.endsWith("WAV")
                            || type.endsWith("OPUS")) {

                          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            selectedPaths.add(new AudioFile(String.valueOf(uri), -1));
                          } else {
                            String name = uri_.getName();
                            Objects.requireNonNull(name);
                            if (!name.toLowerCase(ROOT).endsWith(".alac")) {
                              selectedPaths.add(new AudioFile(String.valueOf(uri), -1));
                            }
                          }

                        } else if (type.endsWith("M4A")
                            || type.endsWith("AAC")
                            || type.endsWith("OGG")
                            || type.endsWith("OGA")
                            || type.endsWith("MPEG")
                        ) {

                          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            selectedPaths.add(new AudioFile(String.valueOf(uri), -1));
                          } else {
                            String name = uri_.getName();
                            Objects.requireNonNull(name);
                            if (!name.toLowerCase(ROOT).endsWith(".alac")) {
                              selectedPaths.add(new AudioFile(String.valueOf(uri), -1));
                            }
                          }

                        }

                      } else {
                        count++;
                        if (count == 1) {
                          ResultDialogs.showOkDialog(
                              this,
                              getString(R.string.supported_formats)
                                  + getString(R.string.supported_formats_list)
                          );
                        }
                      }
                    }

                  } else {

                    // Non-document URIs are resolved to a filesystem path and tested by its file
                    // name part, so /sdcard/Music/a.flac is tested as a.flac while the stored
                    // entry keeps the full path.
                    String format = getPathFromUri(this, uri);

                    if (format != null) {
                      filePath = format;
                      File temp_file = new File(format);
                      format = temp_file.getName();

                      // Paths that match no group are dropped without the supported-formats
                      // dialog.
                      if (format.toUpperCase(ROOT).endsWith("WMA")
                      ) {

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                          selectedPaths.add(new AudioFile(filePath, -1));
                        } else if (!format.toLowerCase(ROOT).endsWith(".alac")) {
                          selectedPaths.add(new AudioFile(filePath, -1));
                        }

                      } else if (format.toUpperCase(ROOT).endsWith("MP3")
                          || format
                          .toUpperCase(ROOT)
                          .endsWith("AMR")
                          || format
                          .toUpperCase(ROOT)
                          .endsWith("AIFF")
                          || format
                          .toUpperCase(ROOT)
                          .endsWith("AC3")
                          || format
                          .toUpperCase(ROOT)
                          .endsWith("FLAC")
                          || format
                          .toUpperCase(ROOT)
                          .endsWith("MP2")
                          || format
                          .toUpperCase(ROOT)
                          .endsWith("WAV")
                          || format
                          .toUpperCase(ROOT)
                          .endsWith("OPUS")) {
                        selectedPaths.add(new AudioFile(filePath, -1));

                      } else if (format.toUpperCase(ROOT).endsWith("M4A")
                          || format
                          .toUpperCase(ROOT)
                          .endsWith("AAC")
                          || format
                          .toUpperCase(ROOT)
                          .endsWith("OGG")
                          || format
                          .toUpperCase(ROOT)
                          .endsWith("OGA")
                          || format
                          .toUpperCase(ROOT)
                          .endsWith("MPEG")
                      ) {

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                          selectedPaths.add(new AudioFile(filePath, -1));
                        } else if (!format.toLowerCase(ROOT).endsWith(".alac")) {
                          selectedPaths.add(new AudioFile(filePath, -1));
                        }

                      }
                    } else {

                      // When no path can be resolved, the raw URI string is added with no format
                      // check.
                      selectedPaths.add(new AudioFile(uri.toString(), -1));
                    }
                  }
                }

              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    // As on the home screen, each tap on the card posts its own pickFiles call 150 ms later.
    FilePicker filePicker = new FilePicker(this);

    chooseFileCard.setOnClickListener(view -> new Handler().postDelayed(
        () -> filePicker.pickFiles(MainActivity.this, 76),
        150
    ));

    outputButton.setOnClickListener(v -> {
      // With files listed the button reads "compress" and opens ConversionActivity.
      if (selectedPaths.size() != 0) {
        new MainPickerCallback(MainActivity.this).onResult(true);
        return;
      }

      // Unlike the move_to_output menu item, this path does not pass the "outside" extra.
      Intent intent1 = new Intent(MainActivity.this, OutputActivity.class);
      startActivity(intent1);

    });

    // adLayout is repointed at ad_space after construction, and preloading is turned off on this
    // screen.
    adManager = new AdController(this, findViewById(R.id.ad_layout));
    adManager.adLayout = findViewById(R.id.ad_space);
    adManager.watchMenuVisibility(getSupportActionBar());
    adManager.preloadEnabled = false;
    adManager.requestConsent();
    // appConfig is null on every new instance, so the builder runs on each creation; the static
    // appName is overwritten with the lowercased app name each time.
    if (appConfig == null) {
      AppConfigBuilder builder = new AppConfigBuilder(this);
      builder.languageDialogId = 1;
      builder.themeDialogId = 2;
      AppConfigBuilder.appName = getString(R.string.app_name).toLowerCase(Locale.getDefault());
      appConfig = builder.build();
    }
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.main_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
    // This branch has no return, so after starting OutputActivity control passes through the
    // remaining checks to super.onOptionsItemSelected.
    if (item.getItemId() == R.id.move_to_output) {
      Intent intent = new Intent(this, OutputActivity.class);
      intent.putExtra("outside", openedFromOutside);

      startActivity(intent);
    }
    if (item.getItemId() == R.id.action_contact_us) {
      AppUtils.contactUs(this);

      return true;
    }
    // As on the home screen, the tap is consumed even when adManager is null or Play Services is
    // not SUCCESS.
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
      // finish() closes only this activity, leaving the activities below it in the back stack.
      finish();
      return true;
    }
    // The up arrow goes through the back dispatcher so that registered back callbacks run, then
    // the ad counter is advanced; like move_to_output it falls through to super.
    if (item.getItemId() == android.R.id.home) {
      getOnBackPressedDispatcher().onBackPressed();
      if(adManager != null) adManager.advanceAdCounter();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // currentAd may be null, so each lifecycle forward checks both adManager and currentAd.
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

    // Runs on every resume, so items added to selectedPaths while another screen was on top show
    // up on return. A new LinearLayoutManager and FileAdapter are built each time, so the list
    // redraws from the top. The button label switches between compress and output to match what
    // its click does.
    if (selectedPaths.size() != 0) {

      promptText.setVisibility(View.GONE);
      fileList.setVisibility(View.VISIBLE);
      outputButton.setText(R.string.compress);
      RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
      fileList.setLayoutManager(mLayoutManager);

      FileAdapter mAdapter = new FileAdapter(this, selectedPaths, true);
      fileList.setAdapter(mAdapter);
    } else {
      // An empty list shows the prompt and the output label, matching the button's OutputActivity
      // path.
      promptText.setVisibility(View.VISIBLE);
      fileList.setVisibility(View.GONE);
      outputButton.setText(R.string.output);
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

  public final String getPathFromUri(final Context context, final Uri uri) {

    if ("content".equalsIgnoreCase(uri.getScheme())) {
      String[] projection = {"_data"};
      Cursor cursor = null;

      try {
        cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow("_data");
        if (cursor.moveToFirst()) {
          return cursor.getString(column_index);
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // The cursor is closed in finally, on both the return path and the exception path.
        if (cursor != null) {
          cursor.close();
        }
      }
    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
      return uri.getPath();
    }

    return null;
  }
}
