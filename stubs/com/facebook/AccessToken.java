/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app calls. */
package com.facebook;

/**
 * The signed-in account. Nothing is signed in until a test or a run calls setCurrentAccessToken.
 */
public final class AccessToken {
    private static AccessToken current;
    final String userId, name, email;

    public AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Only stores it; the SDK also notifies trackers.
        current = accessToken;
    }
}
