/*
 * Fills ChooseAppActivity's annotated view fields from the given source view and sets them back to
 * null on unbind. Each lookup names its field, so a missing id can be traced to the field that
 * needed it.
 */
package com.galrevio.dock.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrevio.dock.R;

public class ChooseAppActivity_ViewBinding implements Unbinder {
    private ChooseAppActivity target;

    public ChooseAppActivity_ViewBinding(ChooseAppActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    }

    @Override
    public void unbind() {
        ChooseAppActivity target = this.target;
        // The first call sets target to null, so a second unbind lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.loadingView = null;
    }
}
