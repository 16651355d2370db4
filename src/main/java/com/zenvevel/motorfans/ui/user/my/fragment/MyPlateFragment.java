/*
 * Lists the forums the user has favorited and lets them toggle the favorite on each one. query
 * loads the list and marks every returned plate as favorited. onFollow sends an add or remove
 * request for the tapped plate and keeps it in mPlate, so the matching success branch can flip
 * that plate's status and redraw the list without reloading. Signed-out users are sent to the
 * sign-in screen instead.
 */
package com.zenvevel.motorfans.ui.user.my.fragment;

import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Plate;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.ForumLogic;
import com.zenvevel.motorfans.logic.MyLogic;
import com.zenvevel.motorfans.ui.forum.forum.ForumHomeActivity;
import com.zenvevel.motorfans.ui.forum.forum.view.PlateListDelegate;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;

import java.util.List;

import library.common.util.IntentUtils;

/**
 * 功能：我的板块
 */

public class MyPlateFragment extends BaseFragment<PlateListDelegate> implements
        PlateListDelegate.ItemListener {

    MyLogic myLogic;

    /**
     * Holds the plate of the latest follow request, and the add and delete success branches update
     * whichever plate it holds when the response arrives.
     */
    Plate mPlate;

    ForumLogic forumLogic;

    @Override
    protected Class<PlateListDelegate> getDelegateClass() {
        return PlateListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        myLogic = findLogic(new MyLogic(this));
        forumLogic = findLogic(new ForumLogic(this));
        viewDelegate.hideTitle();
        viewDelegate.showFollow(false);
        viewDelegate.setItemListener(this);
        viewDelegate.setLevel2NeedLeftRightPadding(false);
        query();
    }

    @Override
    public void onFollow(Plate plate) {
        // Null user info means nobody is signed in, so no request is sent and mPlate is unchanged.
        if (AppDroid.getInstance().getUserInfo() == null) {
            IntentUtils.startActivity(getActivity(), SignInActivity.class);
        } else {
            mPlate = plate;
            viewDelegate.showProgress(null, true);
            // Status 1 means favorited, so a tap removes it, and a null or any other status adds
            // it. For example, status 0 leads to addForumFavorite.
            if (plate.getStatus() != null && plate.getStatus() == 1) {
                forumLogic.delForumFavorite(plate.getFid());
            } else {
                forumLogic.addForumFavorite(plate.getFid());
            }
        }
    }

    @Override
    public void onClick(Plate plate) {
        ForumHomeActivity.start(getActivity(), plate.getFid());
    }

    void query() {
        viewDelegate.showLoadView();
        myLogic.queryMyFavoriteForum();
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.queryMyFavoriteForum) {
            viewDelegate.hideLoadView();
            List<Plate> list = (List<Plate>) response;
            if (list == null || list.size() <= 0) {
                viewDelegate.showLoadEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        query();
                    }
                });
            } else {
                // The server list holds only the user's favorites, so each entry is forced to
                // status 1 and onFollow then treats a tap on it as removal.
                for (Plate plate : list) {
                    plate.setStatus(1);
                }
                viewDelegate.setDataSource(list);
            }
        } else if (requestId == R.id.addForumFavorite) {
            viewDelegate.hideProgress();
            mPlate.setStatus(1);
            viewDelegate.adapter.notifyDataSetChanged();
        } else if (requestId == R.id.delForumFavorite) {
            viewDelegate.hideProgress();
            // An unfollowed plate stays in the list with status 0, so a second tap adds it back.
            mPlate.setStatus(0);
            viewDelegate.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.queryMyFavoriteForum) {
            viewDelegate.hideLoadView();
            viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    query();
                }
            });
        } else if (requestId == R.id.addForumFavorite ||
                requestId == R.id.delForumFavorite) {
            // On failure the status is not changed, so the row keeps its previous state.
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
