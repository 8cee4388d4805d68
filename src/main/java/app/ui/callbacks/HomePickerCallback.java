package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import henry.audio.compressor.ui.HomeActivity;
import henry.audio.compressor.ui.MainActivity;

import prompt.UriListCallback;

import model.AudioFile;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Files picked from HomeActivity: the audio ones open MainActivity as its "paths" extra, and
 * "non_supported_image_present" tells it that some picked files were not audio.
 */
public final class HomePickerCallback implements UriListCallback
{
    private static final String[] SUFFIXES = {"AAC", "MP3", "AMR", "AIFF", "AC3", "OGA", "FLAC", "MP2",
            "WAV", "OPUS", "WMA", "M4A", "MPEG", "OGG"};

    public final HomeActivity activity;

    public HomePickerCallback(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onUrisSelected(ArrayList<String> uris)
    {
        ArrayList<AudioFile> paths = new ArrayList<>();
        boolean notAudio = false;

        // As in MainPickerCallback, a file is audio when its name or else its MIME type ends in a
        // supported format.
        for (String uri : uris)
        {
            DocumentFile file = DocumentFile.fromSingleUri(activity, Uri.parse(uri));
            String name = String.valueOf(file.getName()).toUpperCase(Locale.ROOT);
            String type = String.valueOf(file.getType()).toUpperCase(Locale.ROOT);
            boolean audio = false;
            for (String suffix : SUFFIXES)
                audio = audio || name.endsWith(suffix) || type.endsWith(suffix);

            if (audio)
                paths.add(new AudioFile(uri, 0));
            else
                notAudio = true;
        }

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putParcelableArrayListExtra("paths", paths);
        intent.putExtra("non_supported_image_present", notAudio);
        activity.startActivity(intent);
    }
}
