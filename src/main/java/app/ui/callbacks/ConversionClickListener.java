/*
 * Handles two buttons on the conversion screen by kind: 0 starts the conversion, and any other
 * value opens a folder picker.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import henry.audio.compressor.ui.ConversionActivity;

public final class ConversionClickListener implements View.OnClickListener
{
    public final int kind;
    public final ConversionActivity activity;

    public ConversionClickListener(ConversionActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        switch (kind)
        {
            case 0:
                ProgressBar progressBar = ConversionActivity.progressBar;
                view.setVisibility(View.INVISIBLE);
                // The start task is posted with a 1 ms delay, so it runs after this click returns;
                // new Handler() binds to the current thread's Looper.
                new Handler().postDelayed(new ConversionStartTask(activity, view), 1);
                return;

            default:
                progressBar = ConversionActivity.progressBar;
                // OPEN_DOCUMENT_TREE lets the user choose a directory; the result goes to the
                // activity's folderPickerLauncher.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                activity.folderPickerLauncher.launch(intent);
        }
    }
}
