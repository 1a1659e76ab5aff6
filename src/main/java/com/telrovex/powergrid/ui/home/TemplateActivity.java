/*
 * Shows template types in a grid and the templates of the selected type in a list below, both
 * fetched through ServiceFactory.pgApi(). initData loads the types and then, unprompted, the
 * templates of the first type; tapping a type reloads the list for that type. The action extra
 * decides what a template tap does. AppConst.templateName is the shared state that marks the
 * current row, and lockTemplate rewrites it. Each request runs through DefaultTransformer into a
 * CommonSubscriber tied to this activity, and initData relies on both adapters already existing
 * from initViews.
 */
package com.telrovex.powergrid.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.adapter.TemplateTypeAdapter;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.base.BaseActivity;
import com.telrovex.powergrid.bean.LabelTypeBean;
import com.telrovex.powergrid.bean.NetBean;
import com.telrovex.powergrid.bean.TemplateTypeBean;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.http.subscribers.CommonSubscriber;
import com.telrovex.powergrid.http.transformer.DefaultTransformer;
import com.telrovex.powergrid.ui.template.TemplateDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The template types and the templates of the chosen type. With action 1 (the default) a tapped
 * template is locked on the server and becomes the current one; with action 0 it opens in
 * TemplateDetailsActivity.
 */
public class TemplateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode from the launching intent: 1, which is also the value when the extra is absent, locks
     * the tapped template; every other value, not only 0, opens it for viewing.
     */
    private int action;
    /**
     * Holds the types; initData replaces its whole data list, and a tap reads the type id back
     * from it by position.
     */
    private TemplateTypeAdapter typeAdapter;
    /**
     * Rows for one type only, because each getTemplates response clears the list before adding.
     */
    private BaseQuickAdapter<LabelTypeBean.ListBean, BaseViewHolder> templateAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_template;
    }

    @Override
    protected void initViews() {
        setTranslucent(R.id.activity_template);
        action = getIntent().getIntExtra("action", 1);
        findViewById(R.id.fanhui).setVisibility(View.VISIBLE);
        // The back icon is made visible here, and its taps reach onClick, which finishes the
        // activity.
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(action == 1 ? R.string.template_list : R.string.template_choose);

        RecyclerView typeRv = findViewById(R.id.template_type_rv);
        // Three columns, so six types fill two rows.
        typeRv.setLayoutManager(new GridLayoutManager(this, 3));
        typeAdapter = new TemplateTypeAdapter();
        typeRv.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's current data. The old template list stays on
                // screen until the new response replaces it.
                getTemplates(typeAdapter.getData().get(position).getId());
            }
        });

        RecyclerView templateRv = findViewById(R.id.template_rv);
        templateRv.setLayoutManager(new LinearLayoutManager(this));
        templateAdapter = new BaseQuickAdapter<LabelTypeBean.ListBean, BaseViewHolder>(R.layout.template_item) {
            @Override
            protected void convert(BaseViewHolder helper, LabelTypeBean.ListBean item) {
                // Every row needs a non-null template info, since binding reads its name and size
                // straight away.
                LabelTypeBean.ListBean.TemplateInfoBean info = item.getTemplateInfo();
                helper.setText(R.id.template_item_name, info.getTemplateInfoName());
                // Both sizes are cast to int, which truncates: a 50.8 by 30.0 template shows as
                // 50x30mm.
                helper.setText(R.id.template_item_size, (int) info.getWide() + "x" + (int) info.getHeight() + "mm");
                // Highlights the row whose name equals the current template name. TextUtils.equals
                // treats two nulls as equal and a null against a name as unequal.
                helper.getView(R.id.template_item_name).setSelected(TextUtils.equals(info.getTemplateInfoName(), AppConst.templateName));
            }
        };
        templateRv.setAdapter(templateAdapter);
        templateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LabelTypeBean.ListBean item = templateAdapter.getData().get(position);
                if (action == 1) {
                    lockTemplate(item);
                } else {
                    // The detail screen gets its template through this static field, not through
                    // intent extras, so the field must be set before startActivity.
                    TemplateDetailsActivity.templateData = new Gson().toJson(item.getTemplateInfo());
                    startActivity(new Intent(TemplateActivity.this, TemplateDetailsActivity.class));
                }
            }
        });
    }

    @Override
    protected void initData() {
        ServiceFactory.pgApi().getClassificationType()
                .compose(new DefaultTransformer<List<TemplateTypeBean>>())
                .subscribe(new CommonSubscriber<List<TemplateTypeBean>>(this) {
                    @Override
                    public void onNext(List<TemplateTypeBean> list) {
                        // Clear, then add, so a repeated initData does not duplicate the types.
                        typeAdapter.getData().clear();
                        typeAdapter.addData(list);
                        typeAdapter.notifyDataSetChanged();
                        // With no types, no template request is made and the template list stays
                        // empty.
                        if (list.size() > 0) {
                            getTemplates(list.get(0).getId());
                        }
                    }
                });
    }

    /**
     * Fetches only page 1 with a page size of 100, so a type with more than 100 templates shows
     * its first 100.
     */
    private void getTemplates(int typeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("templateTypeId", typeId);
        map.put("pageNum", 1);
        map.put("pageSize", 100);
        ServiceFactory.pgApi().getClassificationList(map)
                .compose(new DefaultTransformer<LabelTypeBean>())
                .subscribe(new CommonSubscriber<LabelTypeBean>(this) {
                    @Override
                    public void onNext(LabelTypeBean bean) {
                        // When taps on several types overlap, the list shows whichever response
                        // arrives last.
                        templateAdapter.getData().clear();
                        templateAdapter.addData(bean.getList());
                        templateAdapter.notifyDataSetChanged();
                    }
                });
    }

    /** Locks the template on the server, then makes it current as MainActivity.SelectLockTemplate does. */
    private void lockTemplate(final LabelTypeBean.ListBean item) {
        // The id is narrowed to int for the request. Nothing local changes unless the lock call
        // succeeds, since every update sits in onNext.
        ServiceFactory.pgApi().LockTemplate((int) item.getId())
                .compose(new DefaultTransformer<NetBean>())
                .subscribe(new CommonSubscriber<NetBean>(this) {
                    @Override
                    public void onNext(NetBean bean) {
                        // Both globals are set together: templateData holds the info as JSON and
                        // templateName drives the highlight in convert.
                        AppConst.templateData = new Gson().toJson(item.getTemplateInfo());
                        AppConst.templateName = item.getTemplateInfo().getTemplateInfoName();
                        // Rebinds the rows so the highlight moves to the new template before the
                        // screen closes.
                        templateAdapter.notifyDataSetChanged();
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
