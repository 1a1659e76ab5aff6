/*
 * Binds the ExcelSheetListBean entries of an ExcelDetailsBean to rows of the print_pop_rv_item
 * layout, writing each sheet's name into pop_rv_item_tv.
 */
package com.telrovex.powergrid.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.bean.ExcelDetailsBean;
import com.telrovex.powergrid.ui.excel.ExcelDetailsActivity;
import com.telrovex.powergrid.utils.DpUtil;

public class PrintPopRVAdapter extends BaseQuickAdapter<ExcelDetailsBean.ListBean.ExcelSheetListBean, BaseViewHolder> {

    private final int imgWidth;
    private ExcelDetailsActivity activity;

    public PrintPopRVAdapter(ExcelDetailsActivity mContext) {
        super(R.layout.print_pop_rv_item);
        // Both the inherited mContext and the activity field point at the same
        // ExcelDetailsActivity; mContext must be set before the dp conversion below.
        this.mContext = mContext;
        activity = mContext;

        imgWidth = DpUtil.dip2px(this.mContext, 218);

    }

    @Override
    protected void convert(BaseViewHolder helper, ExcelDetailsBean.ListBean.ExcelSheetListBean item) {
        TextView tv = helper.getView(R.id.pop_rv_item_tv);
        helper.setText(R.id.pop_rv_item_tv,item.getExcelSheetName());
    }
}
