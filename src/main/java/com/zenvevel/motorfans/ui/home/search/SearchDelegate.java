/*
 * Drives the search screen's views. initWidget attaches a single history fragment, finding it
 * again by its tag after the activity is recreated, and opens on the history. Each
 * initSearchResult call hides the history and builds four new result fragments for the keyword.
 * The first search creates the pager adapter and later searches only swap its data. displayHistory
 * switches the clear button, the results and the history together, and it reads
 * searchHistoryFragment, so that fragment must be attached before displayHistory is first called.
 */
package com.zenvevel.motorfans.ui.home.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.home.search.history.SearchHistoryFragment;
import com.zenvevel.motorfans.ui.home.search.result.ForumResultFragment;
import com.zenvevel.motorfans.ui.home.search.result.UserResultFragment;
import com.zenvevel.motorfans.ui.market.search.goods.GoodsLinearListFragment;
import com.zenvevel.motorfans.ui.motor.motor.list.MotorListFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;

/**
 * View side of the global search. It switches between the history panel and the result tabs;
 * every search builds new result fragments for the keyword.
 */
public class SearchDelegate extends NoTitleBarDelegate {

    @BindView(R.id.v_offset)
    View vOffset;
    @BindView(R.id.et_input)
    public EditText etInput;
    @BindView(R.id.v_clear)
    View vClear;
    @BindView(R.id.v_searchResult)
    View vSearchResult;
    @BindView(R.id.v_searchHistory)
    View vSearchHistory;
    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Set once in initWidget. displayHistory dereferences it without a null check, so it has to be
     * attached before any call to displayHistory.
     */
    SearchHistoryFragment searchHistoryFragment;
    /**
     * Null until the first search. Whether it is null decides if initSearchResult builds the pager
     * and tabs or only replaces the adapter's data.
     */
    FragmentAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        fitCustomTitle(vOffset);
        setLightMode(getActivity());

        FragmentManager fm = ((FragmentActivity) getActivity()).getSupportFragmentManager();
        // Looking the fragment up by its tag reuses one the FragmentManager restored after
        // recreation, instead of adding a second one into v_searchHistory.
        searchHistoryFragment = (SearchHistoryFragment) fm.findFragmentByTag("searchHistoryFragment");
        if (searchHistoryFragment == null) {
            searchHistoryFragment = new SearchHistoryFragment();
            // commitNow attaches the fragment synchronously, so it is in place before
            // displayHistory(true) runs at the end of this method.
            fm.beginTransaction().add(R.id.v_searchHistory, searchHistoryFragment, "searchHistoryFragment").commitNow();
        }
        // The keyboard shows a search key. SearchActivity starts a search on IME_ACTION_SEARCH.
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.requestFocus();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.v_clear) {
                    // Only the text is cleared. Results already on screen stay until the next
                    // search or until the history is shown.
                    etInput.setText(null);
                } else if (v.getId() == R.id.v_left) {
                    getActivity().finish();
                }
            }
        }, R.id.v_clear, R.id.v_left);

        // The screen starts on the history, and the result pager stays empty until the first
        // search.
        displayHistory(true);
    }

    /**
     * Replaces the result pages with new ones for keywords.
     */
    void initSearchResult(String keywords) {
        displayHistory(false);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ForumResultFragment.newInstance(keywords, 0, 0));
        fragments.add(UserResultFragment.newInstance(keywords));
        fragments.add(MotorListFragment.newInstanceWithKeyword(keywords));
        fragments.add(GoodsLinearListFragment.newInstanceWithKeyword(keywords));

        // Titles follow the order of the fragments.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.home_search_find_post));
        titles.add(getString(R.string.home_search_find_user));
        titles.add(getString(R.string.home_search_find_motor));
        titles.add(getString(R.string.home_search_find_goods));

        if (adapter == null) {
            adapter = new FragmentAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager(), fragments, titles);
            // Keeping all four pages alive means switching tabs does not recreate a result page.
            vp.setOffscreenPageLimit(fragments.size());
            vp.setAdapter(adapter);
            smartTabLayout.setViewPager(vp);
        } else {
            // The tabs stay as they are: every search has the same four titles. The selected
            // page is kept.
            adapter.setDataSource(fragments, titles);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * History and results are never shown together. Showing the history reloads it, once its
     * fragment has a view.
     */
    void displayHistory(boolean display) {
        if (display) {
            // The clear button belongs with the results, so it hides together with them.
            vClear.setVisibility(View.GONE);
            vSearchResult.setVisibility(View.GONE);
            vSearchHistory.setVisibility(View.VISIBLE);
            // query runs only once the history fragment has its view delegate. Before that,
            // showing the panel does not reload the history.
            if (searchHistoryFragment.viewDelegate != null) {
                searchHistoryFragment.query();
            }
        } else {
            vClear.setVisibility(View.VISIBLE);
            vSearchResult.setVisibility(View.VISIBLE);
            vSearchHistory.setVisibility(View.GONE);
        }
    }
}
