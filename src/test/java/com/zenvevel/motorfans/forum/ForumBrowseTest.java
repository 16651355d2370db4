/*
 * UI tests of forum browsing built on the ForumScreens helpers. Each test signs in where needed
 * and opens MainActivity's forum fragment, a plate list or a plate home. It waits for lists to
 * fill, compares rows with the server's forum data, then clicks rows and buttons and checks the
 * activity started. Following and unfollowing are checked through toasts and through the row's
 * followed icon or button text. The last test first opens a plate home in the same run, so that
 * the forum tab's often-forums area has an entry to show.
 */
package com.zenvevel.motorfans.forum;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.forum.forum.ForumHomeActivity;
import com.zenvevel.motorfans.ui.forum.forum.PlateListActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.my.MyFavoriteActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The forum tab, a channel's plates with follow, and a plate's home. */
public class ForumBrowseTest extends ForumScreens {

    /** Banner, channel row, the hot tab's threads and one tab per forum channel. */
    @Test
    public void forumTabShowsBannerChannelsAndThreadTabs() {
        // Signing in before Main opens makes the forum tab render its signed-in header.
        signIn("骑士小王");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_forum);
        View tab = main.getSupportFragmentManager().findFragmentByTag("forum").getView();
        // Waits for the hot-thread list, expected with four rows, before checking anything else on
        // the tab.
        RecyclerView hot = list(tab, 4);
        assertNotNull(textView(row(hot, 0), "头盔怎么选？"));

        assertEquals(View.VISIBLE, tab.findViewById(R.id.group_banner).getVisibility());
        ViewGroup channels = tab.findViewById(R.id.group_channel);
        // Four channel entries, and a thread pager with three pages whose third is a forum
        // channel.
        assertEquals(4, channels.getChildCount());
        assertEquals("车型论坛", text(channels.getChildAt(0), R.id.tv_channelName));
        ViewPager vp = tab.findViewById(R.id.vp);
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals("摩旅生活", vp.getAdapter().getPageTitle(2).toString());
        // signed in, the often-forums header shows; no plate opened yet, so no rows
        assertEquals(View.VISIBLE, tab.findViewById(R.id.v_forumTrace).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.group_oftenForums).getVisibility());

        // started reads the intent the activity last launched, so each navigation check compares
        // class names without running the new screen.
        click(tab, R.id.tv_myFollow);
        assertEquals(MyFavoriteActivity.class.getName(), started(main));
        row(hot, 0).performClick();
        assertEquals(PostDetailActivity.class.getName(), started(main));
    }

    /** A channel's plates; following is login-gated, then the row shows followed. */
    @Test
    public void channelPlatesFollowAfterSignIn() {
        // Not signed in here; list(tab, 1) waits for the tab to load before the first channel
        // entry is clicked.
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_forum);
        View tab = main.getSupportFragmentManager().findFragmentByTag("forum").getView();
        list(tab, 1);
        ((ViewGroup) tab.findViewById(R.id.group_channel)).getChildAt(0).performClick();
        PlateListActivity plates = next(main, PlateListActivity.class);
        // Group headers and plate rows share one list: row 0 is a header (tv_plate) and row 1 a
        // plate (tv_forumName).
        RecyclerView rv = list(plates.getWindow().getDecorView(), 4);
        assertEquals("车型交流", text(row(rv, 0), R.id.tv_plate));
        View club = row(rv, 1);
        assertEquals("街车", text(club, R.id.tv_forumName));

        // Signed out, follow opens sign-in instead of following.
        click(club, R.id.tv_follow);
        assertEquals(SignInActivity.class.getName(), started(plates));

        signIn("山城车友");
        // The row is fetched again after sign-in; once the follow succeeds, the followed icon
        // replaces the follow button.
        click(row(rv, 1), R.id.tv_follow);
        waitForToast(str(R.string.post_fav_success));
        waitFor(() -> row(rv, 1).findViewById(R.id.iv_followed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_follow).getVisibility());

        click(row(rv, 1), R.id.v_info);
        assertEquals(ForumHomeActivity.class.getName(), started(plates));
    }

    /** A plate home's sub-plates, headed by the plate, each followed and opened. */
    @Test
    public void subPlatesOfAPlateHomeFollowAndOpen() {
        signIn("骑士小王");
        // The fid extra selects the plate; waiting for tv_childPlate to show means the plate's
        // data, including its sub-plates, has loaded.
        ForumHomeActivity home = open(ForumHomeActivity.class, new Intent().putExtra("fid", "f1"));
        waitFor(() -> home.findViewById(R.id.tv_childPlate).isShown());
        click(home, R.id.tv_childPlate);
        PlateListActivity plates = next(home, PlateListActivity.class);
        // Row 0 heads the list with the parent plate, and rows 1 and 2 are its sub-plates.
        RecyclerView rv = list(plates.getWindow().getDecorView(), 3);
        assertEquals("街车", text(row(rv, 0), R.id.tv_plate));
        for (int i = 1; i <= 2; i++) {
            View sub = row(rv, i);
            click(sub, R.id.tv_follow);
            // i is copied into an effectively final local so the lambda can capture it.
            int followed = i;
            waitFor(() -> row(rv, followed).findViewById(R.id.iv_followed).getVisibility() == View.VISIBLE);
            // The row is looked up again rather than reusing sub, since the follow may have
            // rebound it.
            click(row(rv, i), R.id.v_info);
            assertEquals(ForumHomeActivity.class.getName(), started(plates));
        }
    }

    /** Stats, pinned thread, three sort tabs; unfollow asks first; kept in often forums. */
    @Test
    public void plateHomeShowsStatsAndIsKeptInOftenForums() {
        signIn("骑士小王");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_forum);
        View tab = main.getSupportFragmentManager().findFragmentByTag("forum").getView();
        list(tab, 1);
        ((ViewGroup) tab.findViewById(R.id.group_channel)).getChildAt(0).performClick();
        PlateListActivity plates = next(main, PlateListActivity.class);
        RecyclerView rv = list(plates.getWindow().getDecorView(), 4);
        click(row(rv, 2), R.id.v_info);
        ForumHomeActivity home = next(plates, ForumHomeActivity.class);
        View root = home.getWindow().getDecorView();
        // Waits for the plate name before checking the rest. Exactly one pinned thread is shown,
        // and it also heads the first list with a title ending in its subject.
        waitFor(() -> shows(root, R.id.tv_forumName, "风驰车友会"));
        ViewGroup pinned = root.findViewById(R.id.group_toppest);
        assertEquals(1, pinned.getChildCount());
        assertEquals("FC150 提车三个月用车感受", text(pinned.getChildAt(0), R.id.tv_subject));
        assertEquals(3, ((ViewPager) root.findViewById(R.id.vp)).getAdapter().getCount());
        assertTrue(text(row(list(root, 1), 0), R.id.tv_title).endsWith("FC150 提车三个月用车感受"));

        // Follow shows a toast and turns the button into unfollow. Pressing it again asks first:
        // cancel keeps the follow, and confirm removes it with its own toast.
        click(home, R.id.tv_follow);
        waitForToast(str(R.string.post_fav_success));
        waitFor(() -> shows(root, R.id.tv_follow, str(R.string.forum_unfollow)));
        click(home, R.id.tv_follow);
        ConfirmDialog confirm = dialog(home, ConfirmDialog.class);
        click(confirm.getView(), R.id.tv_cancel);
        assertEquals(str(R.string.forum_unfollow), text(root, R.id.tv_follow));
        click(home, R.id.tv_follow);
        click(dialog(home, ConfirmDialog.class).getView(), R.id.tv_confirm);
        waitForToast(str(R.string.post_cancel_fav));
        assertEquals(str(R.string.forum_follow), text(root, R.id.tv_follow));

        // Reopening Main reloads the forum tab. The plate visited above must be its only
        // often-forum entry, and its left label opens that plate's home.
        home.finish();
        main = open(MainActivity.class);
        click(main, R.id.tab_forum);
        View tab2 = main.getSupportFragmentManager().findFragmentByTag("forum").getView();
        list(tab2, 4);
        ViewGroup often = tab2.findViewById(R.id.group_oftenForums);
        waitFor(() -> often.getChildCount() == 1);
        TextView left = often.getChildAt(0).findViewById(R.id.tv_left);
        assertEquals("风驰车友会", left.getText().toString());
        left.performClick();
        assertEquals(ForumHomeActivity.class.getName(), started(main));
    }
}
