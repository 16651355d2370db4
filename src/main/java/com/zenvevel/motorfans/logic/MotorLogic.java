/*
 * Wraps MotorApi calls for motor models, merchants, inquiries, scores and viewing history. Each
 * public method builds a request object, gets an Observable from api and hands it to the inherited
 * sendRequest together with an R.id constant. Three methods change the stream before it is sent:
 * queryCountByConditions turns the count into a MotorCountWrapper, queryByKeyword tags a
 * successful page with the keyword and supplies an error fallback, and queryMotorDetail sets a PK
 * count read from the local PkHistoryDBHelper. Apart from the api proxy, the methods keep no state
 * of their own.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.MotorApi;
import com.zenvevel.motorfans.api.bean.EvaluateScore;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.api.request.ChannelRequest;
import com.zenvevel.motorfans.api.request.DeleteByMotorIdsRequest;
import com.zenvevel.motorfans.api.request.MotorDetailRequest;
import com.zenvevel.motorfans.api.request.MotorFocusRequest;
import com.zenvevel.motorfans.api.request.MotorIdRequest;
import com.zenvevel.motorfans.api.request.MotorInquireIdRequest;
import com.zenvevel.motorfans.api.request.MotorInquireRequest;
import com.zenvevel.motorfans.api.request.QueryMotorByConditionsRequest;
import com.zenvevel.motorfans.api.request.QueryMotorByMerchantRequest;
import com.zenvevel.motorfans.api.request.QueryMotorBySearchKeyRequest;
import com.zenvevel.motorfans.api.request.QueryNearbyMerchantByChannelIdRequest;
import com.zenvevel.motorfans.api.request.QueryNearbyMerchantByMotorIdRequest;
import com.zenvevel.motorfans.api.request.RegisterScoreRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.request.PageRequest;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.history.PkHistoryDBHelper;
import com.zenvevel.motorfans.logic.vo.MotorCountWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import library.common.framework.logic.ErrorConsumer;

public class MotorLogic extends MotorBaseLogic {
    /**
     * Built once per instance by the inherited create from the MotorApi interface, and every
     * method here calls through it.
     */
    MotorApi api = create(MotorApi.class);

    /**
     * The subscriber goes unchanged to MotorBaseLogic, and this class never reads it.
     */
    public MotorLogic(Object subscriber) {
        super(subscriber);
    }

    public void queryByConditions(final QueryMotorByConditionsRequest request) {
        // Called on the caller's own request object before the Observable is built. Only the three
        // condition-based queries do this; the methods that build fresh request objects skip it.
        request.newSign();
        sendRequest(api.queryByConditions(request), R.id.queryByConditions);
    }

    public void queryByConditionsWithBrand(final QueryMotorByConditionsRequest request) {
        request.newSign();
        // Same endpoint and same request as queryByConditions; only the R.id passed to sendRequest
        // differs.
        sendRequest(api.queryByConditions(request), R.id.queryByConditionsWithBrand);
    }

    public void queryByChannel(String channelId, String channelType) {
        sendRequest(api.queryByChannel(new ChannelRequest(channelId, channelType)), R.id.queryByChannel);
    }

    public void queryByMerchant(String merchantId) {
        sendRequest(api.queryByMerchantId(new QueryMotorByMerchantRequest(merchantId)), R.id.queryByMerchant);
    }

    public void queryCountByConditions(final QueryMotorByConditionsRequest request) {
        request.newSign();
        sendRequest(api.queryCountByConditions(request)
                .flatMap(new Function<InfoResult<Integer>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(InfoResult<Integer> integerInfoResult) throws Exception {
                        InfoResult<MotorCountWrapper> infoResult = new InfoResult<>();
                        // Only the code and the data are carried over, and any other fields of the
                        // reply are dropped. For example, a reply with data 12 becomes one whose
                        // data is MotorCountWrapper(request, 12), with the same code.
                        infoResult.setCode(integerInfoResult.getCode());
                        infoResult.setData(new MotorCountWrapper(request, integerInfoResult.getData()));
                        return Observable.just(infoResult);
                    }
                }), R.id.queryCountByConditions);
    }

    public void queryNearbyMerchantByChannelId(String channelId, String longitude, String latitude) {
        sendRequest(api.queryNearbyMerchantByChannelId(new QueryNearbyMerchantByChannelIdRequest(channelId, longitude, latitude)),
                R.id.queryNearbyMerchantByChannelId);
    }

    public void queryNearbyMerchantByMotorId(String motorId, String city, String longitude, String latitude) {
        sendRequest(api.queryNearbyMerchantByMotorId(new QueryNearbyMerchantByMotorIdRequest(motorId, city, longitude, latitude)),
                R.id.queryNearbyMerchantByMotorId);
    }

    public void queryMerchantByCity(String city) {
        // Reuses the nearby-by-motor request type through its city-only constructor, so the only
        // value given here is the city.
        sendRequest(api.queryMerchantByCity(new QueryNearbyMerchantByMotorIdRequest(city)),
                R.id.queryMerchantByCity);
    }

    public void queryByKeyword(final String keyword, int pageIndex, int pageSize) {
        sendRequest(api.queryByKeyword(new QueryMotorBySearchKeyRequest(keyword, pageIndex, pageSize))
                        .doOnNext(new Consumer<InfoResult<PageResponse<Motor>>>() {
                    @Override
                    public void accept(InfoResult<PageResponse<Motor>> searchMotorResponseInfoResult)
                            throws Exception {
                        if (searchMotorResponseInfoResult.isSuccess()) {
                            searchMotorResponseInfoResult.getData().setKeywords(keyword);
                        }
                    }
                }), new ErrorConsumer<InfoResult<String>>() {
                    @Override
                    public InfoResult<String> onError(Throwable throwable) {
                        InfoResult<String> infoResult = new InfoResult<>();
                        infoResult.setData(keyword);
                        return infoResult;
                    }
                },
                R.id.queryByKeyword);
    }

    public void queryMotorDetail (String motorId, String city, String longitude, String latitude, String merchantId) {
        sendRequest(api.motorDetail(new MotorDetailRequest(motorId, city, longitude, latitude, merchantId))
                .doOnNext(new Consumer<InfoResult<Motor>>() {
                    @Override
                    public void accept(InfoResult<Motor> motorInfoResult) throws Exception {
                        if (motorInfoResult.isSuccess()) {
                            // The PK count is the size of the list that PkHistoryDBHelper.queryAll
                            // returns. It is read anew for each successful reply, before the
                            // result moves further down the stream.
                            motorInfoResult.getData().setPkCount(new PkHistoryDBHelper().queryAll().size());
                        }
                    }
                }), R.id.queryMotorDetail);
    }

    public void queryMotorForums(String motorId) {
        sendRequest(api.motorForums(new MotorIdRequest(motorId)), R.id.queryMotorForums);
    }

    public void focusMotor(String motorId, int focusStatus) {
        // A focusStatus of 1 is reported under focusMotor. Any other value, such as 0, is reported
        // under unFocusMotor, while the status itself is sent to the server unchanged.
        sendRequest(api.focusMotor(new MotorFocusRequest(motorId, focusStatus)),
                focusStatus == 1 ? R.id.focusMotor : R.id.unFocusMotor);
    }

    public void motorInquire(String motorId, List<String> merchantIdList,
                             String userCity, String userName, String phone) {
        sendRequest(api.motorInquire(new MotorInquireRequest(motorId, merchantIdList, userCity, userName, phone)),
                R.id.motorInquire);
    }

    public void initMotorScores() {
        // A bare BaseRequest adds no parameters of its own; queryMotorViewHis uses the same
        // pattern.
        sendRequest(api.initMotorScores(new BaseRequest()), R.id.initMotorScores);
    }

    public void motorRegisterScores(String motorId, String motorPrice, String drivingMileage, String buyTime, String buyCity,
                                    String merchantId, List<String> motorUseTypes, List<EvaluateScore> scores) {
        // All eight arguments go into the request as given. Nothing here checks or converts them,
        // so price, mileage and buy time stay strings.
        sendRequest(api.motorRegisterScores(new RegisterScoreRequest(motorId, motorPrice, drivingMileage, buyTime, buyCity,
                                                                    merchantId, motorUseTypes, scores)), R.id.motorRegisterScores);
    }

    /**
     * 查询关注的车型
     */
    public void queryFavoriteMotor(int pageNo, int pageSize) {
        // PageRequest carries pageNo and pageSize straight through, and no bounds are checked
        // here.
        sendRequest(api.queryFavoriteMotor(new PageRequest(pageNo, pageSize)), R.id.queryFavoriteMotor);
    }

    /**
     * 车型查询历史
     */
    public void queryMotorViewHis() {
        sendRequest(api.queryMotorViewHis(new BaseRequest()), R.id.queryMotorViewHis);
    }

    /**
     * 根据车型id删除车型历史记录
     */
    public void deleteByMotorIds(List<String> motorIds) {
        // The whole id list goes in one request; an empty list is sent all the same.
        sendRequest(api.deleteByMotorIds(new DeleteByMotorIdsRequest(motorIds)), R.id.deleteByMotorIds);
    }

    public void queryMyMotorInquireList(int pageNo, int pageSize) {
        // Paged the same way as queryFavoriteMotor, under its own R.id.
        sendRequest(api.queryMyMotorInquireList(new PageRequest(pageNo, pageSize)), R.id.queryMyMotorInquireList);
    }

    public void queryMyMotorInquireInfo (String motorInquireId) {
        // Takes an inquiry id rather than a motor id, wrapped in MotorInquireIdRequest.
        sendRequest(api.queryMyMotorInquireInfo(new MotorInquireIdRequest(motorInquireId)), R.id.queryMyMotorInquireInfo);
    }

}
