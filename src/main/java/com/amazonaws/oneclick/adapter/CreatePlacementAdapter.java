/*
 * Lists placements with their devices, plus footer rows. Footer items become clickable footer
 * rows; every other item is cast to PlacementItem and shown with its name and a text block of
 * device entries. getItemViewType decides the row kind, and onCreateViewHolder inflates the
 * matching layout from the resource ids given at construction. onBindViewHolder fills the row and,
 * for both kinds, tags it with its position and sets its selected state from the adapter's
 * selected position.
 */
package com.amazonaws.oneclick.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.model.Footer;
import com.amazonaws.oneclick.model.ListItem;
import com.amazonaws.oneclick.model.PlacementItem;
import com.amazonaws.oneclick.viewHolder.CreatePlacementViewHolder;
import com.amazonaws.oneclick.viewHolder.FooterViewHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CreatePlacementAdapter extends RecyclerViewArrayAdapter<ListItem, RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_PLACEMENT = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    private Context context;
    private int placementResourceId;
    private int footerResourceId;

    public CreatePlacementAdapter(Context context, int placementResourceId, int footerResourceId) {
        this.context = context;
        this.placementResourceId = placementResourceId;
        this.footerResourceId = footerResourceId;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof Footer ? VIEW_TYPE_FOOTER : VIEW_TYPE_PLACEMENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CreatePlacementViewHolder) {
            PlacementItem item = (PlacementItem)getItem(position);
            CreatePlacementViewHolder createPlacementViewHolder = (CreatePlacementViewHolder)holder;
            createPlacementViewHolder.getTxtKey().setText(item.getPlacementName());
            // Each device entry produces two lines: the key, then the value, or the no_value
            // string when the value is null. For example {A: null} gives "A\n" followed by the
            // no_value text and "\n" before the trim below. Entry order follows HashMap iteration,
            // which is not guaranteed.
            HashMap<String, String> map = item.getDevices();
            StringBuilder text = new StringBuilder();
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                text.append(entry.getKey()).append("\n");
                if (entry.getValue() == null) {
                    text.append(this.context.getString(R.string.no_value)).append("\n");
                } else {
                    text.append(entry.getValue()).append("\n");
                }
            }
            // Every value is followed by a newline, and this cut drops the final one. For example,
            // "A\n1\nB\n2\n" becomes "A\n1\nB\n2"; with no devices the text stays empty.
            createPlacementViewHolder.getTxtDevice().setText(text.substring(0, Math.max(0, text.lastIndexOf("\n"))));
            // The arrow image is always hidden in this list, whatever a reused holder showed
            // before.
            createPlacementViewHolder.getIvArrow().setVisibility(View.GONE);
        } else {
            Footer item = (Footer)getItem(position);
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            footerViewHolder.getTxtFooter().setVisibility(View.VISIBLE);
            footerViewHolder.getTxtFooter().setText(item.getText());
        }
        // Applies to both row kinds: the position goes into the view tag, and the row is selected
        // only when it equals the adapter's selected position.
        holder.itemView.setTag(position);
        holder.itemView.setSelected(getSelectedPosition() == position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_PLACEMENT:
                view = LayoutInflater.from(context).inflate(placementResourceId, parent, false);
                // Placement rows get no click listener here; only footer rows below are wired to
                // the adapter.
                viewHolder = new CreatePlacementViewHolder(view);
                break;
            case VIEW_TYPE_FOOTER:
                view = LayoutInflater.from(context).inflate(footerResourceId, parent, false);
                view.setOnClickListener(this);
                viewHolder = new FooterViewHolder(view);
                break;
        }
        return viewHolder;
    }
}
