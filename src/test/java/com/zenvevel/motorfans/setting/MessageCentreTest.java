/*
 * Checks that a reply to a user's forum thread and a comment on their model chat thread both reach
 * the message centre. 骑士小王 posts a chat thread and reads back its id. 山城车友 replies to 骑士小王's
 * newest forum post and comments on that chat thread. 骑士小王 then signs in with chat, with
 * notifications turned off, and opens the centre through its in-app link. Both tabs must list the
 * notices, and the notification banner, once closed, must stay closed when the centre opens again.
 * request turns each asynchronous logic call into a blocking one that must succeed.
 */
package com.zenvevel.motorfans.setting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestCase;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Chat;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.ChatLogic;
import com.zenvevel.motorfans.logic.ForumLogic;
import com.zenvevel.motorfans.ui.setting.message.MessageListActivity;
import com.zenvevel.motorfans.ui.setting.message.chat.ChatMessageFragment;
import com.zenvevel.motorfans.ui.setting.message.forum.PostMessageFragment;
import com.zenvevel.motorfans.util.SchemeUtils;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.function.Consumer;

import library.common.framework.logic.LogicCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The message centre lists the notices of a reply to my thread and of a comment on my model
 * chat; the banner about notifications being off stays closed once closed.
 */
public class MessageCentreTest extends AppTestCase {

    /** Sends one of the app's requests and waits for its result. */
    static InfoResult request(Consumer<LogicCallback> send) {
        // A one-element array holds the callback's result for the polling below.
        Object[] result = new Object[1];
        send.accept(msg -> result[0] = msg.obj);
        waitFor(() -> result[0] != null);
        // A failed request stops the test here, before later steps read its data.
        assertTrue(((InfoResult) result[0]).isSuccess());
        return (InfoResult) result[0];
    }

    /** Opens the centre through its in-app link, as a push does; it shows three tabs. */
    static MessageListActivity openMessageCentre() {
        // goInner returns true once it has handled the link. The loop then skips other started
        // activities until it reaches the centre; if none follows, next is null and the loop
        // throws.
        assertTrue(SchemeUtils.goInner(AppDroid.getInstance(), "zenvevel://motorfans.go?action=Message_Home"));
        Intent next;
        do {
            next = Shadows.shadowOf(AppDroid.getInstance()).getNextStartedActivity();
        } while (!MessageListActivity.class.getName().equals(next.getComponent().getClassName()));
        MessageListActivity centre = open(MessageListActivity.class, next);
        // The centre's pager must hold three tabs.
        assertEquals(3, ((ViewPager) centre.findViewById(R.id.vp)).getAdapter().getCount());
        return centre;
    }

    /**
     * Returns the first RecyclerView of the first fragment of the tab's class, or null while no
     * such fragment exists.
     */
    static RecyclerView list(MessageListActivity centre, Class<? extends Fragment> tab) {
        for (Fragment fragment : centre.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return ChatTest.find(fragment.getView(), RecyclerView.class);
            }
        }
        return null;
    }

    @Test
    public void repliesToMyThreadAndChatAreNoticedAndTheClosedBannerStaysClosed() {
        signIn("骑士小王");
        request(cb -> new ChatLogic(cb).sendMotorChatThread("m1", "新车磨合期怎么骑？", new ArrayList<>()));
        String chatId = ((PageResponse<Chat>) request(cb -> new ChatLogic(cb).queryMyChatThreadPage(1, 30))
                .getData()).getData().get(0).getThreadId();
        // Clears the current user so that the next signIn acts as the other rider.
        AppDroid.getInstance().setUserInfo(null);

        signIn("山城车友");
        // Keeps the last matching post in the page. If 骑士小王 has no post there, tid stays null.
        String threadId = null;
        for (Post post : ((PageResponse<Post>) request(cb -> new ForumLogic(cb).queryForumNewPostList(1, 30))
                .getData()).getData()) {
            if ("骑士小王".equals(post.getAuthor())) {
                threadId = post.getTid();
            }
        }
        // A copy the lambda below can capture.
        String tid = threadId;
        request(cb -> new ForumLogic(cb).newReply(tid, "同款车，油耗多少？"));
        request(cb -> new ChatLogic(cb).sendMotorChatPost(chatId, "前一千公里别超过六千转", null));
        AppDroid.getInstance().setUserInfo(null);

        ChatTest.signInWithChat("骑士小王");
        // With notifications off, the centre shows its v_notify banner, as checked below.
        Shadows.shadowOf((NotificationManager) AppDroid.getInstance().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        MessageListActivity centre = openMessageCentre();
        // The post tab must show both the reply text and the replier's name.
        waitFor(() -> ChatTest.listShows(list(centre, PostMessageFragment.class), "同款车，油耗多少？")
                && ChatTest.listShows(list(centre, PostMessageFragment.class), "山城车友"));
        ((ViewPager) centre.findViewById(R.id.vp)).setCurrentItem(1);
        waitFor(() -> ChatTest.listShows(list(centre, ChatMessageFragment.class), "前一千公里别超过六千转"));

        assertTrue(centre.findViewById(R.id.v_notify).isShown());
        click(centre, R.id.tv_close);
        assertFalse(centre.findViewById(R.id.v_notify).isShown());
        // The centre opens a second time through the link, so the banner's closed state must
        // outlast this activity.
        centre.finish();
        assertFalse(openMessageCentre().findViewById(R.id.v_notify).isShown());
    }
}
