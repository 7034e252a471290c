/* Stand-in for Facebook's SDK: app events are not rebuilt, so these log nothing. */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    /**
     * Empty here; the SDK records app activation.
     */
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
