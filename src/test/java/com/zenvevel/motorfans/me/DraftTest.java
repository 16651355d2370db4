/*
 * Follows one draft from creation to deletion, using the red dot on the Me tab as a signal. A
 * title is typed on the new post screen, and the main looper clock is advanced so that delayed
 * work queued by that screen runs. Switching tabs then refreshes the Me tab. The draft list is
 * checked for one row, which reopens with its title. A delete with nothing ticked must stay
 * silent. A second pass deletes the draft, which leaves the empty view and clears the dot.
 */
package com.zenvevel.motorfans.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.forum.post.post.MakePostActivity;
import com.zenvevel.motorfans.ui.user.my.DraftActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** My drafts. */
public class DraftTest extends MeTestCase {

    @Test
    public void aDraftIsListedReopenedAndDeleted() {
        signIn("骑士小王");
        MainActivity main = meTab();
        assertEquals(View.GONE, main.findViewById(R.id.v_draftRedDot).getVisibility());
        MakePostActivity make = open(MakePostActivity.class);
        type(make, R.id.et_title, "周末跑山路线");
        // Advances the main looper 3.1 s. Without this step the draft list below would be empty.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        // Leaving the Me tab and coming back is how it re-reads the draft state.
        click(main, R.id.tab_forum);
        click(main, R.id.tab_me);
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_draftRedDot).getVisibility());

        click(main, R.id.v_myDraft);
        DraftActivity drafts = next(main, DraftActivity.class);
        RecyclerView rv = drafts.findViewById(R.id.rv);
        // Exactly one row is expected, because the @Before hook clears both users' draft stores.
        assertEquals(1, count(rv));
        item(rv, 0).findViewById(R.id.v_item).performClick();
        MakePostActivity again = next(drafts, MakePostActivity.class);
        assertEquals("周末跑山路线", text(again, R.id.et_title));

        click(drafts, R.id.v_right);
        // nothing ticked: nothing is deleted
        ShadowToast.reset();
        click(drafts, R.id.tv_delete);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(drafts, R.id.v_right);
        click(drafts, R.id.tv_delete);
        waitForToast("删除成功");
        // tv_empty may not be inflated yet, hence the null check before isShown().
        waitFor(() -> drafts.findViewById(R.id.tv_empty) != null && drafts.findViewById(R.id.tv_empty).isShown());
        click(main, R.id.tab_forum);
        click(main, R.id.tab_me);
        assertEquals(View.GONE, main.findViewById(R.id.v_draftRedDot).getVisibility());
    }
}
