/*
 * Holds the icon and label views of one chooser row, looked up once when the row is inflated so
 * binding does not search the layout again.
 */
package com.galrevio.dock.chooser;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevio.dock.R;

class ChooserViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView label;

    ChooserViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.imageView);
        label = itemView.findViewById(R.id.textView);
    }
}
