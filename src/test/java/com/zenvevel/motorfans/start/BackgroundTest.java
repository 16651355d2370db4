/*
 * Covers what runs while the app is not in front. Location events and uploads are recorded through
 * EventUtils; a fix is shared only when a user is signed in and it lies past 10 m from the last
 * one shared. SOS mode posts a notification when the main screen stops and removes it when the
 * screen resumes. Umeng messages built as JSON exercise the handlers: a received push lights the
 * message dot, a click opens its link, and an SOS_Finish push closes only the matching rescue
 * screen. A vendor-channel intent is opened through PushActivity.
 */
package com.zenvevel.motorfans.start;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.PushActivity;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.sos.sos.detail.SosDetailActivity;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import library.common.framework.logic.LogicCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What the app does while the user is not looking at it: location sharing, the SOS
 * notification, pushes.
 */
public class BackgroundTest extends StartCase {

    /**
     * Clears the location property after each test so the next test starts without a fix.
     */
    @After
    public void noFix() {
        System.clearProperty("motorfans.location");
    }

    /**
     * Stores a position as "lat,lng" followed by a city name in the same system property.
     */
    static void at(String latLng) {
        System.setProperty("motorfans.location", latLng + ",广州市");
    }

    /** Fixes are shared only while signed in, and then only past 10 m from the last one shared. */
    @Test
    public void locationSharedWhenSignedInPastTenMetres() {
        // Each fix shared adds its LatLng, and each upload adds one entry, so the two sizes can be
        // compared.
        List<LatLng> shared = new ArrayList<>();
        List<Integer> uploaded = new ArrayList<>();
        LogicCallback events = msg -> {
            if (msg.what == R.id.notify_location_changed) {
                shared.add((LatLng) msg.obj);
            } else if (msg.what == R.id.notify_location_uploaded) {
                uploaded.add(1);
            }
        };
        EventUtils.register(events);
        at("23.1300,113.3200");
        grantLocationAndStorage();
        open(MainActivity.class);
        // Before sign-in no fix is shared, even with permissions granted.
        assertTrue(shared.isEmpty());

        signIn("骑士小王");
        // Idling ten seconds lets the timed location work run.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor(() -> !uploaded.isEmpty());
        // The main screen's user info reload may reset the last position once more.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Equal sizes mean every shared fix has been uploaded, so the baseline count is settled.
        waitFor(() -> uploaded.size() == shared.size());
        int before = shared.size();
        at("23.13007,113.3200"); // 7.8 m on
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The count is unchanged because the fix stayed under the threshold.
        assertEquals(before, shared.size());
        // Distance is measured from the last shared fix, not from the skipped one: 0.0002° of
        // latitude is about 22 m.
        at("23.1302,113.3200"); // 22 m from the one shared
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor(() -> uploaded.size() == before + 1);
        // The new share carries the new fix's latitude itself.
        assertEquals(23.1302, shared.get(before).latitude, 1e-9);
        EventUtils.unregister(events);
    }

    /** In SOS mode, leaving the app keeps locating with a notification; coming back removes it. */
    @Test
    public void sosModeNotifiesWhileInBackground() {
        grantLocationAndStorage();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppDroid.getInstance().setSosMode(true); // as the SOS screens do while a rescue is on
        ShadowNotificationManager notifications = Shadows.shadowOf(
                (NotificationManager) AppDroid.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
        // Pause and stop send the main screen to the background, which posts exactly one
        // notification bearing the SOS title.
        main.pause().stop();
        assertEquals(1, notifications.size());
        Notification sos = notifications.getAllNotifications().get(0);
        assertEquals(str(R.string.sos_notification_title), sos.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Coming back to the front removes that notification.
        main.restart().resume();
        assertEquals(0, notifications.size());
    }

    /**
     * Builds a Umeng message shaped as the service sends it. It uses the notification display type
     * and a body whose after_open is go_custom, so a click goes to the custom action. The extra
     * carries the url and noticeId, and msg_id is derived from the noticeId.
     */
    static UMessage push(String url, String noticeId) throws JSONException {
        return new UMessage(new JSONObject()
                .put("msg_id", "msg-" + noticeId)
                .put("display_type", "notification")
                .put("body", new JSONObject().put("title", "摩迷").put("text", "你有新消息").put("after_open", "go_custom"))
                .put("extra", new JSONObject().put("url", url).put("noticeId", noticeId)));
    }

    /** Once the device registers, a push lights the home message dot and a click opens its link. */
    @Test
    public void pushLightsTheMessageDotAndItsClickOpensTheLink() throws JSONException {
        signIn("骑士小王");
        MainActivity main = open(MainActivity.class);
        View dot = main.findViewById(R.id.v_msgRedDot);
        assertEquals(View.GONE, dot.getVisibility());
        PushAgent agent = PushAgent.getInstance(AppDroid.getInstance());
        // Registration success is reported first, so the handlers below act on a registered
        // device.
        agent.getRegisterCallback().onSuccess("device-1");
        UMessage reply = push("zenvevel://motorfans.go?action=Post_Detail&tId=t1", "n1");
        ((UmengMessageHandler) agent.getMessageHandler()).dealWithNotificationMessage(AppDroid.getInstance(), reply);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        ((UmengNotificationClickHandler) agent.getNotificationClickHandler()).dealWithCustomAction(AppDroid.getInstance(), reply);
        Intent next = started();
        assertEquals(PostDetailActivity.class.getName(), target(next));
        assertEquals("t1", next.getStringExtra("tId"));
    }

    /** SOS_Finish closes the rescue screen of the user it names only; a vendor-channel click opens its link. */
    @Test
    public void sosFinishPushAndVendorClick() throws JSONException {
        PushAgent agent = PushAgent.getInstance(AppDroid.getInstance());
        agent.getRegisterCallback().onSuccess("device-2");
        UmengMessageHandler handler = (UmengMessageHandler) agent.getMessageHandler();
        // A rescue screen for user 2 stays open for a finish naming user 3 and closes for one
        // naming user 2, with the sos_complete2 toast.
        SosDetailActivity rescue = open(SosDetailActivity.class, new Intent().putExtra("userId", "2"));
        handler.dealWithNotificationMessage(AppDroid.getInstance(), push("zenvevel://motorfans.go?action=SOS_Finish&userId=3", "n2"));
        waitFor(() -> true);
        assertFalse(rescue.isFinishing());
        handler.dealWithNotificationMessage(AppDroid.getInstance(), push("zenvevel://motorfans.go?action=SOS_Finish&userId=2", "n3"));
        waitFor(rescue::isFinishing);
        assertEquals(str(R.string.sos_complete2), ShadowToast.getTextOfLatestToast());

        // A vendor channel hands over the whole message as a JSON string in "body", and the url
        // sits under its extra.
        Intent vendor = new Intent().putExtra("body",
                "{\"extra\":{\"url\":\"zenvevel://motorfans.go?action=Channel_Motor_Detail&motorId=m2\",\"noticeId\":\"n4\"}}");
        PushActivity click = Robolectric.buildActivity(PushActivity.class, vendor).create().get();
        // Calling onMessage right after create opens the motor page with motorId m2, and
        // PushActivity then finishes itself.
        click.onMessage(vendor);
        Intent next = started();
        assertEquals(MotorDetailActivity.class.getName(), target(next));
        assertEquals("m2", next.getStringExtra("motorId"));
        assertTrue(click.isFinishing());
    }
}
