/*
 * Lists the compressed audio outputs recorded in SettingsStore and lets the user clear them. A
 * count stored under "NUM_OF_FILES" and one URI string per index key, "1" up to that count,
 * describe the outputs. loadFiles turns each existing, non-empty one into an AudioFile, clears the
 * key of the others, and hands the list, highest index first, to a FileAdapter. The list is
 * rebuilt on create, on restart, and on resume when the static filesChanged flag is set. The
 * activity also forwards lifecycle events to the AdController's current ad and sends Up either to
 * HomeActivity or back.
 */
package henry.audio.compressor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.HandlerCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import henry.audio.compressor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ads.AdController;

import app.compressor.DialogButtonListener;
import app.compressor.FileAdapter;
import app.compressor.SettingsStore;

import model.AudioFile;

import app.ui.callbacks.BackPressCallback;

import prompt.ProgressDialogClickListener;

public class OutputActivity extends AppCompatActivity{
    /**
     * Static, so every instance shares it. When it is true, onResume re-reads the count, rebuilds
     * the list and resets it to false. Nothing in this class sets it to true.
     */
    public static boolean filesChanged = false;
    public ProgressBar outputProgressBar;
    public TextView emptyText;
    public RecyclerView recyclerView;
    /**
     * Holds AudioFile entries. loadFiles only appends, so each caller first assigns a fresh list,
     * otherwise entries would repeat.
     */
    public ArrayList files;
    /**
     * fileCount is the highest index key loadFiles scans. It is read from "NUM_OF_FILES" in
     * onCreate and in the filesChanged branch of onResume, but not in onRestart.
     */
    public int fileCount, pendingCount, scratchCount;
    public ExecutorService executor;
    public Handler mainHandler;
    public AlertDialog dialog;
    public ProgressBar loadingBar;
    public TextView titleText;
    /**
     * Set from the "outside" intent extra, false if absent; it decides what Up does.
     */
    public boolean moveToOutput;
    public AdController adManager;

    /**
     * Scans keys 1 to fileCount in ascending order. A key with no stored string is skipped
     * untouched. Must run after the views are bound and after files and fileCount are set, since
     * it reads both and changes view visibility.
     */
    public final void loadFiles(){
        // A zero count skips the scan entirely and goes straight to the empty text.
        if(fileCount != 0){
            for(int i = 1; i <= fileCount; i ++){
                final String uri = SettingsStore.getString(this, String.valueOf(i), null);
                if(uri != null) {
                    final DocumentFile file = DocumentFile.fromSingleUri(this, Uri.parse(uri));
                    if(file.exists()){
                        // Human-readable size; entries that come out as "0 B" are dropped
                        final long length = file.length();
                        final String size;
                        if(length < 1024L){
                            // Below 1024 the raw byte count is used, so only a length of exactly 0
                            // yields "0 B"; every larger value takes the scaled branch.
                            size = length + " B";
                        }else{
                            // The exponent is the position of the highest set bit divided by 10,
                            // i.e. the power of 1024 to scale by. For 1536 bytes the top bit is
                            // bit 10, so the exponent is 1, the value is 1536 / 1024 = 1.5 and the
                            // unit letter is 'K', giving "1.5 KB".
                            final int exponent = (63 - Long.numberOfLeadingZeros(length)) / 10;
                            size = String.format("%.1f %sB", (double) length / (1L << exponent * 10), " KMGTPE".charAt(exponent));
                        }
                        if(!size.equals("0 B")){
                            files.add(new AudioFile(uri, i));
                            // continue skips the key-clearing step below, so only kept files keep
                            // their stored URI.
                            continue;
                        }
                    }
                    // Reached for a missing or zero-length file. Its index is passed to SettingsStore.putString with
                    // null and it is not listed.
                    SettingsStore.putString(this, String.valueOf(i), null);
                }
            }
            if(files.size() != 0) {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Keys are read in ascending order, so reversing puts the highest index on top;
                // keys 1, 2, 3 are shown as 3, 2, 1.
                Collections.reverse(files);
                // A new layout manager and adapter are attached on every load, replacing any from
                // an earlier load.
                final LinearLayoutManager layoutManager = new LinearLayoutManager(OutputActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                final FileAdapter fileAdapter = new FileAdapter(OutputActivity.this, files, false);
                recyclerView.setAdapter(fileAdapter);
            }else{
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // The progress bar is hidden once either branch has set the list and empty-text
            // visibility.
            outputProgressBar.setVisibility(View.GONE);
        }else{
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            outputProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_output);

        // requireNonNull fails at once if the theme supplies no action bar; the two calls after it
        // rely on one being present.
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.my_compressions);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.output_recycler_view);
        emptyText = findViewById(R.id.output_text);
        outputProgressBar = findViewById(R.id.outputProgressBar);
        executor = Executors.newSingleThreadExecutor();
        mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());
        // The count and a fresh list are set before loadFiles, which reads both.
        fileCount = SettingsStore.getInt(this, "NUM_OF_FILES", 0);
        files = new ArrayList();
        loadFiles();
        moveToOutput = getIntent().getBooleanExtra("outside", false);

        // Registering with this activity as lifecycle owner ties the callback to the activity's
        // lifecycle, so it is removed when the activity is destroyed.
        final BackPressCallback callback = new BackPressCallback(this, 1);
        this.getOnBackPressedDispatcher().addCallback(this, callback);

        // Ad setup runs last: the ad views are attached, preloading is turned off, and then
        // consent is requested.
        adManager = new AdController(this, findViewById(R.id.ad_layout));
        adManager.adLayout = findViewById(R.id.ad_space);
        adManager.watchMenuVisibility(getSupportActionBar());
        adManager.preloadEnabled = false;
        adManager.requestConsent();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu){
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.output_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        // Stops the executor from accepting new tasks, then releases the current ad if there is
        // one.
        executor.shutdown();
        if(adManager != null && adManager.currentAd != null) {
            adManager.currentAd.onDestroy();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The confirmation dialog appears only when at least one file is listed. Its positive
        // button hands off to a ProgressDialogClickListener built with this activity and 2.
        if(item.getItemId() == R.id.move_to_output && files.size() != 0) {
            final String message = getString(R.string.delete_all_files);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final AlertDialog dialog = builder.setTitle(R.string.delete_files)
                    .setMessage(message)
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel, new DialogButtonListener(3))
                    .setPositiveButton(R.string.delete, new ProgressDialogClickListener(this, 2))
                    .create();
            dialog.show();
        }
        if(item.getItemId() == android.R.id.home) {
            // When opened with the "outside" extra set, Up starts HomeActivity instead of going
            // back, and this activity is not finished.
            if(moveToOutput) {
                startActivity(new Intent(this, HomeActivity.class));
            }else{
                final OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
                dispatcher.onBackPressed();
            }
            // In both cases the ad counter advances once per Up press.
            if(adManager != null) {
                adManager.advanceAdCounter();
            }
        }
        // Both item checks fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause(){
        super.onPause();
        // Each lifecycle callback forwards to the current ad only when both the controller and its
        // ad exist.
        if(adManager != null) {
            if(adManager.currentAd != null) {
                adManager.currentAd.onPause();
            }
        }
    }

    @Override
    public final void onRestart(){
        super.onRestart();
        // Reloads with the fileCount already held, so a changed count is picked up only through
        // the filesChanged path in onResume.
        files = new ArrayList();
        loadFiles();
    }

    @Override
    public final void onResume(){
        super.onResume();
        if(adManager != null) {
            if(adManager.currentAd != null) {
                adManager.currentAd.onResume();
            }
        }
        // onResume also runs after onRestart, so on a restart with filesChanged set the list is
        // loaded in both.
        if(filesChanged){
            fileCount = SettingsStore.getInt(this, "NUM_OF_FILES", 0);
            files = new ArrayList();
            loadFiles();
            filesChanged = false;
        }
    }

    @Override
    public final void onStart(){
        super.onStart();
        if(adManager != null) {
            if(adManager.currentAd != null) {
                adManager.currentAd.onStart();
            }
        }
    }

    @Override
    public final void onStop(){
        super.onStop();
        if(adManager != null) {
            if(adManager.currentAd != null) {
                adManager.currentAd.onStop();
            }
        }
    }

}
