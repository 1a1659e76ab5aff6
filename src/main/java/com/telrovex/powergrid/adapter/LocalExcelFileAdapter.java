/*
 * Shows FileBean rows in a RecyclerView, each with a name, a path and a selection check box, taken
 * from a list the adapter owns. addDataList appends to that list and getDataList hands out the
 * same list for changes. Neither tells the RecyclerView, so callers notify it afterwards. A click
 * and a long click on a row both go to the one OnItemClikListener, with the row's current
 * position.
 */
package com.telrovex.powergrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the local Excel files: name, path and whether the file is selected.
 */
public class LocalExcelFileAdapter extends RecyclerView.Adapter<LocalExcelFileAdapter.ViewHolder> {

    public interface OnItemClikListener {
        void onItemClik(View view, int position);

        void onItemLongClik(View view, int postion);
    }

    private final Context context;
    /**
     * Never replaced, so getDataList always returns the list being shown.
     */
    private final List<FileBean> dataList = new ArrayList<>();
    private OnItemClikListener itemClikListener;

    public LocalExcelFileAdapter(Context context) {
        this.context = context;
    }

    public List<FileBean> getDataList() {
        return dataList;
    }

    public void addDataList(List<FileBean> list) {
        // A null list adds nothing.
        if (list != null) {
            dataList.addAll(list);
        }
    }

    public void setItemClikListener(OnItemClikListener itemClikListener) {
        this.itemClikListener = itemClikListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_local_excel_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FileBean bean = dataList.get(position);
        holder.name.setText(bean.getName());
        holder.path.setText(bean.getPath());
        holder.check.setChecked(bean.getSelect());
        // The listener may be set after binding, because it is checked at click time.
        holder.itemView.setOnClickListener(v -> {
            if (itemClikListener != null) {
                // The position is read at click time, so it follows moves; it is -1 (NO_POSITION)
                // while the row is being removed.
                itemClikListener.onItemClik(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (itemClikListener != null) {
                itemClikListener.onItemLongClik(v, holder.getAdapterPosition());
            }
            // Returning true consumes the long click, so no plain click follows.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView path;
        final CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_file_name);
            path = itemView.findViewById(R.id.tv_file_path);
            check = itemView.findViewById(R.id.cb_file_select);
        }
    }
}
