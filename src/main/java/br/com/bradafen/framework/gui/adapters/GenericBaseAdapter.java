/*
 * Adapts a List<T> to a ListView: count, item and id are read from the list by position, and
 * getView binds the item at that position to an ItemView. Subclasses supply only buildItemView.
 * The adapter keeps the caller's list itself and never calls notifyDataSetChanged, so after
 * setList, or after changing the list, the owner must notify the view.
 */
package br.com.bradafen.framework.gui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.views.ItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items; each row is the ItemView that buildItemView makes,
 * reused when the list recycles it.
 */
public abstract class GenericBaseAdapter<T> extends BaseAdapter {

    private List<T> list = new ArrayList<T>();

    public abstract ItemView<T> buildItemView();

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        // A null list becomes a fresh empty one, so getCount and getItem never meet null.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is an ItemView; the unchecked cast assumes every
        // such row came from this adapter's buildItemView.
        ItemView<T> itemView = convertView instanceof ItemView ? (ItemView<T>) convertView : buildItemView();
        itemView.bind(getItem(position));
        return itemView;
    }
}
