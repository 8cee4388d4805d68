/*
 * Dismisses the storage chooser's dialog when its cancel button is pressed. The listener calls
 * nothing on the picker, so nothing is picked.
 */
package dialogs;

import android.content.DialogInterface;

import prompt.FilePicker;

/**
 * Cancel button of the storage chooser: closes it without picking.
 */
public final class PickerCancelListener implements DialogInterface.OnClickListener {
    public final FilePicker picker;
    public final int kind;

    public PickerCancelListener(FilePicker picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
