/*
 * Draws the dock's app slots straight from Hawk storage rather than from an in-memory list. The
 * row count comes from item_count, and each position reads item_package_N and item_name_N, so
 * slots are numbered from 0 and stored by position. A tap on a filled slot passes its package name
 * to the DockService listener. Every value is read at bind time, so stored changes appear only
 * after the rows are bound again.
 */
package com.galrevio.dock.dockgrid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.hawk.Hawk;
import com.galrevio.dock.R;
import com.galrevio.dock.services.DockService;

public class DockGridAdapter extends RecyclerView.Adapter<DockGridViewHolder> {
    private Context context;
    private DockService.AppSelectListener listener;

    public DockGridAdapter(Context context, DockService.AppSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Defaults to 0, which gives an empty grid when nothing has been saved.
        return Hawk.get("item_count", 0);
    }

    @Override
    public DockGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DockGridViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(DockGridViewHolder holder, int position) {
        // Example: position 2 reads item_package_2 and, only if that is present, item_name_2.
        String packageName = Hawk.get("item_package_" + position);
        // A slot missing either its package or its name is left blank.
        holder.label.setText(null);
        holder.icon.setImageDrawable(null);
        // Clearing the listener matters because holders are recycled; without it, a blank slot
        // would still open the app it showed before.
        holder.itemView.setOnClickListener(null);
        if (packageName != null) {
            String name = Hawk.get("item_name_" + position);

            if (name != null) {
                holder.label.setText(name);

                // Read again for each row, so the show-label setting, off by default, takes effect
                // on the next bind.
                if (Hawk.get("item_show_label", false)) {
                    holder.label.setVisibility(View.VISIBLE);
                } else {
                    holder.label.setVisibility(View.GONE);
                }

                // If the package is no longer installed, the icon stays blank while the label and
                // click handler are still set.
                try {
                    Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
                    holder.icon.setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAppSelected(packageName);
                        }
                    }
                });
            }
        }

    }

    public DockGridViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new DockGridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dock_grid,
                parent, false));
    }


}
