/*
 * Holds the search screen's views and switches between two panes. One pane shows search history
 * and the other shows results, each backed by a fragment the layout already holds. initWidget
 * finds both fragments by tag, sets up the input and opens on the history pane. The activity then
 * calls initSearchResult and displayHistory to flip panes, and the clear button is visible only
 * while results are shown.
 */
package com.zenvevel.motorfans.ui.market.search;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.market.search.goods.GoodsLinearListFragment;
import com.zenvevel.motorfans.ui.market.search.history.GoodsSearchHistoryFragment;

public class SearchGoodsDelegate extends NoTitleBarDelegate {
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
    /**
     * Both fragments are looked up in initWidget, not created here. Each stays null if the layout
     * holds no fragment with the matching tag.
     */
    GoodsLinearListFragment goodsLinearListFragment;
    GoodsSearchHistoryFragment goodsSearchHistoryFragment;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_search_goods;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        fitCustomTitle(vOffset);
        setLightMode(getActivity());

        // The cast to FragmentActivity gives access to the support fragment manager. These lookups
        // must come before displayHistory(true) below, which calls query on the history fragment.
        FragmentActivity activity = (FragmentActivity) getActivity();
        goodsSearchHistoryFragment = (GoodsSearchHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("goodsSearchHistoryFragment");
        goodsLinearListFragment = (GoodsLinearListFragment) activity.getSupportFragmentManager().findFragmentByTag("goodsLinearListFragment");
        // Sets the keyboard's action key to search, so the activity's editor listener receives
        // IME_ACTION_SEARCH.
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.requestFocus();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both ids: clear empties the input, and v_left closes the
                // screen.
                if (view.getId() == R.id.v_clear) {
                    etInput.setText(null);
                } else if (view.getId() == R.id.v_left) {
                    getActivity().finish();
                }
            }
        }, R.id.v_clear, R.id.v_left);

        displayHistory(true);
    }

    /**
     * History is hidden before the list fragment starts its keyword search, so the results pane is
     * visible while loading runs.
     */
    void initSearchResult(String keywords) {
        displayHistory(false);
        goodsLinearListFragment.searchWithKeyword(keywords);
    }

    void displayHistory(boolean display) {
        if (display) {
            vClear.setVisibility(View.GONE);
            vSearchResult.setVisibility(View.GONE);
            vSearchHistory.setVisibility(View.VISIBLE);

            // The history list is queried again each time its pane is shown, so searches saved
            // since the last showing appear.
            goodsSearchHistoryFragment.query();
        } else {
            vClear.setVisibility(View.VISIBLE);
            vSearchResult.setVisibility(View.VISIBLE);
            vSearchHistory.setVisibility(View.GONE);
        }
    }
}
