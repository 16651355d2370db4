/*
 * Drives the market screens end to end under Robolectric against the stubbed server, using the
 * helpers inherited from MarketCase to open screens, follow started intents and tap list rows.
 * meTab is the shared entry point: it opens the main screen, switches to the me tab and returns
 * once that tab's fragment and its market banner both exist, and OrdersTest reuses it. Each test
 * starts signed out, so the mall and favourite tests sign in first while the search test runs
 * without a user. Views are read only after a waitFor, because lists and counts fill in from
 * asynchronous requests.
 */
package com.zenvevel.motorfans.market;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.market.MarketHomeActivity;
import com.zenvevel.motorfans.ui.market.search.SearchGoodsActivity;
import com.zenvevel.motorfans.ui.user.TabMeFragment;
import com.zenvevel.motorfans.ui.user.my.MyFavoriteActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The mall, goods search, favourite goods. */
public class MallTest extends MarketCase {

    static MainActivity meTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_me);
        // Both conditions are checked because a fragment can be found by tag before its layout is
        // inflated, and callers look up v_market as soon as this returns.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(TabMeFragment.FRAGMENT_TAG) != null
                && main.findViewById(R.id.v_market) != null);
        return main;
    }

    @Test
    public void meTabMarketBannerOpensTheMallWithCategoriesGoodsAndCart() {
        signIn("骑士小王");
        MainActivity main = meTab();
        View market = main.findViewById(R.id.v_market);
        waitFor(() -> market.getVisibility() == View.VISIBLE);
        market.performClick();
        MarketHomeActivity mall = next(main, MarketHomeActivity.class);

        waitFor(() -> mall.findViewById(R.id.vp) != null
                && ((ViewPager) mall.findViewById(R.id.vp)).getAdapter() != null);
        ViewPager vp = mall.findViewById(R.id.vp);
        // Three pages; row 2 of the category picker later in this test maps to page index 2, the
        // last of them.
        assertEquals(3, vp.getAdapter().getCount());
        // The cart of a signed-in user is counted; an empty cart shows no badge.
        assertEquals("0", text(mall.getWindow().getDecorView(), R.id.tv_cartAmount));
        // The count text is set to 0 while the badge view itself is hidden, so both the text and
        // the visibility are checked.
        assertEquals(View.GONE, mall.findViewById(R.id.tv_cartAmount).getVisibility());

        // The first category's goods grid, and a goods cell opens its web page.
        waitFor(() -> list(page(vp, 0)).getAdapter().getItemCount() == 2);
        RecyclerView grid = list(page(vp, 0));
        // Position 1 is the second of the two cells, and its detail URL must end in G0002; child
        // id 0 taps the whole cell.
        tapRow(mall, grid, 1, 0);
        Intent web = started(WebViewActivity.class);
        assertTrue(web.getStringExtra("url").endsWith("/goods-detail/G0002"));

        // The category picker selects another page.
        click(mall, R.id.v_allCategory);
        // The picker is a fragment added under the tag CategoryListFragment, so its list is read
        // from that fragment's own view.
        View picker = mall.getSupportFragmentManager().findFragmentByTag("CategoryListFragment").getView();
        tapRow(mall, list(picker), 2, 0);
        // Tapping row 2 of the picker must move the pager to item 2.
        assertEquals(2, vp.getCurrentItem());

        // The cart opens its web page.
        click(mall, R.id.v_cart);
        assertTrue(started(WebViewActivity.class).getStringExtra("url").endsWith("/mall/cart"));
    }

    @Test
    public void searchGoodsAsksForAKeywordThenListsAndRemembersIt() {
        MarketHomeActivity mall = open(MarketHomeActivity.class);
        // No sign-in here: the search screen is reached while signed out.
        click(mall, R.id.v_right);
        SearchGoodsActivity search = next(mall, SearchGoodsActivity.class);

        click(search, R.id.tv_search);
        // With the input box still empty, the search tap only shows the please-input toast.
        assertEquals(str(R.string.pls_input_search_key), ShadowToast.getTextOfLatestToast());

        type(search, R.id.et_input, "手套");
        click(search, R.id.tv_search);
        // looked up in the wait: the loading view stands in for the list until the answer
        Fragment results = search.getSupportFragmentManager().findFragmentByTag("goodsLinearListFragment");
        waitFor(() -> list(results.getView()).getAdapter().getItemCount() == 1);
        RecyclerView result = list(results.getView());
        // The single result is the same goods as the grid's second cell, so the same detail URL is
        // expected.
        tapRow(search, result, 0, 0);
        Intent web = started(WebViewActivity.class);
        assertTrue(web.getStringExtra("url").endsWith("/goods-detail/G0002"));

        // The keyword is kept in the market history shown when the screen opens again.
        SearchGoodsActivity again = open(SearchGoodsActivity.class);
        Fragment words = again.getSupportFragmentManager().findFragmentByTag("goodsSearchHistoryFragment");
        waitFor(() -> list(words.getView()).getAdapter().getItemCount() == 1);
        RecyclerView history = list(words.getView());
        // getChildAt only sees rows that are attached, and they are attached only after the
        // measure and layout pass.
        layout(again);
        assertEquals("手套", text(history.getChildAt(0), R.id.tv_word));
    }

    @Test
    public void favouriteGoodsTabListsTheUsersFollowedGoods() {
        signIn("山城车友");
        MainActivity main = meTab();
        click(main, R.id.v_myFavorite);
        MyFavoriteActivity favourite = next(main, MyFavoriteActivity.class);
        ViewPager vp = favourite.findViewById(R.id.vp);
        // Page 3 is selected first, and the assertNotNull then checks that page() finds a view for
        // it.
        vp.setCurrentItem(3);
        View goods = page(vp, 3);
        assertNotNull(goods);
        // No app endpoint follows goods, so the seeded user has none: the empty view shows.
        waitFor(() -> goods.findViewById(R.id.tv_empty) != null);
        // An empty list shows the shared no-data string in its empty view.
        assertEquals(str(R.string.common_nodata), text(goods, R.id.tv_empty));
    }
}
