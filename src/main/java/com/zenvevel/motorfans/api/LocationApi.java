/*
 * Declares the Retrofit service for location features: reporting the user's position, setting
 * location visibility, reading the viewing setting as an Integer, and listing nearby riders and
 * repair stations, each as a POST returning an Observable of InfoResult.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.NearbyRepair;
import com.zenvevel.motorfans.api.bean.ResponseUser;
import com.zenvevel.motorfans.api.request.LocationAuthRequest;
import com.zenvevel.motorfans.api.request.NearbyUserRequest;
import com.zenvevel.motorfans.api.request.SaveLocationRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * nearbyUser and nearbyRepair take the same NearbyUserRequest and differ only in path and element
 * type, so one request object can drive both lists; saveLocation and auth return the raw
 * InfoResult with no payload type.
 */
public interface LocationApi {

    /**
     * 保存用户实时位置
     */
    @POST("discover/location/save")
    Observable<InfoResult> saveLocation(@Body SaveLocationRequest request);

    /**
     * 设置位置可见性
     */
    @POST("discover/location/auth")
    Observable<InfoResult> auth(@Body LocationAuthRequest request);

    /**
     * 设置查看位置可用性
     */
    @POST("discover/location/viewauth")
    Observable<InfoResult<Integer>> viewauth(@Body BaseRequest request);

    /**
     * 用户查看附近的摩友
     */
    @POST("discover/location/nearby/user")
    Observable<InfoResult<List<ResponseUser>>> nearbyUser(@Body NearbyUserRequest request);

    /**
     * 用户查看附近的维修站
     */
    @POST("discover/location/nearby/repair")
    Observable<InfoResult<List<NearbyRepair>>> nearbyRepair(@Body NearbyUserRequest request);

}
