/*
 * Checks the rules that the forum screens and jobs depend on. These are: how a reply position maps
 * to a page and row, how a channel's plate tree is flattened and chosen from, how the often-used
 * forum history is capped and ordered, that the publish queue carries on after a failed job, and
 * that thread lists page by 30. Most tests go through the app's own screens or logic against the
 * test server; the history test uses ForumHistoryDBHelper directly.
 */
package com.zenvevel.motorfans.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Forum;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.logic.PublishService;
import com.zenvevel.motorfans.logic.history.ForumHistoryDBHelper;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.forum.forum.PlateListActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the forum jobs rest on: reply positions, plate trees, often forums, the publish queue. */
public class ForumRulesTest extends ForumScreens {

    /** A reply position gives its page of 30 and its row there; page 1's first floor is the thread. */
    @Test
    public void replyPositionGivesPageAndRow() {
        // Each case is {position, page, row}. Page 1 holds positions 2 to 30 at rows 0 to 28,
        // because position 1 is the thread itself; later pages hold 30 each. So 31 is page 2 row
        // 0, 60 is page 2 row 29 and 61 is page 3 row 0.
        int[][] cases = {{2, 1, 0}, {5, 1, 3}, {30, 1, 28}, {31, 2, 0}, {45, 2, 14}, {60, 2, 29}, {61, 3, 0}};
        for (int[] c : cases) {
            Bundle b = PostDetailActivity.getBundle("t", c[0]);
            assertEquals("page of " + c[0], c[1], b.getInt("pageIndex"));
            assertEquals("row of " + c[0], c[2], b.getInt("pagePosition"));
        }
    }

    /** Choosing a plate lists a channel's tree three levels deep and hands back the chosen one. */
    @Test
    public void choosePlateFlattensThreeLevelsAndReturnsTheChoice() {
        signIn("骑士小王");
        MainActivity main = open(MainActivity.class);
        // Starts the plate list for a result with request code 100, for channel "cf2".
        PlateListActivity.choosePlate(main, "cf2", "摩旅生活", 100);
        PlateListActivity plates = open(PlateListActivity.class, Shadows.shadowOf(main).getNextStartedActivityForResult().intent);
        RecyclerView rv = list(plates.getWindow().getDecorView(), 4);
        // The tree is flattened to four rows, and the view type of each row gives its level: one
        // top row, two second-level forums, and one third-level forum under the first of them.
        assertEquals(4, rv.getAdapter().getItemCount());
        String[] names = {"摩旅户外", "摩旅游记", "川藏线", "装备交流"};
        int[] types = {1, 2, 3, 2};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], rv.getAdapter().getItemViewType(i));
            // The top row shows its name in tv_plate, and the deeper rows use tv_forumName.
            assertEquals(names[i], text(row(rv, i), i == 0 ? R.id.tv_plate : R.id.tv_forumName));
        }
        // Picking the third-level row returns its own name and fid with RESULT_OK.
        click(row(rv, 2), R.id.v_info);
        Intent result = Shadows.shadowOf(plates).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(plates).getResultCode());
        assertEquals("川藏线", result.getStringExtra("name"));
        assertEquals("f31", result.getStringExtra("fid"));
    }

    /** Often forums keep six, newest first; opening a kept one again moves it up without a copy. */
    @Test
    public void oftenForumsKeepTheSixLatest() throws InterruptedException {
        AppDroid.getInstance();
        ForumHistoryDBHelper history = new ForumHistoryDBHelper();
        for (int i = 1; i <= 7; i++) {
            history.save(new Forum("f" + i, "版块" + i));
            // The 2 ms pause keeps each save at a distinct moment, so the newest-first order is
            // unambiguous.
            Thread.sleep(2);
        }
        // Saves f3 again after seven distinct saves.
        history.save(new Forum("f3", "版块3"));
        List<String> fids = new ArrayList<>();
        for (Forum f : history.queryAll()) {
            fids.add(f.getFid());
        }
        // Seven saves keep six, so f1, the oldest, is dropped. Saving f3 again moves it to the
        // front without a second copy, so f2 stays as the sixth.
        assertEquals("[f3, f7, f6, f5, f4, f2]", fids.toString());
    }

    /** The queue sends jobs in turn: a failed one shows the server's words and the next still goes. */
    @Test
    public void publishQueueGoesOnAfterAFailure() {
        signIn("山城车友");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_forum);
        RecyclerView hot = list(main.getSupportFragmentManager().findFragmentByTag("forum").getView(), 4);
        // The tid is read from the intent that tapping the first row starts.
        String tid = tidOfRow(main, row(hot, 0));

        // Each publishReply call queues its own service start; the first targets a thread that
        // does not exist.
        PublishService.publishReply(main, null, "no-such-thread", "第一条", new ArrayList<>(), 0, 0);
        PublishService.publishReply(main, null, tid, "第二条", new ArrayList<>(), 0, 0);
        ServiceController<PublishService> service = Robolectric.buildService(PublishService.class,
                Shadows.shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        // The second queued intent runs on the same service instance with start id 2, after the
        // first has failed.
        service.withIntent(Shadows.shadowOf(main).getNextStartedService()).startCommand(0, 2);
        waitForToast(str(R.string.comment_success));
        // The failed job shows the server's message, and the job after it still succeeds.
        assertTrue(ShadowToast.showedToast("帖子不存在"));
        // Page 1 with 30 rows; item 0 of the data is the thread's own first floor, so the reply is
        // item 1 and the reply count is 1.
        Post post = (Post) request(logic -> logic.queryPostDetail(tid, false, 1, 30));
        assertEquals(1, post.getReplies());
        assertEquals("第二条", post.getPosts().getData().get(1).getMessage());
    }

    /** Thread lists come 30 a page: a pull up at the end loads the rest, and then no more. */
    @Test
    public void threadListsLoadThirtyAPage() {
        signIn("骑士小王");
        for (int i = 1; i <= 27; i++) {
            String subject = "第" + i + "次保养记录";
            // The test relies on 27 new threads giving 31 in all: a first page of 30 and one left
            // over for the second page.
            request(logic -> logic.sendPost(subject, "换机油和机滤。", null, "f4"));
        }
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_forum);
        View tab = main.getSupportFragmentManager().findFragmentByTag("forum").getView();
        RecyclerView hot = list(tab, 30);
        assertEquals(30, hot.getAdapter().getItemCount());
        // The list's parent is the pull layout that receives the drag.
        View more = (View) hot.getParent();
        hot.scrollToPosition(29);
        ShadowLooper.idleMainLooper();
        // An upward drag from near the bottom, with the last row in view, asks for the next page.
        drag(more, more.getHeight() - 10, 10);
        waitFor(() -> hot.getAdapter().getItemCount() == 31);
        // A second pull finds no further page, so the count stays at 31.
        drag(more, more.getHeight() - 10, 10);
        ShadowLooper.idleMainLooper();
        assertEquals(31, hot.getAdapter().getItemCount());
    }
}
