package com.valronor.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Sets up the stored preferences and Fresco, which SimpleDraweeView needs before it is inflated.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Preference.init(this);
        Fresco.initialize(this);
    }
}
