package app.compressor;

import androidx.appcompat.app.AlertDialog;

/**
 * The dialog of the running compression (or of the configuration step), shared by the activity and
 * the service.
 */
public final class ProgressDialogHolder {
    public static AlertDialog dialog;
}
