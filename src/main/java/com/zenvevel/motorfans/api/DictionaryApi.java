/*
 * Retrofit service for filter conditions; each POST returns a cold Observable with the reply
 * wrapped in InfoResult.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.api.request.DictionaryQueryByTypeRequest;
import com.zenvevel.motorfans.api.response.QueryAllConditionResponse;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * queryAllCondition fetches everything in one aggregate response, while queryByType returns a flat
 * Condition list chosen by its DictionaryQueryByTypeRequest.
 */
public interface DictionaryApi {

    /**
     * 所有条件
     *
     * @param request
     */
    @POST("dictionary/category/more")
    Observable<InfoResult<QueryAllConditionResponse>> queryAllCondition(@Body BaseRequest request);

    /**
     * 根据条件Types查询条件
     *
     * @param request
     */
    @POST("dictionary/queryByType")
    Observable<InfoResult<List<Condition>>> queryByType(@Body DictionaryQueryByTypeRequest request);
}
