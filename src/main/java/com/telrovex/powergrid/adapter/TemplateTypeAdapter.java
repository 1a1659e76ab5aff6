/*
 * Shows one row per TemplateTypeBean using the itme_section layout, with only the template name
 * set into tv_default.
 */
package com.telrovex.powergrid.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.bean.TemplateTypeBean;

public class TemplateTypeAdapter extends BaseQuickAdapter<TemplateTypeBean, BaseViewHolder> {
    public TemplateTypeAdapter() {
        super(R.layout.itme_section);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateTypeBean item) {
        helper.setText(R.id.tv_default, item.getTemplateName());
    }
}
