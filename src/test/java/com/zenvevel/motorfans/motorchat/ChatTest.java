/*
 * Drives the model-chat screens under Robolectric, starting from a model detail screen that
 * InquiryTest.detail opens. Photos come from a faked picker result, and posting runs through the
 * composer to the result screen. The tests then check the model's chat list, and a chat's detail
 * with likes, comments, replies and the comment page picker. Screens are chained with follow,
 * which takes the next intent the previous activity started and opens it, so steps must read
 * intents in the order the screens started them. post and chatList are static so that EvaluateTest
 * can reuse them.
 */
package com.zenvevel.motorfans.motorchat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.motor.chat.ChatListFragment;
import com.zenvevel.motorfans.ui.motor.chat.comment.ChatReplyDialog;
import com.zenvevel.motorfans.ui.motor.chat.detail.ChatDetailActivity;
import com.zenvevel.motorfans.ui.motor.chat.make.MakeChatActivity;
import com.zenvevel.motorfans.ui.motor.chat.make.MakeChatResultActivity;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.motor.evaluate.EvaluateActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Post a model chat with photos, read, like and comment on model chats. */
public class ChatTest extends MotorJobCase {

    /** From a model's detail, posts a chat with that text and no photo; the result screen. */
    static MakeChatResultActivity post(MotorDetailActivity d, String message) {
        // This opens the composer; follow then asserts that the very next started screen is
        // MakeChatActivity.
        click(d, R.id.v_momishuo);
        MakeChatActivity make = follow(d, MakeChatActivity.class);
        type(make, R.id.et_content, message);
        click(make, R.id.v_right);
        // The result screen is started as the composer finishes, so this waits for that before
        // follow looks for its intent.
        waitFor(make::isFinishing);
        return follow(make, MakeChatResultActivity.class);
    }

    @Test
    public void postAChatWithAPhoto() throws IOException {
        signIn("骑士小王");
        MotorDetailActivity d = InquiryTest.detail("m3", null);
        click(d, R.id.v_momishuo);
        MakeChatActivity make = follow(d, MakeChatActivity.class);
        View send = make.findViewById(R.id.v_right);
        // With no text and no photo, send starts disabled.
        assertFalse(send.isEnabled());

        // a photo from the picker
        assertEquals(9, pick(make, 1));
        // pick returns the MAX_COUNT the picker was asked for, which is 9 with an empty grid; the
        // photo cell shows up later, hence the wait.
        waitFor(() -> photos(make) == 1);
        // A photo alone does not enable send; it stays off until text is typed.
        assertFalse(send.isEnabled());

        // leaving with a photo asks first
        click(make, R.id.v_left);
        // With a photo in the grid, the back button shows a ConfirmDialog instead of finishing.
        assertNotNull(fragment(make, "ConfirmDialog"));
        assertFalse(make.isFinishing());
        ((android.support.v4.app.DialogFragment) fragment(make, "ConfirmDialog")).dismiss();

        type(make, R.id.et_content, "LT250 跑山很稳");
        assertTrue(send.isEnabled());
        click(make, R.id.v_right);
        waitFor(make::isFinishing);
        MakeChatResultActivity result = follow(make, MakeChatResultActivity.class);
        // The first chat on this model offers an evaluation; EvaluateTest checks that a later chat
        // hides it.
        assertEquals(View.VISIBLE, result.findViewById(R.id.v_evaluate).getVisibility());
        click(result, R.id.tv_writeEvaluate);
        // started only asserts the EvaluateActivity intent without opening that screen.
        started(result, EvaluateActivity.class);

        // the model's chat list shows it with its uploaded photo
        waitFor(() -> count(chatList(d)) == 2);
        // The list is looked up again once it holds two rows: position 0 is the header and
        // position 1 is the new chat.
        RecyclerView chats = chatList(d);
        // Without a layout pass findViewByPosition has no attached rows and returns null.
        layout(chats);
        View row1 = chats.getLayoutManager().findViewByPosition(1);
        assertEquals("LT250 跑山很稳", ((TextView) row1.findViewById(R.id.tv_message)).getText().toString());
        // One child in group_imgs means the one uploaded photo.
        assertEquals(1, ((ViewGroup) row1.findViewById(R.id.group_imgs)).getChildCount());
    }

    @Test
    public void readLikeAndCommentOnAChat() {
        signIn("骑士小王");
        // The chat is posted from one detail screen, then a fresh detail screen is opened so its
        // list loads with that chat in it.
        post(InquiryTest.detail("m4", null), "JM125 通勤省油");
        MotorDetailActivity d = InquiryTest.detail("m4", null);
        waitFor(() -> count(chatList(d)) == 2);
        RecyclerView chats = chatList(d);
        layout(chats);
        View row = chats.getLayoutManager().findViewByPosition(1);
        row.findViewById(R.id.v_like).performClick();
        // The like count updates at once, before the toast comes back.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_likeCount)).getText().toString());
        waitForToast(str(R.string.post_like_success));
        // This taps through the touch path rather than performClick, and follow reads the intent
        // from d because the list fragment lives there.
        tapRow(chats, 1);
        ChatDetailActivity detail = follow(d, ChatDetailActivity.class);
        waitFor(() -> txt(detail, R.id.tv_message).equals("JM125 通勤省油"));
        ViewGroup likers = detail.findViewById(R.id.group_like_person);
        // The like from the list carries into the detail as a count of 1 and one avatar in
        // group_like_person.
        assertEquals("1", txt(detail, R.id.tv_praiseCount));
        assertEquals(1, likers.getChildCount());

        // A second tap cancels the like: the count drops at once, while the avatar row empties
        // later.
        click(detail, R.id.v_praise);
        assertEquals("0", txt(detail, R.id.tv_praiseCount));
        waitForToast(str(R.string.post_cancel_like));
        waitFor(() -> likers.getChildCount() == 0);

        click(detail, R.id.tv_reply);
        ChatReplyDialog reply = fragment(detail, ChatReplyDialog.TAG);
        // Sending with an empty field only shows a toast and adds no comment.
        reply.getView().findViewById(R.id.tv_sendComment).performClick();
        waitForToast(str(R.string.motor_chat_comment_empty));
        ((TextView) reply.getView().findViewById(R.id.et_comment)).setText("同款，确实省");
        reply.getView().findViewById(R.id.tv_sendComment).performClick();
        RecyclerView comments = detail.findViewById(R.id.rv);
        waitFor(() -> count(comments) == 1);

        // reply to that comment, then like it
        layout(comments);
        // v_comment on a comment row reopens the same dialog aimed at that comment, so the test
        // waits until it is attached again with a view.
        comments.getLayoutManager().findViewByPosition(0).findViewById(R.id.v_comment).performClick();
        waitFor(() -> reply.isAdded() && reply.getView() != null);
        ((TextView) reply.getView().findViewById(R.id.et_comment)).setText("多少油耗？");
        reply.getView().findViewById(R.id.tv_sendComment).performClick();
        waitFor(() -> count(comments) == 2);
        layout(comments);
        // The reply at position 1 quotes its target as author, full-width colon and text.
        assertEquals("骑士小王：同款，确实省",
                ((TextView) comments.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_targetComment)).getText().toString());
        View first = comments.getLayoutManager().findViewByPosition(0);
        first.findViewById(R.id.v_like).performClick();
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_likeCount)).getText().toString());

        // the page picker reloads the chosen page
        click(detail, R.id.v_page);
        android.support.v4.app.DialogFragment pages = fragment(detail, "CommentPageDialog");
        // Row 0 of CommentPageDialog is page 1; the wait covers both the reload and the dialog
        // closing.
        tapRow((RecyclerView) pages.getView().findViewById(R.id.rv), 0);
        waitFor(() -> count(comments) == 2 && !pages.isAdded());
        assertEquals("1/1", txt(detail, R.id.tv_page));
    }

    /** Taps the add cell and picks n new photos; the most the picker was asked to allow. */
    static int pick(MakeChatActivity make, int n) throws IOException {
        ((View) findText(make.findViewById(R.id.group_imgs), "+").getParent()).performClick();
        // The add cell is the parent of the "+" label. The picker is started for a result, and
        // that result is sent back through receiveResult as SELECTED_PHOTOS.
        Intent pick = Shadows.shadowOf(make).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each photo is a real 40×30 PNG in the cache directory, so the screen gets decodable
            // files.
            File photo = File.createTempFile("ride", ".png", make.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(photo.getAbsolutePath());
        }
        Shadows.shadowOf(make).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        // This gives -1 when the picker intent carries no MAX_COUNT.
        return pick.getIntExtra("MAX_COUNT", -1);
    }

    /** Photo cells in the grid. */
    static int photos(MakeChatActivity make) {
        // The grid holds rows of cells; only cells with an iv_img count, so the "+" cell is left
        // out.
        ViewGroup grid = make.findViewById(R.id.group_imgs);
        int n = 0;
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                n += row.getChildAt(c).findViewById(R.id.iv_img) != null ? 1 : 0;
            }
        }
        return n;
    }

    /** Up to nine photos, the picker asked only for the free places; an empty screen leaves at once. */
    @Test
    public void photoGridHoldsNine() throws IOException {
        signIn("骑士小王");
        MotorDetailActivity d = InquiryTest.detail("m6", null);
        click(d, R.id.v_momishuo);
        MakeChatActivity make = follow(d, MakeChatActivity.class);
        pick(make, 4);
        waitFor(() -> photos(make) == 4);
        // With 4 photos held, the picker is asked for only 5, which is 9 minus 4.
        assertEquals(5, pick(make, 5));
        waitFor(() -> photos(make) == 9);
        ViewGroup grid = make.findViewById(R.id.group_imgs);
        // Nine photos fill exactly three rows, and the full grid drops the "+" cell.
        assertEquals(3, grid.getChildCount());
        assertEquals(null, findText(grid, "+"));
        // clickText removes the first "×" found, which brings the "+" cell back at 8 photos.
        clickText(grid, "×");
        assertEquals(8, photos(make));
        assertNotNull(findText(grid, "+"));
        while (photos(make) > 0) {
            clickText(grid, "×");
        }
        // With no photos and no text, back finishes at once and shows no ConfirmDialog.
        click(make, R.id.v_left);
        assertTrue(make.isFinishing());
        assertEquals(null, fragment(make, "ConfirmDialog"));
    }

    /**
     * This returns the list of the first ChatListFragment among the activity's fragments and
     * throws AssertionError when there is none.
     */
    static RecyclerView chatList(FragmentActivity d) {
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatListFragment) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError("no chat list on " + d);
    }
}
