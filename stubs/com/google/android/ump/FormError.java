// Stand-in for com.google.android.ump.FormError (User Messaging Platform): why a consent update or
// form failed.
package com.google.android.ump;

public final class FormError {
}
