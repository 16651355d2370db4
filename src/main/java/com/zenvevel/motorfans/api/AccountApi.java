/*
 * Declares the account and user endpoints as a Retrofit service. Each method POSTs its request
 * object as the body to a path relative to the base URL and returns a cold RxJava Observable, so
 * nothing is sent until something subscribes. Every reply is wrapped in InfoResult, whose type
 * argument is the decoded payload. Login and registration by password, mobile code or WeChat all
 * yield LoginResponse, so each sign-in path ends in the same result type.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.BindInfo;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.bean.Version;
import com.zenvevel.motorfans.api.request.BindForumRequest;
import com.zenvevel.motorfans.api.request.BindMobileRequest;
import com.zenvevel.motorfans.api.request.BindWxRequest;
import com.zenvevel.motorfans.api.request.ChangePasswordRequest;
import com.zenvevel.motorfans.api.request.CheckMobileRequest;
import com.zenvevel.motorfans.api.request.CheckRegisterRequest;
import com.zenvevel.motorfans.api.request.CheckVCodeRequest;
import com.zenvevel.motorfans.api.request.CheckVersionRequest;
import com.zenvevel.motorfans.api.request.FetchVCodeRequest;
import com.zenvevel.motorfans.api.request.LoginAccountRequest;
import com.zenvevel.motorfans.api.request.LoginMobileRequest;
import com.zenvevel.motorfans.api.request.RegisterRequest;
import com.zenvevel.motorfans.api.request.UserHomeRequest;
import com.zenvevel.motorfans.api.request.WXLoginRequest;
import com.zenvevel.motorfans.api.request.WXRegisterRequest;
import com.zenvevel.motorfans.api.response.LoginResponse;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Methods returning a raw InfoResult (mobile and code checks, code sending, password change, and
 * the bind and unbind calls) carry no typed payload, so callers can read only the envelope's own
 * fields. unbindWx, bindInfo and userInfo take a bare BaseRequest and send nothing beyond what it
 * holds. userInfo and thirdUserHome both return UserInfo; the second targets the user chosen by
 * UserHomeRequest. checkVersion posts to the separate vncontrol path.
 */
public interface AccountApi {
    /**
     * 查找账户
     *
     * @param request
     */
    @POST("account/checkRegister")
    Observable<InfoResult<Boolean>> checkRegister(@Body CheckRegisterRequest request);

    /**
     * 注册
     *
     * @param request
     */
    @POST("account/register")
    Observable<InfoResult<LoginResponse>> register(@Body RegisterRequest request);

    /**
     * 登录账户
     *
     * @param request
     */
    @POST("account/loginAccount")
    Observable<InfoResult<LoginResponse>> loginAccount(@Body LoginAccountRequest request);

    /**
     * 检查手机号
     *
     * @param request
     */
    @POST("account/checkMobile")
    Observable<InfoResult> checkMobile(@Body CheckMobileRequest request);

    /**
     * 校验验证码是否正确
     *
     * @param request
     */
    @POST("account/checkVCode")
    Observable<InfoResult> checkVCode(@Body CheckVCodeRequest request);

    /**
     * 发送手机验证码
     *
     * @param request
     */
    @POST("account/fetchVCode")
    Observable<InfoResult> fetchVCode(@Body FetchVCodeRequest request);


    /**
     * 修改密码
     *
     * @param request
     */
    @POST("account/changePwd")
    Observable<InfoResult> changePwd(@Body ChangePasswordRequest request);


    /**
     * 根据手机号登陆
     *
     * @param request
     */
    @POST("account/loginMobile")
    Observable<InfoResult<LoginResponse>> loginMobile(@Body LoginMobileRequest request);

    /**
     * 绑定手机号
     *
     * @param request
     */
    @POST("account/bindMobile")
    Observable<InfoResult> bindMobile(@Body BindMobileRequest request);

    /**
     * 通过微信授权登录
     *
     * @param request
     */
    @POST("account/loginWx")
    Observable<InfoResult<LoginResponse>> loginByWechat(@Body WXLoginRequest request);

    /**
     * 注册微信授权用户
     *
     * @param request
     */
    @POST("account/registerWx")
    Observable<InfoResult<LoginResponse>> registerByWechat(@Body WXRegisterRequest request);

    /**
     * 解绑微信授权
     *
     * @param request
     */
    @POST("account/unbindWx")
    Observable<InfoResult> unbindWx(@Body BaseRequest request);

    /**
     * 绑定微信授权
     *
     * @param request
     */
    @POST("account/bindWx")
    Observable<InfoResult> bindWx(@Body BindWxRequest request);


    /**
     * 绑定论坛帐号
     *
     * @param request
     */
    @POST("account/bindForum")
    Observable<InfoResult> bindForum(@Body BindForumRequest request);

    /**
     * 绑定信息
     *
     * @param request
     */
    @POST("account/detail")
    Observable<InfoResult<BindInfo>> bindInfo(@Body BaseRequest request);


    /**
     * 基础用户信息
     *
     * @param request
     */
    @POST("user/userInfo")
    Observable<InfoResult<UserInfo>> userInfo(@Body BaseRequest request);


    /**
     * 第三方用户个人主页
     *
     * @param request
     */
    @POST("user/userHomePage")
    Observable<InfoResult<UserInfo>> thirdUserHome(@Body UserHomeRequest request);

    /**
     * Check version update
     *
     * @param request
     */
    @POST("vncontrol/checkVn")
    Observable<InfoResult<Version>> checkVersion(@Body CheckVersionRequest request);
}
