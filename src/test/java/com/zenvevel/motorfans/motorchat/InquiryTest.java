/*
 * Tests asking dealers for a price from a model's detail screen, and finding the inquiry again in
 * the user's history. detail opens MotorDetailActivity for a motorId and an optional merchantId;
 * without a merchant the price button leads to the multi-dealer form, with one it leads to the
 * single-dealer form. The form checks its fields in order and shows one toast per missing field.
 * Phone changes go through InputMobileDialog, whose SMS codes the tests read back from the
 * MotorfansServer stub.
 */
package com.zenvevel.motorfans.motorchat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.motor.detail.city.CityActivity;
import com.zenvevel.motorfans.ui.motor.detail.city.ProvinceActivity;
import com.zenvevel.motorfans.ui.motor.detail.price.InputMobileDialog;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.motor.detail.price.InquirePriceFromMerchantActivity;
import com.zenvevel.motorfans.ui.motor.detail.price.InquirePriceFromMotorActivity;
import com.zenvevel.motorfans.ui.user.my.InquireDetailActivity;
import com.zenvevel.motorfans.ui.user.my.InquireHistoryActivity;
import com.zenvevel.motorfans.ui.motor.detail.price.result.InquirePriceResultActivity;

import org.junit.Test;

import stub.server.MotorfansServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Ask dealers for a price, the inquiry history. */
public class InquiryTest extends MotorJobCase {

    /**
     * A null merchantId gives the model-only page; a merchant id makes the price button open the
     * single-dealer form.
     */
    static MotorDetailActivity detail(String motorId, String merchantId) {
        MotorDetailActivity d = start(MotorDetailActivity.class,
                new Intent().putExtra("motorId", motorId).putExtra("merchantId", merchantId));
        // txt gives an empty string while the view is absent, so this waits until the model name
        // has loaded.
        waitFor(() -> !txt(d, R.id.tv_motorName).isEmpty());
        return d;
    }

    @Test
    public void askDealersOfAModelForAPrice() {
        signIn("骑士小王");
        MotorDetailActivity d = detail("m1", null);
        click(d, R.id.v_askPrice);
        InquirePriceFromMotorActivity ask = follow(d, InquirePriceFromMotorActivity.class);
        // Model m1 lists three dealers on this form.
        waitFor(() -> count(ask, R.id.rv_merchant) == 3);
        RecyclerView rv = ask.findViewById(R.id.rv_merchant);
        // The name and phone are filled in from the signed-in user.
        assertEquals("骑士小王", txt(ask, R.id.et_name));
        assertEquals("13800000001", txt(ask, R.id.tv_tel));

        // no location here, so no licence city yet
        click(ask, R.id.tv_inquire);
        // No location is set in this test, so the licence city is still empty and is the first
        // thing asked for.
        waitForToast(str(R.string.motor_inquire_tip_city));

        click(ask, R.id.v_licenseCity);
        ProvinceActivity province = follow(ask, ProvinceActivity.class);
        waitFor(() -> count(province, R.id.rv) > 1);
        RecyclerView provinces = province.findViewById(R.id.rv);
        // Province row 1 opens the city list, whose first row returnTo hands back to the running
        // form.
        tapRow(provinces, 1);
        CityActivity city = follow(province, CityActivity.class);
        tapRow((RecyclerView) city.findViewById(R.id.rv), 0);
        returnTo(city, InquirePriceFromMotorActivity.class);
        String chosen = txt(ask, R.id.tv_licenseCity);
        assertTrue(chosen, !chosen.isEmpty());

        // another number, confirmed by an SMS code
        click(ask, R.id.tv_changeTel);
        InputMobileDialog dialog = fragment(ask, "InputMobileDialog");
        View dv = dialog.getView();
        ((android.widget.TextView) dv.findViewById(R.id.et_mobile)).setText("13912345678");
        dv.findViewById(R.id.tv_sendVCode).performClick();
        // The code is polled from the stub server until one exists for that number.
        waitFor(() -> MotorfansServer.smsCode("13912345678", 5) != null);
        ((android.widget.TextView) dv.findViewById(R.id.et_vcode)).setText(MotorfansServer.smsCode("13912345678", 5));
        dv.findViewById(R.id.tv_confirm).performClick();
        // The form shows the new number only after the code is confirmed.
        waitFor(() -> "13912345678".equals(txt(ask, R.id.tv_tel)));

        // the dealer of the model page comes ticked; with none ticked the form asks for one
        tapRow(rv, 0);
        click(ask, R.id.tv_inquire);
        waitForToast(str(R.string.motor_inquire_tip_merchant));
        // Ticking row 1 makes the form valid; submitting finishes it and starts the result screen.
        tapRow(rv, 1);
        click(ask, R.id.tv_inquire);
        waitFor(ask::isFinishing);
        InquirePriceResultActivity result = follow(ask, InquirePriceResultActivity.class);
        click(result, R.id.tv_back);
        assertTrue(result.isFinishing());
    }

    @Test
    public void askOneDealerThenFindTheInquiryInTheHistory() {
        signIn("山城车友");
        // The location is set only while the detail screen loads, and cleared in finally so no
        // later test sees it even if detail fails. The city it names is the one the form later
        // shows as the licence city.
        System.setProperty("motorfans.location", "29.56,106.55,重庆市");
        MotorDetailActivity d;
        try {
            d = detail("m3", "d3");
        } finally {
            System.clearProperty("motorfans.location");
        }
        click(d, R.id.v_askPrice);
        InquirePriceFromMerchantActivity ask = follow(d, InquirePriceFromMerchantActivity.class);
        assertEquals("渝北摩托城", txt(ask, R.id.tv_merchantName));
        assertEquals("重庆市", txt(ask, R.id.tv_licenseCity));
        // Clearing the prefilled name makes the next submit ask for a name.
        click(ask, R.id.v_clearName);
        click(ask, R.id.tv_inquire);
        waitForToast(str(R.string.motor_inquire_tip_name));
        type(ask, R.id.et_name, "老周");
        click(ask, R.id.tv_inquire);
        waitFor(ask::isFinishing);
        follow(ask, InquirePriceResultActivity.class);

        // Me → price inquiries → the inquiry → its model
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.tab_me);
        click(main, R.id.v_inquirePrice);
        InquireHistoryActivity history = follow(main, InquireHistoryActivity.class);
        // Exactly one inquiry is listed, the one just sent by this user.
        waitFor(() -> count(history, R.id.rv) == 1);
        tapRow((RecyclerView) history.findViewById(R.id.rv), 0);
        InquireDetailActivity detail = follow(history, InquireDetailActivity.class);
        waitFor(() -> txt(detail, R.id.tv_name).equals("雷霆 LT250"));
        assertEquals("渝北摩托城", txt(detail, R.id.tv_merchantName));
        assertEquals("老周", txt(detail, R.id.tv_userName));
        // The mobile number is the account's own, since this test never changes it.
        assertEquals("13800000002", txt(detail, R.id.tv_mobile));
        assertEquals("重庆市", txt(detail, R.id.tv_city));
        click(detail, R.id.v_motor);
        // started checks the MotorDetailActivity intent without opening it, and it carries the
        // inquiry's motorId.
        assertEquals("m3", started(detail, MotorDetailActivity.class).getStringExtra("motorId"));
    }

    /** The phone dialog checks the number's form, that a code is there, and the code itself. */
    @Test
    public void phoneDialogTakesOnlyAConfirmedNumber() {
        signIn("骑士小王");
        MotorDetailActivity d = detail("m2", null);
        click(d, R.id.v_askPrice);
        InquirePriceFromMotorActivity ask = follow(d, InquirePriceFromMotorActivity.class);
        waitFor(() -> count(ask, R.id.rv_merchant) > 0);
        click(ask, R.id.tv_changeTel);
        InputMobileDialog dialog = fragment(ask, "InputMobileDialog");
        View dv = dialog.getView();
        TextView mobile = dv.findViewById(R.id.et_mobile);
        // A number in the wrong form is turned away when sending a code, with a format toast.
        mobile.setText("2391234567");
        dv.findViewById(R.id.tv_sendVCode).performClick();
        waitForToast(str(R.string.register_mobile_format));
        mobile.setText("13700001111");
        // Confirming with no code entered gives the code-format toast.
        dv.findViewById(R.id.tv_confirm).performClick();
        waitForToast(str(R.string.register_vcode_format));
        dv.findViewById(R.id.tv_sendVCode).performClick();
        // The send button turns off once a code has been requested.
        waitFor(() -> !dv.findViewById(R.id.tv_sendVCode).isEnabled());
        String code = MotorfansServer.smsCode("13700001111", 5);
        ((TextView) dv.findViewById(R.id.et_vcode)).setText(code.equals("000000") ? "111111" : "000000");
        dv.findViewById(R.id.tv_confirm).performClick();
        waitForToast("验证码不正确");
        // A wrong code keeps the dialog open and leaves the form's number unchanged.
        assertTrue(dialog.isAdded());
        assertEquals("13800000001", txt(ask, R.id.tv_tel));
        // Cancelling closes the dialog and still leaves the old number.
        dv.findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> !dialog.isAdded());
        assertEquals("13800000001", txt(ask, R.id.tv_tel));
    }
}
