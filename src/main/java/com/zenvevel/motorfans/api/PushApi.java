/*
 * Declares the Retrofit service that binds or unbinds the user for push messages and changes push
 * settings, each a POST returning an Observable of raw InfoResult.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.request.PushBindRequest;
import com.zenvevel.motorfans.api.request.UpdateOpenFlagRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * bind and unbind take the same PushBindRequest, so the body used to bind can be sent again to
 * unbind.
 */
public interface PushApi {
    /**
     * 绑定用户
     */
    @POST("push/bind")
    Observable<InfoResult> bind(@Body PushBindRequest request);

    /**
     * 解绑用户
     */
    @POST("push/unbind")
    Observable<InfoResult> unbind(@Body PushBindRequest request);

    /**
     * 更改推送设置
     */
    @POST("push/user/updateOpenFlag")
    Observable<InfoResult> updateOpenFlag(@Body UpdateOpenFlagRequest request);
}
