package com.galrevio.dock;

import android.app.Application;

import com.b.a.g;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        // Application.onCreate runs once per process, before any activity or service.
        super.onCreate();
        //init
        g.a(this).g();
    }
}
