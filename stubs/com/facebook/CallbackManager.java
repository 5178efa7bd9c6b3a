/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app calls. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false; the SDK's forwards login results.
                    return false;
                }
            };
        }
    }
}
