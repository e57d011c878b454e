/*
 * Shows the user's chosen dock apps as a list that can be reordered and trimmed, and changes the
 * list passed to the constructor in place. A drag move calls onMoveItem, which moves the entry,
 * saves the whole list through DockStorage and restarts the dock service. Removing a row does the
 * same three steps. Every row is rebound with notifyDataSetChanged when a drag starts and ends,
 * and stable ids taken from package names let rows be tracked while their positions change.
 */
package com.galrevio.dock.mainlist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.galrevio.dock.R;
import com.galrevio.dock.launch.DockStorage;
import com.galrevio.dock.model.AppInfo;
import com.galrevio.dock.services.DockService;

import java.util.List;

public class MainDockAdapter extends RecyclerView.Adapter<MainViewHolder> implements DraggableItemAdapter<MainViewHolder> {
    private Context context;
    /**
     * The same list object the caller passed in; removals and moves change it in place, and it is
     * what DockStorage.saveItems receives.
     */
    private List<AppInfo> items;

    public MainDockAdapter(Context context, List<AppInfo> items) {
        this.context = context;
        this.items = items;
        // Stable ids are turned on so each row keeps the id from getItemId as it moves.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    //DRAG AND DROP IMPL
    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Rebinds every row after a drop so names and icons match the order that onMoveItem saved.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int i) {
        bindItem(holder, i);
    }

    public void bindItem(MainViewHolder holder, int position) {
        if (items != null) {
            AppInfo item = items.get(position);
            if (item != null) {
                holder.label.setText(item.getAppName());
                try {
                    Drawable icon = context.getPackageManager().getApplicationIcon(item.getPackageName());
                    holder.icon.setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    // Clears a recycled icon when the package is no longer installed.
                    holder.icon.setImageDrawable(null);
                    e.printStackTrace();
                }

                holder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's current position rather than the bound one, because
                        // earlier removals or moves can shift rows without rebinding this one.
                        items.remove(holder.getAdapterPosition());
                        notifyDataSetChanged();
                        // Saving the full list and then restarting the service is how the running
                        // dock picks up the change.
                        DockStorage.saveItems(items);
                        DockService.restartDock(context);
                    }
                });
            }
        }
    }

    @Override
    public boolean onCheckCanStartDrag(MainViewHolder holder, int position, int x, int y) {
        // Any row can be picked up as long as a list exists; the touch coordinates are not
        // checked.
        return items != null;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MainViewHolder holder, int position) {
        return null;
    }

    //DRAG AND DROP IMPL
    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition || items == null) {
            return;
        }
        // Remove then reinsert; for example, moving from 0 to 2 in [A,B,C,D] gives [B,C,A,D].
        items.add(toPosition, items.remove(fromPosition));
        DockStorage.saveItems(items);
        DockService.restartDock(context);
    }

    //DRAG AND DROP IMPL
    @Override
    public long getItemId(int position) {
        // Derived from the package name, so an app keeps its id wherever it moves; -1 is returned
        // only when there is no list.
        if (items == null) {
            return -1;
        }
        return items.get(position).getPackageName().hashCode();
    }

    //DRAG AND DROP IMPL
    @Override
    public void onItemDragStarted(int position) {
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanDrop(int position, int dropPosition) {
        return items != null;
    }

    public MainViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main,
                parent, false));
    }


}
