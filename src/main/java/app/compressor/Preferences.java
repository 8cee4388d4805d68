package app.compressor;

import henry.audio.compressor.ui.ConversionActivity;

import java.util.ArrayList;

import model.AudioFile;

/**
 * What the running compression shares with the service: the files and their settings, their
 * paths, the activity that started it, and the premium state.
 */
public final class Preferences {
    public static Preferences instance;
    public ArrayList<AudioFile> audioFileModels = new ArrayList<>();
    public ArrayList<String> paths = new ArrayList<>();
    public ConversionActivity activity;
    public boolean launchedOutside;
    public boolean premium;

    public static Preferences getInstance() {
        if (instance == null) instance = new Preferences();
        return instance;
    }
}
