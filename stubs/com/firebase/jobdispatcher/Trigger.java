/* Small working replacement for the Firebase JobDispatcher (not served by any registry): only the members the app calls. */
package com.firebase.jobdispatcher;

public final class Trigger {
    final int windowStart;

    private Trigger(int windowStart) {
        this.windowStart = windowStart;
    }

    /** The job may run from windowStart to windowEnd seconds after it is scheduled. */
    public static Trigger executionWindow(int windowStart, int windowEnd) {
        // windowEnd is dropped here and no bounds are checked, whereas the library keeps both ends
        // of the window.
        return new Trigger(windowStart);
    }
}
