/*
 * Retrofit endpoints for IM account import and fetching signatures. Each POST returns an RxJava
 * Observable of InfoResult; the signature call is typed with UserSignature.
 */
package com.zenvevel.motorfans;

import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.im.UserSignature;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IMApi {

    @POST("im/accountImport")
    Observable<InfoResult> accountImport(@Body BaseRequest req);

    @POST("im/getSignature")
    Observable<InfoResult<UserSignature>> getSignature(@Body GetSignatureRequest request);
}
