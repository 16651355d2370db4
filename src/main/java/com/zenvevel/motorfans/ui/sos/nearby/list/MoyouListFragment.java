/*
 * Loads and shows riders for the list, choosing the source from the rescueNo argument. With none,
 * it requests location permissions, gets one location fix and queries users near it; with one, it
 * loads that rescue's detail and lists its users. Both results feed the delegate's initAdapter,
 * and failures show a load error whose retry repeats the failed step. Tapping a row's chat button
 * requires a logged-in user, then fetches both signatures and opens a personal chat. Two callback
 * families arrive here: LocationListener's onSuccess/onFailure for the fix and BaseFragment's
 * request-id overloads for network results.
 */
package com.zenvevel.motorfans.ui.sos.nearby.list;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.IMLogic;
import com.zenvevel.motorfans.LocationListener;
import com.zenvevel.motorfans.LocationManager;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.ResponseUser;
import com.zenvevel.motorfans.api.response.RescueDetailResponse;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.im.PersonalChatActivity;
import com.zenvevel.motorfans.im.UserSignature;
import com.zenvevel.motorfans.logic.LocationLogic;
import com.zenvevel.motorfans.logic.RescueLogic;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;

import java.util.List;

import library.common.framework.logic.permissions.MPermissions;
import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;
import library.common.util.IntentUtils;

public class MoyouListFragment extends BaseFragment<MoyouListDelegate>
        implements LocationListener {

    public static final String FRAGMENT_TAG = "MoyouListFragment";

    @Override
    protected Class<MoyouListDelegate> getDelegateClass() {
        return MoyouListDelegate.class;
    }

    LocationLogic locationLogic;
    RescueLogic rescueLogic;
    IMLogic imLogic;

    @Override
    protected void onCreate() {
        super.onCreate();

        rescueNo = getArguments().getString("rescueNo");
        locationLogic = findLogic(new LocationLogic(this));
        rescueLogic = findLogic(new RescueLogic(this));
        imLogic = findLogic(new IMLogic(this));

        // Child clicks come from the v_chat view the adapter registers; the item's userId selects
        // whose signature is fetched alongside the current user's.
        viewDelegate.rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);
                if (AppDroid.getInstance().getUserInfo() == null) {
                    IntentUtils.startActivity(getActivity(), SignInActivity.class);
                } else {
                    viewDelegate.showProgress(null, true);
                    imLogic.getSignatureAllById(viewDelegate.adapter.getItem(position).getUserId());
                }
            }
        });

        // Null and empty both count as no rescue number.
        if (TextUtils.isEmpty(rescueNo)) {
            requestLocation();
        } else {
            querySosJoinUsers();
        }
    }

    void requestLocation() {
        viewDelegate.showLoadView();

        MPermissions permissions = new MPermissions(this);
        // The first string is passed as the request's description; storage permissions are asked
        // for together with location.
        permissions.request("获取地理位置、访问存储卡"
                , new String[]{
                        //定位
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissions.PermissionsCallback() {
            @Override
            public void onGranted() {
                // The manager is kept in a field; startOnce reports back through this fragment's
                // LocationListener onSuccess or onFailure.
                locationManager = LocationManager.newInstance(getActivity());
                locationManager.startOnce(MoyouListFragment.this);

                AppDroid.getInstance().startNotify();
            }

            @Override
            public void onDenied() {
                // Retry calls requestLocation again, which re-shows the loading view and asks for
                // permissions anew.
                viewDelegate.showLoadError("定位失败", v -> requestLocation());
            }
        });
    }

    LocationManager locationManager;
    LatLng currentLocation;

    void queryNearbyUsers() {
        // Returns without sending a request when no fix has been stored yet.
        if (currentLocation != null) {
            locationLogic.nearbyUser(currentLocation.latitude,
                    currentLocation.longitude, 30000);
        }
    }

    void querySosJoinUsers() {
        viewDelegate.showLoadView();
        rescueLogic.queryRescueDetail(rescueNo, false);
    }

    String rescueNo;

    @Override
    public void onSuccess(String city, double latitude, double longitude) {
        // Keeping the fix lets a failed nearbyUser request be retried without locating again.
        currentLocation =  new LatLng(latitude, longitude);
        queryNearbyUsers();
    }

    @Override
    public void onFailure() {
        viewDelegate.showLoadError("定位失败", v -> requestLocation());
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if(requestId == R.id.nearbyUser) {
            viewDelegate.hideLoadView();

            // Unchecked cast: the nearbyUser response is taken to be a list of ResponseUser.
            List<ResponseUser> userList = (List<ResponseUser>) response;
            viewDelegate.initAdapter(userList);
        } else if (requestId == R.id.queryRescueDetail) {
            viewDelegate.hideLoadView();

            RescueDetailResponse detailResponse = (RescueDetailResponse) response;
            viewDelegate.initAdapter( detailResponse.getUserLists());
        }else if(requestId==R.id.getSignature){
            viewDelegate.hideProgress();
            // For getSignature the response is a two-element array, with the current user's
            // signature first and the chosen user's second.
            Object[] sigs= (Object[]) response;
           UserSignature  mySignature= (UserSignature) sigs[0];
           UserSignature userSignature= (UserSignature) sigs[1];
            // A missing signature or empty user key for the other user shows the
            // chat_app_low_version message instead of opening the chat.
            if(userSignature==null||TextUtils.isEmpty(userSignature.getUserKey())){
                viewDelegate.showToast(getString(R.string.chat_app_low_version));
            }else{
                PersonalChatActivity.start(getActivity(),mySignature,userSignature,null);
            }
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if(requestId == R.id.nearbyUser) {
            // Network failures offer a retry of just the failed request; signature failures only
            // hide the progress and show the message.
            viewDelegate.showLoadError(errmsg, v -> queryNearbyUsers());
        } else if(requestId == R.id.queryRescueDetail) {
            viewDelegate.showLoadError(errmsg, v-> querySosJoinUsers());
        }else if(requestId==R.id.getSignature){
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
