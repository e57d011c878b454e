/*
 * Lists apps for the chooser screen, using a list and an icon cache that are handed over later
 * through setItems. Until setItems is called, the adapter reports zero rows and binds nothing.
 * Each row shows the app name and, if the cache has an entry for that package, its icon; a tap
 * passes the package and name to the selection listener.
 */
package com.galrevio.dock.chooser;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrevio.dock.R;
import com.galrevio.dock.activities.ChooseAppActivity;
import com.galrevio.dock.model.AppInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AppChooserAdapter extends RecyclerView.Adapter<ChooserViewHolder> {
    private ChooseAppActivity.AppSelectionListener listener;
    private List<AppInfo> items;
    /**
     * Keyed by package name. It must be non-null whenever items is set, because bindItem reads it
     * without a null check.
     */
    private ConcurrentHashMap<String, Drawable> iconCache;

    public AppChooserAdapter(ChooseAppActivity.AppSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ChooserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ChooserViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ChooserViewHolder holder, int position) {
        if (items != null) {
            AppInfo info = items.get(position);
            holder.label.setText(info.getAppName());
            // Holders are recycled, so a package with no cached icon yet gets a cleared image
            // instead of the previous row's icon.
            if (iconCache.containsKey(info.getPackageName())) {
                holder.icon.setImageDrawable(iconCache.get(info.getPackageName()));
            } else {
                holder.icon.setImageDrawable(null);
            }
            // A new listener on every bind replaces the one a recycled holder had, so a tap always
            // reports the app now shown in the row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAppSelected(info.getPackageName(), info.getAppName());
                    }
                }
            });
        }
    }

    /**
     * Only stores the references; the caller must call a notify method for the RecyclerView to
     * redraw.
     */
    public void setItems(List<AppInfo> items, ConcurrentHashMap<String,Drawable> iconCache) {
        this.items = items;
        this.iconCache = iconCache;
    }

    public ChooserViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ChooserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_app,
                parent, false));
    }
}
