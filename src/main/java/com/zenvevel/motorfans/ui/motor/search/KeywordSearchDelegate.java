/*
 * Holds the keyword search screen's views and switches between a history panel and a result panel.
 * initWidget finds both fragments by tag, sets the keyboard's search action, focuses the input and
 * starts in history mode. The activity then calls initSearchResult or displayHistory as the user
 * searches. The clear view is shown only in result mode.
 */
package com.zenvevel.motorfans.ui.motor.search;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.motor.motor.list.MotorListFragment;
import com.zenvevel.motorfans.ui.motor.search.history.MotorSearchHistoryFragment;

public class KeywordSearchDelegate extends NoTitleBarDelegate {

    @BindView(R.id.v_offset) View vOffset;
    @BindView(R.id.et_input) public EditText etInput;
    @BindView(R.id.v_clear) View vClear;
    @BindView(R.id.v_searchResult) View vSearchResult;
    @BindView(R.id.v_searchHistory) View vSearchHistory;

    MotorListFragment motorListFragment;
    MotorSearchHistoryFragment searchHistoryFragment;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_keyword_search;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        fitCustomTitle(vOffset);
        setLightMode(getActivity());

        FragmentActivity activity = (FragmentActivity) getActivity();
        // Both fragments must already be added under these tags, since displayHistory and
        // initSearchResult call them without null checks.
        searchHistoryFragment = (MotorSearchHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("motorSearchHistoryFragment");
        motorListFragment = (MotorListFragment) activity.getSupportFragmentManager().findFragmentByTag("motorListFragment");
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.requestFocus();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.v_clear) {
                    // Clearing the text does not switch panels; the history view returns only when
                    // a search is made with empty input.
                    etInput.setText(null);
                } else if(v.getId() == R.id.v_left) {
                    getActivity().finish();
                }
            }
        }, R.id.v_clear, R.id.v_left);

        displayHistory(true);
    }

    void initSearchResult(String keywords) {
        displayHistory(false);
        motorListFragment.searchWithKeyword(keywords);
    }

    /**
     * true hides the clear button and the results, shows history and asks the history fragment to
     * reload; false shows the clear button and the results and hides history.
     */
    void displayHistory(boolean display) {
        if (display) {
            vClear.setVisibility(View.GONE);
            vSearchResult.setVisibility(View.GONE);
            vSearchHistory.setVisibility(View.VISIBLE);
            searchHistoryFragment.query();
        } else {
            vClear.setVisibility(View.VISIBLE);
            vSearchResult.setVisibility(View.VISIBLE);
            vSearchHistory.setVisibility(View.GONE);
        }
    }
}
