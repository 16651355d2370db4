/*
 * Sends user address requests through UserAddressApi: list, detail, delete, add and update, each
 * tagged with its own R.id. Add and update both copy the fields of an Address into an
 * AddressSaveRequest.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.UserAddressApi;
import com.zenvevel.motorfans.api.bean.Address;
import com.zenvevel.motorfans.api.request.AddressIdRequest;
import com.zenvevel.motorfans.api.request.AddressSaveRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;

public class UserAddressLogic extends MotorBaseLogic {
    UserAddressApi api = create(UserAddressApi.class);

    public UserAddressLogic(Object observer) {
        super(observer);
    }

    public void addressList() {
        sendRequest(api.addressList(new BaseRequest()), R.id.addressList);
    }

    public void addressDetail(String id) {
        sendRequest(api.addressDetail(new AddressIdRequest(id)), R.id.addressDetail);
    }

    /**
     * Detail and delete share AddressIdRequest, which carries only the id.
     */
    public void addressDelete(String id) {
        sendRequest(api.addressDelete(new AddressIdRequest(id)), R.id.addressDelete);
    }

    public void addressAdd(Address address) {
        // Uses the AddressSaveRequest constructor without an id. Update below passes
        // address.getId() first, which is the only difference between the two requests.
        sendRequest(api.addressAdd(new AddressSaveRequest(
                address.getUserName(),
                address.getMobile(),
                address.getProvinceName(),
                address.getCityName(),
                address.getAreaName(),
                address.getAddress(),
                address.getDefaultFlag()
        )), R.id.addressAdd);
    }

    public void addressUpdate(Address address) {
        sendRequest(api.addressUpdate(new AddressSaveRequest(
                address.getId(),
                address.getUserName(),
                address.getMobile(),
                address.getProvinceName(),
                address.getCityName(),
                address.getAreaName(),
                address.getAddress(),
                address.getDefaultFlag()
        )), R.id.addressUpdate);
    }
}
