/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app calls. */
package com.facebook;

public abstract class AccessTokenTracker {
    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    /**
     * Empty; unlike the SDK's, never reports changes.
     */
    public void startTracking() {
    }

    public void stopTracking() {
    }
}
