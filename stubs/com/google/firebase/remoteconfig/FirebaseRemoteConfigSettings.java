// Stand-in for Firebase Remote Config (firebase-config is not served here): a local replacement.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    /**
     * Developer mode only changes fetch throttling, and the local replacement fetches nothing.
     */
    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
