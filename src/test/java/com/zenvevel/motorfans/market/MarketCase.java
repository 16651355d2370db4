package com.zenvevel.motorfans.market;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvevel.motorfans.AppTestCase;
import com.zenvevel.motorfans.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * What the market tests share: following the screen a tap started, tapping a list row as a finger
 * would, and answering a confirm dialog.
 */
abstract class MarketCase extends AppTestCase {

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPENED =
            new java.util.ArrayList<>();

    /**
     * Like AppTestCase.open, but the screen is closed after the test, so that its requests and
     * event receivers end with it and don't reach the next test.
     */
    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(com.zenvevel.motorfans.AppDroid.getInstance(), type);
        org.robolectric.android.controller.ActivityController<T> controller =
                org.robolectric.Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Each test starts signed out, so that signing in waits for its own sign-in. */
    @org.junit.Before
    public void signedOut() {
        com.zenvevel.motorfans.AppDroid.getInstance().setUserInfo(null);
        ShadowLooper.idleMainLooper();
        drainStarted();
    }

    @org.junit.After
    public void closeScreens() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already closed
            }
        }
        OPENED.clear();
    }

    /**
     * Waits for a screen of this type to start; the intent of the one started most lately
     * (Robolectric keeps one queue of started screens for the whole app). The queue is emptied.
     */
    static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = Shadows.shadowOf(com.zenvevel.motorfans.AppDroid.getInstance()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Empties the queue of started screens. */
    static void drainStarted() {
        while (Shadows.shadowOf(com.zenvevel.motorfans.AppDroid.getInstance()).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** Opens the screen of this type that was started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(type, started(type));
    }

    static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** Lays out the window of this view at a phone's size, so that list rows exist. */
    static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static long tapTime;

    /** Taps row {@code position} of the list, on its child {@code childId} when not 0. */
    static void tapRow(Activity activity, RecyclerView rv, int position, int childId) {
        layout(activity);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        View target = childId == 0 ? holder.itemView : holder.itemView.findViewById(childId);
        // Each tap a second after the last, so that no two read as a double tap.
        tapTime += 1000;
        tapInside(rv, target, SystemClock.uptimeMillis() + tapTime);
    }

    /** The view of page {@code i} of a pager of fragments. */
    static View page(android.support.v4.view.ViewPager vp, int i) {
        return ((library.common.framework.ui.adapter.viewpager.FragmentAdapter) vp.getAdapter()).getItem(i).getView();
    }

    /** Row {@code row} of the list, laid out. */
    static View row(RecyclerView rv, int row) {
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(row);
        return holder == null ? null : holder.itemView;
    }

    static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.rv);
    }

    /** The view of the dialog shown under {@code tag}. */
    static View dialog(FragmentActivity activity, String tag) {
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Answers the confirm dialog with its confirm button and returns its message. */
    static String confirm(FragmentActivity activity) {
        View dialog = dialog(activity, "ConfirmDialog");
        String message = text(dialog, R.id.tv_message);
        dialog.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    /** Hands the intent a single-top restart would bring to an open screen. */
    static void newIntent(Activity activity, Intent intent) {
        try {
            java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
            m.setAccessible(true);
            m.invoke(activity, intent);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view under root that shows exactly this text. */
    static boolean clickText(View root, String text) {
        if (root instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) root).getText().toString())) {
            root.performClick();
            ShadowLooper.idleMainLooper();
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds an address from the address list as a user does: the add button, the form, the first
     * region of the picker, save; the list then reloads.
     */
    static void addAddress(com.zenvevel.motorfans.ui.user.address.AddressListActivity list, String name) {
        click(list, R.id.v_addAddress);
        com.zenvevel.motorfans.ui.user.address.detail.AddressDetailActivity detail =
                next(list, com.zenvevel.motorfans.ui.user.address.detail.AddressDetailActivity.class);
        type(detail, R.id.et_name, name);
        type(detail, R.id.et_tel, "13900000000");
        type(detail, R.id.et_detail, "体育西路1号");
        click(detail, R.id.v_city);
        View content = detail.findViewById(android.R.id.content);
        waitFor(() -> clickText(content, str(R.string.setting_logout_confirm)));
        click(detail, R.id.v_save);
        waitFor(() -> detail.isFinishing());
        newIntent(list, started(com.zenvevel.motorfans.ui.user.address.AddressListActivity.class));
        waitFor(() -> list(list.getWindow().getDecorView()) != null);
    }

    /**
     * Sends one request through the app's own logic and returns its data. Only for setting up
     * what another job made (an address, an order).
     */
    static Object request(java.util.function.Consumer<library.common.framework.logic.LogicCallback> send) {
        Object[] box = new Object[1];
        send.accept(msg -> box[0] = msg.obj);
        waitFor(() -> box[0] != null);
        com.zenvevel.motorfans.base.framework.InfoResult<?> result =
                (com.zenvevel.motorfans.base.framework.InfoResult<?>) box[0];
        assertEquals(result.getErrmsg(), "0", result.getCode());
        return result.getData();
    }

    /** A signed-in user's default address and an unpaid order of num × skuId; returns orderNo. */
    static String placeOrder(String skuId, int num) {
        request(cb -> new com.zenvevel.motorfans.logic.UserAddressLogic(cb).addressAdd(
                new com.zenvevel.motorfans.api.bean.Address("张三", "13900000000", "广东省", "广州市", "天河区", "体育西路1号", 1)));
        java.util.List<?> addresses = (java.util.List<?>) request(cb -> new com.zenvevel.motorfans.logic.UserAddressLogic(cb).addressList());
        String addressId = ((com.zenvevel.motorfans.api.bean.Address) addresses.get(0)).getId();
        java.util.List<com.zenvevel.motorfans.api.bean.Goods.GoodsSku> skus = new java.util.ArrayList<>();
        skus.add(new com.zenvevel.motorfans.api.bean.Goods.GoodsSku(skuId, num));
        return ((com.zenvevel.motorfans.api.response.PlaceOrderResponse) request(cb ->
                new com.zenvevel.motorfans.logic.GoodsLogic(cb).placeOrder(addressId, 0, skus, ""))).getOrderNo();
    }

    /** Like waitFor, for jobs that take longer than its 10 s (the pay status poll). */
    static void waitLong(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                org.junit.Assert.fail("condition not met in " + millis + " ms");
            }
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(10);
        }
    }

    /** The text of a view that may not be on screen yet (a loading view stands in for it). */
    static String shown(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText().toString() : null;
    }

    static String str(int id, Object... args) {
        return com.zenvevel.motorfans.AppDroid.getInstance().getString(id, args);
    }
}
