/*
 * Tests check-in, the one-time import of forum credits into mileage, the goods lists in the
 * mileage and exchange screens, the task lists by class, and mileage earned by sharing. Each test
 * runs against the fresh server started in @Before, so mileage begins at 0. checkIn() opens the
 * check-in screen and dismisses the import offer without accepting, which keeps the balance at 0
 * for the tests that use it. Started screens are followed with next(), and lists are read through
 * item(), which lays the list out before fetching a row.
 */
package com.zenvevel.motorfans.me;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostListFragment;
import com.zenvevel.motorfans.ui.user.mileage.ExchangeActivity;
import com.zenvevel.motorfans.ui.user.mileage.MileageActivity;
import com.zenvevel.motorfans.ui.user.mileage.checkin.CheckInActivity;
import com.zenvevel.motorfans.ui.user.mileage.task.TaskActivity;
import com.zenvevel.motorfans.ui.user.mileage.task.TaskListFragment;
import com.zenvevel.motorfans.ui.user.my.MyPostActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Check-in, forum-credit import, mileage and goods, tasks, points for a share. */
public class MileageTest extends MeTestCase {

    /** The check-in screen from the Me tab, its import offer closed unanswered. */
    static CheckInActivity checkIn(MainActivity main) {
        click(main, R.id.v_signIn);
        CheckInActivity checkIn = next(main, CheckInActivity.class);
        // dialog() waits until the tagged dialog is added. Closing it through iv_close imports
        // nothing, so the header must read "0".
        dialog(checkIn, "ImportCreditDialog").getView().findViewById(R.id.iv_close).performClick();
        waitFor(() -> "0".equals(header(checkIn, R.id.tv_mileage)));
        return checkIn;
    }

    @Test
    public void checkInMarksTodayAndShowsTheResult() {
        signIn("骑士小王");
        CheckInActivity checkIn = checkIn(meTab());
        // The button only enables once the check-in status has loaded.
        waitFor(() -> checkIn.findViewById(R.id.tv_checkIn).isEnabled());
        assertEquals("签到", text(checkIn, R.id.tv_checkIn));
        click(checkIn, R.id.tv_checkIn);
        View result = dialog(checkIn, "CheckInResultDialog").getView();
        assertEquals("累计签到1天，连续签到1天", text(result, R.id.tv_signCount));
        assertEquals("签到成功，获得5里程", text(result, R.id.tv_signResult));
        // One check-in adds 5 mileage and disables the button until the next day.
        waitFor(() -> "5".equals(header(checkIn, R.id.tv_mileage))
                && !checkIn.findViewById(R.id.tv_checkIn).isEnabled());
        assertEquals("今日已签到", text(checkIn, R.id.tv_checkIn));
        RecyclerView calendar = checkIn.findViewById(R.id.rv_calendar);
        // The week row starts on Sunday, and DAY_OF_WEEK counts Sunday as 1. On a Wednesday (4),
        // for example, today's cell is index 3.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        assertEquals("+5", text(item(calendar, today), R.id.tv_mileage));
        // the month view: whole weeks from the Sunday before the 1st to the Saturday after the end
        click(checkIn, R.id.v_expand);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // lead is the number of cells before the 1st. For a month starting on Wednesday, lead is
        // 3.
        int lead = day.get(Calendar.DAY_OF_WEEK) - 1;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.set(Calendar.DAY_OF_MONTH, days);
        // Worked example: a 31-day month from Wednesday ends on Friday (6). That gives 3 + 31 + (7
        // - 6) = 35 cells, which is five full weeks.
        assertEquals(lead + days + 7 - day.get(Calendar.DAY_OF_WEEK), count(calendar));
        // Today's cell comes after the lead cells. On the 10th, for example, it is index lead + 9.
        assertEquals("+5", text(item(calendar, lead + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1), R.id.tv_mileage));
    }

    @Test
    public void forumCreditsAreImportedOnce() {
        signIn("骑士小王");
        MainActivity main = meTab();
        click(main, R.id.v_milestone);
        MileageActivity mileage = next(main, MileageActivity.class);
        // Credits have not been imported yet, so opening the mileage screen brings up the offer.
        View offer = dialog(mileage, "ImportCreditDialog").getView();
        // two threads of 骑士小王 earn 2 credits each
        assertEquals("论坛积分：4", text(offer, R.id.tv_credit));
        assertEquals("可兑换里程：4", text(offer, R.id.tv_mileage));
        offer.findViewById(R.id.tv_btn).performClick();
        waitForToast("兑换成功");
        // The header already shows the imported 4 once the toast appears.
        assertEquals("4", header(mileage, R.id.tv_mileage));

        click(main, R.id.v_signIn);
        CheckInActivity checkIn = next(main, CheckInActivity.class);
        waitFor(() -> "4".equals(header(checkIn, R.id.tv_mileage)));
        // Half a second of real time gives a second offer time to appear. Its absence shows that
        // the import is offered only once.
        pause(500);
        assertNull(checkIn.getSupportFragmentManager().findFragmentByTag("ImportCreditDialog"));
    }

    @Test
    public void mileageAndExchangeListTheGoodsMileageBuys() {
        signIn("骑士小王");
        MainActivity main = meTab();
        click(main, R.id.v_milestone);
        MileageActivity mileage = next(main, MileageActivity.class);
        // The banner's visibility is awaited together with the goods, because it is clicked below.
        waitFor(() -> count(mileage.findViewById(R.id.rv)) == 2
                && mileage.findViewById(R.id.iv_banner).getVisibility() == View.VISIBLE);
        RecyclerView goods = mileage.findViewById(R.id.rv);
        // A childId of 0 taps the row itself.
        tap(goods, 0, 0);
        WebViewActivity page = next(mileage, WebViewActivity.class);
        // The detail page's URL is taken from the first goods row.
        assertEquals("http://m.shop-site.example/goods-detail/G0002", page.getIntent().getStringExtra("url"));
        click(mileage, R.id.iv_banner);
        CheckInActivity checkIn = next(mileage, CheckInActivity.class);

        click(checkIn, R.id.v_exchange);
        ExchangeActivity exchange = next(checkIn, ExchangeActivity.class);
        waitFor(() -> "骑士小王".equals(text(exchange, R.id.tv_userName)));
        // The fresh server has granted no mileage in this test, so the exchange header reads 0
        // next to the two goods.
        waitFor(() -> count(exchange.findViewById(R.id.rv)) == 2
                && "0".equals(header(exchange, R.id.tv_mileage)));
    }

    @Test
    public void tasksByClassRouteTheirButton() {
        signIn("骑士小王");
        CheckInActivity checkIn = checkIn(meTab());
        click(checkIn, R.id.v_task);
        TaskActivity tasks = next(checkIn, TaskActivity.class);
        // Only lists whose views exist are counted, so the wait also covers their inflation.
        waitFor(() -> taskLists(tasks).size() == 3);
        waitFor(() -> count(list(taskLists(tasks).get(0))) == 6);
        RecyclerView all = list(taskLists(tasks).get(0));
        assertEquals("每日签到", text(item(all, 0), R.id.tv_content));
        assertEquals("去完成", text(item(all, 0), R.id.tv_completed));
        // Started intents are shared across the app, so the earlier check-in intent would satisfy
        // next() without this clear.
        Shadows.shadowOf(tasks).clearNextStartedActivities();
        tap(all, 0, R.id.tv_completed);
        next(tasks, CheckInActivity.class);
        ((ViewPager) tasks.findViewById(R.id.vp)).setCurrentItem(2);
        // Turning to page 2 creates that list's view, after which it shows a single task.
        waitFor(() -> count(list(taskLists(tasks).get(2))) == 1);
        RecyclerView newbie = list(taskLists(tasks).get(2));
        assertEquals("发表车型评价", text(item(newbie, 0), R.id.tv_content));
    }

    /**
     * Collects the task lists in fragment manager order, skipping any not yet inflated, so an
     * index here follows that order.
     */
    static List<Fragment> taskLists(TaskActivity tasks) {
        List<Fragment> lists = new ArrayList<>();
        for (Fragment f : tasks.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskListFragment && f.getView() != null) {
                lists.add(f);
            }
        }
        return lists;
    }

    @Test
    public void aShareEarnsPointsAndDoesTheShareTask() {
        signIn("骑士小王");
        MainActivity main = meTab();
        click(main, R.id.v_myPost);
        MyPostActivity posts = next(main, MyPostActivity.class);
        // The signed-in user has two threads.
        waitFor(() -> count(list(fragment(posts, PostListFragment.class))) == 2);
        RecyclerView threads = list(fragment(posts, PostListFragment.class));
        tap(threads, 0, 0);
        PostDetailActivity detail = next(posts, PostDetailActivity.class);
        waitFor(() -> !text(detail, R.id.tv_postTitle).isEmpty());
        // the share stand-in reports no app installed, so the share SDK's success callback is
        // where this job starts; its requests are answered before the check-in screen loads
        answeredInTurn(detail::onShareSuccess);
        waitForToast("分享成功");

        click(main, R.id.v_signIn);
        CheckInActivity checkIn = next(main, CheckInActivity.class);
        // The share earns 3 mileage, and the daily list has five tasks once it loads.
        waitFor(() -> "3".equals(header(checkIn, R.id.tv_mileage)) && count(checkIn.findViewById(R.id.rv)) == 5);
        RecyclerView daily = checkIn.findViewById(R.id.rv);
        // Only the matching task completes: sharing a thread marks the thread task, not the model
        // task at index 3.
        assertEquals("分享帖子", text(item(daily, 4), R.id.tv_content));
        assertEquals("已完成", text(item(daily, 4), R.id.tv_completed));
        assertEquals("分享车型", text(item(daily, 3), R.id.tv_content));
        assertEquals("去完成", text(item(daily, 3), R.id.tv_completed));
    }
}
