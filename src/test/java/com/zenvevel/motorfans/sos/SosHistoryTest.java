/*
 * Two accounts share one rescue, and then each checks its SOS history. The asker sends an SOS with
 * a remark. The responder opens that SOS from its push, joins it, confirms leaving, and then finds
 * the rescue under joined rescues, with a detail page that names the asker. Once signed out, the
 * history entry leads to sign-in instead. Signed in again, the asker finds the SOS under their own
 * list.
 */
package com.zenvevel.motorfans.sos;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.sos.sos.detail.ExistSosDialog;
import com.zenvevel.motorfans.ui.sos.sos.detail.SosDetailActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.my.SosHistoryActivity;
import com.zenvevel.motorfans.ui.user.my.SosHistoryDetailActivity;
import com.zenvevel.motorfans.ui.user.my.fragment.SosHistoryListFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My SOS history, mine and joined; the rescue is joined from its push and left again.
 */
public class SosHistoryTest extends SosCase {

    /**
     * Walks the history's attached fragments and returns the list of the SosHistoryListFragment
     * whose "type" argument matches. It returns null until that fragment has a view, so callers
     * poll it inside waitFor rather than reading it once. As the test shows, type 2 holds rescues
     * joined and type 1 holds the user's own.
     */
    static RecyclerView list(SosHistoryActivity history, int type) {
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (f instanceof SosHistoryListFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        return null;
    }

    /**
     * Reaches the history the way a user does, through the Me tab and its SOS entry, then opens
     * the activity from the intent that click recorded on the main screen.
     */
    static SosHistoryActivity openHistory() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_me);
        click(main, R.id.v_sos);
        return open(SosHistoryActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void historyOfMineAndJoinedRescues() {
        Sos.at(23.125, 113.32);
        signIn("骑士小王");
        MainActivity asker = Sos.sosTab();
        click(asker, R.id.iv_request);
        type(asker, R.id.et_remark, "没油了");
        click(asker, R.id.tv_requestSos);
        waitFor(() -> Sos.shown(asker, R.id.v_sosInfo));

        // the other rider opens the SOS push, joins and leaves
        Sos.at(23.13, 113.33);
        signIn("山城车友");
        MainActivity main = open(MainActivity.class);
        Map<String, String> push = new HashMap<>();
        push.put("url", "zenvevel://motorfans.go?action=SOS_Request&userId=1");
        push.put("noticeId", "n1");
        // Handing the click to the app's push listener, with the notice's url and id, is what
        // starts the SOS detail; the started intent is read from the main activity afterwards.
        UMApp.sPushListener.onNotificationClick(AppDroid.getInstance(), push);
        waitFor(() -> true);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        SosDetailActivity detail = open(SosDetailActivity.class, next);
        waitFor(() -> Sos.shown(detail, R.id.v_rescue));
        click(detail, R.id.v_rescue);
        waitFor(() -> Sos.shown(detail, R.id.v_opt));
        detail.onBackPressed();
        waitFor(() -> true);
        // Back after joining asks through this dialog, and confirming with tv_existSos is what
        // finishes the detail.
        ExistSosDialog dialog = (ExistSosDialog) detail.getSupportFragmentManager().findFragmentByTag("ExistSosDialog");
        dialog.getDialog().findViewById(R.id.tv_existSos).performClick();
        waitFor(detail::isFinishing);

        SosHistoryActivity history = openHistory();
        // Three conditions in turn: the fragment has a view, the adapter reports one row, and one
        // child is laid out. Reading getChildAt before the last holds would find nothing.
        waitFor(() -> list(history, 2) != null && Sos.rows(list(history, 2)) == 1 && list(history, 2).getChildCount() == 1);
        RecyclerView joined = list(history, 2);
        assertEquals("求救人：骑士小王", text(joined.getChildAt(0), R.id.tv_poiName));
        assertEquals("1人响应", text(joined.getChildAt(0), R.id.tv_response));
        Sos.tapRow(joined, 0, 0);
        SosHistoryDetailActivity info = open(SosHistoryDetailActivity.class, Shadows.shadowOf(history).getNextStartedActivity());
        waitFor(() -> Sos.shown(info, R.id.tv_userName));
        View root = info.getWindow().getDecorView();
        assertEquals("骑士小王", text(root, R.id.tv_userName));
        assertEquals("没油了", text(root, R.id.tv_remark));
        // The responder has already left, yet the count still reads one person, as the joined row
        // did.
        assertEquals("(1人)", text(root, R.id.tv_responsePeople));

        // signed out, the history asks to sign in
        AppDroid.getInstance().setUserInfo(null);
        MainActivity out = open(MainActivity.class);
        click(out, R.id.tab_me);
        click(out, R.id.v_sos);
        assertEquals(SignInActivity.class.getName(), Shadows.shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        signIn("骑士小王");
        SosHistoryActivity mine = openHistory();
        waitFor(() -> list(mine, 1) != null && Sos.rows(list(mine, 1)) == 1 && list(mine, 1).getChildCount() == 1);
        // The asker's own row is titled by the SOS coordinates printed to six decimals (23.125
        // reads "23.125000"), whereas the joined row named the asker.
        assertEquals("23.125000,113.320000", text(list(mine, 1).getChildAt(0), R.id.tv_poiName));
        assertEquals("1人响应", text(list(mine, 1).getChildAt(0), R.id.tv_response));
    }
}
