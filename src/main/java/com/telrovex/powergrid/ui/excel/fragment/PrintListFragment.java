/*
 * Lists the rows of one sheet as a two-pane table, a checkbox column beside a grid of values kept
 * scroll-aligned with it, and prints the checked rows as labels over Bluetooth. Rows come in pages
 * from getExcelInfo through GetData, or through QueryData when a search event arrives, and both
 * fill the check, item and title adapters from the response. Printing works through a queue:
 * printLabels loads LabelUtils.lbList, a PrintThread prints the head label, and printer status
 * callbacks post handler messages that advance (1/5), requeue after a fault (8) or finish the
 * batch (9). When a batch finishes, the action-0 tab reports the printed row ids to the server and
 * reloads, while other tabs only clear the checks. init must run first because it reads the
 * arguments and builds the helpers the other steps use.
 */
package com.telrovex.powergrid.ui.excel.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.adapter.PrintCheckAdapter;
import com.telrovex.powergrid.adapter.PrintItemsAdapter;
import com.telrovex.powergrid.adapter.PrintPopRVAdapter;
import com.telrovex.powergrid.adapter.PrintTitlesAdapter;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.base.BaseFragment;
import com.telrovex.powergrid.bean.EventMessageWrap;
import com.telrovex.powergrid.bean.ExcelDetailsBean;
import com.telrovex.powergrid.bean.LabelTypeBean;
import com.telrovex.powergrid.bean.NetBean;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.http.http.exception.ApiException;
import com.telrovex.powergrid.http.subscribers.CommonSubscriber;
import com.telrovex.powergrid.http.transformer.DefaultTransformer;
import com.telrovex.powergrid.http.utils.HttpUtil;
import com.telrovex.powergrid.interfaces.AssetsPrintCallback;
import com.telrovex.powergrid.print.ConnectionActivity;
import com.telrovex.powergrid.print.core.PrintHelper;
import com.telrovex.powergrid.ui.excel.ExcelDetailsActivity;
import com.telrovex.powergrid.ui.home.TemplateActivity;
import com.telrovex.powergrid.ui.template.LabelUtils;
import com.telrovex.powergrid.ui.view.dintDialog.DialogUtils3;
import com.telrovex.powergrid.ui.view.dintDialog.NewProgressDialog;
import com.telrovex.powergrid.ui.view.dintDialog.NewProgressDialog2;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.utils.BlueToothUtils;
import com.telrovex.powergrid.utils.ClickFilter;
import com.telrovex.powergrid.utils.CommonUtils;
import com.telrovex.powergrid.utils.DpUtil;
import com.telrovex.powergrid.utils.ProgressDialogUtil;
import com.telrovex.powergrid.utils.RecycleViewDivider;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.powergrid.utils.ToastUtils;
import com.telrovex.sdk.LogUtils;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.bean.PrintStatus;
import com.telrovex.sdk.callback.PutySppCallbacksImp;
import com.telrovex.sdk.utils.PrintThread;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the SPP callback interface so the printer singleton can notify this fragment of
 * Bluetooth link changes; it is registered in initViews and removed in onDestroy.
 */
public class PrintListFragment extends BaseFragment implements PutySppCallbacksImp {
    private static final String TAG = "PrintListFragment";
    @BindView(R.id.print_down_check)
    CheckBox check_down;
    @BindView(R.id.frag_print_scroll)
    HorizontalScrollView sv;
    @BindView(R.id.frag_print_scroll1)
    HorizontalScrollView sv1;
    @BindView(R.id.ed_tv_current_label)
    TextView ed_tv_current_label;

    private RecyclerView pop_rv;
    private PopupWindow pw;
    private PrintPopRVAdapter popAdapter;
    private PrintThread printThread;
    /**
     * Labels still to print in the current batch. The head is the label being printed and is
     * polled only after it succeeds (message 1/5), so an empty queue means no batch is running and
     * printLabels starts a fresh one.
     */
    private Queue<Label> queue = new LinkedList<>();
    private boolean isFirst = true;
    private LabelUtils lbUtils;
    public PrintHelper helper;
    NewProgressDialog2 printDialog;
    NewProgressDialog dialog;
    @BindView(R.id.print_check_all)
    CheckBox check_all;
    private NewProgressDialog newProgressDialog;

    /**
     * Labels reported as printed in this batch; printSum is the batch size, and comparing the two
     * decides between message 1 (next label) and 9 (done). Both are reset only when printLabels
     * starts a new batch.
     */
    private int printCount;
    private int rfidCount;
    /**
     * Mirrors the printer's currentPrintingNumber, stepped back by one on each fault status, and
     * reset to 0 when a label starts, when a job does not complete uninterrupted, or on cancel.
     */
    private int printOffset = 0;
    private long lastTime = 0;
    private int printSum = 0;
    private LabelTypeBean.ListBean.TemplateInfoBean dataBean;
    /**
     * Set true when a print run is started or message 6 arrives, and false while a label is
     * printing, when a warning dialog is shown, on cancel and on detach.
     */
    private boolean printFlag = true;
    private static int position;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_print_rv;
    }


    @BindView(R.id.srl_refresh_layout)
    SwipeRefreshLayout srlRefreshLayout;

    @BindView(R.id.rv_items)
    RecyclerView rv_items;
    private PrintItemsAdapter itemsAdapter;

    @BindView(R.id.rv_titles)
    RecyclerView rv_titles;
    private PrintTitlesAdapter titlesAdapter;
    private List<String> titles;

    @BindView(R.id.rv_check)
    RecyclerView rv_check;
    private PrintCheckAdapter checkAdapter;

    /**
     * Sheet number sent with every request; AppConst.tempExcelSheet overrides it when non-zero, so
     * a sheet picked in the popup survives a later load.
     */
    private int excelSheet;
    private int excelId;
    /**
     * The tab's isPrint value from the arguments; GetData keeps only response groups whose isPrint
     * equals it, and it also picks event 23 (action 1) or 22 (otherwise) for row-count updates.
     */
    private int action;
    /**
     * Last search text from event 24; GetData adds its text parameter only while this is
     * non-empty.
     */
    private String searchInfo;
    private DialogUtils3 dialog3;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initViews() {
        // Any exception here is logged and the remaining steps are skipped, so the fragment can be
        // left half-initialised.
        try {
            // init must come first since it reads the arguments and creates helper and lbUtils,
            // and initDialog must run before GetData because the response handler fills
            // popAdapter.
            init();
            initRefresh();
            initTitles();
            initCheck();
            initItems();
            initDialog();
            PrinterInstance.getInstance().addPutySppCallbacksImp(this);
            // First page with the progress dialog and no search text.
            GetData(currentPage, count, true, "");
        } catch (Exception ex) {
            LogUtils.e(TAG, "init e:" + ex);
        }
    }

    private void init() {
        Bundle bundle = getArguments();
        // getArguments is assumed non-null here; a missing bundle throws and is caught by
        // initViews.
        action = bundle.getInt("action", 0);
        excelId = bundle.getInt("excelId");
        excelSheet = bundle.getInt("excelSheet");

        // 固定从第一个工作表开始
        excelSheet = 1;

        // Registers for onGetMessage; the matching unregister is in onDetach.
        EventBus.getDefault().register(this);
        position = 0;
        // The handler is passed in so LabelUtils can post messages such as 21 and 16 back to this
        // fragment's main-thread handler.
        lbUtils = new LabelUtils(getActivity(), handler, false);

        newProgressDialog = new NewProgressDialog(getActivity());
        helper = new PrintHelper(getActivity());
    }

    private void initTitles() {
        titlesAdapter = new PrintTitlesAdapter(((ExcelDetailsActivity) getActivity()));
        rv_titles.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_titles.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, DpUtil.dip2px(getActivity(), 1), 0xfff0f0f0));
        rv_titles.setAdapter(titlesAdapter);
        // Title clicks are ignored; the listener is set with an empty body.
        titlesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        rv_titles.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                recyclerView.getScrollState();

            }
        });
    }

    private void initCheck() {
        checkAdapter = new PrintCheckAdapter(((ExcelDetailsActivity) getActivity()));
        rv_check.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_check.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, DpUtil.dip2px(getActivity(), 1), 0xfff0f0f0));
        rv_check.setAdapter(checkAdapter);
        // Tapping a row flips its checkbox view from the row's current checked flag; the refresh
        // afterwards redraws every row from the adapter data.
        checkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CheckBox cb = view.findViewById(R.id.print_check_box);
                if (checkAdapter.getData().get(position).getChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
                checkAdapter.notifyDataSetChanged();
            }
        });

        // Mirrors vertical scrolling onto rv_items only while this list is being dragged or flung;
        // a programmatic scrollBy leaves the other list idle, so the mirrored scroll does not echo
        // back.
        rv_check.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int state = recyclerView.getScrollState();
                if (state != RecyclerView.SCROLL_STATE_IDLE) {
                    rv_items.scrollBy(dx, dy);
                }

            }
        });


        // Only stops the refresh spinner and ends loading when offline; paging for both columns is
        // driven by itemsAdapter's listener below.
        checkAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                srlRefreshLayout.setRefreshing(false);
                if (!HttpUtil.isNetworkConnected(getActivity())) {
                    checkAdapter.loadMoreEnd();
                    return;
                }
            }
        }, rv_check);


        // Applies the header checkbox to every loaded row, then clears the queue so the next print
        // rebuilds the batch from the new selection instead of resuming an old one.
        check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.i(TAG, "send b:" + isChecked);
                for (int i = 0; i < checkAdapter.getData().size(); i++) {
                    checkAdapter.getData().get(i).setChecked(isChecked);
                }
                checkAdapter.notifyDataSetChanged();
                queue.clear();
            }
        });

        // Checking the dropdown dims the window to 80% and shows the sheet picker 150dp above
        // centre; the popup's dismiss listener restores the alpha and unchecks it.
        check_down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    setWindowBackgroundAlpha(0.8f);
                    pw.showAtLocation(check_down, Gravity.CENTER, 0, DpUtil.dip2px(getActivity(), -150));
                }
            }
        });

    }

    /**
     * API 23 is required because View.setOnScrollChangeListener, used for the horizontal sync
     * below, was added at that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initItems() {
        itemsAdapter = new PrintItemsAdapter(((ExcelDetailsActivity) getActivity()));
        rv_items.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_items.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, DpUtil.dip2px(getActivity(), 1), 0xfff0f0f0));
        rv_items.setAdapter(itemsAdapter);
        itemsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.e("dy", "rv_items position:" + position);
                //不处理选中
            }
        });

        // Keeps rv_check aligned with this list, the mirror of the listener in initCheck, and
        // records whether the list is scrolled away from the top for the refresh gesture.
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //记录列表是否还能向上滚动
                topFlag = recyclerView.canScrollVertically(-1);
                LogUtils.d("dy", "-------> ???" + topFlag);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int state = recyclerView.getScrollState();
                if (state != RecyclerView.SCROLL_STATE_IDLE) {
                    rv_check.scrollBy(dx, dy);
                }
            }
        });


        // Loads the next page of 100 rows, passing the current search text; offline it ends
        // loading without bumping currentPage.
        itemsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                srlRefreshLayout.setRefreshing(false);
                if (!HttpUtil.isNetworkConnected(getActivity())) {
                    itemsAdapter.loadMoreEnd();
                    return;
                }
                currentPage++;
                GetData(currentPage, count, false, searchInfo);
            }
        }, rv_items);

        // Stops the swipe-refresh layout from taking over a vertical drag that starts in the grid;
        // returning false lets the list still handle the touch.
        rv_items.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                srlRefreshLayout.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // The two horizontal scroll views copy each other's position; scrollTo to the position
        // already held triggers no further change, so the pair settles after one round.
        sv1.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                sv.scrollTo(scrollX, scrollY);
            }
        });

        sv1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                srlRefreshLayout.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                sv1.scrollTo(scrollX, scrollY);
            }
        });
    }

    private void initRefresh() {
        // 设置进度条颜色
        srlRefreshLayout.setColorSchemeColors(Color.parseColor("#FF18C35E"), Color.parseColor("#ffe1e1e1"));
        // A pull-to-refresh while the list is not at its top (topFlag true) with rows present just
        // stops the spinner; otherwise page 1 is reloaded without search text and without the
        // dialog.
        srlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //在这里去请求数据
                currentPage = 1;

                // Re-enables paging, which an earlier loadMoreEnd may have switched off.
                itemsAdapter.setEnableLoadMore(true);
                srlRefreshLayout.setRefreshing(true);
                LogUtils.i("tes", "topFlag:" + topFlag);
                if (topFlag && itemsAdapter.getData().size() != 0) {
                    srlRefreshLayout.setRefreshing(false);
                } else {
                    GetData(currentPage, count, false, "");
                }
            }
        });
    }

    /**
     * Fetches one page and appends it, or replaces everything when current is 1. Example: current
     * 3, pageSize 100 asks for rows 201 to 300 of the chosen sheet and adds them below the
     * existing rows.
     */
    private synchronized void GetData(int current, int pageSize, final boolean showDialog, String text) {
        Map param = new HashMap<>();
        // The blocking dialog is shown only for a first-page load that asked for it; paging and
        // pull-to-refresh rely on their own indicators.
        if (current == 1 && showDialog) {
            ProgressDialogUtil.show(getActivity());
        }

        LogUtils.i("tes", "====>tempExcelSheet:" + AppConst.tempExcelSheet);
        if (AppConst.tempExcelSheet != 0) {
            excelSheet = AppConst.tempExcelSheet;
        }

        param.put("excelId", excelId);
        param.put("excelSheet", excelSheet);
        param.put("isPrint", action);
        param.put("pageNum", current);
        param.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(searchInfo)) {
            param.put("text", text);
        }

        LogUtils.i(TAG, "params:" + param);
        // Cleared for the length of the request and set again on success or error.
        AppConst.loadMoreFlag = false;
        ServiceFactory.pgApi()
                .getExcelInfo(param)
                .compose(new DefaultTransformer<ExcelDetailsBean>())
                .subscribe(new CommonSubscriber<ExcelDetailsBean>(getActivity()) {
                    @Override
                    public void onNext(ExcelDetailsBean bean) {

                        AppConst.loadMoreFlag = true;
                        ProgressDialogUtil.dismiss();
                        srlRefreshLayout.setRefreshing(false);
                        // A first page replaces both columns, so refresh and sheet changes start
                        // from an empty table.
                        if (current == 1) {
                            itemsAdapter.getData().clear();
                            checkAdapter.getData().clear();
                        }

                        if (bean != null) {
                            //只保留 isPrint 与当前 action 一致的数据
                            dataList.clear();
                            for (int i = 0; i < bean.getList().size(); i++) {
                                if (bean.getList().get(i).getIsPrint() == action) {
                                    // Sheet list and column titles are taken from page 1 only;
                                    // with several matching groups, the last one wins, and later
                                    // pages reuse these titles.
                                    if (current == 1) {
                                        titlesAdapter.getData().clear();

                                        sList.clear();
                                        sList.addAll(bean.getList().get(i).getExcelSheetList());
                                        titles = bean.getList().get(i).getTitleList();
                                    }

                                    if (bean.getList().get(i).getExcelInfoList() != null) {
                                        dataList.addAll(bean.getList().get(i).getExcelInfoList());
                                    }
                                }
                            }

                            // The title row is one list of column names added as a single adapter
                            // item, and only on page 1.
                            if (current == 1) titlesAdapter.getData().add(titles);
                            titlesAdapter.notifyDataSetChanged();

                            if (dataList.size() > 0) {
                                for (int i = 0; i < dataList.size(); i++) {
                                    try {
                                        // Each row's fieldText is a JSON object keyed by column
                                        // title; values are read in titles order so cells line up
                                        // with the header, and a missing key gives an empty string
                                        // from optString.
                                        JSONObject jsonObject = new JSONObject("" + dataList.get(i).getFieldText());
                                        List<String> list = new ArrayList<>();
                                        for (int j = 0; j < titles.size(); j++) {
                                            list.add(jsonObject.optString(titles.get(j)));
                                        }
                                        itemsAdapter.addData(list);
                                    } catch (Exception e) {
                                        LogUtils.e(TAG, "e:" + e);
                                    }
                                }
                                checkAdapter.addData(dataList);
                            }
                            isFirst = false;
                            itemsAdapter.notifyDataSetChanged();
                            checkAdapter.notifyDataSetChanged();

                            // Refreshes the sheet picker from sList on every response, including
                            // later pages.
                            popAdapter.getData().clear();
                            popAdapter.addData(sList);
                            popAdapter.notifyDataSetChanged();
                            // Tells listeners the number of rows now loaded in this tab, using
                            // event 23 for action 1 and 22 otherwise.
                            CommonUtils.sendEventMsg(action == 1 ? 23 : 22, "" + checkAdapter.getData().size());
                            // An empty page ends paging; a page with rows lets the next scroll to
                            // the bottom request more.
                            if (dataList.size() > 0) {
                                itemsAdapter.loadMoreComplete();
                                checkAdapter.loadMoreComplete();
                            } else {
                                itemsAdapter.loadMoreEnd();
                                checkAdapter.loadMoreEnd();
                            }
                        } else {
                            itemsAdapter.loadMoreEnd();
                            checkAdapter.loadMoreEnd();

                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        // Paging ends on any request error; pull-to-refresh re-enables it.
                        AppConst.loadMoreFlag = true;
                        LogUtils.i(TAG, "ex:" + ex);
                        ProgressDialogUtil.dismiss();
                        srlRefreshLayout.setRefreshing(false);
                        itemsAdapter.loadMoreEnd();
                        checkAdapter.loadMoreEnd();
                    }
                });
    }

    int currentPage = 1;
    int count = 100;
    /**
     * Rows of the latest page from matching groups only; cleared and refilled by each GetData
     * response.
     */
    private List<ExcelDetailsBean.ListBean.ExcelInfoListBean> dataList = new ArrayList<>();
    /**
     * Sheets offered by the popup picker, captured from page 1.
     */
    private List<ExcelDetailsBean.ListBean.ExcelSheetListBean> sList = new ArrayList<>();


    /**
     * Runs a search that always replaces the list with page 1 of up to pageSize rows, across every
     * result group returned; the tab's isPrint is sent, so only the tab's rows come back.
     */
    private synchronized void QueryData(int pageSize, final boolean isFlag, String text) {
        ProgressDialogUtil.show(getActivity());

        if (AppConst.tempExcelSheet != 0) {
            excelSheet = AppConst.tempExcelSheet;
        }
        // Counts searches; the "not found" toast is shown only from the second search on, and only
        // while queryFlag is still false.
        AppConst.queryCount++;
        Map param = new HashMap<>();
        param.put("excelId", excelId);
        param.put("excelSheet", excelSheet);
        param.put("isPrint", action);
        param.put("pageNum", 1);
        param.put("pageSize", pageSize);
        param.put("text", text);

        LogUtils.i(TAG, "params:" + param);
        ServiceFactory.pgApi()
                .getExcelInfo(param)
                .compose(new DefaultTransformer<ExcelDetailsBean>())
                .subscribe(new CommonSubscriber<ExcelDetailsBean>(getActivity()) {
                    @Override
                    public void onNext(ExcelDetailsBean bean) {
                        ProgressDialogUtil.dismiss();
                        srlRefreshLayout.setRefreshing(false);
                        if (bean != null) {
                            itemsAdapter.getData().clear();
                            checkAdapter.getData().clear();
                            List<ExcelDetailsBean.ListBean.ExcelInfoListBean> list = new ArrayList<>();
                            // Unlike GetData, rows from all groups are merged without checking
                            // isPrint, and titles from the last page-1 load are reused.
                            for (int i = 0; i < bean.getList().size(); i++) {
                                if (bean.getList().get(i).getExcelInfoList() != null && bean.getList().get(i).getExcelInfoList().size() > 0) {
                                    list.addAll(bean.getList().get(i).getExcelInfoList());
                                }
                            }

                            // A non-empty search text is treated as a comma-separated list that
                            // fixes the order of matching rows.
                            if (text != null && !TextUtils.isEmpty(text)) {
                                list = DataSortByFieldTextValue(text, list);
                            }

                            List<Label> listLabel = new ArrayList<>();
                            if (list.size() > 0) {
                                // Once any search has found rows, queryFlag stays true here, which
                                // also silences later empty-result toasts.
                                AppConst.queryFlag = true;
                                for (ExcelDetailsBean.ListBean.ExcelInfoListBean lb : list) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(lb.getFieldText() + "");
                                        List<String> strings = new ArrayList<>();
                                        for (int j = 0; j < titles.size(); j++) {
                                            strings.add(jsonObject.optString(titles.get(j)));
                                        }
                                        itemsAdapter.addData(strings);
                                    } catch (Exception e) {
                                        LogUtils.e(TAG, "e:" + e);
                                    }
                                }
                                checkAdapter.addData(list);
                            } else {
                                if (AppConst.queryCount > 1 && !AppConst.queryFlag) {
                                    ToastUtils.show(getActivity(), getString(R.string.no_found_content));
                                }
                            }

                            itemsAdapter.notifyDataSetChanged();
                            checkAdapter.notifyDataSetChanged();
                            CommonUtils.sendEventMsg(action == 1 ? 23 : 22, "" + checkAdapter.getData().size());
                            if (list.size() > 0) {
                                itemsAdapter.loadMoreComplete();
                                checkAdapter.loadMoreComplete();
                            } else {
                                itemsAdapter.loadMoreEnd();
                                checkAdapter.loadMoreEnd();
                            }
                        } else {
                            itemsAdapter.loadMoreEnd();
                            checkAdapter.loadMoreEnd();

                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        LogUtils.i(TAG, "ex:" + ex);
                        ProgressDialogUtil.dismiss();
                        srlRefreshLayout.setRefreshing(false);
                        itemsAdapter.loadMoreEnd();
                        checkAdapter.loadMoreEnd();
                    }
                });
    }


    /**
     * Runs on the main thread because it touches views and starts requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventMessageWrap eventMessage) {
        // 24: 查询
        if (eventMessage.getWhat() == 24) {
            searchInfo = eventMessage.getMessage();
            LogUtils.i("query", "query ... ");
            // Searches always ask for a single page of 100 rows.
            QueryData(100, true, eventMessage.getMessage());
        }

        if (eventMessage.getWhat() == 32) {
            srlRefreshLayout.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the chosen template's name each time the fragment resumes, so returning from
        // TemplateActivity updates the label.
        if (!TextUtils.isEmpty(AppConst.templateName)) {
            ed_tv_current_label.setText(getString(R.string.current_template_head) + AppConst.templateName);
        }
    }

    /**
     * Orders rows by where each row's first field value appears in the comma-separated text.
     * Example: text "B,A" maps B to 0 and A to 1; rows keyed A, C, B come out as B, A, C, with
     * unknown keys last (Integer.MAX_VALUE) and in their original order, since List.sort is
     * stable.
     */
    private List<ExcelDetailsBean.ListBean.ExcelInfoListBean> DataSortByFieldTextValue(String indexStr, List<ExcelDetailsBean.ListBean.ExcelInfoListBean> labels) {

        List<String> sortList = Arrays.asList(indexStr.split(","));

        Map<String, Integer> orderMap = new HashMap<>();
        for (int i = 0; i < sortList.size(); i++) {
            // If a token repeats, the later index overwrites the earlier one.
            orderMap.put(sortList.get(i), i);
        }


        // The copy is returned even when nothing is sorted, so below API 24 the rows keep the
        // server's order.
        List<ExcelDetailsBean.ListBean.ExcelInfoListBean> sortLabels = new ArrayList<>(labels);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sortLabels.sort((label1, label2) -> {
                String key1 = getFirstFieldValue(label1);
                String key2 = getFirstFieldValue(label2);
                return Integer.compare(orderMap.getOrDefault(key1, Integer.MAX_VALUE), orderMap.getOrDefault(key2, Integer.MAX_VALUE));
            });
        }
        return sortLabels;
    }

    /**
     * Uses the first entry of the row's fieldText as its sort key; an empty or null object gives
     * "".
     */
    private String getFirstFieldValue(ExcelDetailsBean.ListBean.ExcelInfoListBean row) {
        JsonObject fields = row.getFieldText();
        if (fields != null && fields.size() > 0) {
            String value = fields.entrySet().iterator().next().getValue().getAsString();
            // 长度为 22 时只取第 7 到 21 位
            return value.length() == 22 ? value.substring(7, 21) : value;
        }
        return "";
    }

    @OnClick({R.id.ed_tv_current_label, R.id.ed_iv_print})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ed_iv_print:
                // Fastclick is shared by every instance and updates its timestamp even on rejected
                // taps.
                if (Fastclick.isNotFastClick()) {
                    if (TextUtils.isEmpty(AppConst.templateName)) {
                        ToastUtils.show(getActivity(), getString(R.string.please_select_template));
                        return;
                    }

                    // The selected template is stored as JSON in AppConst.templateData and parsed
                    // on each print press.
                    dataBean = gson.fromJson(AppConst.templateData, LabelTypeBean.ListBean.TemplateInfoBean.class);
                    if (dataBean != null) {
                        lbUtils.newLabel(true, dataBean, null);
                    }

                    // Builds LabelUtils.lbList from the adapters' data; printLabels then refuses
                    // to print if that list is empty.
                    lbUtils.GetLabels(checkAdapter, titlesAdapter, itemsAdapter, getActivity());
                    printLabels();
                }
                break;

            case R.id.ed_tv_current_label:
                startActivity(new Intent(getActivity(), TemplateActivity.class));
                break;
        }
    }


    /**
     * Reports every row id collected in LabelUtils.ids during the batch with isPrint 1, sending
     * excelId as templateId.
     */
    private void setPrintStatus() {
        Map map = new HashMap();

        map.put("id", LabelUtils.ids);
        map.put("isPrint", 1);
        map.put("templateId", excelId);
        LogUtils.i(TAG, "params:" + map);
        ServiceFactory.pgApi()
                .SetPrintStatus(map)
                .compose(new DefaultTransformer<NetBean>())
                .subscribe(new CommonSubscriber<NetBean>(getActivity()) {
                    @Override
                    public void onNext(NetBean netBean) {
                        try {
                            // Only a code of 0 clears the ids and reloads page 1, so the tab shows
                            // the updated print state; otherwise the ids stay collected.
                            if (netBean != null && netBean.getCode() == 0) {
                                currentPage = 1;
                                LabelUtils.ids.clear();
                                GetData(currentPage, count, true, "");
                            }
                        } catch (Exception e) {
                            LogUtils.e(TAG, "e:" + e);
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        LogUtils.i(TAG, "login error:" + ex);
                        super.onError(ex);
                    }
                });
    }

    /**
     * Unchecks rows after a batch on tabs that do not report status, empties the collected ids and
     * drops any queued labels.
     */
    public void clearCheck() {
        for (int i = 0; i < checkAdapter.getData().size(); i++) {
            for (int j = 0; j < LabelUtils.ids.size(); j++) {
                checkAdapter.getData().get(i).setChecked(false);
            }
        }

        LabelUtils.ids.clear();
        checkAdapter.notifyDataSetChanged();
        queue.clear();
    }

    /**
     * Posts message 18 so the title list scrolls by the same dx/dy on the main thread.
     */
    private void sendMessage(int x, int y) {
        Message msg = new Message();
        msg.what = 18;
        msg.arg1 = x;
        msg.arg2 = y;
        handler.sendMessage(msg);
    }

    private boolean topFlag = true;
    /**
     * Built with the default constructor when the fragment is created, so it runs on the main
     * looper; print callbacks and LabelUtils post here to update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    LabelUtils.setLabel();
                    break;
                case 16:
                    LabelUtils.setImage();
                    break;
                case 18:
                    // 同步标题栏滚动
                    LogUtils.i(TAG, "get x:" + msg.arg1 + ":y:" + msg.arg2);
                    rv_titles.scrollBy(msg.arg1, msg.arg2);
                    break;
                case 7:
                    break;
                case 1:
                case 5:
                    // 当前标签打印完成，继续下一张
                    GetMessage(msg, true);
                    break;
                case 9:
                    // 全部打印完成
                    dismissPrintDialog();
                    //当 action == 0 的时候 才和后台交互设置打印状态
                    if (action == 0) {
                        setPrintStatus();
                        queue.clear();
                    } else {
                        clearCheck();
                    }
                    break;

                // Message 6 re-arms printFlag and nothing else.
                case 6:
                    printFlag = true;
                    LogUtils.i(TAG, "print again ....");
                    break;
                case 8:
                    // 从已打印数量处重新排队
                    GetMessage(msg, false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrinterInstance.getInstance().removePutySppCallbacksImp(this);
    }

    /**
     * Handles the warning dialog: continue re-runs printLabels, which resumes from the queue head
     * because the queue is not empty, and a double tap within 1000 ms is filtered.
     */
    DialogUtils3.OnClickListener onClickListener = new DialogUtils3.OnClickListener() {
        @Override
        public void onClickListener() {
            if (!ClickFilter.ClickFilter(1000)) {
                printLabels();
            }
        }

        @Override
        public void onClickCancelListener() {
            // Cancel resets the offset and ends the batch (message 9), marking the rows printed so far.
            printOffset = 0;
            handler.sendEmptyMessage(9);
        }
    };


    @Override
    public void sppConnected(BluetoothDevice bluetoothDevice) {


    }

    @Override
    public void sppDisconnected(String macAddress) {
        // A dropped link cancels the running batch the same way the dialog's cancel button does.
        cancelPrintTask();
    }

    /**
     * Stops the print thread and the printer job, then ends a running batch (message 9), which marks
     * the rows printed so far. It is also called when the Bluetooth link drops.
     */
    private void cancelPrintTask() {
        if (printDialog != null && printDialog.isShowing()) {
            printDialog.dismiss();
        }


        if (printThread != null) {
            printThread.setStop(true);
        }
        // Message 9 is sent only when labels remain, that is while a batch is running; it is
        // handled later on the main loop, after the queue below has been cleared.
        if (queue.peek() != null) {
            handler.sendEmptyMessage(9);
        }
        printFlag = false;
        helper.cancelPrint();
        queue.clear();

    }

    /**
     * Starts or resumes a batch. Without a connection it opens ConnectionActivity with request
     * code 18, and onActivityResult then connects to the chosen device.
     */
    private void printLabels() {
        boolean isLink = PrinterInstance.getInstance().isConnected();
        if (!isLink) {
            Toast.makeText(getActivity(), "请连接蓝牙", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getActivity(), ConnectionActivity.class);
            startActivityForResult(intent, 18);
            return;
        }

        if (LabelUtils.lbList.size() < 1) {
            ToastUtils.show(getActivity(), getActivity().getString(R.string.print_data_is_null));
            return;
        }

        // dataBean must have been set by the print button before this runs, including when it is
        // re-entered from the warning dialog.
        if (dataBean.getTemplateInfoId() != null) {
            helper.setTemplateInfoId(dataBean.getTemplateInfoId());
        }
        // An empty queue means a new batch: ids and counters start from zero and the whole label
        // list is queued; a non-empty queue keeps the counters so a resumed batch counts on from
        // where it stopped.
        if (queue.peek() == null) {
            LogUtils.i(TAG, "queue is null");
            LabelUtils.ids.clear();
            queue.addAll(LabelUtils.lbList);
            AppConst.totalPrintCount = queue.size();
            printSum = queue.size();
            rfidCount = 0;
            printCount = 0;
        }

        printFlag = true;

        // The print call runs off the main thread; each later label gets a new PrintThread from
        // GetMessage.
        printThread = new PrintThread(new Runnable() {
            public void run() {
                LogUtils.i("print thread start," + Thread.currentThread().getName());

                // Completion (message 9) is driven by the printer callbacks through the handler.
                print(queue.peek());
            }
        });
        printThread.start();
        // The progress dialog is shown right after the thread starts, and reused if it already
        // exists.
        initPrintDialog(getActivity());
    }

    /**
     * The last label removed by message 1/5; message 8 requeues only when it is non-null.
     */
    private Label lastLabel = null;

    /**
     * Prints one label without removing it from the queue; a null label, meaning the queue is
     * empty, ends the batch through message 9.
     */
    private void print(Label label) {
        if (label == null) {
            handler.sendEmptyMessage(9);
            return;
        } else {
            LogUtils.i("print label");
        }

        printOffset = 0;
        printFlag = false;
        // The callback reports printer status for this label and decides whether to advance, stop
        // on a fault or finish.
        helper.printExcute(label, true, new AssetsPrintCallback() {
            @Override
            public void printComplete(boolean isInterrupt) {
                if (!isInterrupt) {
                    //不成功的话，0开始打印
                    printOffset = 0;
                }
                LogUtils.i(TAG, "call back ======>complete");
            }

            @Override
            public void onPrintPallback(PrintStatus printStatus) {
                try {
                    LogUtils.i(TAG, "call back ==================================>pall back");
                    // Every status first records the printer's count, and the fault branches below
                    // step it back by one.
                    printOffset = printStatus.currentPrintingNumber;
                    LogUtils.i(TAG, "当前打印到第" + (printSum - queue.size()) + "张");

                    Message msg = new Message();
                    Bundle b = new Bundle();
                    if (printStatus.isWriteFailure) {
                        ToastUtils.show(getActivity(), getString(R.string.rfid_data_overflow));
                    }
                    LogUtils.i(TAG, "printStatus.printType:" + printStatus.printType);
                    // A non-zero printType is a command error: a known code shows its text, any
                    // other code shows nothing, and printing is cancelled without sending a
                    // message, so the batch stops.
                    if (printStatus.printType != 0) {
                        String title = "";
                        switch (printStatus.printType) {
                            case 1:
                                title = getString(R.string.parameter_error);
                                break;
                            case 2:
                                title = getString(R.string.time_out);
                                break;
                            case 3:
                                title = getString(R.string.not_support);
                                break;
                            case 255:
                                title = getString(R.string.unknown_mistake);
                                break;
                            case 17:
                                title = getString(R.string.no_label);
                                break;
                            case 18:
                                title = getString(R.string.wrong_password);
                                break;
                            case 19:
                                title = getString(R.string.read_failed);
                                break;
                            case 20:
                                title = getString(R.string.write_failed);
                                break;
                            case 21:
                                title = getString(R.string.lock_failed);
                                break;
                            case 22:
                                title = getString(R.string.kill_failed);
                                break;
                            default:
                                break;
                        }
                        if (!TextUtils.isEmpty(title)) {
                            ToastUtils.show(getActivity(), title);
                        }
                        helper.cancelPrinting();
                    } else {
                        // Each fault branch stops the printer and shows the continue dialog; only
                        // out-of-paper and ribbon-exhausted pass isAgain true, rebuilding the
                        // queue from printCount before the dialog appears.
                        if (printStatus.isSuspend) {
                            printOffset--;
                            helper.cancelPrinting();
                            showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.suspend), false);
                        } else if (printStatus.isPaper) {
                            printOffset--;
                            helper.cancelPrinting();
                            showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.missing_paper), true);
                        } else if (printStatus.isMovementType) {
                            printOffset--;
                            helper.cancelPrinting();
                            showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.movement_anomaly), false);
                        } else if (printStatus.isPrintHeadType) {
                            printOffset--;
                            helper.cancelPrinting();
                            showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.print_head_on), false);
                        } else if (printStatus.isCancelPrinting) {
                            //打印机中途取消打印
                            printOffset--;
                            helper.cancelPrinting();
                            showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.cancel_printing), false);
                        } else if (printStatus.isToTheAntennaFailure) {
                            //天线问题
                            printOffset--;
                            helper.cancelPrinting();
                            showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.to_rfid_antenna), false);
                        } else if (printStatus.isWriteFailure) {
                            //写入问题
                            LogUtils.i(TAG, "写入RFID数据失败");
                            printOffset--;
                            helper.cancelPrinting();
                            showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.write_rfid_data_failed), false);
                        } else if (printStatus.isGetLabelData) {
                            rfidCount++;
                            LogUtils.i(TAG, "是否是获取标签数据");
                            if (!TextUtils.isEmpty(printStatus.rfidContent)) {
                                try {
                                    int rfidContentSize = printStatus.rfidContent.getBytes("UTF-8").length;
                                    LogUtils.i(TAG, "rfidContentSize:" + rfidContentSize);
                                    LogUtils.i(TAG, "printStatus.rfidContent:" + printStatus.rfidContent);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if (printStatus.isNoGapDetected) {
                            //没有发现缝隙
                            printOffset--;
                            helper.cancelPrinting();
                            showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.no_gap_detected), false);

                        } else if (printStatus.isUpperCoverOpen) {
                            printOffset--;
                            helper.cancelPrinting();
                            // For Bluetooth names with the prefix checked here, an open cover is
                            // reported with the print-head message instead.
                            if (SharePreUtil.getBluetoothName().startsWith("PT-6")) {
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.print_head_on), false);
                            } else {
                                showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.open_the_cover), false);
                            }

                        } else if (printStatus.isPrintHeadOverheating) {
                            //打印头过热
                            printOffset--;
                            helper.cancelPrinting();
                            showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.the_print_head_is_too_hot), false);

                        } else if (printStatus.isUnrecognizedCarbonTape) {
                            //碳带不可识别
                            printOffset--;
                            helper.cancelPrinting();
                            showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.ribbon_is_not_recognizable), false);

                        } else if (printStatus.isOutOfCarbonTape) {
                            printOffset--;
                            helper.cancelPrinting();
                            showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.ribbon_exhausted),true);

                        } else if (printStatus.incorrectContentFormat) {

                            //rfid格式错误
                            printOffset--;
                            helper.cancelPrinting();
                            showWarnDialog(getString(R.string.carry_on), null, "", getString(R.string.rfid_data_format_error),false);


                        } else if (printStatus.printType == 0) {
                            // A status with no fault flag counts as one printed label. Example:
                            // printSum 5, the fifth success makes printCount 5, so the head row id
                            // is added here and message 9 ends the batch; earlier successes send
                            // message 1.
                            printCount++;
                            b.putInt("c", printCount);
                            b.putInt("t", printSum);
                            msg.setData(b);
                            LogUtils.i(TAG, "handler send common ....");
                            if (printCount >= printSum) {
                                LabelUtils.ids.add(queue.peek().rowId);
                                msg.what = 9;
                            } else {
                                msg.what = 1;
                            }
                            LogUtils.i(TAG, "set msg printCount:" + printCount);
                            handler.sendMessage(msg);
                        }
                    }

                } catch (Exception ex) {
                    LogUtils.e(TAG, "print() e:" + ex);
                }
            }
        });
    }

    /**
     * isPrintAll true advances the queue and prints the next label; false rebuilds the queue from
     * the "c" count. Either way, the progress text becomes the string plus "c/t", for example
     * "3/10".
     */
    private void GetMessage(Message msg, boolean isPrintAll) {
        try {
            Bundle b = msg.getData();
            if (isPrintAll) {
                lastLabel = queue.peek();
                if (lastLabel != null) {
                    LabelUtils.ids.add(lastLabel.rowId);
                    // The head is removed only after its success, so a fault leaves the failed
                    // label at the head for a resume.
                    queue.poll();

                    printThread = new PrintThread(new Runnable() {
                        public void run() {
                            print(queue.peek());
                        }
                    });
                    printThread.start();
                }
            } else {
                // When no label has been removed yet, the queue is left as is; it still holds the
                // failed first label at its head.
                if (lastLabel != null) {
                    List<Label> labels = lbUtils.lbList;
                    int count = b.getInt("c");
                    // Example: lbList of 5 and c = 2 requeue labels 3 to 5 with subList(2, 5); c
                    // equal to the list size gives an empty sublist, and the queue is then left
                    // unchanged.
                    List<Label> subList = labels.subList(count, lbUtils.lbList.size());
                    if (subList != null && subList.size() > 0) {
                        queue.clear();
                        queue.addAll(subList);
                    }
                }
            }
            String printText = getResources().getString(R.string.zzdy) + b.getInt("c") + "/" + b.getInt("t");
            if (printDialog != null) {
                printDialog.getMessageView().setText(printText);
            }

        } catch (Exception ex) {
            LogUtils.e(ex);
        }
    }

    /**
     * Posts message 8 with printCount, which counts only the labels that printed, so GetMessage
     * requeues from the label that failed onward.
     */
    private void SendMessageAgain() {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putInt("c", printCount);
        b.putInt("t", printSum);
        msg.setData(b);
        LogUtils.i(TAG, "handler send again2 ....");
        msg.what = 8;
        handler.sendMessage(msg);
    }

    /**
     * The dialog is built once per batch with a cancel button that stops everything;
     * dismissPrintDialog clears the field so the next batch builds a new one.
     */
    private void initPrintDialog(Context context) {
        if (printDialog == null) {
            printDialog = new NewProgressDialog2(context, getResources().getString(R.string.print), 4);
            printDialog.setCanceledOnTouchOutside(false);
            printDialog.show();
            printDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPrintDialog();
                    cancelPrintTask();
                }
            });
        } else {
            if (!printDialog.isShowing()) {
                printDialog.show();
            }
        }

    }


    /**
     * When isAgain is true, the queue is rebuilt from the failed label before the dialog appears,
     * so pressing continue resumes from the failed label instead of the next one.
     */
    public void showWarnDialog(String positiveMsg, String negativeMsg, String title, String message, boolean isAgain) {
        if (isAgain) {
            SendMessageAgain();
        }

        LogUtils.i("show warn:" + message);
        // Created lazily once and reused, with the shared continue/cancel listener.
        if (dialog3 == null) {
            dialog3 = new DialogUtils3(getActivity(), onClickListener);
        }
        dialog3.setMessage(positiveMsg, negativeMsg, title, message);
        dialog3.show();
        printFlag = false;
    }


    public void dismissWarnDialog() {
        if (dialog3 != null) {
            dialog3.dissmiss();
        }
    }

    public void showPrintDialog() {
        if (printDialog != null && !printDialog.isShowing()) {
            printDialog.show();
        }
    }

    /**
     * Also stops the printer and the print thread, and clears the dialog field so initPrintDialog
     * creates a new one.
     */
    public void dismissPrintDialog() {
        if (printDialog != null && printDialog.isShowing()) {
            printDialog.dismiss();
        }
        if (printDialog != null) {
            printDialog = null;
        }
        if (helper != null) {
            helper.cancelPrinting();
        }
        if (printThread != null) {
            printThread.setStop(true);
        }
    }

    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog != null) {
            dialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 18 comes from printLabels; the connection result is reported through the handler
        // passed in here.
        if (resultCode == Activity.RESULT_OK && requestCode == 18) {
            String bt_name = data.getExtras().getString("bt_name");
            String bt_address = data.getExtras().getString("bt_address");
            if (!TextUtils.isEmpty(bt_name) && !TextUtils.isEmpty(bt_address)) {
                BlueToothUtils.connectBluetooth(bt_name, bt_address, handler, true);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {

    }

    /**
     * Allows a tap only when at least 1000 ms have passed since the previous call, whether that
     * call was allowed or not. Example: taps at 0, 600 and 1300 ms, with the first long after any
     * earlier one, give allowed, rejected, rejected, since 1300 - 600 is only 700.
     */
    public static class Fastclick {
        private static long lastClickTime;
        private static final int MIN_CLICK_DELAY_TIME = 1000;

        public static boolean isNotFastClick() {
            boolean flag = true;
            long currentClickTime = System.currentTimeMillis();
            if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                flag = true;
            } else {
                flag = false;
            }
            lastClickTime = currentClickTime;
            return flag;
        }
    }

    /**
     * Adapters are detached, EventBus is unregistered and the shared label list is cleared.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        //切换页面的时候，移除adapter

        LogUtils.i("ondetach");
        // Null checks cover a detach before the views were bound.
        if (rv_check != null) {
            rv_check.setAdapter(null);
        }
        if (rv_items != null) {
            rv_items.setAdapter(null);
        }       // ## 释放资源

        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        // LabelUtils.lbList is cleared so a later print starts from an empty list.
        lbUtils.lbList.clear();

        if (helper != null) {
            helper = null;
        }
        printFlag = false;
    }

    /**
     * Changes the alpha of the whole activity window, which dims everything behind the popup.
     */
    private void setWindowBackgroundAlpha(float alpha) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    private void initDialog() {
        // A sheet picker popup at 96% of the display width with a transparent background; being
        // focusable, it takes touch and key input while shown.
        pw = new PopupWindow(getActivity());
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.print_popup_window, null);

        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);

        pw.setContentView(popView);

        int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        pw.setWidth((int) (w * 0.96d));
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setFocusable(true);
        pw.setOutsideTouchable(false);

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowBackgroundAlpha(1f);
                check_down.setChecked(false);
            }
        });

        pop_rv = popView.findViewById(R.id.pop_rv);

        TextView cancel = popView.findViewById(R.id.pop_tv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        initPopupRV();

    }

    private void initPopupRV() {
        popAdapter = new PrintPopRVAdapter(((ExcelDetailsActivity) getActivity()));
        pop_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        pop_rv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DpUtil.dip2px(getActivity(), 1), ContextCompat.getColor(getActivity(), R.color.white)));
        pop_rv.setAdapter(popAdapter);
        // Picking a sheet stores it in AppConst.tempExcelSheet so later loads and searches keep
        // using it, reloads page 1 without the dialog and closes the popup.
        popAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                excelSheet = (int) popAdapter.getData().get(position).getExcelSheet();
                AppConst.tempExcelSheet = excelSheet;
                currentPage = 1;
                GetData(currentPage, count, false, "");
                pw.dismiss();
            }
        });
    }
}
