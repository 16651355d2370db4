/*
 * Checks the order lists and the order detail against orders set up directly on the stub server
 * with placeOrder and moved on with OrderControl, which marks them paid or shipped. The lists are
 * pages of a ViewPager in OrderActivity, and orders and status read a tab's RecyclerView and a
 * row's status text. Each action goes through the screen's confirm dialog with confirm, then waits
 * for the success toast and for the reloaded lists or the detail's new status. The parcel test
 * follows the shipped order into the logistics screen and the clipboard.
 */
package com.zenvevel.motorfans.market;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.market.logistics.LogisticsActivity;
import com.zenvevel.motorfans.ui.order.OrderActivity;
import com.zenvevel.motorfans.ui.order.detail.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.OrderControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Orders by status with cancel and confirm receipt, the order detail. */
public class OrdersTest extends MarketCase {

    /**
     * Tab indices as these tests use them: 0 all orders, 1 awaiting payment, 3 awaiting receipt.
     */
    static RecyclerView orders(OrderActivity screen, int tab) {
        ViewPager vp = screen.findViewById(R.id.vp);
        return list(page(vp, tab));
    }

    static String status(RecyclerView rv, int row) {
        View view = row(rv, row);
        // A row that is not laid out gives null instead of failing, so status can be polled inside
        // waitFor.
        return view == null ? null : text(view, R.id.tv_status);
    }

    @Test
    public void meTabCountsOrdersAndTheListsCancelAndConfirmReceipt() {
        signIn("骑士小王");
        String unpaid = placeOrder("s31", 1);
        // One order stays unpaid and one is paid and shipped, so the me tab must count one
        // awaiting payment, one awaiting receipt and none awaiting shipment.
        String shipped = placeOrder("s41", 2);
        OrderControl.setOrderPaid(shipped);
        OrderControl.shipOrder(shipped);

        MainActivity main = MallTest.meTab();
        waitFor(() -> "1".equals(text(main.getWindow().getDecorView(), R.id.tv_waitPayAmount))
                && "1".equals(text(main.getWindow().getDecorView(), R.id.tv_waitReceiveAmount)));
        // Nothing is paid but unshipped, so the awaiting-shipment badge is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_waitSendAmount).getVisibility());

        click(main, R.id.v_waitPay);
        OrderActivity screen = next(main, OrderActivity.class);
        // Entering from the awaiting-payment badge opens the pager on tab 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp)).getCurrentItem());
        waitFor(() -> orders(screen, 1).getAdapter().getItemCount() == 1);
        RecyclerView waitPay = orders(screen, 1);
        layout(screen);

        // Thinking better of it: the dialog's cancel keeps the order.
        tapRow(screen, waitPay, 0, R.id.tv_cancel);
        assertEquals(str(R.string.order_cancel_confirm_tip), text(dialog(screen, "ConfirmDialog"), R.id.tv_message));
        // The dialog has its own tv_cancel, distinct from the row's cancel button, and tapping it
        // dismisses the dialog without cancelling the order.
        dialog(screen, "ConfirmDialog").findViewById(R.id.tv_cancel).performClick();
        tapRow(screen, waitPay, 0, R.id.tv_cancel);
        // The second tap is answered with confirm, so the order is cancelled this time.
        confirm(screen);
        waitForToast(str(R.string.order_cancel_success));
        // Every list reloads: the unpaid tab empties, the all tab shows the order cancelled.
        waitFor(() -> page(screen.findViewById(R.id.vp), 1).findViewById(R.id.tv_empty) != null);
        layout(screen);
        // The unpaid order was placed first, and newest orders come first, so in the all tab it is
        // row 1 while the shipped order is row 0.
        waitFor(() -> orders(screen, 0).getAdapter().getItemCount() == 2 && "已取消".equals(status(orders(screen, 0), 1)));

        // The shipped order is the single entry of tab 3.
        waitFor(() -> orders(screen, 3).getAdapter().getItemCount() == 1);
        RecyclerView waitReceive = orders(screen, 3);
        layout(screen);
        tapRow(screen, waitReceive, 0, R.id.tv_confirmReceive);
        assertEquals(str(R.string.order_receive_confirm_tip), confirm(screen));
        waitForToast(str(R.string.order_receive_confirm_success));
        layout(screen);
        // The shipped order is row 0 of the all tab, and after confirming receipt it shows the
        // trade-complete status.
        waitFor(() -> "交易成功".equals(status(orders(screen, 0), 0)));
        assertTrue(unpaid.length() > 0);
    }

    @Test
    public void orderDetailChoosesPayTypeCancelsAndDeletes() {
        signIn("山城车友");
        String orderNo = placeOrder("s11", 1);
        OrderActivity screen = open(OrderActivity.class);
        // The newest order comes first.
        waitFor(() -> orders(screen, 0).getAdapter().getItemCount() >= 1);
        RecyclerView all = orders(screen, 0);
        tapRow(screen, all, 0, 0);
        OrderDetailActivity detail = next(screen, OrderDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitFor(() -> orderNo.equals(shown(root, R.id.tv_orderNo)));
        assertEquals("待付款", text(root, R.id.tv_status));
        // A new unpaid order shows WeChat as its pay type before any choice is made.
        assertEquals(str(R.string.order_payType_wx), text(root, R.id.tv_payType));

        click(detail, R.id.v_pay);
        dialog(detail, "PayTypeDialog").findViewById(R.id.v_aliPay).performClick();
        // Picking Alipay in the dialog changes the pay type label on the detail at once.
        assertEquals(str(R.string.order_payType_alipay), text(root, R.id.tv_payType));

        click(detail, R.id.tv_cancel);
        confirm(detail);
        waitForToast(str(R.string.order_cancel_success));
        waitFor(() -> "订单已取消".equals(shown(root, R.id.tv_status)));
        // Once the order is cancelled, the detail offers deletion.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.v_delete).getVisibility());

        click(detail, R.id.tv_delete);
        assertEquals(str(R.string.order_delete_confirm_tip), confirm(detail));
        waitForToast(str(R.string.order_delete_success));
        // Deleting the order closes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void shippedOrderDetailTracksTheParcelAndConfirmsReceipt() {
        signIn("山城车友");
        String orderNo = placeOrder("s21", 1);
        OrderControl.setOrderPaid(orderNo);
        OrderControl.shipOrder(orderNo);
        OrderDetailActivity detail = open(OrderDetailActivity.class,
                new android.content.Intent().putExtra("orderNo", orderNo));
        View root = detail.getWindow().getDecorView();
        waitFor(() -> "待收货".equals(shown(root, R.id.tv_status)));
        // The express number is SF plus the last 8 characters of the order number; an order number
        // ending in 12345678 gives SF12345678.
        String expressNo = "SF" + orderNo.substring(orderNo.length() - 8);
        assertTrue(text(root, R.id.tv_latestInfo).contains(expressNo));

        click(detail, R.id.v_express_ing);
        LogisticsActivity logistics = next(detail, LogisticsActivity.class);
        assertEquals(expressNo, text(logistics.getWindow().getDecorView(), R.id.tv_deliveryNo));
        // The logistics list holds two tracking entries for the shipped parcel.
        assertEquals(2, list(logistics.getWindow().getDecorView()).getAdapter().getItemCount());
        click(logistics, R.id.v_copyDelivery);
        ClipboardManager clipboard = (ClipboardManager) AppDroid.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the express number on the system clipboard as the first item of the primary
        // clip.
        assertEquals(expressNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(str(R.string.order_delivery_copy_success), ShadowToast.getTextOfLatestToast());

        // The detail screen is still open under the logistics screen, so receipt is confirmed from
        // it.
        click(detail, R.id.tv_receive);
        confirm(detail);
        waitForToast(str(R.string.order_receive_confirm_success));
        waitFor(() -> "交易成功".equals(shown(root, R.id.tv_status)));
        // After receipt the completed-delivery view replaces the in-progress one.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.v_express_completed).getVisibility());
    }
}
