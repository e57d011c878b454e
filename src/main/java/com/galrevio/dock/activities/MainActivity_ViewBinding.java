/*
 * Wires MainActivity's annotated fields and its add-button handler to views found in a layout, and
 * undoes that wiring on unbind. The constructor looks up each required view by id in source,
 * casting where the field type needs it, and keeps the add button so its listener can be removed
 * later. unbind nulls each field and the listener, and can run only once because target is cleared
 * first.
 */
package com.galrevio.dock.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrevio.dock.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View addButtonView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description when the id is missing or, for typed lookups,
    // is of the wrong class.
    target.appsRecyclerView = Utils.findRequiredViewAsType(source, R.id.appsRecyclerView, "field 'appsRecyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabContentText = Utils.findRequiredViewAsType(source, R.id.tabContentText, "field 'tabContentText'", TextView.class);
    target.dockLayout = Utils.findRequiredView(source, R.id.dockLayout, "field 'dockLayout'");
    target.dockContentText = Utils.findRequiredViewAsType(source, R.id.dockContentText, "field 'dockContentText'", TextView.class);
    target.nameSwitch = Utils.findRequiredViewAsType(source, R.id.nameSwitch, "field 'nameSwitch'", SwitchCompat.class);
    target.gridLayout = Utils.findRequiredView(source, R.id.gridLayout, "field 'gridLayout'");
    target.gridContentText = Utils.findRequiredViewAsType(source, R.id.gridContentText, "field 'gridContentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addButton, "method 'addPressed'");
    addButtonView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps starts addPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPressed();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appsRecyclerView = null;
    target.tabLayout = null;
    target.tabContentText = null;
    target.dockLayout = null;
    target.dockContentText = null;
    target.nameSwitch = null;
    target.gridLayout = null;
    target.gridContentText = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
