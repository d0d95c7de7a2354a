/*
 * Keeps a process-wide handle to the running Application and, once per process start, creates the
 * shared PatternStorage and an empty app list that other code reaches through getInstance.
 */
package com.calderel.applockpro;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private static App instance;

    public List appList = null;
    private PatternStorage patternStorage;

    public static App getInstance() {
        return instance;
    }

    public PatternStorage getPatternStorage() {
        return patternStorage;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        patternStorage = new PatternStorage(this);
        appList = new ArrayList();
    }
}
