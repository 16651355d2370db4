/*
 * Drives the forum's compose screen the way a user does, under Robolectric: posting a thread with
 * a photo, editing one's own thread, and replying, quoting and editing a reply. The compose screen
 * never sends anything itself. It finishes and queues a PublishService start, and runPublish pops
 * that intent and runs the service by hand, so each send is followed by exactly one runPublish.
 * forumTab and content locate the forum list and the body field. drafts reads the signed-in user's
 * draft store, and photo writes a real file for the picker result.
 */
package com.zenvevel.motorfans.forum;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.mmkv.MMKV;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.logic.PublishService;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.forum.forum.PlateListActivity;
import com.zenvevel.motorfans.ui.forum.post.post.ChooseForumDialog;
import com.zenvevel.motorfans.ui.forum.post.post.MakePostActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.forum.post.post.widget.ImageWithCloseView;
import com.zenvevel.motorfans.ui.forum.post.post.widget.PostDisplayView;
import com.zenvevel.motorfans.ui.forum.social.SocialShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Post a thread with a photo, edit it, reply, quote a floor and edit the reply. */
public class ForumPublishTest extends ForumScreens {

    /**
     * Waits until the forum fragment shows a list with at least four rows, so callers can tap rows
     * straight away; it builds a fresh MainActivity on each call.
     */
    static MainActivity forumTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_forum);
        list(main.getSupportFragmentManager().findFragmentByTag("forum").getView(), 4);
        return main;
    }

    /**
     * The body field is taken as the editor's last child, so the cast throws ClassCastException
     * whenever that last child is not an EditText.
     */
    static EditText content(MakePostActivity make) {
        ViewGroup edit = make.findViewById(R.id.postEditView);
        return (EditText) edit.getChildAt(edit.getChildCount() - 1);
    }

    /** Runs the publish job the screen queued, as the system would start the service. */
    static void runPublish(Activity from) {
        // Pops the next queued service start, so each call consumes one send; with nothing queued
        // the intent is null and the next line throws.
        Intent intent = Shadows.shadowOf(from).getNextStartedService();
        assertEquals(PublishService.class.getName(), intent.getComponent().getClassName());
        // create then startCommand with start id 1 runs onCreate and onStartCommand synchronously,
        // so the publish has run by the time this returns.
        Robolectric.buildService(PublishService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Counts only ImageWithCloseView children, which are the photos actually inserted; a path that
     * fails to load adds none.
     */
    static int images(ViewGroup edit) {
        int n = 0;
        for (int i = 0; i < edit.getChildCount(); i++) {
            n += edit.getChildAt(i) instanceof ImageWithCloseView ? 1 : 0;
        }
        return n;
    }

    static String[] drafts() {
        // Drafts are kept per user in an MMKV store named by uid plus "-drafts"; a null key list
        // is turned into an empty array so callers can test its length.
        String[] keys = MMKV.mmkvWithID(AppDroid.getInstance().getUserInfo().getUid() + "-drafts").allKeys();
        return keys == null ? new String[0] : keys;
    }

    static String photo() throws IOException {
        // Each call makes a new temp file, so two calls give two different paths.
        File file = File.createTempFile("ride", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small fixed header is written so the path names a real, non-empty file.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13});
        }
        return file.getAbsolutePath();
    }

    /** Title, content and plate checks, a photo through the picker, the publish service. */
    @Test
    public void postThreadWithPhoto() throws IOException {
        signIn("骑士小王");
        MainActivity main = forumTab();
        click(main, R.id.v_post);
        MakePostActivity make = next(main, MakePostActivity.class);
        // The send checks run in a fixed order, title, then content, then plate; each send here
        // fills one more gap and gets the next refusal. The two-character title is refused while
        // the eight-character one passes.
        type(make, R.id.et_title, "周末");
        click(make, R.id.v_send);
        waitForToast(str(R.string.post_title_tip));
        type(make, R.id.et_title, "周末跑山路线推荐");
        click(make, R.id.v_send);
        waitForToast(str(R.string.comment_content_not_null));
        content(make).setText("从广州出发，一路向北。");
        click(make, R.id.v_send);
        waitForToast(str(R.string.post_choose_plate));

        click(make, R.id.v_choosePlate);
        // The plate dialog's list reacts to touches, so the first row is tapped with a finger
        // event rather than clicked.
        tap(list(dialog(make, ChooseForumDialog.class).getView(), 2), 0);
        // That choice starts the plate list for a result; the test opens it itself with the same
        // intent.
        Intent choose = Shadows.shadowOf(make).getNextStartedActivityForResult().intent;
        PlateListActivity plates = open(PlateListActivity.class, choose);
        click(row(list(plates.getWindow().getDecorView(), 4), 1), R.id.v_info);
        // Choosing a row finishes the plate screen, and its result intent is then handed back to
        // the compose screen as a real result would be.
        assertTrue(plates.isFinishing());
        Shadows.shadowOf(make).receiveResult(choose, Activity.RESULT_OK, Shadows.shadowOf(plates).getResultIntent());
        assertEquals("街车", text(make.getWindow().getDecorView(), R.id.tv_plate));

        // Permissions are granted first so that the add-photo tap goes straight to the picker.
        Shadows.shadowOf(make.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(make, R.id.v_addPic);
        Intent pick = Shadows.shadowOf(make).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo());
        // photo() makes a second file, but the added suffix gives a path that does not exist,
        // which is the failing half of the pick.
        chosen.add(new File(photo() + ".gone.jpg").getAbsolutePath());
        Shadows.shadowOf(make).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));
        // One good photo and one missing photo give the partial-failure toast rather than a full
        // failure.
        waitForToast("部分图片处理失败");
        ViewGroup edit = make.findViewById(R.id.postEditView);
        // The photo goes in at index 1, and the failed path adds no second image.
        assertTrue(edit.getChildAt(1) instanceof ImageWithCloseView);
        assertEquals(1, ForumPublishTest.images(edit));

        click(make, R.id.v_send);
        // Sending closes the screen at once; the upload only happens when runPublish runs the
        // queued service.
        assertTrue(make.isFinishing());
        runPublish(make);
        waitForToast(str(R.string.post_success));
        // A successful publish clears the draft, so the store ends with no keys.
        waitFor(() -> drafts().length == 0);

        main = forumTab();
        // Waiting for at least five rows means the list has loaded with room for the new thread,
        // which row 0 is expected to be.
        RecyclerView hot = list(main.getSupportFragmentManager().findFragmentByTag("forum").getView(), 5);
        row(hot, 0).performClick();
        PostDetailActivity detail = next(main, PostDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitFor(() -> shows(root, R.id.tv_postTitle, "周末跑山路线推荐"));
        PostDisplayView body = root.findViewById(R.id.postDisplayView);
        assertEquals(1, body.previewList.size());
        // The uploaded photo is served back from a local test server address.
        assertTrue(body.previewList.get(0).url.startsWith("http://127.0.0.1:"));
        assertEquals("街车", text(root, R.id.tv_forumName));
        // A tap on the photo opens the preview
        for (int i = 0; i < body.getChildCount(); i++) {
            if (body.getChildAt(i).hasOnClickListeners()) {
                body.getChildAt(i).performClick();
            }
        }
        // The preview is the dialog shown last.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** My own thread offers edit; the new title reaches the thread. */
    @Test
    public void editOwnThread() {
        signIn("骑士小王");
        MainActivity main = forumTab();
        RecyclerView hot = list(main.getSupportFragmentManager().findFragmentByTag("forum").getView(), 4);
        row(hot, 0).performClick();
        PostDetailActivity detail = next(main, PostDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // the newest thread is 骑士小王's own, whichever test posted last
        waitFor(() -> root.findViewById(R.id.tv_postTitle) != null && !text(root, R.id.tv_postTitle).isEmpty());
        String title = text(root, R.id.tv_postTitle);
        // The more menu offers edit here because the thread belongs to the signed-in user.
        click(detail, R.id.v_more);
        SocialShareDialog more = dialog(detail, SocialShareDialog.class);
        click(more.getView(), R.id.v_edit);
        MakePostActivity make = next(detail, MakePostActivity.class);
        // The compose screen opens already filled with the thread's title and plate.
        assertEquals(title, text(make.getWindow().getDecorView(), R.id.et_title));
        assertEquals(text(root, R.id.tv_forumName), text(make.getWindow().getDecorView(), R.id.tv_plate));
        // The same short-title rule applies when editing: a two-character title is refused.
        type(make, R.id.et_title, "头盔");
        click(make, R.id.v_send);
        waitForToast(str(R.string.post_title_tip));
        type(make, R.id.et_title, "改过的标题：" + title);
        click(make, R.id.v_send);
        runPublish(make);
        waitForToast(str(R.string.post_success));
        // The detail screen that was already open refreshes to the new title without being
        // reopened.
        waitFor(() -> shows(root, R.id.tv_postTitle, ("改过的标题：" + title)));
    }

    /** Reply (empty refused), quote that floor, then edit my reply; the thread refreshes. */
    @Test
    public void replyQuoteAndEditReply() {
        // A second user replies, so the thread's author and the replier differ.
        signIn("山城车友");
        MainActivity main = forumTab();
        RecyclerView hot = list(main.getSupportFragmentManager().findFragmentByTag("forum").getView(), 4);
        row(hot, 0).performClick();
        PostDetailActivity detail = next(main, PostDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // The thread starts with no replies, and the empty placeholder must show before replying.
        waitFor(() -> root.findViewById(R.id.v_noComment) != null && root.findViewById(R.id.v_noComment).getVisibility() == View.VISIBLE);

        click(detail, R.id.tv_reply);
        MakePostActivity make = next(detail, MakePostActivity.class);
        // An empty reply is refused before anything is queued.
        click(make, R.id.v_send);
        waitForToast(str(R.string.comment_content_not_null));
        content(make).setText("推荐全盔，安全第一");
        click(make, R.id.v_send);
        runPublish(make);
        waitForToast(str(R.string.comment_success));
        RecyclerView comments = list(root, 1);
        // The first reply is labelled with the first-floor string.
        assertEquals(str(R.string.comment_floor_1), text(row(comments, 0), R.id.tv_floorNo));

        // Reply on a floor opens the compose screen quoting that floor.
        click(row(comments, 0), R.id.v_commentReply);
        make = next(detail, MakePostActivity.class);
        content(make).setText("补充：记得看3C认证");
        click(make, R.id.v_send);
        runPublish(make);
        waitForToast(str(R.string.comment_success));
        // Two replies in all means the quote was posted as a new floor rather than as an edit.
        waitFor(() -> list(root, 1).getAdapter().getItemCount() == 2);
        // Row 1 is the quoting reply; it shows the quoted text in its origin block.
        View quoting = row(list(root, 2), 1);
        assertEquals(View.VISIBLE, quoting.findViewById(R.id.v_originReply).getVisibility());
        assertEquals("推荐全盔，安全第一", text(quoting, R.id.tv_originReply));

        // Edit on row 0 reopens the first reply, and its body field is preloaded with the old
        // text.
        click(row(list(root, 2), 0), R.id.v_commentEdit);
        make = next(detail, MakePostActivity.class);
        assertEquals("推荐全盔，安全第一", content(make).getText().toString());
        content(make).setText("推荐全盔，安全第一！");
        click(make, R.id.v_send);
        runPublish(make);
        waitForToast(str(R.string.comment_success));
        // The edited text shows in row 0 once the thread reloads after publishing.
        waitFor(() -> textView(row(list(root, 2), 0), "推荐全盔，安全第一！") != null);
    }
}
