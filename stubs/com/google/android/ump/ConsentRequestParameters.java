// Stand-in for com.google.android.ump.ConsentRequestParameters (User Messaging Platform): what a
// consent update is asked with. The stand-in's update needs none of it.
package com.google.android.ump;

public final class ConsentRequestParameters {

    public static final class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
