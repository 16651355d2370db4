/*
 * Has one rider ask for help while a second, 1.16 km away, finds the SOS on the map and opens its
 * detail. Joining the rescue swaps the rescue button for the options view and raises the responder
 * count from zero to one. Back asks before leaving, and dismissing that question keeps the screen.
 * SOS_Finish pushes close the screen only when their userId names this rescue's asker.
 */
package com.zenvevel.motorfans.sos;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.sos.sos.detail.ExistSosDialog;
import com.zenvevel.motorfans.ui.sos.sos.detail.SosDetailActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Responding to another rider's SOS.
 */
public class SosRespondTest extends SosCase {

    /**
     * 骑士小王 asks for help at 23.125,113.32.
     */
    static MainActivity askForHelp() {
        Sos.at(23.125, 113.32);
        signIn("骑士小王");
        MainActivity asker = Sos.sosTab();
        // Either panel means the tab has finished loading nearby riders; the asker may have no one
        // around.
        waitFor(() -> Sos.shown(asker, R.id.v_nearbyEmpty) || Sos.shown(asker, R.id.v_nearby));
        click(asker, R.id.iv_request);
        click(asker, R.id.tv_requestSos);
        waitFor(() -> Sos.shown(asker, R.id.v_sosInfo));
        return asker;
    }

    /**
     * Delivers a push as received, not clicked, carrying only a url, then lets queued work run
     * before the caller checks the screen.
     */
    static void push(String url) {
        UMApp.sPushListener.onNotificationReceived(AppDroid.getInstance(), Collections.singletonMap("url", url));
        waitFor(() -> true);
    }

    @Test
    public void respondToARidersSos() {
        askForHelp();
        Sos.at(23.13, 113.33);
        signIn("山城车友");
        MainActivity main = Sos.sosTab();
        waitFor(() -> Sos.shown(main, R.id.v_nearby));
        MapView map = main.findViewById(R.id.map);
        // The tap is retried until the marker is drawn and its window offers v_rescue.
        waitFor(() -> {
            Sos.tapMap(map, 23.125, 113.32);
            return map.findViewById(R.id.v_rescue) != null;
        });
        map.findViewById(R.id.v_rescue).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SosDetailActivity.class.getName(), next.getComponent().getClassName());

        SosDetailActivity detail = open(SosDetailActivity.class, next);
        waitFor(() -> Sos.shown(detail, R.id.v_rescue));
        View root = detail.getWindow().getDecorView();
        assertEquals("骑士小王", text(root, R.id.tv_userName));
        // The same pair of positions as on the map gives 1.16, written here with an uppercase
        // unit.
        assertEquals("1.16KM", text(root, R.id.tv_distance));
        assertEquals("已有0位摩友响应", text(root, R.id.tv_rescuedMoyou));
        click(detail, R.id.v_navigator);
        assertEquals("未检测到可用的地图应用", ShadowToast.getTextOfLatestToast());

        // Joining hides v_rescue, shows v_opt, confirms with a toast and counts the responder.
        click(detail, R.id.v_rescue);
        waitFor(() -> Sos.shown(detail, R.id.v_opt));
        assertEquals("已响应救援", ShadowToast.getTextOfLatestToast());
        assertFalse(Sos.shown(detail, R.id.v_rescue));
        assertEquals("已有1位摩友响应", text(root, R.id.tv_rescuedMoyou));

        // Back asks before leaving; closing the question stays
        detail.onBackPressed();
        waitFor(() -> true);
        ExistSosDialog dialog = (ExistSosDialog) detail.getSupportFragmentManager().findFragmentByTag("ExistSosDialog");
        assertEquals("确定退出对骑士小王的救援吗？", text(dialog.getDialog().getWindow().getDecorView(), R.id.tv_tip));
        // v_close only dismisses the question; the detail stays open.
        dialog.getDialog().findViewById(R.id.v_close).performClick();
        waitFor(() -> true);
        assertFalse(detail.isFinishing());

        // the end of another rider's SOS leaves it open, the end of this one closes it
        push("zenvevel://motorfans.go?action=SOS_Finish&userId=2");
        assertFalse(detail.isFinishing());
        // This userId matches the asker whose rescue this screen shows, so the screen finishes and
        // toasts that the rescue has ended.
        push("zenvevel://motorfans.go?action=SOS_Finish&userId=1");
        assertTrue(detail.isFinishing());
        assertEquals("救援已结束", ShadowToast.getTextOfLatestToast());
    }
}
