/*
 * Brand queries: the motorcycle home page, all brands, hot brands, one brand's detail and a
 * channel lookup. Each method turns a BrandApi call into an Observable for sendRequest under an
 * R.id. queryAllBrandWithHot alone merges two calls into one result.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.BrandApi;
import com.zenvevel.motorfans.api.ChannelEnum;
import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.api.request.BrandDetailRequest;
import com.zenvevel.motorfans.api.request.ChannelRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.logic.vo.BrandWithHot;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.List;

public class BrandLogic extends MotorBaseLogic {

    BrandApi api;

    public BrandLogic(Object registerObj) {
        super(registerObj);
        api = create(BrandApi.class);
    }

    /**
     * 摩托车首页
     */
    public void queryMotorHomePage() {
        sendRequest(api.queryMotorHomePage(new BaseRequest()), R.id.queryMotorHomePage);
    }

    /**
     * 查询品牌列表
     */
    public void queryAllBrand() {
        sendRequest(api.queryAllBrand(new BaseRequest()), R.id.queryAllBrand);
    }

    /**
     * 品牌详情
     *
     * @param brandId
     * @param saleStatus
     */
    public void brandDetail(String brandId, int saleStatus) {
        sendRequest(api.brandDetail(new BrandDetailRequest(brandId, saleStatus)), R.id.brandDetail);
    }

    public void hotBrand() {
        sendRequest(api.hotBrand(new BaseRequest()), R.id.queryAllBrand);
    }

    public void queryAllBrandWithHot() {
        // zip subscribes to both calls and emits once, after each has emitted one item, pairing
        // them in order.
        sendRequest(Observable.zip(api.queryAllBrand(new BaseRequest()), api.hotBrand(new BaseRequest()), new BiFunction<InfoResult<List<Brand>>, InfoResult<List<Brand>>, InfoResult<BrandWithHot>>() {
            @Override
            public InfoResult<BrandWithHot> apply(InfoResult<List<Brand>> allBrandResult, InfoResult<List<Brand>> hotBrandResult) throws Exception {
                // Both succeeded: a new result with code "0", the same code CityTask sets, carries
                // hot brands then all brands in BrandWithHot.
                if (allBrandResult.isSuccess() && hotBrandResult.isSuccess()) {
                    BrandWithHot brandWithHot = new BrandWithHot(hotBrandResult.getData(), allBrandResult.getData());
                    InfoResult<BrandWithHot> infoResult = new InfoResult<>();
                    infoResult.setCode("0");
                    infoResult.setData(brandWithHot);
                    return infoResult;
                }

                // Otherwise the first failure is passed on as is: if all brands failed,
                // allBrandResult, even when hot also failed; if only hot failed, hotBrandResult.
                // The double cast through raw InfoResult only changes the static type, so its data
                // stays a brand list.
                return (InfoResult<BrandWithHot>) (InfoResult) (allBrandResult.isSuccess() ? hotBrandResult : allBrandResult);
            }
        }), R.id.queryAllBrandWithHot);
    }

    /**
     * 按渠道查询
     *
     * @param channelId
     */
    public void queryByChannel(String channelId) {
        // The channel type is always CHANNEL_BRAND; callers pass only the channel id.
        sendRequest(api.queryByChannel(new ChannelRequest(channelId, ChannelEnum.CHANNEL_BRAND.getChannelType())), R.id.queryByChannel);
    }
}
