package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.Address;
import com.zenvevel.motorfans.api.request.AddressIdRequest;
import com.zenvevel.motorfans.api.request.AddressSaveRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 收货地址管理
 */

public interface UserAddressApi {

    /**
     * 收货地址列表
     */
    @POST("user/address/list")
    Observable<InfoResult<List<Address>>> addressList(@Body BaseRequest request);

    /**
     * 添加收货地址
     */
    @POST("user/address/add")
    Observable<InfoResult> addressAdd(@Body AddressSaveRequest request);

    /**
     * 编辑收货地址
     */
    @POST("user/address/update")
    Observable<InfoResult> addressUpdate(@Body AddressSaveRequest request);

    /**
     * 收货地址详情
     */
    @POST("user/address/detail")
    Observable<InfoResult<Address>> addressDetail(@Body AddressIdRequest request);

    /**
     * 删除收货地址
     */
    @POST("user/address/delete")
    Observable<InfoResult> addressDelete(@Body AddressIdRequest request);

}
