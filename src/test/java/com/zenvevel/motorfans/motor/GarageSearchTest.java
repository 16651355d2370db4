/*
 * Tests the garage home tab and the two search screens it leads to. The home test reads the header
 * and brand list, drives the letter index bar with a touch and lays out the list to see where it
 * scrolled, then opens the brand, condition and keyword screens. The keyword test runs a search,
 * then reopens the screen to use and delete the saved word, showing that the history outlives the
 * activity. The condition tests narrow results by type, price, custom range, more conditions and
 * brand. Results of activities started for a result are passed back by hand with receiveResult.
 */
package com.zenvevel.motorfans.motor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.widget.indexbar.IndexLayout;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.motor.TabMotorAdapter;
import com.zenvevel.motorfans.ui.motor.motor.BrandMotorActivity;
import com.zenvevel.motorfans.ui.motor.brand.BrandConditionActivity;
import com.zenvevel.motorfans.ui.motor.search.ConditionSearchActivity;
import com.zenvevel.motorfans.ui.motor.search.condition.more.MoreConditionActivity;
import com.zenvevel.motorfans.ui.motor.search.KeywordSearchActivity;

import com.jaygoo.widget.RangeSeekBar;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;

/** Garage home, keyword search with history, condition search. */
public class GarageSearchTest extends MotorTestCase {

    @Test
    public void garageHomeShowsCountChannelsBrandsAndOpensTheirScreens() {
        RecyclerView rv = garage();
        MainActivity main = (MainActivity) rv.getContext();
        View header = rv.getLayoutManager().findViewByPosition(0);
        // The header counts all six models in the catalog, the same total the condition search
        // shows with no filter.
        assertEquals("更多条件，共6台摩托车", text(header, R.id.tv_moreCondition));
        assertEquals(3, ((ViewGroup) header.findViewById(R.id.group_topChannel)).getChildCount());
        assertEquals(3, ((ViewGroup) header.findViewById(R.id.group_channelBrand)).getChildCount());
        // label plus the first four types
        assertEquals(5, ((ViewGroup) header.findViewById(R.id.group_motorModel)).getChildCount());
        // brands by initial: Aurora first
        assertEquals("Aurora", ((TabMotorAdapter) rv.getAdapter()).getItem(1).getBrandName());

        // the index bar: 选, A, F, J, L; J jumps past the header row to 骏马 at position 3
        View indexBar = ((IndexLayout) main.findViewById(R.id.indexLayout)).getIndexBar();
        // The bar gets a fixed 60 by 500 size so the touch lands on a known letter: if the five
        // letters share the height evenly, each takes 100 pixels and y 350 falls in the fourth
        // band, J.
        indexBar.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        indexBar.layout(0, 0, 60, 500);
        long t = android.os.SystemClock.uptimeMillis();
        indexBar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 30, 350, 0));
        // The list is then laid out only 40 pixels high, so the first visible position is the row
        // the jump scrolled to.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40);
        assertEquals(3, ((android.support.v7.widget.LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());

        // Row 2, the brand after Aurora, carries brandId b1 to the brand screen.
        tapRow(rv, 2);
        assertEquals("b1", next(main, BrandMotorActivity.class).getIntent().getStringExtra("brandId"));
        header.findViewById(R.id.tv_moreCondition).performClick();
        next(main, ConditionSearchActivity.class);
        // The search entry lives in the fragment tagged motor, not in the list header.
        main.getSupportFragmentManager().findFragmentByTag("motor").getView().findViewById(R.id.v_search).performClick();
        next(main, KeywordSearchActivity.class);
    }

    @Test
    public void keywordSearchNeedsAWordFindsModelsAndKeepsTheWordInHistory() {
        KeywordSearchActivity search = open(KeywordSearchActivity.class);
        // An empty box is refused with a toast and no search is run.
        click(search, R.id.tv_search);
        waitForToast("请输入搜索关键字");
        type(search, R.id.et_input, "风驰");
        click(search, R.id.tv_search);
        RecyclerView results = list(search, "motorListFragment");
        waitFor(() -> count(results) == 2);
        assertEquals(View.VISIBLE, search.findViewById(R.id.v_searchResult).getVisibility());
        // Row 1 of the two 风驰 results is m2.
        tapRow(results, 1);
        assertEquals("m2", nextIntent(search, MotorDetailActivity.class).getStringExtra("motorId"));

        // A fresh activity shows the word saved by the first search, so the history outlives the
        // activity.
        KeywordSearchActivity again = open(KeywordSearchActivity.class);
        RecyclerView history = list(again, "motorSearchHistoryFragment");
        waitFor(() -> count(history) == 1);
        // Tapping the saved word fills the box and searches it again.
        clickChild(history, 0, R.id.tv_word);
        RecyclerView results2 = list(again, "motorListFragment");
        waitFor(() -> count(results2) == 2);
        assertEquals("风驰", text(again.getWindow().getDecorView(), R.id.et_input));

        click(again, R.id.v_clear); // back to the history, then delete the word
        click(again, R.id.tv_search);
        clickChild(history, 0, R.id.v_delete);
        View historyPage = again.getSupportFragmentManager().findFragmentByTag("motorSearchHistoryFragment").getView();
        // Deleting the only word leaves the history fragment showing its empty view.
        waitFor(() -> historyPage.findViewById(R.id.tv_empty) != null);
    }

    @Test
    public void conditionSearchFromATypeChipNarrowsByPriceAndCustomRangeThenClears() {
        RecyclerView home = garage();
        MainActivity main = (MainActivity) home.getContext();
        // the first type chip after the label: 街车 (m1, m6)
        ((ViewGroup) home.getLayoutManager().findViewByPosition(0).findViewById(R.id.group_motorModel)).getChildAt(1).performClick();
        ConditionSearchActivity search = next(main, ConditionSearchActivity.class);
        RecyclerView results = list(search, "motorListFragment");
        RecyclerView chips = search.findViewById(R.id.rv_condition);
        // The chip bar starts with the type chip carried over from the home screen.
        waitFor(() -> count(results) == 2);
        assertEquals(1, count(chips));

        click(search, R.id.v_price);
        RecyclerView prices = list(search, "conditionFragment");
        // Five price ranges are offered; the last, index 4, is the custom range.
        waitFor(() -> count(prices) == 5);
        clickRow(prices, 1); // 1-2万: m1 only
        waitFor(() -> count(results) == 1);
        assertEquals(2, count(chips));
        // Removing a chip runs the search again without that condition.
        tapRow(chips, 0); // remove the price chip
        waitFor(() -> count(results) == 2);
        assertEquals(1, count(chips));

        click(search, R.id.v_price);
        clickRow(prices, 4); // custom: 0-6万 at first
        TextView confirm = search.findViewById(R.id.tv_confirm);
        // The custom range opens at 0 to 6万 with both 街车 models inside it; the confirm label
        // counts matches before the search is applied.
        waitFor(() -> "共2个车型".equals(confirm.getText().toString()));
        ((RangeSeekBar) search.findViewById(R.id.seekBar)).setValue(2, 6);
        waitFor(() -> "共1个车型".equals(confirm.getText().toString()));
        confirm.performClick();
        waitFor(() -> count(results) == 1);
        assertEquals(2, count(chips));

        click(search, R.id.v_right); // clear all
        // Clearing all conditions also removes the type chip, so all six models return.
        waitFor(() -> count(results) == 6);
        assertEquals(View.GONE, chips.getVisibility());
    }

    @Test
    public void moreConditionsAndBrandsCountLiveAndNarrowTheSearchOnReturn() {
        ConditionSearchActivity search = open(ConditionSearchActivity.class);
        RecyclerView results = list(search, "motorListFragment");
        waitFor(() -> count(results) == 6);
        // MoreConditionActivity is started for a result and does not run by itself here, so the
        // test builds it from the captured intent and later hands its result back to search.
        click(search, R.id.v_more);
        waitFor(() -> Shadows.shadowOf(search).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toMore = Shadows.shadowOf(search).getNextStartedActivityForResult();
        MoreConditionActivity more = Robolectric.buildActivity(MoreConditionActivity.class, toMore.intent).setup().get();
        TextView view = more.findViewById(R.id.tv_view);
        waitFor(() -> "查看6个车型".equals(view.getText().toString()));
        ((ViewGroup) ((ViewGroup) more.findViewById(R.id.motorCylindersGroup)).getChildAt(0)).getChildAt(1).performClick(); // 双缸
        waitFor(() -> "查看4个车型".equals(view.getText().toString()));

        click(more, R.id.tv_brand);
        ShadowActivity.IntentForResult toBrands = Shadows.shadowOf(more).getNextStartedActivityForResult();
        BrandConditionActivity brands = Robolectric.buildActivity(BrandConditionActivity.class, toBrands.intent).setup().get();
        tapRow(loaded(brands, R.id.rv_brand, 4), 3); // 雷霆, after Aurora, 风驰, 骏马
        assertEquals("确定(已选1个)", text(brands.getWindow().getDecorView(), R.id.tv_view));
        click(brands, R.id.tv_view);
        // The brand pick reaches more only through receiveResult, using the result code and intent
        // that brands set.
        Shadows.shadowOf(more).receiveResult(toBrands.intent, Shadows.shadowOf(brands).getResultCode(),
                Shadows.shadowOf(brands).getResultIntent());
        // Cylinders and brand together leave two models and two chips.
        waitFor(() -> "查看2个车型".equals(view.getText().toString()));
        assertEquals(2, count((RecyclerView) more.findViewById(R.id.rv_condition)));

        click(more, R.id.tv_view);
        // The search applies both conditions on return and shows the same two chips.
        Shadows.shadowOf(search).receiveResult(toMore.intent, Shadows.shadowOf(more).getResultCode(),
                Shadows.shadowOf(more).getResultIntent());
        waitFor(() -> count(results) == 2);
        assertEquals(2, count((RecyclerView) search.findViewById(R.id.rv_condition)));
    }
}
