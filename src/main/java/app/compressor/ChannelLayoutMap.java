/*
 * Fills a raw HashMap with channel layout names as keys and channel counts as string values; for
 * example "5.1" maps to "6". Both constructors put the same eight entries, and the int argument is
 * not read.
 */
package app.compressor;

import java.util.HashMap;

/**
 * Maps channel layout names to the number of channels they contain.
 */
public final class ChannelLayoutMap extends HashMap {

    public ChannelLayoutMap() {
        put("Mono", "1");
        put("Stereo", "2");
        put("2.1", "3");
        put("4.0", "4");
        put("5.0", "5");
        put("5.1", "6");
        put("6.1", "7");
        put("7.1", "8");
    }

    public ChannelLayoutMap(int i) {
        put("Mono", "1");
        put("Stereo", "2");
        put("2.1", "3");
        put("4.0", "4");
        put("5.0", "5");
        put("5.1", "6");
        put("6.1", "7");
        put("7.1", "8");
    }
}
