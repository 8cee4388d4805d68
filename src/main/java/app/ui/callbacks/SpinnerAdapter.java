/*
 * Adapter for spinner options that uses a dropdown item layout from the imported R class, with raw
 * types.
 */
package app.ui.callbacks;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.limurse.iap.R;

import java.util.ArrayList;

public final class SpinnerAdapter extends ArrayAdapter
{
    public SpinnerAdapter(Context context, ArrayList arrayList)
    {
        super(context, R.layout.support_simple_spinner_dropdown_item, arrayList);
    }
}
