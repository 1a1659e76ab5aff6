package com.telrovex.powergrid.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.bean.NetExcelBean;

/**
 * The Excel files on the server, one row each; the checked one is the current (locked) file.
 */
public class NetExcelAdapter extends BaseQuickAdapter<NetExcelBean.ListBean.ExcelListBean, BaseViewHolder> {

    public NetExcelAdapter(Context mContext) {
        super(R.layout.net_excel_item);
        // mContext is BaseQuickAdapter's protected field, set from the constructor argument.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, NetExcelBean.ListBean.ExcelListBean item) {
        helper.setText(R.id.net_excel_name, item.getExcelName());
        CheckBox cb = helper.getView(R.id.net_excel_check);
        // Set on every bind, so a recycled box shows its new item's flag, not the last one's.
        cb.setChecked(item.getChecked());
    }
}
