package com.zenvevel.motorfans.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.logic.FansLogic;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.user.fans.FansListActivity;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import library.common.framework.logic.LogicCallback;

import static org.junit.Assert.assertEquals;

/** Following and followers, following back. */
public class FansTest extends MeTestCase {

    static RecyclerView rows(Activity activity) {
        // looked up in the wait: the loading view stands in for the list until the answer
        waitFor(() -> count(activity.findViewById(R.id.rv)) > 0);
        return activity.findViewById(R.id.rv);
    }

    static String row(RecyclerView rv, int id) {
        return text(rv.findViewHolderForAdapterPosition(0).itemView, id);
    }

    @Test
    public void aFanIsFollowedBackAndShowsInMyFollowing() {
        // 山城车友 follows 骑士小王; this app offers no first follow, so it is sent the way the
        // fans list sends one
        signIn("山城车友");
        AtomicReference<Message> done = new AtomicReference<>();
        new FansLogic((LogicCallback) done::set).focus("1");
        waitFor(() -> done.get() != null);
        // in someone else's fans list, following oneself is refused
        FansListActivity his = open(FansListActivity.class, new Intent().putExtra("userId", "1"));
        tap(rows(his), 0, R.id.tv_focus);
        waitForToast("不能关注自己");

        signIn("骑士小王");
        MainActivity main = meTab();
        waitFor(() -> "1".equals(text(main, R.id.tv_follower)));
        click(main, R.id.v_fans);
        FansListActivity fans = next(main, FansListActivity.class);
        RecyclerView rv = rows(fans);
        assertEquals("山城车友", row(rv, R.id.tv_name));
        assertEquals("关注", row(rv, R.id.tv_focus));
        tap(rv, 0, R.id.tv_focus);
        waitFor(() -> "已关注".equals(row(rv, R.id.tv_focus)));

        click(main, R.id.v_focus);
        FansListActivity following = next(main, FansListActivity.class);
        RecyclerView mine = rows(following);
        assertEquals("山城车友", row(mine, R.id.tv_name));
        assertEquals("粉丝1", row(mine, R.id.tv_fansCount));
        assertEquals("获赞0", row(mine, R.id.tv_upCount));
        assertEquals(View.GONE, mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_focus).getVisibility());
    }
}
