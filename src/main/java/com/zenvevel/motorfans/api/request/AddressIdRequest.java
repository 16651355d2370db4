/*
 * Carries one address id, which AddressSaveRequest passes up through this constructor.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//通用addressId
public class AddressIdRequest extends BaseRequest {
    String id;

    public AddressIdRequest(String id) {
        this.id = id;
    }
}
