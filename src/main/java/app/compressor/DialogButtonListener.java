/*
 * Dismisses the dialog when one of its buttons is clicked. The action code stored at construction
 * only selects which branch runs. ListItemClickListener uses code 0 for the cancel button of its
 * delete confirmation.
 */
package app.compressor;

import android.content.DialogInterface;
import android.widget.ProgressBar;

import henry.audio.compressor.ui.ConversionActivity;
import henry.audio.compressor.ui.OutputActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int buttonAction;
    public DialogButtonListener(int i) {
        this.buttonAction = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int idk) {
        // Every branch, including the default for codes outside 0 to 6, ends in dismiss, and the
        // clicked button index is not consulted.
        switch (buttonAction) {
            case 6:
                dialogInterface.dismiss();
                break;
            case 5:
                dialogInterface.dismiss();
                break;
            case 4:
                dialogInterface.dismiss();
                break;
            case 3:
                boolean filesChanged = OutputActivity.filesChanged;
                dialogInterface.dismiss();
                break;
            case 2:
                ProgressBar progressBar = ConversionActivity.progressBar;
                dialogInterface.dismiss();
                break;
            case 1:
                progressBar = ConversionActivity.progressBar;
                dialogInterface.dismiss();
                break;
            case 0:
                dialogInterface.dismiss();
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}
