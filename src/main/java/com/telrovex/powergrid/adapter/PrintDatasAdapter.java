/*
 * Binds PrintListBean items to single-text rows, each showing the bean's name in rv_datas_tv_data.
 * PrintItemsAdapter and PrintTitlesAdapter each build a new one per outer row to hold that row's
 * cells.
 */
package com.telrovex.powergrid.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.bean.PrintListBean;
import com.telrovex.powergrid.utils.DpUtil;

public class PrintDatasAdapter extends BaseQuickAdapter<PrintListBean, BaseViewHolder> {

    private final int imgWidth;

    public PrintDatasAdapter(Context mContext) {
        super(R.layout.print_rv_data_item);
        // mContext is the field inherited from BaseQuickAdapter, so it has to be set before dip2px
        // uses it on the next line.
        this.mContext = mContext;
        imgWidth = DpUtil.dip2px(this.mContext, 218);

    }

    @Override
    protected void convert(BaseViewHolder helper, PrintListBean item) {
        TextView tvData = helper.getView(R.id.rv_datas_tv_data);
        helper.setText(R.id.rv_datas_tv_data,item.getName());
    }
}
