/*
 * Binds one check box per row to the row bean's checked flag and writes the user's changes back
 * into the bean.
 */
package com.telrovex.powergrid.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.bean.ExcelDetailsBean;
import com.telrovex.powergrid.ui.excel.ExcelDetailsActivity;

/**
 * The check box column beside the Excel rows; the box shows the row's checked flag and writes a
 * change back into it.
 */
public class PrintCheckAdapter extends BaseQuickAdapter<ExcelDetailsBean.ListBean.ExcelInfoListBean, BaseViewHolder> {

    public PrintCheckAdapter(ExcelDetailsActivity mContext) {
        super(R.layout.print_check_item);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExcelDetailsBean.ListBean.ExcelInfoListBean item) {
        CheckBox cb = helper.getView(R.id.print_check_box);
        // A recycled box still carries the listener of the row it showed before; without clearing
        // it, setChecked would write this row's state into that earlier row's bean.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(item.getChecked());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
            }
        });
    }
}
