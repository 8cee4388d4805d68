// Stand-in for com.google.android.ump.ConsentDebugSettings (User Messaging Platform): debug options
// for a consent request. None are set by the app, so it carries nothing.
package com.google.android.ump;

import android.content.Context;

public final class ConsentDebugSettings {

    public static final class Builder {
        public Builder(Context context) {}

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
