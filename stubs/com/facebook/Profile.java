/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app calls. */
package com.facebook;

public final class Profile {
    private final String name;

    Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // A profile is built here from the current token's name on every call, while the SDK
        // returns the profile it has stored separately.
        return token == null ? null : new Profile(token.name);
    }

    public String getName() {
        return name;
    }
}
