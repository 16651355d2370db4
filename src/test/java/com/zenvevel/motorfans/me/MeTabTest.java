/*
 * Checks the Me dashboard before and after sign-in. Signed out, the My posts entry starts the
 * sign-in screen. Signed in, the header shows the profile name and signature once the tab is
 * revisited. Once the market entry and milestone text have loaded, the market and draft entries
 * open their screens.
 */
package com.zenvevel.motorfans.me;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.market.MarketHomeActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.my.DraftActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The Me dashboard signed out and signed in. */
public class MeTabTest extends MeTestCase {

    @Test
    public void meTabShowsTheProfileHeadAndOpensEachEntry() {
        MainActivity main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_logout).getVisibility());
        click(main, R.id.v_myPost);
        next(main, SignInActivity.class);

        signIn("骑士小王");
        // The header only updates when the tab is shown again after sign-in.
        click(main, R.id.tab_forum);
        click(main, R.id.tab_me);
        assertEquals("骑士小王", text(main, R.id.tv_userName));
        assertEquals("周末就去跑山", text(main, R.id.tv_userSign));
        // These views fill in asynchronously after sign-in, so they are awaited rather than
        // asserted.
        waitFor(() -> main.findViewById(R.id.v_market).getVisibility() == View.VISIBLE
                && !text(main, R.id.tv_milestone).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_milestone).getVisibility());
        click(main, R.id.v_market);
        next(main, MarketHomeActivity.class);
        click(main, R.id.v_myDraft);
        next(main, DraftActivity.class);
    }
}
