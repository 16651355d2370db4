/*
 * Issues rescue requests through RescueApi, each tagged with an R.id action code. Creating a
 * rescue and fetching a rescue number are chained with flatMap. On success, the observer receives
 * the rescue detail under the original tag instead of the bare number. Detail polling keeps one
 * delayed request in rescueDetailDisposable, and every new detail query disposes the pending one
 * before starting.
 */
package com.zenvevel.motorfans.logic;

import android.text.TextUtils;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.RescueApi;
import com.zenvevel.motorfans.api.request.CloseRescueRequest;
import com.zenvevel.motorfans.api.request.CreateRescueRequest;
import com.zenvevel.motorfans.api.request.GetRescueNoRequest;
import com.zenvevel.motorfans.api.request.MyRescueInfoRequest;
import com.zenvevel.motorfans.api.request.QueryMyRescueRequest;
import com.zenvevel.motorfans.api.request.RescueNoRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RescueLogic extends MotorBaseLogic {
    /**
     * Handle of the delayed detail query; only the delayed branch of queryRescueDetail stores it.
     */
    Disposable rescueDetailDisposable;

    RescueApi api = create(RescueApi.class);

    public RescueLogic(Object observer) {
        super(observer);
    }

    public void createRescue(
            //纬度
            Double latitude,
            //经度
            Double longitude,
            //救援范围
            String rescueRange,
            //救援点
            String rescueAddress,
            //救援所在省
            String rescueProvince,
            //救援所在市
            String rescueCity,
            //备注
            String rescueDesc
    ) {
        sendRequest(
                api.createRescue(new CreateRescueRequest(
                        latitude,
                        longitude,
                        rescueRange,
                        rescueAddress,
                        rescueProvince,
                        rescueCity,
                        rescueDesc
                )).flatMap(result -> {
                    //新增救援，获取救援详情
                    if (result.isSuccess()) {
                        // result.getData() is the new rescue number. A failed create passes its
                        // own result through unchanged.
                        return api.queryRescueDetail(new RescueNoRequest(result.getData()));
                    } else {
                        return Observable.just(result);
                    }
                }),
                R.id.createRescue
        );
    }

    public void closeRescue(String rescueId, Integer status) {
        sendRequest(api.closeRescue(new CloseRescueRequest(rescueId, status)), R.id.closeRescue);
    }

    /**
     * @param userId   当前用户id
     */
    public void getRescueNo(String userId, int selfFlag) {
        // Only a successful, non-empty number triggers the detail query. An empty number and a
        // failure are both passed through as they are, so the page receives them under
        // R.id.getRescueNo and decides what to do.
        sendRequest(api.getRescueNo(
                new GetRescueNoRequest(userId, selfFlag))
                        .flatMap(result -> {
                            if (result.isSuccess()) {
                                if (!TextUtils.isEmpty(result.getData())) {
                                    return api.queryRescueDetail(new RescueNoRequest(
                                            result.getData()
                                    ));
                                } else {
                                    // 啥也没有，返回去让它刷新吧
                                    return Observable.just(result);
                                }
                            } else {
                                //失败状态，也要返回，让页面处理
                                return Observable.just(result);
                            }
                        }),
                R.id.getRescueNo
        );
    }

    public void queryRescueDetail(String rescueNo) {
        // Defaults to the delayed query.
        queryRescueDetail(rescueNo, true);
    }

    public void queryRescueDetail(String rescueNo, boolean delay) {
        // Disposes an earlier delayed query that is not yet disposed, so repeated calls keep at
        // most one pending timer.
        if (rescueDetailDisposable != null && !rescueDetailDisposable.isDisposed()) {
            rescueDetailDisposable.dispose();
            rescueDetailDisposable = null;
        }
        if (delay) {
            // Waits 60 seconds before querying. The returned Disposable is kept so the next call
            // can cancel it.
            rescueDetailDisposable = sendRequest(
                    //60秒后查救援详情
                    Observable.timer(60, TimeUnit.SECONDS).flatMap(aLong -> api.queryRescueDetail(new RescueNoRequest(rescueNo))),
                    R.id.queryRescueDetail
            );
        } else {
            // The immediate query is not stored, so a later call cannot cancel it.
            sendRequest(api.queryRescueDetail(new RescueNoRequest(rescueNo)), R.id.queryRescueDetail);
        }
    }

    public void acceptRescue(String rescueNo, Integer rescueStatus, Double latitude, Double longitude) {
        // Statuses 1 and 0 hit the same endpoint but are tagged acceptRescue and existRescue
        // respectively; any other status sends nothing.
        if (rescueStatus == 1) {
            sendRequest(api.acceptRescue(
                    new CloseRescueRequest(rescueNo, rescueStatus, latitude, longitude)),
                    R.id.acceptRescue
            );
        } else if (rescueStatus == 0) {
            sendRequest(api.acceptRescue(
                    new CloseRescueRequest(rescueNo, rescueStatus, latitude, longitude)),
                    R.id.existRescue
            );
        }
    }

    public void queryMyRescueList(int rescueType, int pageIndex, int pageSize) {
        sendRequest(
                api.queryMyRescueList(new QueryMyRescueRequest(rescueType, pageIndex, pageSize)),
                R.id.queryMyRescueList
        );
    }

    public void queryMyRescueInfo(String rescueNo) {
        sendRequest(
                api.queryMyRescueInfo(new MyRescueInfoRequest(rescueNo)),
                R.id.queryMyRescueInfo
        );
    }

    public void updateMessageViewStatus(String rescueNo) {
        sendRequest(
                api.updateMessageViewStatus(new RescueNoRequest(rescueNo)),
                R.id.updateMessageViewStatus);
    }
}
