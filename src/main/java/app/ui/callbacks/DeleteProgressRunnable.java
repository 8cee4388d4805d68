/*
 * Advances a deletion progress dialog by one step per run and resets the output screen's state
 * after the last step.
 */
package app.ui.callbacks;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.OutputActivity;

import java.util.ArrayList;

import app.compressor.SettingsStore;

public final class DeleteProgressRunnable implements Runnable
{
    public final OutputActivity activity;
    /**
     * total is the number of runs expected; position appears only in the title.
     */
    public final int total, position;

    public DeleteProgressRunnable(OutputActivity activity, int position, int total)
    {
        this.activity = activity;
        this.position = position;
        this.total = total;
    }

    @Override
    public void run()
    {
        activity.titleText.setText(activity.getString(R.string.Deleting) + " " + position + " " + activity.getString(R.string.of) + " " + activity.files.size());
        activity.loadingBar.setProgress(activity.pendingCount);

        // Finishes on the run that finds pendingCount at total - 1: with total 3 and a start at 0,
        // the first two runs see 0 and 1 and increment, and the third sees 2, clears files, saves
        // NUM_OF_FILES as 0, flags filesChanged and calls onResume directly to refresh.
        if (activity.pendingCount == (total - 1))
        {
            activity.files = new ArrayList<>();
            activity.dialog.dismiss();

            SettingsStore.putInt(activity, "NUM_OF_FILES", 0);
            OutputActivity.filesChanged = true;
            activity.onResume();
        }
        else
        {
            activity.pendingCount++;
            activity.scratchCount = activity.pendingCount;
        }
    }
}
