/*
 * Requests chat signatures from the backend through the IMApi proxy and passes each observable to
 * sendRequest together with an id for the call. Whenever the null-id request for the caller's own
 * signature succeeds, its data is serialized with Gson and stored in MMKV under "chat_account",
 * the key that IMUtils.clear removes. The combined variants zip the own request and the other
 * user's request into one result. accountImport posts a bare BaseRequest.
 */
package com.zenvevel.motorfans;

import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.im.R;
import com.zenvevel.motorfans.im.UserSignature;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

public class IMLogic extends MotorBaseLogic{

    /**
     * Built by the inherited create against the root URL that MotorBaseLogic supplies, and shared
     * by every request method below.
     */
    IMApi imApi=create(IMApi.class);

    public IMLogic(Object logicCallback) {
        super(logicCallback);
    }

    /**
     * 获取自己的签名
     */
    public void getMySignature(){
        // doOnNext writes the cache before the downstream subscriber sees the result, and it skips
        // failed results, so a previously stored account is left as it was.
        sendRequest(imApi.getSignature(new GetSignatureRequest(null)).doOnNext(new Consumer<InfoResult<UserSignature>>() {
            @Override
            public void accept(InfoResult<UserSignature> userSignature) throws Exception {
                if(userSignature.isSuccess()){
                    MMKV.defaultMMKV().encode("chat_account", new Gson().toJson(userSignature.getData()));
                }
            }
        }), R.id.getSignature);
    }

    /**
     * 根据用户key获取另外一个人签名
     */
    public void getOtherSignatureByUserKey(String userKey){
        // Uses the default id; the two-argument overload lets a caller tell several lookups apart.
        getOtherSignatureByUserKey(userKey, R.id.getOtherSignature);
    }

    public void getOtherSignatureByUserKey(String userKey, int requestId){
        // Builds the query with the queryByUserKey factory, because the constructor takes a user
        // id.
        sendRequest(imApi.getSignature(GetSignatureRequest.queryByUserKey(userKey)), requestId);
    }


    /**
     * 根据用户ID获取另外一个人签名
     */
    public void getOtherSignatureByUserId(String userId){
        getOtherSignatureByUserId(userId, R.id.getOtherSignature);
    }

    public void getOtherSignatureByUserId(String userId, int requestId){
        sendRequest(imApi.getSignature(new GetSignatureRequest(userId)), requestId);
    }

    /**
     * 同时获取自己和另外一个人的签名
     */
    public void getSignatureAllById(String userId){
        // zip pairs one result from each request and waits for both. If either stream errors, the
        // combined stream ends with that error, so the BiFunction only sees results that actually
        // arrived.
        sendRequest(Observable.zip(
                imApi.getSignature(new GetSignatureRequest(null)).doOnNext(new Consumer<InfoResult<UserSignature>>() {
                    @Override
                    public void accept(InfoResult<UserSignature> userSignature) throws Exception {
                        if(userSignature.isSuccess()){
                            MMKV.defaultMMKV().encode("chat_account", new Gson().toJson(userSignature.getData()));
                        }
                    }
                }),
                imApi.getSignature(new GetSignatureRequest(userId)),
                new BiFunction<InfoResult<UserSignature>, InfoResult<UserSignature>, InfoResult>() {
                    @Override
                    public InfoResult apply(InfoResult<UserSignature> t1, InfoResult<UserSignature> t2) throws Exception {
                        InfoResult result=new InfoResult();
                        // When both succeed, the code is "0" and the data is a two-element array
                        // with the own signature first.
                        if(t1.isSuccess()&&t2.isSuccess()){
                            result.setCode("0");
                            result.setData(new Object[]{t1.getData(),t2.getData()});
                        }else{
                            // The first failure wins. If the own request failed, its code and
                            // message are reported; otherwise the other request's are. For
                            // example, own success plus other failure yields the other's code.
                            result.setCode(t1.isSuccess()?t2.getCode():t1.getCode());
                            result.setErrmsg(t1.isSuccess()?t2.getErrmsg():t1.getErrmsg());
                        }
                        return result;
                    }
                }), R.id.getSignature);
    }

    /**
     * 同时获取自己和另外一个人的签名
     */
    public void getSignatureAllByUserKey(String userKey){
        // Same as getSignatureAllById, except that the other user is queried by key; the cache
        // write and merge rules are identical.
        sendRequest(Observable.zip(imApi.getSignature(new GetSignatureRequest(null)).doOnNext(new Consumer<InfoResult<UserSignature>>() {
            @Override
            public void accept(InfoResult<UserSignature> userSignature) throws Exception {
                if(userSignature.isSuccess()){
                    MMKV.defaultMMKV().encode("chat_account", new Gson().toJson(userSignature.getData()));
                }
            }
        }),
                imApi.getSignature(GetSignatureRequest.queryByUserKey(userKey)),
                new BiFunction<InfoResult<UserSignature>, InfoResult<UserSignature>, InfoResult>() {
                    @Override
                    public InfoResult apply(InfoResult<UserSignature> t1, InfoResult<UserSignature> t2) throws Exception {
                        InfoResult result=new InfoResult();
                        if(t1.isSuccess()&&t2.isSuccess()){
                            result.setCode("0");
                            result.setData(new Object[]{t1.getData(),t2.getData()});
                        }else{
                            result.setCode(t1.isSuccess()?t2.getCode():t1.getCode());
                            result.setErrmsg(t1.isSuccess()?t2.getErrmsg():t1.getErrmsg());
                        }
                        return result;
                    }
                }), R.id.getSignature);
    }

    public void accountImport(){
        // Sends only a fresh BaseRequest with no fields of its own, and reports under the
        // accountImport id.
        sendRequest(imApi.accountImport(new BaseRequest()), R.id.accountImport);
    }


}
