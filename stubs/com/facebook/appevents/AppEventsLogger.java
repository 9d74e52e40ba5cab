// Stand-in for the Facebook SDK's AppEventsLogger (a = activateApp). App events are not sent.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void a(Application application) {
    }
}
