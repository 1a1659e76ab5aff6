/*
 * Shows a list screen backed by AddExcelAdapter, filled with generated names rather than with
 * files. initRV sets up the list and then queues work on the single-thread executor held in
 * AppConst, creating that executor if it is still null. The queued work appends two million
 * strings to list and posts message 0 to handler. handleMessage logs the time elapsed since time
 * was set and passes list to the adapter. Item and search taps only show a toast, and back closes
 * the screen.
 */
package com.telrovex.powergrid.ui.inducts;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.adapter.AddExcelAdapter;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.base.BaseActivity;
import com.telrovex.powergrid.utils.DpUtil;
import com.telrovex.powergrid.utils.RecycleViewDivider;
import com.telrovex.powergrid.utils.ToastUtils;
import com.telrovex.sdk.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class LocalImportActivity extends BaseActivity {

    @BindView(R.id.fanhui)
    ImageView fanhui;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.loginOut)
    TextView loginOut;
    @BindView(R.id.buttom_tv)
    TextView search;
    @BindView(R.id.add_excel_rv)
    RecyclerView rv;
    List<String> list;
    private AddExcelAdapter adapter;
    /**
     * Start of loading, set in initRV; handleMessage subtracts it to log how long the fill took.
     */
    long time;
    Thread loaderThread;
    /**
     * Runs handleMessage on the thread that created the activity, so the adapter is filled there,
     * and only after the loop has finished adding.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                LogUtils.i("t", "time interval:" + (System.currentTimeMillis() - time));
                adapter.addData(list);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initViews() {
        tvTitle.setText(getString(R.string.activity_add_excel_title));
        fanhui.setVisibility(View.VISIBLE);
        search.setVisibility(View.VISIBLE);
        initRV();
    }

    private void initRV() {
        adapter = new AddExcelAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RecycleViewDivider(this,
                LinearLayoutManager.HORIZONTAL, DpUtil.dip2px(this, 1), 0xFFF0F0F0));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtils.show(LocalImportActivity.this, "click:" + position);
            }
        });
        list = new ArrayList<>();
        time = System.currentTimeMillis();
        // Created lazily and shared through AppConst. Because it has a single thread, this load
        // queues behind any task already running on it.
        if (AppConst.executor == null) {
            AppConst.executor = Executors.newSingleThreadExecutor();
        }
        AppConst.executor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 2000000; i++) {
                    // i + i is added as ints before the text is joined, so for i = 3 the name is
                    // "6.xlsx".
                    list.add(i + i + ".xlsx");
                    LogUtils.i("c", "i:" + i);
                }
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.loginOut, R.id.buttom_tv, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            // The logout and title clicks are bound but do nothing here.
            case R.id.loginOut://登录退出
                break;
            case R.id.buttom_tv://查询
                ToastUtils.show(this, "click");
                break;
            case R.id.tv_title://title
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_excel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
