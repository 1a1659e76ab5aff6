/*
 * Shows each string of the list as one row of item_add_excel, with its text in tv_add_excel_name.
 */
package com.telrovex.powergrid.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrovex.powergrid.R;

/**
 * One file name per row.
 */
public class AddExcelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AddExcelAdapter(Context mContext) {
        super(R.layout.item_add_excel);
        // mContext is the base adapter's field, filled here from the argument.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_add_excel_name, item);
    }
}
