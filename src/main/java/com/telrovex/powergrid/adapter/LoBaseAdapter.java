/*
 * Base for ListView adapters. getView inflates layoutId only when no row is recycled, tags the new
 * row with a ViewHolder, then calls the subclass's bindData with the position, the holder and the
 * view type. Subclasses find their views through ViewHolder.findViewById.
 */
package com.telrovex.powergrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list: each row inflates layoutId once and bindData fills it.
 */
public abstract class LoBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;
    private final int layoutId;

    public LoBaseAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public abstract void bindData(int position, ViewHolder viewHolder, int type);

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Also reached for recycled rows, so bindData must set every view it uses.
        bindData(position, (ViewHolder) convertView.getTag(), getItemViewType(position));
        return convertView;
    }

    public static class ViewHolder {
        private final View itemView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View findViewById(int id) {
            // Searches the row's views on every call; nothing is cached.
            return itemView.findViewById(id);
        }
    }
}
