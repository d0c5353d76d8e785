package com.syrerix.code;

import android.app.Application;

/**
 * The application. It keeps itself in instance, so work that outlives a screen, such as the
 * background EPG sync that LiveActivity starts with EpgEngine.refreshIfStale, runs on the
 * application context rather than on an activity.
 */
public class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
