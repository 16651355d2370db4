/*
 * Account operations: sign-up, login by password, by mobile code or by WX id, password change,
 * binding of forum, mobile and WX accounts, and profile lookups. Each public method builds a
 * request object, calls the matching AccountApi method and passes the resulting Observable to
 * sendRequest together with an R.id value naming the operation. Login and register chains run
 * through MergeTokenFunction. The bind, password and profile chains read or replace the UserInfo
 * held by AppDroid, so those results change app-wide state before they reach whoever handles the
 * R.id.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.AccountApi;
import com.zenvevel.motorfans.api.bean.UserInfo;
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
import com.zenvevel.motorfans.api.response.CheckRegisterResponse;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.util.DigestUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class AccountLogic extends MotorBaseLogic {

    /**
     * Set once in the constructor from create(AccountApi.class); every request method builds its
     * Observable from this instance, and each MergeTokenFunction is given it too.
     */
    AccountApi api;

    public AccountLogic(Object registerObj) {
        super(registerObj);
        api = create(AccountApi.class);
    }

    /**
     * 获取验证码
     *
     * @param mobile
     * @param vcodeType
     */
    public void fetchVCode(String mobile, int vcodeType) {
        sendRequest(api.fetchVCode(new FetchVCodeRequest(mobile, vcodeType)), R.id.fetchVCode);
    }

    /**
     * 校验验证码
     *
     * @param mobile
     * @param vcode
     * @param vcodeType
     */
    public void checkVCode(String mobile, String vcode, int vcodeType) {
        sendRequest(api.checkVCode(new CheckVCodeRequest(mobile, vcode, vcodeType)), R.id.checkVCode);
    }

    /**
     * 注册
     *
     * @param mobile
     * @param vcode
     */
    public void register(String mobile, String vcode, String forumAccount, String forumPwd) {
        // forumPwd goes into the request as DigestUtils.md5(forumPwd), not as given; the reply is
        // then flatMapped through MergeTokenFunction, as in every login and register method here.
        sendRequest(api.register(new RegisterRequest(mobile, vcode, forumAccount, DigestUtils.md5(forumPwd)))
                .flatMap(new MergeTokenFunction(api)), R.id.register);
    }

    /**
     * 微信注册
     *
     * @param unionId
     * @param avatar
     */
    public void registerByWX(String unionId, String nickname, String avatar, String gender, String province, String city, String forumAccount, String forumPwd) {
        // Builder chain: WX identity first, then gender, province and city, then the forum account
        // with its password passed through DigestUtils.md5.
        sendRequest(api.registerByWechat(WXRegisterRequest.buildWithWX(unionId, nickname, avatar).setWXExtra(gender, province, city).setForum(forumAccount, DigestUtils.md5(forumPwd)))
                .flatMap(new MergeTokenFunction(api)), R.id.registerByWX);
    }

    /**
     * 账号登录
     */
    public void loginAccount(String loginName, String password) {
        sendRequest(api.loginAccount(new LoginAccountRequest(loginName, DigestUtils.md5(password)))
                .flatMap(new MergeTokenFunction(api)), R.id.loginAccount);
    }

    /**
     * 手机号码登录
     *
     * @param mobile
     * @param vcode
     */
    public void loginMobile(String mobile, String vcode) {
        sendRequest(api.loginMobile(new LoginMobileRequest(mobile, vcode))
                .flatMap(new MergeTokenFunction(api)), R.id.loginMobile);
    }

    /**
     * 微信登录
     *
     * @param unionId
     */
    public void loginByWX(String unionId) {
        sendRequest(api.loginByWechat(new WXLoginRequest(unionId))
                .flatMap(new MergeTokenFunction(api)), R.id.loginByWX);
    }

    /**
     * 修改密码
     */
    public void changePwd(String mobile, String password, String vcode) {
        // Only the password is passed through DigestUtils.md5; mobile and vcode go into the
        // request as given.
        sendRequest(api.changePwd(new ChangePasswordRequest(mobile, DigestUtils.md5(password), vcode))
                .doOnNext(new Consumer<InfoResult>() {
                    @Override
                    public void accept(InfoResult infoResult) throws Exception {
                        if (infoResult.isSuccess()) {
                            AppDroid.getInstance().setUserInfo(null);
                        }
                    }
                }), R.id.changePwd);
    }

    /**
     * 绑定论坛帐号
     *
     * @param forumAccount
     * @param forumPwd
     */
    public void bindForum(String forumAccount, String forumPwd) {
        sendRequest(api.bindForum(new BindForumRequest(forumAccount, DigestUtils.md5(forumPwd)))
                .flatMap(new Function<InfoResult, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(InfoResult infoResult) throws Exception {
                        if (infoResult.isSuccess()) {
                            // Needs a UserInfo already stored in AppDroid; its access token is
                            // used both to request the fresh profile and to be copied back into
                            // it.
                            UserInfo oldUserInfo = AppDroid.getInstance().getUserInfo();
                            return api.userInfo(new BaseRequest(oldUserInfo.getAccessToken()))
                                    .doOnNext(new Consumer<InfoResult<UserInfo>>() {
                                        @Override
                                        public void accept(InfoResult<UserInfo> userInfoInfoResult) throws Exception {
                                            if (userInfoInfoResult.isSuccess()) {
                                                UserInfo userInfo = userInfoInfoResult.getData();
                                                // The fresh profile gets the old token before it is
                                                // stored, so the stored user keeps its access token
                                                // after the swap.
                                                userInfo.setAccessToken(oldUserInfo.getAccessToken());
                                                AppDroid.getInstance().setUserInfo(userInfo);
                                            }
                                        }
                                    });
                        }
                        // Reached only when the bind failed, since the success branch returns
                        // earlier.
                        return Observable.just(infoResult);
                    }
                }), R.id.bindForum);
    }

    /**
     * 绑定手机号码
     */
    public void bindMobile(final String mobile, String vcode) {
        sendRequest(api.bindMobile(new BindMobileRequest(mobile, vcode))
                .doOnNext(new Consumer<InfoResult>() {
                    @Override
                    public void accept(InfoResult infoResult) throws Exception {
                        if (infoResult.isSuccess()) {
                            // On success the stored UserInfo is changed in place with the new
                            // mobile and then set again, so a stored user must exist here.
                            UserInfo userInfo = AppDroid.getInstance().getUserInfo();
                            userInfo.setMobile(mobile);
                            AppDroid.getInstance().setUserInfo(userInfo);
                        }
                    }
                }), R.id.bindMobile);
    }

    /**
     * 他人首页
     *
     * @param userId
     * @param pageNo
     * @param pageSize
     */
    public void thirdUserHome(String userId, int pageNo, int pageSize) {
        // Uses the same UserHomeRequest shape (user id plus paging) as
        // ChatLogic.queryUserChatPage.
        sendRequest(api.thirdUserHome(new UserHomeRequest(userId, pageNo, pageSize)), R.id.thirdUserHome);
    }

    /**
     * 获取个人信息
     */
    public void userInfo() {
        // Unlike bindForum, the request is built with no token argument.
        sendRequest(api.userInfo(new BaseRequest()).doOnNext(new Consumer<InfoResult<UserInfo>>() {
            @Override
            public void accept(InfoResult<UserInfo> userInfoInfoResult) throws Exception {
                if (userInfoInfoResult.isSuccess()) {
                    UserInfo oldInfo = AppDroid.getInstance().getUserInfo();
                    // The access token is copied from the stored UserInfo into the fresh data
                    // before storing it, so the result passed on also carries that token; a stored
                    // user must exist.
                    userInfoInfoResult.getData().setAccessToken(oldInfo.getAccessToken());
                    AppDroid.getInstance().setUserInfo(userInfoInfoResult.getData());
                }
            }
        }), R.id.userInfo);
    }

    /**
     * 校验原用户是否已经注册过
     *
     * @param checkName
     * @param checkType
     */
    public void checkRegister(final String checkName, int checkType) {
        // checkName is final so the flatMap function can place it in the response.
        sendRequest(api.checkRegister(new CheckRegisterRequest(checkName, checkType))
                .flatMap(new Function<InfoResult<Boolean>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(InfoResult<Boolean> booleanInfoResult) throws Exception {
                        // Re-wraps the Boolean result: only the code is copied, and the data
                        // becomes a CheckRegisterResponse pairing checkName with the Boolean, so
                        // the handler can see which name was checked.
                        InfoResult<CheckRegisterResponse> infoResult = new InfoResult<>();
                        infoResult.setCode(booleanInfoResult.getCode());
                        CheckRegisterResponse response = new CheckRegisterResponse(checkName, booleanInfoResult.getData());
                        infoResult.setData(response);
                        return Observable.just(infoResult);
                    }
                }), R.id.checkRegister);
    }

    /**
     * 检查app版本
     */
    public void checkVersion() {
        sendRequest(api.checkVersion(new CheckVersionRequest()), R.id.checkVersion);
    }

    /**
     * 查询绑定的论坛用户名和微信用户名
     */
    public void bindInfo() {
        sendRequest(api.bindInfo(new BaseRequest()), R.id.bindInfo);
    }

    /**
     * 检查手机号是否已绑定论坛帐号
     */
    public void checkMobile(String mobile) {
        sendRequest(api.checkMobile(new CheckMobileRequest(mobile)), R.id.checkMobile);
    }

    /**
     * 微信帐号绑定
     */
    public void bindWx(String unionId, String nickname, String avatar, String gender, String province, String city) {
        // Same builder chain as registerByWX, without the forum step.
        sendRequest(api.bindWx(BindWxRequest.buildWithWX(unionId, nickname, avatar).setWXExtra(gender, province, city)), R.id.bindWx);
    }

    /**
     * 微信帐号解绑
     */
    public void unbindWx() {
        sendRequest(api.unbindWx(new BaseRequest()), R.id.unBindWx);
    }
}
