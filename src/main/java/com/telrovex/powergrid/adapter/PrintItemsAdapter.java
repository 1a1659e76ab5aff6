/*
 * Renders each outer row, given as a list of strings, as a horizontal nested RecyclerView of text
 * cells. convert looks up the row's inner list view, initDatas gives it a new PrintDatasAdapter,
 * and convert then adds one PrintListBean per string. The fields rv_datas and datasAdapter are
 * shared by both methods and only ever describe the row bound last, so initDatas must run after
 * rv_datas is assigned.
 */
package com.telrovex.powergrid.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.bean.PrintListBean;
import com.telrovex.powergrid.ui.excel.ExcelDetailsActivity;
import com.telrovex.powergrid.utils.DpUtil;
import com.telrovex.powergrid.utils.RecycleViewDivider;

import java.util.List;

public class PrintItemsAdapter extends BaseQuickAdapter<List<String>, BaseViewHolder> {

    private final int imgWidth;
    private PrintDatasAdapter datasAdapter;
    private RecyclerView rv_datas;
    private ExcelDetailsActivity activity;

    public PrintItemsAdapter(ExcelDetailsActivity mContext) {
        super(R.layout.print_rv_item_item);
        this.mContext = mContext;
        activity = mContext;
        imgWidth = DpUtil.dip2px(this.mContext, 218);

    }

    @Override
    protected void convert(BaseViewHolder helper, List<String> item) {
        rv_datas = helper.getView(R.id.rv_datas);
        initDatas();
        // For example, the row ["A","B","C"] adds three beans in order, giving three cells from
        // left to right; an empty list leaves the inner list empty.
        for (int i = 0; i < item.size(); i++){
            PrintListBean printListBean = new PrintListBean();
            printListBean.setName(item.get(i));
            datasAdapter.addData(printListBean);
        }
        datasAdapter.notifyDataSetChanged();
    }

    private void initDatas() {
        datasAdapter = new PrintDatasAdapter(mContext);
        rv_datas
                .setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // Row views are recycled, so the divider is added only when none is present; otherwise
        // each rebind of the same view would stack another divider.
        if (rv_datas.getItemDecorationCount() == 0) rv_datas.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, DpUtil.dip2px(mContext, 1), 0xFFF0F0F0));
        rv_datas.setAdapter(datasAdapter);
        datasAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        rv_datas.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.getScrollState();
            }
        });
    }
}
