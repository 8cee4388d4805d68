package prompt;

import android.content.DialogInterface;

public final class StorageChoiceListener implements DialogInterface.OnClickListener {

    public final FilePicker picker;
    public final int pickMode = 2;
    public final String mimeType = "audio/*";

    public StorageChoiceListener(FilePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(
            DialogInterface dialogInterface,
            int which)
    {
        FilePicker host = picker;
        int mode = pickMode;
        String type = mimeType;

        int index = 1;

        switch (which) {
            // showAdvanced is false here, so index 1 is passed but no volume is looked up.
            case 0:
                host.launchDocumentPicker(index, mode, type, Boolean.FALSE);
                dialogInterface.dismiss();
                break;
            case 1:
                host.launchDocumentPicker(index, mode, type, Boolean.TRUE);
                dialogInterface.dismiss();
                break;
            case 2:
                index = 2;
                host.launchDocumentPicker(index, mode, type, Boolean.TRUE);
                dialogInterface.dismiss();
                break;
            case 3:
                host.launchDocumentPicker(3, mode, type, Boolean.TRUE);
                dialogInterface.dismiss();
                break;
            // Unknown positions only close the dialog.
            default:
                dialogInterface.dismiss();
                break;
        }
    }

}
