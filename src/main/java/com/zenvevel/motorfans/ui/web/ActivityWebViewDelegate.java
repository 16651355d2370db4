/*
 * Loads a URL into the inherited web view and treats URLs containing "/active-page/" specially.
 * For those it adds from=app and the signed-in user's access token, then asks for location and
 * storage permissions. On grant it waits for one location fix and loads the page with latitude and
 * longitude appended. On denial or a failed fix it loads without coordinates. Such pages also get
 * a share button that shares the URL exactly as passed in. Other URLs load at once.
 */
package com.zenvevel.motorfans.ui.web;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.LocationListener;
import com.zenvevel.motorfans.LocationManager;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.ui.common.WebViewDelegate;
import com.zenvevel.motorfans.ui.forum.social.SocialShareDialog;

import library.common.framework.logic.permissions.MPermissions;

public class ActivityWebViewDelegate extends WebViewDelegate implements LocationListener {

    LocationManager locationManager;

    String mUrl;
    /**
     * Holds the caller's URL before any parameters are added; the share dialog uses it, so the
     * shared link carries no access token.
     */
    String originalUrl;

    @Override
    public void load(String url, String title) {
        mUrl = url;
        setTitle(title);

        originalUrl = new String(mUrl);
        if (mUrl.contains("/active-page/")) {
            // For example, ".../active-page/x" becomes ".../active-page/x?from=app", and
            // ".../active-page/x?id=5" becomes "...?id=5&from=app". Afterwards mUrl always has a
            // "?", so later additions start with "&".
            if (mUrl.contains("?")) {
                mUrl += "&from=app";
            } else {
                mUrl += "?from=app";
            }

            UserInfo userInfo = AppDroid.getInstance().getUserInfo();
            if (userInfo != null) {
                // The token is added only when a user is signed in.
                mUrl += "&accessToken=" + userInfo.getAccessToken();
            }

            MPermissions mPermissions = new MPermissions((FragmentActivity) getActivity());
            // Nothing is loaded here; one of the permission or location callbacks loads the page
            // later.
            mPermissions.request("获取地理位置、访问存储卡",
                                 new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,
                                               Manifest.permission.ACCESS_FINE_LOCATION,
                                               Manifest.permission.READ_EXTERNAL_STORAGE,
                                               Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissions.PermissionsCallback() {
                @Override
                public void onGranted() {
                    // Set only on grant, so it stays null after a denial; onDestroy checks for
                    // null before stopping it.
                    locationManager = LocationManager.newInstance(getActivity());
                    locationManager.startOnce(ActivityWebViewDelegate.this);
                    AppDroid.getInstance().startNotify();
                }

                @Override public void onDenied() {
                    showToast(getString(R.string.common_location_error));
                    webView.loadUrl(mUrl);
                }
            });
        } else {
            webView.loadUrl(mUrl);
        }
        // Only parameters were appended, so this gives the same answer as the first check.
        if (mUrl.contains("/active-page/")) {
            setRightDrawable(R.drawable.post_share);
            setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is read from the web view at click time, so it is the loaded
                    // page's title.
                    SocialShareDialog.show((FragmentActivity) getActivity(), webView.getTitle(),
                                           null, getString(R.string.post_share_desc), originalUrl)
                            .hideHandlePostButtons();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.stop();
        }
    }

    @Override
    public void onSuccess(String city, double latitude, double longitude) {
        // Reached only on the active-page path, where mUrl already has a "?", giving for example
        // "...?from=app&latitude=31.2&longitude=121.5".
        webView.loadUrl(mUrl + "&latitude=" + latitude + "&longitude=" + longitude);
    }

    @Override public void onFailure() {
        showToast(getString(R.string.common_location_error));
        webView.loadUrl(mUrl);
    }
}
