/*
 * Supplies a ViewPager with PrintListFragment pages and their tab titles, both read by position
 * from the lists handed to the constructor. The lists are stored by reference, so later changes to
 * them show through once the pager is notified.
 */
package com.telrovex.powergrid.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrovex.powergrid.ui.excel.fragment.PrintListFragment;

import java.util.ArrayList;

public class PrintFragmentAdapter extends FragmentStatePagerAdapter {
    ArrayList<PrintListFragment> fragmentList = null;
    ArrayList<String> mTitles = null;
    Context context = null;

    public PrintFragmentAdapter(Context context, FragmentManager fm, ArrayList<PrintListFragment> fragments,
                                ArrayList<String> mTitles) {
        super(fm);
        this.fragmentList = fragments;
        this.mTitles = mTitles;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position indexes both lists the same way, so mTitles needs at least as many entries as
        // fragmentList, or this throws IndexOutOfBoundsException.
        return mTitles.get(position);
    }


    // 得到item的总数
    @Override
    public int getCount() {
        // A null fragment list reports zero pages instead of throwing.
        return (fragmentList == null ? 0 : fragmentList.size());
    }

    // 滑出屏幕外的Fragment不销毁
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

}
