/*
 * Chains a login result into a user-info fetch. On success it calls AccountApi.userInfo with the
 * new access token, copies that token onto the returned user and stores the user in AppDroid. The
 * user-info result is then emitted downstream in place of the login result, while a failed login
 * result is emitted unchanged.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.api.AccountApi;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.response.LoginResponse;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class MergeTokenFunction implements Function<InfoResult<LoginResponse>, ObservableSource<?>> {

    AccountApi api;

    public MergeTokenFunction(AccountApi api) {
        this.api = api;
    }

    @Override
    public ObservableSource<?> apply(InfoResult<LoginResponse> infoResult) throws Exception {
        LoginResponse loginResponse = infoResult.getData();

        // loginResponse is read before this check but is used only on the success branch.
        if (infoResult.isSuccess()) {
            return api.userInfo(new BaseRequest(loginResponse.getAccessToken())).doOnNext(new Consumer<InfoResult<UserInfo>>() {
                @Override
                public void accept(InfoResult<UserInfo> userInfoInfoResult) throws Exception {
                    if (userInfoInfoResult.isSuccess()) {
                        UserInfo userInfo = userInfoInfoResult.getData();
                        // Setting the token before storing makes the stored user carry it;
                        // ForumLogic.upload later reads the access token from this stored user.
                        userInfo.setAccessToken(loginResponse.getAccessToken());
                        AppDroid.getInstance().setUserInfo(userInfo);
                    }
                }
            });
        } else {
            return Observable.just(infoResult);
        }
    }

}
