/*
 * Builds the Hawk key-value store once when the application process starts.
 */
package com.galrevio.dock;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //init
        Hawk.init(this).build();
    }
}
