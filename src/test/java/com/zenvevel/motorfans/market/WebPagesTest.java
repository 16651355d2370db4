/*
 * Robolectric tests for the in-app campaign web page and the forum tab's image banner. The first
 * test checks the URL the web page loads, which gets from=app and the access token appended to its
 * query, plus latitude and longitude only when the motorfans.location property gives a position.
 * loaded() polls the WebView shadow for the last loaded URL. The second test finds the banner
 * pager through forumBanner and findPager, clicks every pager child, and follows the started
 * intent to the image list. The @After hook removes the position property so it does not carry
 * over into other tests.
 */
package com.zenvevel.motorfans.market;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.common.ImageListActivity;
import com.zenvevel.motorfans.ui.web.ActivityWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A campaign page, a banner's image list. */
public class WebPagesTest extends MarketCase {

    /**
     * The bare URL has no query, so the app's parameters begin with "?". The "?id=7" case shows
     * that they are joined with "&" when a query already exists.
     */
    static final String CAMPAIGN = "http://m.forum.example/active-page/ride";

    @After
    public void noFix() {
        // Clearing the property matters because the first test sets it halfway through. Clearing a
        // property that was never set does nothing.
        System.clearProperty("motorfans.location");
    }

    /**
     * Returns null until the page has loaded something, which is the condition the waits below
     * poll on.
     */
    static String loaded(ActivityWebViewActivity page) {
        WebView webView = page.findViewById(R.id.webView);
        return Shadows.shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void campaignPageGetsTheAppMarkTokenAndPosition() {
        signIn("骑士小王");
        String token = AppDroid.getInstance().getUserInfo().getAccessToken();
        // Both location permissions are granted for both openings, so the only difference between
        // them is whether the position property is set.
        Shadows.shadowOf((Application) AppDroid.getInstance()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // No position to be had: a toast, and the page loads without one.
        ActivityWebViewActivity page = open(ActivityWebViewActivity.class, new Intent().putExtra("url", CAMPAIGN));
        waitFor(() -> loaded(page) != null);
        // Worked example: with no position, the loaded URL is exactly CAMPAIGN +
        // "?from=app&accessToken=" + token, with no latitude or longitude.
        assertEquals(CAMPAIGN + "?from=app&accessToken=" + token, loaded(page));
        assertEquals(str(R.string.common_location_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.v_right).getVisibility());

        // The value holds latitude, longitude and a place name, separated by commas. The expected
        // URL below carries only the first two.
        System.setProperty("motorfans.location", "29.56,106.55,重庆市");
        ActivityWebViewActivity located = open(ActivityWebViewActivity.class, new Intent().putExtra("url", CAMPAIGN + "?id=7"));
        waitFor(() -> loaded(located) != null);
        // The appended order is from, accessToken, latitude, longitude, and each one follows the
        // existing id=7 with "&".
        assertEquals(CAMPAIGN + "?id=7&from=app&accessToken=" + token + "&latitude=29.56&longitude=106.55", loaded(located));
    }

    @Test
    public void forumBannerOfImagesOpensTheImageList() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_forum);
        // The forum fragment, its view and the adapter may each still be missing, so forumBanner
        // can return null. The wait polls until the adapter reports both banner pages.
        waitFor(() -> forumBanner(main) != null && forumBanner(main).getAdapter() != null
                && forumBanner(main).getAdapter().getCount() == 2);
        ViewPager pager = forumBanner(main);
        pager.setCurrentItem(1);
        waitFor(() -> true);
        drainStarted();
        // ViewPager child order need not follow page order, so every child is clicked. That way
        // the page shown at index 1 is always among them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        // next() skips started intents of other classes until it finds the image list.
        ImageListActivity images = next(main, ImageListActivity.class);
        RecyclerView rv = list(images.getWindow().getDecorView());
        // The banner entry opened here holds two images.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertFalse(images.isFinishing());
        click(images, R.id.v_left);
        assertTrue(images.isFinishing());
    }

    /** The pager of the forum tab's banner (the home tab has a banner of its own). */
    static ViewPager forumBanner(MainActivity main) {
        // A null fragment or view gives a null result, so the caller's wait keeps polling instead
        // of failing.
        android.support.v4.app.Fragment forum = main.getSupportFragmentManager().findFragmentByTag("forum");
        View banner = forum == null || forum.getView() == null ? null : forum.getView().findViewById(R.id.banner);
        return banner == null ? null : findPager(banner);
    }

    /**
     * Depth-first search in child order that returns the first ViewPager, the view itself
     * included, or null when there is none.
     */
    static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
