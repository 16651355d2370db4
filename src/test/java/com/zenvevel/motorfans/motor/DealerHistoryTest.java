/*
 * Covers the dealer list reached from the garage's channel and from a model's detail, and the
 * signed-in user's history of viewed models. The @Before step sets a fixed location in Guangzhou
 * through the motorfans.location system property and grants location, storage and phone
 * permissions. The @After step clears the property so it does not carry into other tests. The
 * dealer test follows one flow: a guest's call tap leads to sign-in, after sign-in a confirm
 * dialog comes before the call intent, and tapping a row opens the dealer's models. The history
 * test builds its history by opening two details first.
 */
package com.zenvevel.motorfans.motor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.motor.merchant.MerchantListActivity;
import com.zenvevel.motorfans.ui.motor.motor.MerchantMotorActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.my.HistoryViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Dealers nearby by channel or by model, model view history. */
public class DealerHistoryTest extends MotorTestCase {

    @Before
    public void locateInGuangzhou() {
        // The value holds coordinates and the city name 广州市; the distances and the city filter
        // asserted below depend on it.
        System.setProperty("motorfans.location", "23.13,113.33,广州市");
        Shadows.shadowOf(AppDroid.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    @After
    public void forget() {
        System.clearProperty("motorfans.location");
    }

    @Test
    public void channelDealersByDistanceCallAfterAskingAndShowTheirModels() {
        RecyclerView garage = garage();
        Activity main = (Activity) garage.getContext();
        ((ViewGroup) garageHeader(garage).findViewById(R.id.group_topChannel)).getChildAt(2).performClick(); // 经销商
        MerchantListActivity dealers = next(main, MerchantListActivity.class);
        RecyclerView list = dealers.viewDelegate.rvMerchant; // also while a load view stands in
        // Three dealers are listed, nearest first, and the nearest row shows its distance.
        waitFor(() -> count(list) == 3);
        layout(list);
        View nearest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("天河风驰摩托专卖", text(nearest, R.id.tv_name));
        assertEquals(View.VISIBLE, nearest.findViewById(R.id.tv_distance).getVisibility());
        assertEquals("渝北摩托城", text(list.getLayoutManager().findViewByPosition(2), R.id.tv_name));

        tapChild(list, 0, R.id.v_tel); // a guest is sent to sign in
        nextIntent(dealers, SignInActivity.class);
        signIn("骑士小王");
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:02088880001"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        // The call intent is registered with a resolving activity in the shadow package manager,
        // so an activity resolves for ACTION_CALL with this number.
        Shadows.shadowOf(AppDroid.getInstance().getPackageManager()).addResolveInfoForIntent(call, dialer);
        tapChild(list, 0, R.id.v_tel);
        // The call waits on a ConfirmDialog that shows the number; only its confirm button starts
        // the ACTION_CALL intent.
        DialogFragment ask = (DialogFragment) dealers.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        assertEquals("02088880001", text(ask.getView(), R.id.tv_message));
        ask.getView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> true);
        Intent dialled = Shadows.shadowOf(dealers).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dialled.getAction());
        assertEquals("tel:02088880001", dialled.getDataString());

        tapRow(list, 0);
        MerchantMotorActivity dealer = next(dealers, MerchantMotorActivity.class);
        assertEquals("天河风驰摩托专卖", text(dealer.getWindow().getDecorView(), R.id.tv_title));
        click(dealer, R.id.v_navigator);
        // No map app is available in the test, so the navigator button only shows a toast.
        assertEquals("未检测到可用的地图应用", ShadowToast.getTextOfLatestToast());
        RecyclerView models = loaded(dealer, R.id.rv, 3);
        tapRow(models, 0);
        // The detail is told both the model and the dealer it was opened from.
        Intent detail = nextIntent(dealer, MotorDetailActivity.class);
        assertEquals("m1", detail.getStringExtra("motorId"));
        assertEquals("d1", detail.getStringExtra("merchantId"));
    }

    @Test
    public void aModelsDealersAreThoseInItsCityWithTheirPrice() {
        MotorDetailActivity detail = MotorDetailTest.detail("m3").get();
        click(detail, R.id.v_nearbyMerchant);
        MerchantListActivity dealers = next(detail, MerchantListActivity.class);
        RecyclerView list = dealers.viewDelegate.rvMerchant; // also while a load view stands in
        waitFor(() -> count(list) == 1); // 广州: d2 only sells m3
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("番禺雷霆摩托体验店", text(row, R.id.tv_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_price).getVisibility());
        // Looking up tv_name from the whole window finds the model's name heading the screen, not
        // a dealer row's name.
        assertEquals("雷霆 LT250", text(dealers.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void viewHistoryListsSeenModelsAndDeletesTheSelection() {
        signIn("山城车友");
        // Opening the two details records them in the signed-in user's history; the returned
        // controllers are not needed.
        MotorDetailTest.detail("m4");
        MotorDetailTest.detail("m6");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_me);
        main.findViewById(R.id.v_myHistory).performClick();
        HistoryViewActivity history = next(main, HistoryViewActivity.class);
        waitFor(() -> count(page(history, 0)) == 2);

        click(history, R.id.v_right); // edit
        click(history, R.id.tv_delete); // nothing picked: nothing sent
        assertEquals(2, count(page(history, 0)));
        // The same right button now selects all rows, so the second delete sends both.
        click(history, R.id.v_right); // select all
        click(history, R.id.tv_delete);
        waitForToast("删除成功");
        // Both rows are deleted, leaving page 0 empty.
        waitFor(() -> pageEmpty(history, 0));
    }
}
