package com.galrevio.dock.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b;

import com.galrevio.dock.R;

public class ChooseAppActivity_ViewBinding implements Unbinder {
    private ChooseAppActivity target;

    public ChooseAppActivity_ViewBinding(ChooseAppActivity target, View source) {
        this.target = target;
        target.recyclerView = b.a(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.loadingView = b.a(source, R.id.loadingView, "field 'loadingView'");
    }

}
