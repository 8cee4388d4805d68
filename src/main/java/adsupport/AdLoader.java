/*
 * Reads the bundled ads.json asset into memory, parses it as a JSON array, and maps each object to
 * an AdItem in file order. All eight keys are required: a missing key or a wrong type throws
 * JSONException, and then no list is returned.
 */
package adsupport;

import android.app.Activity;

import admodel.AdItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the in-house ads from the app's assets: ads.json, a list of ads whose images lie under
 * ads_images/.
 */
public final class AdLoader {

    public final ArrayList loadAds(Activity activity) throws IOException, JSONException {
        // open throws IOException when the asset is absent.
        InputStream in = activity.getAssets().open("ads.json");
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, and the finally block closes the stream
            // even when a read fails.
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // The bytes are decoded only after all of them are read, so a multi-byte character split
        // across two buffers is still decoded whole.
        JSONArray list = new JSONArray(text.toString("UTF-8"));
        ArrayList ads = new ArrayList();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            AdItem ad = new AdItem();
            ad.name = item.getString("name");
            ad.description = item.getString("description");
            ad.buttonText = item.getString("buttonText");
            ad.imageName = item.getString("imageName");
            ad.backgroundColor = item.getString("backgroundColor");
            // getBoolean also accepts the strings "true" and "false". getInt cuts a fraction, so
            // 5.7 becomes 5.
            ad.skippable = item.getBoolean("skippable");
            ad.displaySeconds = item.getInt("displaySeconds");
            ad.link = item.getString("link");
            ads.add(ad);
        }
        return ads;
    }
}
