package com.zenvevel.motorfans.setting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestCase;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.im.UserSignature;
import com.zenvevel.motorfans.logic.ForumLogic;
import com.zenvevel.motorfans.ui.setting.message.MessageListActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import library.common.framework.logic.LogicCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * I1: the message centre lists the forum notices of a reply to my thread; the banner about
 * notifications being off stays closed once closed.
 */
public class MessageCentreTest extends AppTestCase {

    /** Another rider replies to a thread of 骑士小王 through the app's forum calls. */
    static void replyToAThreadOf(String author, String text) {
        Object[] result = new Object[1];
        ForumLogic forum = new ForumLogic((LogicCallback) msg -> result[0] = msg.obj);
        forum.queryForumNewPostList(1, 30);
        waitFor(() -> result[0] != null);
        String tid = null;
        for (Post post : ((InfoResult<PageResponse<Post>>) result[0]).getData().getData()) {
            if (author.equals(post.getAuthor())) {
                tid = post.getTid();
            }
        }
        result[0] = null;
        forum.newReply(tid, text);
        waitFor(() -> result[0] != null);
        assertTrue(((InfoResult) result[0]).isSuccess());
    }

    static MessageListActivity openMessageCentre() {
        Intent intent = new Intent();
        intent.putExtra("mySignature", new Gson().fromJson(MMKV.defaultMMKV().decodeString("chat_account"), UserSignature.class));
        return open(MessageListActivity.class, intent);
    }

    @Test
    public void aReplyToMyThreadIsNoticedAndTheClosedBannerStaysClosed() {
        signIn("山城车友");
        replyToAThreadOf("骑士小王", "同款车，油耗多少？");
        AppDroid.getInstance().setUserInfo(null);
        ChatTest.signInWithChat("骑士小王");
        Shadows.shadowOf((NotificationManager) AppDroid.getInstance().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);

        MessageListActivity centre = openMessageCentre();
        RecyclerView notices = ChatTest.find(centre.findViewById(R.id.vp), RecyclerView.class);
        waitFor(() -> ChatTest.listShows(notices, "同款车，油耗多少？") && ChatTest.listShows(notices, "山城车友"));
        assertTrue(centre.findViewById(R.id.v_notify).isShown());
        click(centre, R.id.tv_close);
        assertEquals(false, centre.findViewById(R.id.v_notify).isShown());
        centre.finish();
        assertEquals(false, openMessageCentre().findViewById(R.id.v_notify).isShown());
    }
}
