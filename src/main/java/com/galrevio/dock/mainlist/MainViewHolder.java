/*
 * Holds a dock list row's icon, label and remove button, looked up once on inflation, and extends
 * the draggable holder class so the row can take part in drag reordering.
 */
package com.galrevio.dock.mainlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevio.dock.R;

class MainViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder {
    ImageView icon;
    TextView label;
    View removeButton;

    MainViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.imageView);
        label = itemView.findViewById(R.id.textView);
        removeButton = itemView.findViewById(R.id.removeIcon);
    }
}
