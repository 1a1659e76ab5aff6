/*
 * Hosts two PrintListFragment pages in a ViewPager for one sheet, each built from the excelId and
 * excelSheet extras of the launching intent plus its own action. Tab labels and pager stay in step
 * both ways: a tab tap moves the pager, and a page change marks the matching tab. EventBus links
 * the activity to its pages, so it registers in initViews and unregisters in onDestroy. Between
 * those calls, count events rewrite the tab labels and the search button broadcasts the query.
 */
package com.telrovex.powergrid.ui.excel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.adapter.PrintFragmentAdapter;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.base.BaseActivity;
import com.telrovex.powergrid.bean.EventMessageWrap;
import com.telrovex.powergrid.ui.excel.fragment.PrintListFragment;
import com.telrovex.powergrid.utils.CommonUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The rows of one Excel sheet in two pages: not yet printed (action 0) and printed (action 1).
 * The pages post their row counts as events 22 and 23; the search text goes to both as event 24.
 */
public class ExcelDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView tvUnprinted, tvPrinted;
    private EditText etSearch;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_excel_details;
    }

    @Override
    protected void initViews() {
        setTranslucent(R.id.activity_excel_details);
        // Registered before the pages are created so their count events reach this activity;
        // onDestroy unregisters, and skipping that would leave EventBus holding the finished
        // activity.
        EventBus.getDefault().register(this);
        // The chosen sheet belongs to the Excel shown before; this one starts at its first sheet.
        AppConst.tempExcelSheet = 0;
        findViewById(R.id.fanhui).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.excel_details);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.excel_search_tv).setOnClickListener(this);
        etSearch = findViewById(R.id.excel_search_et);
        tvUnprinted = findViewById(R.id.excel_tab_unprinted);
        tvPrinted = findViewById(R.id.excel_tab_printed);
        tvUnprinted.setOnClickListener(this);
        tvPrinted.setOnClickListener(this);
        // Both tabs start at a count of 0, shown as title(0), until the pages report their real
        // counts.
        setCount(tvUnprinted, R.string.excel_unprinted, "0");
        setCount(tvPrinted, R.string.excel_printed, "0");

        ArrayList<PrintListFragment> fragments = new ArrayList<>();
        fragments.add(newPage(0));
        fragments.add(newPage(1));
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.excel_unprinted));
        titles.add(getString(R.string.excel_printed));
        viewPager = findViewById(R.id.excel_view_pager);
        viewPager.setAdapter(new PrintFragmentAdapter(this, getSupportFragmentManager(), fragments, titles));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvUnprinted.setSelected(position == 0);
                tvPrinted.setSelected(position == 1);
            }
        });
        // The pager opens on page 0 and onPageSelected is not called for that initial page, so the
        // first tab is marked selected here.
        tvUnprinted.setSelected(true);
    }

    /**
     * Builds one page: action picks which rows it lists, and a missing excelId or excelSheet extra
     * defaults to 0.
     */
    private PrintListFragment newPage(int action) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        bundle.putInt("excelId", getIntent().getIntExtra("excelId", 0));
        bundle.putInt("excelSheet", getIntent().getIntExtra("excelSheet", 0));
        PrintListFragment fragment = new PrintListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Formats a tab label as the title followed by the count in brackets, so a count of 5 gives
     * title(5); the count arrives as text from the event.
     */
    private void setCount(TextView tab, int title, String count) {
        tab.setText(getString(title) + "(" + count + ")");
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.excel_tab_unprinted:
                viewPager.setCurrentItem(0);
                break;
            case R.id.excel_tab_printed:
                viewPager.setCurrentItem(1);
                break;
            case R.id.excel_search_tv:
                // The text is trimmed so leading or trailing spaces do not change the search.
                CommonUtils.sendEventMsg(24, etSearch.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventMessageWrap wrap) {
        // Codes other than 22 and 23, including this activity's own 24, are ignored here.
        if (wrap.getWhat() == 22) {
            setCount(tvUnprinted, R.string.excel_unprinted, wrap.getMessage());
        } else if (wrap.getWhat() == 23) {
            setCount(tvPrinted, R.string.excel_printed, wrap.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
