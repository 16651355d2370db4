/*
 * Exercises the purchase path that starts in the goods web page: the page calls native handlers
 * through the JavaScript interface registered as __nativeBridge, and the tests call that interface
 * reflectively, as a page would. From there control runs through the order confirm screen, the pay
 * type screen, the WeChat callback activity and the pay result screen, with placeOrder and
 * OrderControl setting up orders directly on the stub server when a test does not need the confirm
 * screen. WeChat answers are simulated by weChatAnswers, which hands a PayResp to the real
 * callback activity. Answers to the page are checked through the last JavaScript the WebView
 * evaluated.
 */
package com.zenvevel.motorfans.market;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.market.pay.OrderConfirmActivity;
import com.zenvevel.motorfans.ui.market.pay.PayResultActivity;
import com.zenvevel.motorfans.ui.market.pay.PayTypeActivity;
import com.zenvevel.motorfans.ui.order.OrderActivity;
import com.zenvevel.motorfans.ui.order.detail.OrderDetailActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.address.AddressListActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.zenvevel.motorfans.util.UnitUtils;
import com.zenvevel.motorfans.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stub.server.OrderControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Placing an order from the goods page's bridge, paying it, the bridge's handlers. */
public class OrderFlowTest extends MarketCase {

    /**
     * The goods detail page opened in the web screen for every bridge call; its host only needs to
     * look like a goods page URL.
     */
    static final String GOODS_PAGE = "http://m.market.example/goods-detail/G0001";

    /** Delivers a page's call of a bridge handler through the bridge's own entry. */
    static void callBridge(WebViewActivity web, String handler, String data) {
        // Every call uses the callback id cb_1, so lastAnswer can match the reply by that id.
        WebView webView = web.findViewById(R.id.webView);
        Object bridge = Shadows.shadowOf(webView).getJavascriptInterface("__nativeBridge");
        try {
            // The send method is looked up on the object's runtime class, and setAccessible lets
            // it be invoked whatever that class's visibility.
            Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
            send.setAccessible(true);
            send.invoke(bridge, handler, data, "cb_1");
        } catch (Exception e) {
            // Any reflection failure fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        // Idling the main looper runs whatever the handler posted, such as starting a screen,
        // before the caller checks for it.
        ShadowLooper.idleMainLooper();
    }

    static String lastAnswer(WebViewActivity web) {
        WebView webView = web.findViewById(R.id.webView);
        // Replies reach the page as evaluated JavaScript, so the last evaluated string holds the
        // callback id and the value, for example "cb_1",null when signed out.
        return Shadows.shadowOf(webView).getLastEvaluatedJavascript();
    }

    static String yuan(double amount) {
        // Builds the price text the screens show, the currency string followed by the app's own
        // price format, so yuan(1198) can be compared with a view's text.
        return str(R.string.chat_yuan) + UnitUtils.formatPrice(amount);
    }

    @Test
    public void buyNowOnTheGoodsPagePlacesAnOrderAndOpensItsPayScreen() {
        signIn("山城车友");
        WebViewActivity web = open(WebViewActivity.class, new Intent().putExtra("url", GOODS_PAGE));
        // One SKU, s11, with a quantity of 2; the server then prices the order at 1198.
        callBridge(web, "buyGoods", "{\"id\":\"s11\",\"selectedNum\":2}");
        OrderConfirmActivity confirm = next(web, OrderConfirmActivity.class);

        // No address yet: the tip shows and the order cannot be placed.
        waitFor(() -> confirm.findViewById(R.id.tv_addTip) != null
                && confirm.findViewById(R.id.tv_addTip).getVisibility() == View.VISIBLE
                && confirm.findViewById(R.id.v_addressInfo).getVisibility() == View.GONE);
        click(confirm, R.id.tv_confirmOrder);
        assertEquals(str(R.string.market_confirm_add_address), ShadowToast.getTextOfLatestToast());

        // Choose an address: add one in the chooser, then pick it.
        drainStarted();
        click(confirm, R.id.v_address);
        // The chooser is started for a result, so it is read from the confirm screen's own queue
        // together with its request code.
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(confirm).getNextStartedActivityForResult();
        // 100 is the request code the confirm screen uses for the address chooser, and it goes
        // back unchanged to callOnActivityResult below.
        assertEquals(100, chooser.requestCode);
        // The list is opened with the chooser's own intent, so it runs as the chooser the confirm
        // screen asked for.
        AddressListActivity list = open(AddressListActivity.class, chooser.intent);
        addAddress(list, "张三");
        // Row 0 is the address just added; tapping it sets the result and finishes the list.
        tapRow(list, list(list.getWindow().getDecorView()), 0, 0);
        assertTrue(list.isFinishing());
        // The list was built as a separate activity, so its result code and intent are handed to
        // the confirm screen by hand.
        Shadows.shadowOf(confirm).callOnActivityResult(chooser.requestCode, Shadows.shadowOf(list).getResultCode(),
                Shadows.shadowOf(list).getResultIntent());

        // Priced by the server: 2 × 599, free freight over 199.
        waitFor(() -> yuan(1198).equals(shown(confirm.getWindow().getDecorView(), R.id.tv_payAmount)));
        assertEquals("张三", text(confirm.getWindow().getDecorView(), R.id.tv_userName));
        // The mileage row is for redemptions only.
        assertEquals(View.GONE, confirm.findViewById(R.id.v_mileage).getVisibility());
        assertEquals(yuan(0), text(confirm.getWindow().getDecorView(), R.id.tv_freightAmount));
        type(confirm, R.id.et_remark, "周末送");
        click(confirm, R.id.tv_confirmOrder);
        // The confirm screen finishes once the order is placed, and only then is the pay screen's
        // intent read.
        waitFor(confirm::isFinishing);
        PayTypeActivity pay = next(confirm, PayTypeActivity.class);
        assertEquals(yuan(1198), text(pay.getWindow().getDecorView(), R.id.tv_price));
        // WeChat, the default choice, shows ticked.
        assertEquals(R.drawable.pay_type_selected, Shadows.shadowOf(((ImageView) pay.findViewById(R.id.iv_wxPay)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pay_type_unselected, Shadows.shadowOf(((ImageView) pay.findViewById(R.id.iv_aliPay)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void weChatsResultsReachThePayScreenThroughItsCallbackActivity() {
        signIn("骑士小王");
        // Places an unpaid order of one s31 directly on the server, without going through the
        // confirm screen.
        String orderNo = placeOrder("s31", 1);
        // Under Robolectric the pay screen's countdown ends at its first frame, so what follows
        // looks at the screens each answer starts, not at whether the pay screen closed.
        PayTypeActivity first = open(PayTypeActivity.class, new Intent().putExtra("orderNo", orderNo)
                .putExtra("payNo", "P" + orderNo).putExtra("price", "99"));
        click(first, R.id.tv_confirmPay);
        // A condition that is already true, so this wait returns after a single check.
        waitFor(() -> true);
        // The queue of started screens is emptied here, so the checks that follow see only screens
        // the WeChat answers start.
        drainStarted();
        // Cancelled in WeChat: no result screen. Failed: the failure result offers a retry.
        weChatAnswers(-2);
        assertNull(Shadows.shadowOf(AppDroid.getInstance()).getNextStartedActivity());
        weChatAnswers(-1);
        PayResultActivity failed = next(first, PayResultActivity.class);
        assertEquals(str(R.string.order_pay_result_failure), text(failed.getWindow().getDecorView(), R.id.tv_result));
        click(failed, R.id.tv_go);
        PayTypeActivity pay = next(failed, PayTypeActivity.class);
        // The retry from the failure result opens the pay screen again with the same payNo.
        assertEquals("P" + orderNo, pay.getIntent().getStringExtra("payNo"));
        click(pay, R.id.tv_confirmPay);
        // Marked paid on the stub server before the success answer, so the app's check of the
        // order finds it paid.
        OrderControl.setOrderPaid(orderNo);

        weChatAnswers(0);
        PayResultActivity result = next(pay, PayResultActivity.class);
        assertEquals(str(R.string.order_pay_result_success), text(result.getWindow().getDecorView(), R.id.tv_result));
        click(result, R.id.tv_go);
        Intent orders = started(OrderActivity.class);
        // The order list opens on tab index 2; -1 is only the fallback for a missing extra.
        assertEquals(2, orders.getIntExtra("tabIndex", -1));
    }

    @Test
    public void redeemingWithMileageShowsTheScoreAndNeedsEnoughOfIt() {
        signIn("骑士小王");
        // placeOrder also gives the user an address, so the redemption screen has one to send with
        // the order.
        placeOrder("s31", 1);
        WebViewActivity web = open(WebViewActivity.class, new Intent().putExtra("url", GOODS_PAGE));
        // Two units of s41; the order's mileage of 100 against the goods row's 50 matches 2 units
        // at 50 each.
        callBridge(web, "exchangeGoods", "[{\"skuId\":\"s41\",\"num\":2}]");
        OrderConfirmActivity confirm = next(web, OrderConfirmActivity.class);
        View root = confirm.getWindow().getDecorView();
        // The order's mileage row, not the goods row's own tv_mileage.
        waitFor(() -> root.findViewById(R.id.v_mileage) != null
                && "100".equals(shown(root.findViewById(R.id.v_mileage), R.id.tv_mileage)));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.v_mileage).getVisibility());
        assertEquals("50", text(root.findViewById(R.id.v_goods), R.id.tv_mileage));
        assertEquals(str(R.string.credit_exchange_goods_now), text(root, R.id.tv_confirmOrder));
        // Goods are paid in mileage; only the freight is money.
        assertEquals(yuan(0), text(root, R.id.tv_amount));
        // The amount paid is 10, the freight alone, while the goods amount stays 0.
        assertEquals(yuan(10), text(root, R.id.tv_payAmount));
        // A new user has no mileage: the server refuses and the screen stays.
        click(confirm, R.id.tv_confirmOrder);
        // The server's refusal arrives as a toast with its own message text.
        waitForToast("积分不足");
        assertFalse(confirm.isFinishing());
    }

    /**
     * Opens the real WeChat callback activity, hands it a PayResp with the given error code and
     * checks that it finishes after passing the answer on.
     */
    static void weChatAnswers(int errCode) {
        // Opened through MarketCase, so this activity is also closed after the test.
        WXPayEntryActivity entry = open(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        ShadowLooper.idleMainLooper();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void orderDetailPayPollsThePayStatusUntilPaidOrGivesUp() {
        signIn("骑士小王");
        String unpaid = placeOrder("s31", 1);
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("orderNo", unpaid));
        // The detail is loaded by a request, so the test waits until the shown order number is
        // this order's.
        waitFor(() -> unpaid.equals(shown(detail.getWindow().getDecorView(), R.id.tv_orderNo)));
        // Alipay answers unpaid (cancelled): the order stays to be paid.
        Shadows.shadowOf((Application) AppDroid.getInstance()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        click(detail, R.id.v_pay);
        dialog(detail, "PayTypeDialog").findViewById(R.id.v_aliPay).performClick();
        click(detail, R.id.tv_pay);
        // The Alipay attempt is over once the progress dialog is gone or no longer added.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("ProgressDialog") == null
                || !detail.getSupportFragmentManager().findFragmentByTag("ProgressDialog").isAdded());
        // An unpaid answer leaves the detail screen open.
        assertFalse(detail.isFinishing());
        // WeChat this time.
        click(detail, R.id.v_pay);
        dialog(detail, "PayTypeDialog").findViewById(R.id.v_wxPay).performClick();
        click(detail, R.id.tv_pay);
        // WeChat reports paid but the server never learns of it: ten polls, then the tip.
        weChatAnswers(0);
        // The polling ends with the confirm dialog; waitLong gives it up to 30000 ms.
        waitLong(() -> detail.getSupportFragmentManager().findFragmentByTag("ConfirmDialog") != null, 30000);
        assertEquals(str(R.string.order_pay_tip), confirm(detail));
        // Confirming the pay tip closes the detail screen.
        assertTrue(detail.isFinishing());

        String paid = placeOrder("s31", 1);
        OrderDetailActivity again = open(OrderDetailActivity.class, new Intent().putExtra("orderNo", paid));
        waitFor(() -> paid.equals(shown(again.getWindow().getDecorView(), R.id.tv_orderNo)));
        // tv_pay is tapped without opening the pay type dialog, so the detail's preset pay type is
        // used, and this test then answers with WeChat's success code.
        click(again, R.id.tv_pay);
        // Marked paid on the server before the success answer, so the first poll already finds it
        // paid and the success toast follows.
        OrderControl.setOrderPaid(paid);
        weChatAnswers(0);
        waitForToast(str(R.string.order_pay_success));
        assertTrue(again.isFinishing());
    }

    @Test
    public void bridgeHandlersAnswerThePage() {
        // Signed out explicitly before the page opens, so the first handlers run with no user.
        AppDroid.getInstance().setUserInfo(null);
        WebViewActivity web = open(WebViewActivity.class, new Intent().putExtra("url", GOODS_PAGE));
        // Signed out: no token, and the login-gated handlers open sign-in.
        callBridge(web, "userToken", null);
        // With no user the token reply carries null for the callback cb_1.
        assertTrue(lastAnswer(web).contains("\"cb_1\",null"));
        callBridge(web, "doLogin", null);
        started(SignInActivity.class);
        callBridge(web, "exchangeGoods", "[{\"skuId\":\"s21\",\"num\":1}]");
        // exchangeGoods needs a user too, so it opens sign-in instead of the confirm screen.
        started(SignInActivity.class);

        signIn("骑士小王");
        String token = AppDroid.getInstance().getUserInfo().getAccessToken();
        callBridge(web, "userToken", null);
        assertTrue(lastAnswer(web).contains(token));
        callBridge(web, "buyGoodsInCart", "[{\"skuId\":\"s21\",\"num\":1},{\"skuId\":\"s41\",\"num\":3}]");
        Intent cart = started(OrderConfirmActivity.class);
        assertEquals(1, cart.getIntExtra("buyType", -1));
        // Buying from the cart sends buyType 1 and one list entry for each of the two SKUs.
        assertEquals(2, ((java.util.List<?>) cart.getSerializableExtra("skuList")).size());
        callBridge(web, "openOrderList", null);
        started(OrderActivity.class);

        // The WeChat pay result is handed back to the page that asked for it.
        callBridge(web, "wxPayCallback", "{\"partnerId\":\"p\",\"prepayId\":\"wx1\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}");
        weChatAnswers(-2);
        // The error code reaches the page as a string, -2 for a cancelled payment.
        assertTrue(lastAnswer(web).contains("\"cb_1\",\"-2\""));

        // The page's share switch shows and hides the share button.
        callBridge(web, "toggleShareSwitch", "{\"toggleStatus\":1,\"title\":\"t\",\"url\":\"http://m.example/x\"}");
        assertEquals(View.VISIBLE, web.findViewById(R.id.v_right).getVisibility());
        callBridge(web, "toggleShareSwitch", "{\"toggleStatus\":0}");
        assertEquals(View.GONE, web.findViewById(R.id.v_right).getVisibility());
        callBridge(web, "openMotorDetail", "{\"motorId\":\"m1\"}");
        // The motorId from the page becomes the motorId extra of the motor detail screen.
        assertEquals("m1", started(com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity.class).getStringExtra("motorId"));
        // An image without its data-URL prefix cannot be saved.
        callBridge(web, "saveImageByNative", "iVBORw0KGgo=");
        waitForToast(str(R.string.common_save_failure));

        callBridge(web, "closeWebView", null);
        // closeWebView finishes the web screen itself.
        assertTrue(web.isFinishing());
    }
}
