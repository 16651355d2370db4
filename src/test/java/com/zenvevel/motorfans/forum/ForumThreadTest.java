/*
 * Reads a thread as a user and checks what the detail screen does: paging through replies,
 * author-only view, jumping to a reply position, favourite and like counts, share, and report.
 * openNewestThread opens row 0 of the forum tab and waits for that thread's known title, so every
 * test starts from the same thread. Replies and server state are read back through request, apart
 * from the screen, to confirm what the server kept.
 */
package com.zenvevel.motorfans.forum;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.forum.post.comment.CommentPageDialog;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.forum.social.SocialShareDialog;
import com.zenvevel.motorfans.ui.setting.feedback.ReportActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Read a thread, favourite and like it, share it, report it. */
public class ForumThreadTest extends ForumScreens {

    /** Opens the forum tab's newest thread (头盔怎么选？, by 骑士小王) from its row. */
    static PostDetailActivity openNewestThread() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_forum);
        RecyclerView hot = list(main.getSupportFragmentManager().findFragmentByTag("forum").getView(), 4);
        // Row 0 is expected to be the newest thread, whose title the wait below checks.
        row(hot, 0).performClick();
        PostDetailActivity detail = next(main, PostDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitFor(() -> shows(root, R.id.tv_postTitle, "头盔怎么选？"));
        return detail;
    }

    /** 31 replies make two pages; the page picker, author-only and a reply position. */
    @Test
    public void threadPagesAuthorOnlyAndReplyPosition() {
        signIn("山城车友");
        PostDetailActivity detail = openNewestThread();
        // The tid comes from the "tId" extra that opened the screen.
        String tid = detail.getIntent().getStringExtra("tId");
        for (int i = 1; i <= 31; i++) {
            String message = "第" + i + "条回复";
            // Replies are posted straight through the logic, so the screen has to be reopened to
            // load them.
            request(logic -> logic.newReply(tid, message));
        }
        detail.finish();

        detail = openNewestThread();
        View root = detail.getWindow().getDecorView();
        // The thread plus 31 replies fill 32 positions. Page 1 shows positions 2 to 30, which is
        // 29 rows, and page 2 shows 31 and 32, which is 2 rows, giving two pages.
        assertEquals("1/2", text(root, R.id.tv_page));
        assertEquals(29, list(root, 29).getAdapter().getItemCount());

        click(detail, R.id.v_page);
        // The page picker's list reacts to touches; row 1 is page 2.
        tap(list(dialog(detail, CommentPageDialog.class).getView(), 2), 1);
        waitFor(() -> shows(root, R.id.tv_page, "2/2"));
        assertEquals(2, list(root, 2).getAdapter().getItemCount());
        // The thread body is only shown on page 1.
        assertEquals(View.GONE, root.findViewById(R.id.v_Post).getVisibility());

        // only the author's own floor is left, the first one, which the header shows
        click(detail, R.id.v_author);
        waitForToast(str(R.string.post_view_author));
        waitFor(() -> shows(root, R.id.tv_page, "1/1"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.v_noComment).getVisibility());
        click(detail, R.id.v_author);
        waitForToast(str(R.string.post_view_author_cancel));
        waitFor(() -> shows(root, R.id.tv_page, "1/2"));

        // reply 31 is the first row of page 2
        detail.finish();
        // Position 31 maps to page 2 row 0, the same rule the rules test checks.
        Intent intent = new Intent().putExtras(PostDetailActivity.getBundle(tid, 31));
        PostDetailActivity jumped = open(PostDetailActivity.class, intent);
        View jumpedRoot = jumped.getWindow().getDecorView();
        waitFor(() -> shows(jumpedRoot, R.id.tv_page, "2/2"));
        assertTrue(text(row(list(jumpedRoot, 1), 0), R.id.tv_floorNo).contains("31"));
        // pulling down goes back a page
        View refresh = jumpedRoot.findViewById(R.id.refreshLayout);
        // A drag down the screen, from near the top to near the bottom, loads the previous page.
        drag(refresh, 100, refresh.getHeight() - 10);
        waitFor(() -> shows(jumpedRoot, R.id.tv_page, "1/2"));
    }

    /** Like is login-gated; favourite and like change the counts, a second like takes it back. */
    @Test
    public void favouriteAndLikeChangeTheCounts() {
        PostDetailActivity guest = openNewestThread();
        click(guest, R.id.v_praise);
        // A guest's like opens sign-in instead of counting.
        assertEquals(SignInActivity.class.getName(), started(guest));

        signIn("山城车友");
        PostDetailActivity detail = openNewestThread();
        View root = detail.getWindow().getDecorView();
        // The counts start at zero for this user.
        assertEquals("0", text(root, R.id.tv_favoriteCount));
        click(detail, R.id.v_favorite);
        waitForToast(str(R.string.post_fav_success));
        assertEquals("1", text(root, R.id.tv_favoriteCount));
        click(detail, R.id.v_praise);
        waitFor(() -> shows(root, R.id.tv_praiseCount, "1"));
        // A second like on an already liked thread takes the like back.
        click(detail, R.id.v_praise);
        waitForToast(str(R.string.post_cancel_like));
        assertEquals("0", text(root, R.id.tv_praiseCount));
        click(detail, R.id.v_favorite);
        waitForToast(str(R.string.post_cancel_fav));
        assertEquals("0", text(root, R.id.tv_favoriteCount));

        detail.finish();
        // The server is read after the screen closes, to confirm it kept zero likes.
        Post post = (Post) request(logic -> logic.queryPostDetail(detail.getIntent().getStringExtra("tId"), false, 1, 30));
        assertEquals(0, post.getLiketimes());
    }

    /** WeChat is not installed here; a share the SDK reports done is counted by the server. */
    @Test
    public void shareThreadNotInstalledThenCounted() {
        signIn("山城车友");
        PostDetailActivity detail = openNewestThread();
        click(detail, R.id.v_share);
        SocialShareDialog share = dialog(detail, SocialShareDialog.class);
        // The share dialog hides the post-handling actions that the more menu shows.
        assertEquals(View.GONE, share.getView().findViewById(R.id.v_handlePost).getVisibility());
        // The WeChat session button reports that the app is not installed, because it is absent in
        // the test device.
        click(share.getView(), R.id.iv_wxSession);
        waitForToast(str(R.string.post_social_platform_not_installed));

        // The success callback is called directly, standing in for the share SDK's report.
        detail.onShareSuccess();
        waitForToast(str(R.string.post_share_success));
        String tid = detail.getIntent().getStringExtra("tId");
        // Each poll sends a fresh detail request until the server counts one share.
        waitFor(() -> ((Post) request(logic -> logic.queryPostDetail(tid, false, 1, 30))).getSharetimes() == 1);
    }

    /** Report from the more menu; empty text is refused, then the report is sent. */
    @Test
    public void reportThreadNeedsText() {
        signIn("山城车友");
        PostDetailActivity detail = openNewestThread();
        click(detail, R.id.v_more);
        SocialShareDialog more = dialog(detail, SocialShareDialog.class);
        // not the author: report, but no edit
        assertEquals(View.VISIBLE, more.getView().findViewById(R.id.v_handlePost).getVisibility());
        assertEquals(View.GONE, more.getView().findViewById(R.id.v_edit).getVisibility());
        // Report opens a separate report screen from the more menu.
        click(more.getView(), R.id.v_report);
        ReportActivity report = next(detail, ReportActivity.class);
        // An empty report is refused with the hint toast, and the screen stays open.
        click(report, R.id.tv_submit);
        waitForToast(str(R.string.setting_report_hint));
        type(report, R.id.et_content, "广告帖");
        click(report, R.id.tv_submit);
        waitForToast(str(R.string.setting_report_success));
        // A sent report closes the screen.
        assertTrue(report.isFinishing());
    }
}
