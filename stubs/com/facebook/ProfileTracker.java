/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app calls. */
package com.facebook;

public abstract class ProfileTracker {
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    /**
     * This is empty here, so onCurrentProfileChanged is never called, whereas the SDK's tracker
     * listens for profile changes.
     */
    public void startTracking() {
    }

    public void stopTracking() {
    }
}
