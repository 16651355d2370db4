/*
 * Screen that loads the user's addresses through UserAddressLogic and hands them to its delegate.
 * Results arrive asynchronously through onSuccess and onFailure, matched by the request id
 * R.id.addressList. The list is fetched on creation and again whenever the activity gets a new
 * intent. That second path is how the detail screen's single-top restart, after a save or delete,
 * refreshes the list.
 */
package com.zenvevel.motorfans.ui.user.address;

import android.content.Intent;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Address;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.UserAddressLogic;

import java.util.List;

public class AddressListActivity extends BaseActivity<AddressListDelegate> {

    UserAddressLogic addressLogic;

    @Override
    protected Class<AddressListDelegate> getDelegateClass() {
        return AddressListDelegate.class;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        query();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The logic object has to exist before query() runs, because query calls it directly.
        addressLogic = findLogic(new UserAddressLogic(this));
        query();
    }

    /**
     * The loading view goes up first and stays until onSuccess hides it or onFailure replaces it
     * with an error view.
     */
    void query() {
        viewDelegate.showLoadView();
        addressLogic.addressList();
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.addressList) {
            viewDelegate.hideLoadView();
            // For this request id the response is taken to be a list of Address.
            List<Address> addressList = (List<Address>) response;
            viewDelegate.initAdapter(addressList);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.addressList) {
            // Retry calls query() again, so the loading view is shown again before the new
            // request.
            viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    query();
                }
            });
        }
    }
}
