/*
 * Dictionary lookups: queryAllCondition fetches every condition with a bare BaseRequest, and
 * queryByType fetches the configuration items of one type. Both pass the DictionaryApi Observable
 * to sendRequest under their own R.id.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.DictionaryApi;
import com.zenvevel.motorfans.api.request.DictionaryQueryByTypeRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;

public class DictionaryLogic extends MotorBaseLogic {

    DictionaryApi api;

    public DictionaryLogic(Object registerObj) {
        super(registerObj);
        api = create(DictionaryApi.class);
    }

    /**
     * 查询全部条件
     */
    public void queryAllCondition() {
        sendRequest(api.queryAllCondition(new BaseRequest()), R.id.queryAllCondition);
    }


    /**
     * 查询配置项
     *
     * @param type
     */
    public void queryByType(String type) {
        // type is sent as given inside DictionaryQueryByTypeRequest.
        sendRequest(api.queryByType(new DictionaryQueryByTypeRequest(type)), R.id.queryByType);
    }
}
