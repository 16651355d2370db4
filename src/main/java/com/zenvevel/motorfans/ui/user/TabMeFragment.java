/*
 * Hosts the "me" tab: it creates four logic objects, fires their queries each time the tab is
 * shown, and hands each successful result to TabMeDelegate by request id. Notices for user info
 * refresh, logout, published post and reply make the delegate re-read local state through refresh;
 * other messages go to the base class. Order, follow-count and mileage queries run only while a
 * user exists, while the banner query runs in both cases.
 */
package com.zenvevel.motorfans.ui.user;

import android.os.Message;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Banner;
import com.zenvevel.motorfans.api.bean.OrderOngoingAmount;
import com.zenvevel.motorfans.api.response.ScoreDetailResponse;
import com.zenvevel.motorfans.api.response.UserExtendResponse;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.BannerLogic;
import com.zenvevel.motorfans.logic.FansLogic;
import com.zenvevel.motorfans.logic.OrderLogic;
import com.zenvevel.motorfans.logic.ScoreLogic;

import java.util.List;

//我的主界面
public class TabMeFragment extends BaseFragment<TabMeDelegate> {

    public static final String FRAGMENT_TAG = "me";

    OrderLogic orderLogic;
    BannerLogic bannerLogic;
    FansLogic fansLogic;
    ScoreLogic scoreLogic;

    @Override
    protected Class<TabMeDelegate> getDelegateClass() {
        return TabMeDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The instance returned by findLogic is the one kept and later queried in onShow.
        orderLogic = findLogic(new OrderLogic(this));
        bannerLogic = findLogic(new BannerLogic(this));
        fansLogic = findLogic(new FansLogic(this));
        scoreLogic = findLogic(new ScoreLogic(this));
    }

    @Override
    protected void onResponse(Message msg) {
        if (msg.what == R.id.notify_userInfoRefresh //刷新用户信息
                || msg.what == R.id.notify_logout //退出
                || msg.what == R.id.notify_publishPostSuccess //帖子发布成功
                || msg.what == R.id.notify_publishReplySuccess) { //回复成功
            // refresh re-reads only local user and draft state. Server counts are updated on the
            // next onShow.
            viewDelegate.refresh();
        } else {
            super.onResponse(msg);
        }
    }

    //恢复显示时更新用户信息
    @Override
    public void onShow() {
        super.onShow();
        if(AppDroid.getInstance().getUserInfo()!=null){
            orderLogic.queryCount();
            fansLogic.queryUserExtend(null);
            scoreLogic.scoreDetail();
        }else {
            // While logged out no order query is sent, so the badges are cleared directly with a
            // null amount.
            viewDelegate.initOrderDot(null);
        }
        // Sent regardless of login state; its result decides whether the market entry shows.
        bannerLogic.queryBannerList("003");
    }

    //成功回调
    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.queryCount) {
            // Each request id is paired with one response type and one delegate method, and each
            // cast depends on that pairing.
            OrderOngoingAmount amount = (OrderOngoingAmount) response;
            viewDelegate.initOrderDot(amount);
        } else if (requestId == R.id.queryBannerList) {
            List<Banner> bannerList = (List<Banner>) response;
            // Only the first banner is used, and a null or empty list hides the entry. For
            // example, a list of three banners shows the first one's image and link.
            if(bannerList!=null&& bannerList.size()>0){
                viewDelegate.showMarketEntrance(bannerList.get(0));
            }else {
                viewDelegate.hideMarketEntrance();
            }
        } else if(requestId == R.id.queryUserExtend){
            UserExtendResponse extendResponse = (UserExtendResponse) response;
            viewDelegate.showExtend(extendResponse);
        }else if(requestId == R.id.scoreDetail){
            viewDelegate.showMileage((ScoreDetailResponse) response);
        }
    }
}
