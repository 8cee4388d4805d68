package prompt;

/**
 * Receives true on a grant, and false on cancel or denial.
 */
public interface PermissionResultCallback {
    // Callback method to notify the caller when a permission request result is available
    void onResult(boolean isGranted);
}
