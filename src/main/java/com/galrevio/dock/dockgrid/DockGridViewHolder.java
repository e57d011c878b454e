/*
 * Holds the icon and label views of one dock slot, looked up once when the slot is inflated.
 */
package com.galrevio.dock.dockgrid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevio.dock.R;

class DockGridViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView label;

    DockGridViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.imageView);
        label = itemView.findViewById(R.id.textView);
    }
}
