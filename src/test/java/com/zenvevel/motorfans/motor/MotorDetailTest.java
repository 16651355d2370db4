/*
 * Tests a model's detail screen under a fixed Guangzhou location: the nearest dealer and its
 * distance, images, parameters, city choice, follow and share. @Before sets the location property
 * and grants permissions. @After clears that property, the installedApps property and the
 * motor_city value in MMKV, so a city picked in one test does not carry into the next. The static
 * detail helper builds and sets up the activity for a motorId and returns only after the model
 * name is shown; other tests in the package call it too. shown reads text from the delegate's
 * content view, and position finds a city row by its name.
 */
package com.zenvevel.motorfans.motor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.mmkv.MMKV;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.logic.vo.CityBean;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.motor.detail.city.CityActivity;
import com.zenvevel.motorfans.ui.motor.detail.city.ProvinceActivity;
import com.zenvevel.motorfans.ui.motor.detail.image.MotorImageListActivity;
import com.zenvevel.motorfans.ui.motor.detail.param.MotorParamActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import library.common.framework.ui.activity.view.AppDelegate;
import library.common.framework.ui.adapter.recyclerview.CommonAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A model's detail, follow and unfollow, share. */
public class MotorDetailTest extends MotorTestCase {

    @Before
    public void locateInGuangzhou() {
        System.setProperty("motorfans.location", "23.13,113.33,广州市");
        Shadows.shadowOf(AppDroid.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void forget() {
        System.clearProperty("motorfans.location");
        System.clearProperty("motorfans.installedApps");
        MMKV.defaultMMKV().removeValueForKey("motor_city");
    }

    /**
     * Builds the detail from an intent carrying motorId, runs it through setup, and waits until
     * tv_motorName has text, so callers see loaded data. The controller is returned so a caller
     * can later deliver a new intent to the same activity.
     */
    static ActivityController<MotorDetailActivity> detail(String motorId) {
        Intent intent = new Intent(AppDroid.getInstance(), MotorDetailActivity.class).putExtra("motorId", motorId);
        ActivityController<MotorDetailActivity> c = Robolectric.buildActivity(MotorDetailActivity.class, intent).setup();
        waitFor(() -> shown(c.get(), R.id.tv_motorName).length() > 0);
        return c;
    }

    /** Text in the screen's content, also while a load view stands in for it. */
    static String shown(MotorDetailActivity a, int id) {
        return text(((AppDelegate) a.viewDelegate).getContentView(), id);
    }

    /**
     * Scans every adapter item for a CityBean with exactly this name and returns its index; items
     * of other types are skipped. If no item matches, it fails the test with an AssertionError
     * instead of returning -1.
     */
    static int position(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            Object item = ((CommonAdapter<?>) rv.getAdapter()).getItem(i);
            if (item instanceof CityBean && name.equals(((CityBean) item).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void detailFromOneFixShowsTheNearestDealerParametersAndTakesAPickedCity() {
        ActivityController<MotorDetailActivity> c = detail("m1");
        MotorDetailActivity detail = c.get();
        assertEquals("风驰 FC150", shown(detail, R.id.tv_motorName));
        assertEquals("广州市", shown(detail, R.id.tv_myCity));
        // Two images, matching the two rows the image list shows below.
        assertEquals("2图", shown(detail, R.id.tv_totalImgCount));
        assertEquals("天河风驰摩托专卖", shown(detail, R.id.tv_merchantName));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_merchantDistance).getVisibility());
        assertEquals("购车送头盔", shown(detail, R.id.tv_promotionName));
        ViewPager tabs = detail.findViewById(R.id.vp);
        assertEquals(2, tabs.getAdapter().getCount()); // 摩迷说 and forum
        tabs.setCurrentItem(1); // the forum tab loads when shown: the one thread in 风驰车友会
        waitFor(() -> count(page(detail, 1)) == 1);

        click(detail, R.id.iv_mainImg);
        assertEquals(2, count((RecyclerView) next(detail, MotorImageListActivity.class).findViewById(R.id.rv)));

        click(detail, R.id.v_params);
        MotorParamActivity params = next(detail, MotorParamActivity.class);
        RecyclerView rows = params.findViewById(R.id.rv_param);
        // The parameter list has 42 rows across all its sections.
        assertEquals(42, count(rows));
        click(params, R.id.v_chooseType);
        assertEquals(View.VISIBLE, params.findViewById(R.id.v_paramType).getVisibility());
        // Row 2 of the type list is the engine section; choosing it hides the type panel and
        // scrolls the list to that section.
        tapRow(params.findViewById(R.id.rv_paramType), 2); // engine
        assertEquals(View.GONE, params.findViewById(R.id.v_paramType).getVisibility());
        // the next frame lays the list out at the window's size: the engine section's first row
        // is in view, the base section scrolled away
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(rows.getLayoutManager().findViewByPosition(20) != null && rows.getLayoutManager().findViewByPosition(0) == null);

        click(detail, R.id.v_locate);
        ProvinceActivity provinces = next(detail, ProvinceActivity.class);
        RecyclerView provinceList = provinces.findViewById(R.id.rv);
        // Eight provinces load; 重庆市 is found by name so the test does not rely on its row index.
        waitFor(() -> count(provinceList) == 8);
        tapRow(provinceList, position(provinceList, "重庆市"));
        CityActivity cities = next(provinces, CityActivity.class);
        tapRow(cities.findViewById(R.id.rv), 0);
        Intent picked = nextIntent(cities, MotorDetailActivity.class);
        // The city screen sends its pick back as an intent for MotorDetailActivity; delivering it
        // through newIntent makes the same detail reload for 重庆市.
        c.newIntent(picked);
        waitFor(() -> "渝北摩托城".equals(shown(detail, R.id.tv_merchantName)));
        assertEquals("重庆市", shown(detail, R.id.tv_myCity));
    }

    @Test
    public void withoutAFixTheDetailListsDealersEverywhereWithoutDistance() {
        // Clearing the property before the detail opens leaves the screen with no location.
        System.clearProperty("motorfans.location");
        MotorDetailActivity detail = detail("m3").get();
        assertEquals("", shown(detail, R.id.tv_myCity));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_merchantDistance).getVisibility());
        assertEquals("番禺雷霆摩托体验店", shown(detail, R.id.tv_merchantName)); // listed order, not by distance
    }

    @Test
    public void followNeedsSignInThenFollowsAndUnfollowsAfterAsking() {
        MotorDetailActivity guest = detail("m2").get();
        // A guest's tap on follow leads to sign-in instead of following.
        click(guest, R.id.v_follow);
        nextIntent(guest, SignInActivity.class);

        signIn("骑士小王");
        // A new detail is opened after sign-in rather than reusing the guest's screen.
        MotorDetailActivity detail = detail("m2").get();
        click(detail, R.id.v_follow);
        waitForToast("收藏成功");
        // Unfollowing asks first: the second tap opens a ConfirmDialog and sends nothing until it
        // is confirmed.
        click(detail, R.id.v_follow);
        DialogFragment ask = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        assertEquals("确定取消关注该车型吗？", text(ask.getView(), R.id.tv_message));
        ask.getView().findViewById(R.id.tv_confirm).performClick();
        waitForToast("已取消收藏");
    }

    @Test
    public void shareNeedsThePlatformAppAndASuccessfulShareEarnsScore() {
        signIn("山城车友");
        MotorDetailActivity detail = detail("m4").get();
        share(detail);
        // With no platform app reported, the share stops at the not-installed toast.
        waitForToast(AppDroid.getInstance().getString(R.string.post_social_platform_not_installed));

        // This property makes WEIXIN count as installed for the second share.
        System.setProperty("motorfans.installedApps", "WEIXIN");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so the test can wait for the line about the
        // user/score/share request; the finally block restores the real stream even if a wait
        // fails.
        System.setOut(new PrintStream(log, true));
        try {
            share(detail);
            waitForToast("分享成功");
            waitFor(() -> log.toString().contains("user/score/share -> 0"));
        } finally {
            System.setOut(out);
        }
    }

    /**
     * Opens the share sheet, checks that v_handlePost is not visible on it, taps the iv_wxSession
     * icon, then lets queued work run once.
     */
    static void share(FragmentActivity detail) {
        click(detail, R.id.v_share);
        DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("SocialShareDialog");
        assertTrue(sheet.getView().findViewById(R.id.v_handlePost).getVisibility() != View.VISIBLE);
        sheet.getView().findViewById(R.id.iv_wxSession).performClick();
        waitFor(() -> true);
    }
}
