/*
 * Keeps the category picker delegate in a fragment that the host toggles with show and hide
 * transactions rather than re-adding it, so its view and adapter stay alive between openings.
 */
package com.zenvevel.motorfans.ui.market.category;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenvevel.motorfans.api.bean.GoodsCategory;
import com.zenvevel.motorfans.base.framework.BaseFragment;

import java.util.List;

public class CategoryListFragment extends BaseFragment<CategoryListDelegate> {

    @Override
    protected Class<CategoryListDelegate> getDelegateClass() {
        return CategoryListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    public CategoryListFragment show(List<GoodsCategory> categoryList, int selectedIndex) {
        // The data and selection are pushed before the transaction, and commit only schedules the
        // show, so the fragment appears on a later frame.
        viewDelegate.setCategoryList(categoryList, selectedIndex);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(this);
        ft.commit();
        return this;
    }

    public void hide() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(this);
        ft.commit();
    }
}
