/*
 * Add and edit screen for a single address. start() opens it with an optional serialized Address.
 * With an address it is in edit mode: it fetches the record again by id and the delete action
 * works on that id. Without one it only adds. Save calls add or update depending on whether the
 * address built from the form has an id. After a successful save or delete it finishes and brings
 * the list activity back as single top so the list reloads. The city field loads region data
 * through a background CityTask when the application has none, then shows the picker. All request
 * and task results come back through onSuccess and onFailure, matched by request id.
 */
package com.zenvevel.motorfans.ui.user.address.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Address;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.CityTask;
import com.zenvevel.motorfans.logic.UserAddressLogic;
import com.zenvevel.motorfans.logic.vo.CityPickBean;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.user.address.AddressListActivity;

import library.common.framework.task.TaskExecutor;
import library.common.util.APKUtils;
import library.common.util.IntentUtils;

public class AddressDetailActivity extends BaseActivity<AddressDetailDelegate> {

    /**
     * Set only in edit mode and null when adding. The delete request sends this id.
     */
    String addressId;
    UserAddressLogic addressLogic;

    /**
     * A null address leaves the extras empty, so onCreate reads null and takes add mode.
     */
    public static void start(Activity activity, Address address) {
        Bundle extras = new Bundle();
        if (null != address) {
            extras.putSerializable("address", address);
        }
        IntentUtils.startActivity(activity, AddressDetailActivity.class, extras);
    }

    @Override
    protected Class<AddressDetailDelegate> getDelegateClass() {
        return AddressDetailDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        addressLogic = findLogic(new UserAddressLogic(this));
        Address address = (Address) getIntent().getSerializableExtra("address");
        // Called even with null so the delegate sets the add title. With an address, the form is
        // first filled from the passed copy, and then queryDetail replaces it with the fetched
        // one.
        viewDelegate.setAddress(address);
        if (null != address) {
            addressId = address.getId();
            queryDetail();
        }

        // Delete asks for confirmation first. Only confirming shows the blocking progress and
        // sends the delete request for addressId.
        viewDelegate.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.show(AddressDetailActivity.this)
                        .setMessage(getString(R.string.mine_address_detail_delete_tip))
                        .setConfirmColor(ContextCompat.getColor(AddressDetailActivity.this, R.color.c_fd5729))
                        .setListener(new ConfirmDialog.DialogListener() {
                            @Override
                            public void onConfirm(DialogFragment dialog) {
                                dialog.dismiss();
                                viewDelegate.showProgress(null, true);
                                addressLogic.addressDelete(addressId);
                            }

                            @Override
                            public void onCancel(DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        });
            }
        });

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.v_save:
                        viewDelegate.showProgress(null, true);
                        Address address = viewDelegate.getSaveAddress();
                        // An empty id means add mode, because getSaveAddress copies an id only
                        // from an address set on the delegate. Editing a loaded address therefore
                        // sends an update.
                        if (TextUtils.isEmpty(address.getId())) {
                            addressLogic.addressAdd(address);
                        } else {
                            addressLogic.addressUpdate(address);
                        }
                        break;
                }
            }
        }, R.id.v_save);

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.v_city) {
                    // The keyboard is hidden first so it doesn't cover the picker.
                    APKUtils.hideSoftInputFromWindow(AddressDetailActivity.this);
                    // If the application holds no city data, a CityTask is run and the picker
                    // opens from onSuccess for R.id.loadCity. Otherwise the picker opens at once.
                    CityPickBean cityPickBean = AppDroid.getInstance().getCityPickBean();
                    if (cityPickBean == null) {
                        viewDelegate.showProgress(null, true);
                        CityTask task = new CityTask(R.id.loadCity, AddressDetailActivity.this);
                        TaskExecutor.getInstance().execute(task);
                    } else {
                        viewDelegate.showCity();
                    }
                }
            }
        }, R.id.v_city);

    }

    /**
     * The loading view covers the form until the detail arrives or the error view offers a retry.
     */
    void queryDetail() {
        viewDelegate.showLoadView();
        addressLogic.addressDetail(addressId);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.addressDelete) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.mine_draft_delete_success));
            finish();
            // The list activity is started as single top, so an existing instance gets onNewIntent
            // and queries again instead of a new copy being stacked.
            IntentUtils.startSingleTopActivity(this, AddressListActivity.class);
        } else if (requestId == R.id.addressAdd || requestId == R.id.addressUpdate) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.common_save_success));
            finish();
            IntentUtils.startSingleTopActivity(this, AddressListActivity.class);
        } else if (requestId == R.id.addressDetail) {
            viewDelegate.hideLoadView();
            Address address = (Address) response;
            // The fetched copy refills the form, including the default flag and the three region
            // names.
            viewDelegate.setAddress(address);
        } else if(requestId == R.id.loadCity){
            viewDelegate.hideProgress();
            viewDelegate.showCity();
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.addressDelete) {
            viewDelegate.hideProgress();
            // Progress is hidden and the error is shown as a toast. The screen stays open, so the
            // user can try again.
            viewDelegate.showToast(errmsg);
        } else if (requestId == R.id.addressAdd || requestId == R.id.addressUpdate) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        } else if (requestId == R.id.addressDetail) {
            // Only the detail load uses the full-screen error view with retry. Every other failure
            // just hides progress and shows a toast.
            viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryDetail();
                }
            });
        } else if (requestId == R.id.loadCity) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
