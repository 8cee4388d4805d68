/*
 * Fires an ACTION_VIEW intent for the ad's link, so the system chooses an app that handles that
 * Uri. The ad activity is not finished and stays open behind it.
 */
package henry.custom.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import admodel.AdItem;

/**
 * The open button of the in-house ad opens the ad's link.
 */
public final class OpenAdClickListener implements View.OnClickListener {
    public final FullScreenAdActivity activity;
    public final AdItem ad;

    public OpenAdClickListener(FullScreenAdActivity activity, AdItem ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
    }
}
