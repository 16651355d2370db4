/*
 * Covers post drafts in the editor, and the user home pages with a private chat. The draft test
 * opens the editor from Main through newPost and counts stored drafts with
 * ForumPublishTest.drafts(). It advances the main looper three seconds at a time so autosave runs.
 * The user test signs the other rider in to chat first, then browses as the first rider from the
 * hot list to each poster's home.
 */
package com.zenvevel.motorfans.forum;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.im.PersonalChatActivity;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.forum.post.post.MakePostActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.user.third.UserHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Drafts while writing; a user's home page and a private chat. */
public class ForumDraftUserTest extends ForumScreens {

    /**
     * Needs Main with its post button shown; returns the editor that button starts.
     */
    static MakePostActivity newPost(MainActivity main) {
        click(main, R.id.v_post);
        return next(main, MakePostActivity.class);
    }

    /** Autosave after the delay, keep on exit (red dot), discard removes that draft. */
    @Test
    public void draftsAutosaveKeepAndDiscard() {
        signIn("骑士小王");
        MainActivity main = ForumPublishTest.forumTab();
        assertEquals(View.GONE, main.findViewById(R.id.v_meRedDot).getVisibility());
        MakePostActivity make = newPost(main);
        type(make, R.id.et_title, "川西小环线");
        // Advancing the main looper three seconds lets autosave run, after which the tip shows the
        // save note and one draft is stored.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(text(make.getWindow().getDecorView(), R.id.tv_autoSaveTip).startsWith("已于"));
        assertEquals(1, ForumPublishTest.drafts().length);
        // Cancelling a non-empty editor asks first; confirm keeps the draft and closes the editor.
        click(make, R.id.v_cancel);
        ConfirmDialog keep = dialog(make, ConfirmDialog.class);
        click(keep.getView(), R.id.tv_confirm);
        assertTrue(make.isFinishing());
        assertEquals(1, ForumPublishTest.drafts().length);

        // With a draft stored, the Me tab's red dot now shows, where it was gone before the first
        // draft.
        main = ForumPublishTest.forumTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_meRedDot).getVisibility());

        // leaving an empty editor asks nothing and saves nothing
        make = newPost(main);
        click(make, R.id.v_cancel);
        assertTrue(make.isFinishing());

        make = newPost(main);
        // A second draft brings the count to 2, and the dialog's cancel button discards only this
        // one, leaving 1.
        type(make, R.id.et_title, "不要了的草稿");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(2, ForumPublishTest.drafts().length);
        click(make, R.id.v_cancel);
        click(dialog(make, ConfirmDialog.class).getView(), R.id.tv_cancel);
        assertEquals(1, ForumPublishTest.drafts().length);
    }

    /** Own home refuses self-chat; another rider's home, forum tab and a chat with them. */
    @Test
    public void userHomeAndPrivateChat() {
        signIn("山城车友");
        // Opening Main while this rider is signed in registers them for chat, so the chat with
        // them later has someone to reach.
        open(MainActivity.class); // signs 山城车友 in to chat
        signIn("骑士小王");
        MainActivity main = ForumPublishTest.forumTab();
        RecyclerView hot = list(main.getSupportFragmentManager().findFragmentByTag("forum").getView(), 4);

        // Hot row 0 is the signed-in rider's own post and row 1 the other rider's; each author
        // name is awaited before opening that profile.
        row(hot, 0).performClick();
        PostDetailActivity own = next(main, PostDetailActivity.class);
        View ownRoot = own.getWindow().getDecorView();
        waitFor(() -> shows(ownRoot, R.id.tv_userName, "骑士小王"));
        click(own, R.id.v_userInfo);
        UserHomeActivity me = next(own, UserHomeActivity.class);
        waitFor(() -> shows(me.getWindow().getDecorView(), R.id.tv_userName, "骑士小王"));
        click(me, R.id.tv_chat);
        // Chatting from your own home is refused with a toast.
        waitForToast(str(R.string.chat_self_illegal));

        row(hot, 1).performClick();
        PostDetailActivity other = next(main, PostDetailActivity.class);
        View otherRoot = other.getWindow().getDecorView();
        waitFor(() -> shows(otherRoot, R.id.tv_userName, "山城车友"));
        click(other, R.id.v_userInfo);
        UserHomeActivity home = next(other, UserHomeActivity.class);
        View root = home.getWindow().getDecorView();
        waitFor(() -> shows(root, R.id.tv_userName, "山城车友"));
        assertEquals("川藏线走起", text(root, R.id.tv_signature));
        // The other rider's home has two tabs, and the list found with two items holds the entries
        // asserted.
        assertEquals(2, ((ViewPager) root.findViewById(R.id.vp)).getAdapter().getCount());
        assertEquals(2, list(root, 2).getAdapter().getItemCount());

        click(home, R.id.tv_chat);
        // Polled because the chat screen is started only after an asynchronous step.
        waitFor(() -> PersonalChatActivity.class.getName().equals(started(home)));
    }
}
