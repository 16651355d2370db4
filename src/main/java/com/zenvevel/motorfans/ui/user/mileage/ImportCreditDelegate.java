/*
 * Fills a credit import dialog from a Bundle holding "credit" and "mileage" strings. It shows both
 * amounts and an exchange tip built from them as HTML. The confirm button calls the host
 * ImportCreditDialog's doCall with null and then dismisses the dialog; the close icon only
 * dismisses it.
 */
package com.zenvevel.motorfans.ui.user.mileage;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

public class ImportCreditDelegate extends NoTitleBarDelegate {
    @BindView(R.id.tv_credit)
    TextView tvCredit;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_exchangeTip)
    TextView tvExchangeTip;

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_credit_import;
    }

    @Override
    public void initWidget(Bundle bundle) {
        super.initWidget();

        String credit = bundle.getString("credit");
        String mileage = bundle.getString("mileage");

        tvCredit.setText(getString(R.string.credit_credit_amount, credit));
        tvMileage.setText(getString(R.string.credit_mileage_amount, mileage));
        // Html.fromHtml lets markup in the tip string style the two inserted amounts.
        tvExchangeTip.setText(Html.fromHtml(getString(R.string.credit_exchange_mileage, credit, mileage)));

        // The cast requires the hosting fragment to be an ImportCreditDialog.
        ImportCreditDialog host = (ImportCreditDialog) getFragment();

        setOnClickListener(v -> {
            // doCall runs before dismiss and receives null, since the button carries no data.
            host.doCall(null);
            host.dismiss();
        }, R.id.tv_btn);

        setOnClickListener(v -> host.dismiss(), R.id.iv_close);
    }
}
