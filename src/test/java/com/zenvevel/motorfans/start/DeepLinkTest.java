/*
 * Checks that in-app links and plain web links route to the right screens. Each check feeds a link
 * to SchemeUtils.goInner, or taps the home banner, and then takes the next started intent through
 * StartCase.started to compare its target class and extras. Started intents sit in one queue that
 * these helpers consume in order, so a case that starts nothing, or starts two screens, shifts
 * every check after it.
 */
package com.zenvevel.motorfans.start;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.zenvevel.motorfans.ui.BootstrapActivity;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.home.search.SearchActivity;
import com.zenvevel.motorfans.ui.motor.motor.ChannelMotorActivity;
import com.zenvevel.motorfans.ui.sos.sos.detail.SosDetailActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.web.ActivityWebViewActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.zenvevel.motorfans.util.SchemeUtils;
import com.youth.banner.Banner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * In-app links zenvevel://motorfans.go?action=... and web links.
 */
public class DeepLinkTest extends StartCase {

    /**
     * Each link appends an action name and its &-separated parameters to this prefix.
     */
    static final String GO = "zenvevel://motorfans.go?action=";

    /** The home banner links to the new-motor channel. */
    @Test
    public void homeBannerOpensItsChannel() {
        MainActivity main = open(MainActivity.class);
        // Polls until the banner's pager has a page; screen lays the window out at 1080 x 1920
        // before every check.
        waitFor(() -> {
            screen(main);
            // The banner's first child is taken as its ViewPager, and its children are the pages.
            return ((ViewPager) ((Banner) main.findViewById(com.zenvevel.motorfans.R.id.banner)).getChildAt(0)).getChildCount() > 0;
        });
        Banner banner = main.findViewById(com.zenvevel.motorfans.R.id.banner);
        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent next = started();
        assertEquals(ChannelMotorActivity.class.getName(), target(next));
        assertEquals("cm2", next.getStringExtra("channelId"));
        assertEquals("新车", next.getStringExtra("channelName"));
    }

    /** Each action to its screen with its parameters (signed out, the message centre's is sign-in); a web link inside Channel_Url keeps its own query. */
    @Test
    public void actionsOpenTheirScreens() {
        SearchActivity from = open(SearchActivity.class);
        // Each row holds the link, the expected screen class, an extra key (null skips the extra
        // check) and that extra's expected value.
        Object[][] cases = {
                {GO + "Post_Detail&tId=t3&position=5", PostDetailActivity.class, "tId", "t3"},
                {GO + "Channel_Url&channelName=活动&url=https://h5.example.invalid/active-page/a?x=1&y=2",
                        ActivityWebViewActivity.class, "url", "https://h5.example.invalid/active-page/a?x=1&y=2"},
                {GO + "Channel_Url&channelName=资讯&url=https://h5.example.invalid/news?id=1",
                        WebViewActivity.class, "title", "资讯"},
                {GO + "SOS_Request&userId=2", SosDetailActivity.class, "userId", "2"},
                {GO + "Message_Home", SignInActivity.class, null, null},
                {"https://h5.example.invalid/news/9", WebViewActivity.class, "url", "https://h5.example.invalid/news/9"},
                {"https://h5.example.invalid/active-page/9", ActivityWebViewActivity.class, "url", "https://h5.example.invalid/active-page/9"},
                {GO + "Not_Known_Yet", BootstrapActivity.class, null, null},
        };
        for (Object[] c : cases) {
            // The link is each assertion's message, so a failure names its case; goInner returns
            // true for a link it handles.
            assertTrue((String) c[0], SchemeUtils.goInner(from, (String) c[0]));
            Intent next = started();
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), target(next));
            if (c[2] != null) {
                assertEquals((String) c[0], c[3], next.getStringExtra((String) c[2]));
            }
        }
        // SOS_Join is kept out of the table because its intent also needs a boolean extra and a
        // started main screen.
        Intent sos = startedBy(from, GO + "SOS_Join");
        assertEquals(MainActivity.class.getName(), target(sos));
        assertTrue(sos.getBooleanExtra("sos", false));
        // the main screen it starts shows the SOS tab alone
        MainActivity main = open(MainActivity.class, sos);
        // The home fragment is present but hidden when the main screen starts from this intent.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isHidden());
        // A scheme that is neither the in-app one nor https makes goInner return false.
        assertFalse(SchemeUtils.goInner(from, "ftp://h5.example.invalid/file"));
    }

    /** An unknown action opens the launcher only when the main screen is not already below; a web channel link with no url opens nothing. */
    @Test
    public void unknownActionOverTheMainScreenStaysPut() {
        // The main screen is opened first so that it sits below the search screen.
        open(MainActivity.class);
        SearchActivity over = open(SearchActivity.class);
        assertTrue(SchemeUtils.goInner(over, GO + "Not_Known_Yet"));
        // Null here means no screen was started, once permission requests are skipped.
        assertNull(nextStarted(true));
        // a web channel link without its url opens nothing either
        assertTrue(SchemeUtils.goInner(over, GO + "Channel_Url&channelName=活动"));
        assertNull(nextStarted(true));
    }

    /**
     * Ignores goInner's return value and waits for whatever screen the link starts.
     */
    static Intent startedBy(SearchActivity from, String url) {
        SchemeUtils.goInner(from, url);
        return started();
    }
}
