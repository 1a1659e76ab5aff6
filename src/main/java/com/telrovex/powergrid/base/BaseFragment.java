/*
 * Gives each fragment a fixed setup order. onCreateView inflates the subclass's layout and binds
 * its annotated views. Only after the view exists does onViewCreated call initViews and then
 * initData, so both can use the bound fields.
 */
package com.telrovex.powergrid.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;

/**
 * Base of the fragments: inflates getLayoutResID, binds the views, then runs initViews and initData.
 */
public abstract class BaseFragment extends Fragment {

    protected Gson gson = new Gson();

    protected abstract int getLayoutResID();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // container itself; attaching here would add it twice.
        View view = inflater.inflate(getLayoutResID(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }
}
