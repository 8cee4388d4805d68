package model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One listed audio file and its compression settings. path is the file's Uri or path string and
 * id its record number ("1".."N" for outputs, -1 or 0 for picked files). format is the extension
 * with its dot (".mp3"), bitRate the probed kbps and later the chosen option ("128 kbps"), and
 * bitRateOptions the five choices of the simple mode slider. fixedFormat files are compressed by
 * sample rate instead of bit rate.
 */
public class AudioFile implements Parcelable {
    public String path;
    public int id;
    public Uri uri;
    public String format;
    public String bitRate;
    public ArrayList<String> bitRateOptions = new ArrayList<>();
    public String sampleRate;
    public String channels;
    public String duration;
    public boolean fixedFormat;

    public AudioFile(String path, int id) {
        this.path = path;
        this.id = id;
    }

    protected AudioFile(Parcel in) {
        path = in.readString();
        id = in.readInt();
        uri = in.readParcelable(Uri.class.getClassLoader());
        format = in.readString();
        bitRate = in.readString();
        in.readStringList(bitRateOptions);
        sampleRate = in.readString();
        channels = in.readString();
        duration = in.readString();
        fixedFormat = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(id);
        dest.writeParcelable(uri, flags);
        dest.writeString(format);
        dest.writeString(bitRate);
        dest.writeStringList(bitRateOptions);
        dest.writeString(sampleRate);
        dest.writeString(channels);
        dest.writeString(duration);
        dest.writeInt(fixedFormat ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioFile> CREATOR = new Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            return new AudioFile(in);
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };
}
