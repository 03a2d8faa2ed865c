/*
 * getItems switches between the two lists. Once setFilteredItems is given a list, getItem,
 * getItemCount and getSelectedItem all read that list, while add, addAll and removeItem still
 * change only the full list behind it. clear empties the full list and drops the filter in one
 * step.
 */
package com.amazonaws.oneclick.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the list adapters: holds the items, an optional filtered view of them (null = no filter),
 * the selected position (-1 = none) and the item click listener. Rows carry their position as an
 * Integer tag; clicks on rows without one are ignored. Callers notify the changes themselves.
 */
public abstract class RecyclerViewArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements View.OnClickListener, Filterable {
    private final List<T> items = new ArrayList<>();
    /**
     * Held by reference: the adapter reads the caller's list exactly as given and sees later
     * changes to it.
     */
    private List<T> filteredItems;
    private Filter filter;
    /**
     * An index into getItems(), so while a filter is set it refers to the filtered list; add and
     * removeItem don't shift it.
     */
    private int selectedPosition = -1;
    private OnRecyclerViewItemClickedListener onItemClickedListener;

    public T getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    public List<T> getItems() {
        return filteredItems != null ? filteredItems : items;
    }

    public List<T> getOriginalItems() {
        return items;
    }

    public int getOriginalItemCount() {
        return items.size();
    }

    public void setFilteredItems(List<T> filteredItems) {
        this.filteredItems = filteredItems;
    }

    public void add(T item) {
        items.add(item);
    }

    public void addAll(Collection<? extends T> newItems) {
        items.addAll(newItems);
    }

    public void clear() {
        items.clear();
        filteredItems = null;
    }

    /**
     * position is an index into the full list, not into getItems(), so while a filter is set a
     * position taken from a shown row may name a different item.
     */
    public void removeItem(int position) {
        items.remove(position);
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public T getSelectedItem() {
        // List.get throws IndexOutOfBoundsException when the selection lies past the end, for
        // example position 3 after the list shrank to 3 items.
        return selectedPosition < 0 ? null : getItem(selectedPosition);
    }

    public boolean isSelected(int position) {
        return position == selectedPosition;
    }

    public void setOnItemClickedListener(OnRecyclerViewItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is dropped; the instanceof test makes sure the tag is an
        // Integer before the cast.
        if (onItemClickedListener != null && v.getTag() instanceof Integer) {
            onItemClickedListener.onItemClicked(v, this, (Integer) v.getTag());
        }
    }
}
