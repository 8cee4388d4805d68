/*
 * Receives two results on the main screen. onUrisSelected filters picked document URIs by name
 * suffix, falls back to the MIME type, and appends each accepted URI to activity.selectedPaths as
 * an AudioFile. onResult opens ConversionActivity once permission is granted, passing a new
 * OptionsList built from the activity and its openedFromOutside flag.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.ConversionActivity;
import henry.audio.compressor.ui.MainActivity;

import app.compressor.OptionsList;

import prompt.PermissionResultCallback;
import prompt.ResultDialogs;
import prompt.UriListCallback;

import model.AudioFile;

import java.util.ArrayList;
import java.util.Locale;

public final class MainPickerCallback implements UriListCallback, PermissionResultCallback
{
    public final MainActivity activity;

    public MainPickerCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean permissionGranted)
    {
        // When permission is denied, nothing happens.
        if (permissionGranted)
        {
            Intent intent = new Intent(activity, ConversionActivity.class);
            intent.putStringArrayListExtra("selected_files", new OptionsList(activity));
            intent.putExtra("outside", activity.openedFromOutside);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onUrisSelected(ArrayList<String> uris)
    {
        // The list is created lazily and never cleared here, so repeated picks accumulate and a
        // URI picked twice is added twice.
        if (activity.selectedPaths == null)
            activity.selectedPaths = new ArrayList<>();

        // Counts files with neither a recognised name nor a MIME type, so the supported-formats
        // dialog appears at most once per call.
        int j = 0;

        for (String uri : uris)
        {
            DocumentFile file = DocumentFile.fromSingleUri(activity, Uri.parse(uri));

            if (file != null)
            {
                // Matching uses upper-cased suffixes without a dot, so any name ending in those
                // letters passes. A missing name reads "null" and falls back to the MIME type.
                final String name = String.valueOf(file.getName()).toUpperCase(Locale.ROOT);

                // For a name like "song.mp3", upper-casing gives "SONG.MP3", which ends with MP3
                // and is accepted.
                if (name.endsWith("AAC") || name.endsWith("MP3") || name.endsWith("AMR") ||
                        name.endsWith("AIFF") || name.endsWith("AC3") || name.endsWith("OGA") ||
                        name.endsWith("FLAC") || name.endsWith("MP2") || name.endsWith("WAV") ||
                        name.endsWith("OPUS") || name.endsWith("WMA") ||
                        name.endsWith("M4A") ||
                        name.endsWith("MPEG") || name.endsWith("OGG"))
                {
                    // Up to Android 9, ALAC files are skipped
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                    {
                        // Each accepted file is wrapped as AudioFile(uri, 0); every branch passes
                        // the same second argument.
                        activity.selectedPaths.add(new AudioFile(uri, 0));
                    }
                    else
                    {
                        if (!name.toLowerCase(Locale.ROOT).endsWith(".alac"))
                            activity.selectedPaths.add(new AudioFile(uri, 0));
                    }
                }
                else
                {
                    // Only names that miss the list reach this MIME check; "audio/mpeg" becomes
                    // "AUDIO/MPEG" and passes on MPEG, while a non-null type that matches nothing
                    // drops the file without any message.
                    if (file.getType() != null)
                    {
                        final String type = file.getType().toUpperCase(Locale.ROOT);

                        if (type.endsWith("WMA") || type.endsWith("MP3") || type.endsWith("AMR") || type.endsWith("AIFF") ||
                                type.endsWith("AC3") || type.endsWith("OGA") || type.endsWith("FLAC") || type.endsWith("MP2") || type.endsWith("WAV") ||
                                type.endsWith("OPUS") || type.endsWith("M4A") ||
                                type.endsWith("AAC") || type.endsWith("MPEG") || type.endsWith("OGG"))
                        {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                            {
                                activity.selectedPaths.add(new AudioFile(uri, 0));
                            }
                            else
                            {
                                if (!type.toLowerCase(Locale.ROOT).endsWith(".alac"))
                                    activity.selectedPaths.add(new AudioFile(uri, 0));
                            }
                        }
                    }
                    else
                    {
                        j++;

                        if (j == 1)
                            ResultDialogs.showOkDialog(activity, activity.getString(R.string.supported_formats) + activity.getString(R.string.supported_formats_list));
                    }
                }
            }
            else
            {
                // A null DocumentFile shows a short toast for each such URI, unlike the one-time
                // dialog.
                Toast.makeText(activity, activity.getString(R.string.file_is_empty), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
