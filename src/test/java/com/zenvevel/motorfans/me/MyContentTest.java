/*
 * Tests the My posts, My favourites and history screens, each reached through myPosts(), which
 * waits for the user's two threads. The reply test opens the reply screen with a Robolectric
 * controller, so it can be paused, stopped and destroyed after it closes itself. It then takes the
 * publishing service's intent from the application shadow and runs the service by hand. The new
 * reply must then list under My replies and open the same thread. The favourite and history tests
 * open a thread first, then check that it appears in the matching list. History deletion follows
 * the same pattern as drafts: nothing ticked means no toast, then a real delete.
 */
package com.zenvevel.motorfans.me;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.logic.PublishService;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.forum.post.post.MakePostActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostListFragment;
import com.zenvevel.motorfans.ui.user.my.HistoryViewActivity;
import com.zenvevel.motorfans.ui.user.my.MyFavoriteActivity;
import com.zenvevel.motorfans.ui.user.my.MyPostActivity;
import com.zenvevel.motorfans.ui.user.my.fragment.HistoryPostFragment;
import com.zenvevel.motorfans.ui.user.my.fragment.MyReplyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** My posts, my favourites, browsing history. */
public class MyContentTest extends MeTestCase {

    /** Signs in, opens My posts and waits for the two seeded threads of 骑士小王. */
    static MyPostActivity myPosts(MainActivity main) {
        click(main, R.id.v_myPost);
        MyPostActivity posts = next(main, MyPostActivity.class);
        waitFor(() -> count(list(fragment(posts, PostListFragment.class))) == 2);
        return posts;
    }

    @Test
    public void myPostsListThreadsAndRepliesAndOpenThem() {
        signIn("骑士小王");
        MainActivity main = meTab();
        MyPostActivity posts = myPosts(main);
        // The replies tab must be empty before any reply, so the single reply counted later is the
        // new one.
        waitFor(() -> empty(fragment(posts, MyReplyFragment.class)));
        // Row 1 is the thread whose title is awaited below.
        tap(list(fragment(posts, PostListFragment.class)), 1, 0);
        PostDetailActivity detail = next(posts, PostDetailActivity.class);
        waitFor(() -> "FC150 提车三个月用车感受".equals(text(detail, R.id.tv_postTitle)));

        // a reply written through the reply screen and its publishing service
        click(detail, R.id.tv_reply);
        // Built through a controller rather than opened, so the test keeps the lifecycle handle it
        // tears down later.
        ActivityController<MakePostActivity> screen = Robolectric.buildActivity(MakePostActivity.class,
                started(detail, MakePostActivity.class)).setup();
        MakePostActivity reply = screen.get();
        ((EditText) ((ViewGroup) reply.findViewById(R.id.postEditView)).getChildAt(0)).setText("后座能带人吗");
        // Lets the typed text settle before send is clicked.
        waitFor(() -> true);
        click(reply, R.id.v_send);
        // the screen closed itself: let it go, as the system would
        screen.pause().stop().destroy();
        // Robolectric records a started service but does not run it. The intent is taken from the
        // application shadow instead.
        Intent publish = Shadows.shadowOf(reply.getApplication()).getNextStartedService();
        // Creates the service and delivers the intent with flags 0 and start id 1, which is what
        // publishes the reply.
        Robolectric.buildService(PublishService.class, publish).create().startCommand(0, 1);
        waitForToast("回复成功");

        click(main, R.id.v_myPost);
        MyPostActivity again = next(main, MyPostActivity.class);
        // The list holds exactly one reply: the one just published.
        waitFor(() -> count(list(fragment(again, MyReplyFragment.class))) == 1);
        tap(list(fragment(again, MyReplyFragment.class)), 0, 0);
        PostDetailActivity at = next(again, PostDetailActivity.class);
        // Matching tId extras show that the reply opens the thread it was written in.
        assertEquals(detail.getIntent().getStringExtra("tId"), at.getIntent().getStringExtra("tId"));
    }

    @Test
    public void aFavouritedThreadShowsInMyFavourites() {
        signIn("骑士小王");
        MainActivity main = meTab();
        MyPostActivity posts = myPosts(main);
        tap(list(fragment(posts, PostListFragment.class)), 0, 0);
        PostDetailActivity detail = next(posts, PostDetailActivity.class);
        waitFor(() -> !text(detail, R.id.tv_postTitle).isEmpty());
        click(detail, R.id.v_favorite);
        waitForToast("收藏成功");

        click(main, R.id.v_myFavorite);
        MyFavoriteActivity favourites = next(main, MyFavoriteActivity.class);
        // Exactly one favourite, the thread just favourited.
        waitFor(() -> count(list(fragment(favourites, PostListFragment.class))) == 1);
    }

    @Test
    public void aViewedThreadShowsInHistoryAndIsDeleted() {
        signIn("骑士小王");
        MainActivity main = meTab();
        MyPostActivity posts = myPosts(main);
        tap(list(fragment(posts, PostListFragment.class)), 0, 0);
        PostDetailActivity detail = next(posts, PostDetailActivity.class);
        waitFor(() -> !text(detail, R.id.tv_postTitle).isEmpty());

        click(main, R.id.v_myHistory);
        HistoryViewActivity history = next(main, HistoryViewActivity.class);
        ((android.support.v4.view.ViewPager) history.findViewById(R.id.vp)).setCurrentItem(1);
        // The thread history is on page 1, which the pager was moved to above.
        HistoryPostFragment threads = fragment(history, HistoryPostFragment.class);
        // Only the thread opened above is in history.
        waitFor(() -> count(list(threads)) == 1);
        click(history, R.id.v_right);
        // nothing ticked: nothing is deleted
        ShadowToast.reset();
        threads.getView().findViewById(R.id.tv_delete).performClick();
        waitFor(() -> true);
        // Nothing was ticked, so no toast means nothing was deleted.
        assertNull(ShadowToast.getTextOfLatestToast());
        click(history, R.id.v_right);
        threads.getView().findViewById(R.id.tv_delete).performClick();
        waitForToast("删除成功");
        // The empty view confirms the history list is now empty.
        waitFor(() -> empty(threads));
    }
}
