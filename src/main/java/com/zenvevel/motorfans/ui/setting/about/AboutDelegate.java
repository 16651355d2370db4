/*
 * Builds the about screen. It binds the title bar and version label, fills the label with the
 * installed app's version name, and sends taps on the close icon and four link rows to a single
 * listener. Close finishes the activity, and each link row opens its own fixed page in
 * WebViewActivity.
 */
package com.zenvevel.motorfans.ui.setting.about;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.web.WebViewActivity;

import library.common.util.APKUtils;

public class AboutDelegate extends NoTitleBarDelegate {
    @BindView(R.id.v_title)
    View vTitle;
    @BindView(R.id.tv_versionName)
    TextView tvVersionName;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The title view bound below is handed to the base delegate before the dark mode is set on
        // the hosting activity.
        fitCustomTitle(vTitle);
        setDarkMode(getActivity());

        // The version name read from the installed package fills the placeholder in the
        // setting_about_version format string.
        tvVersionName.setText(getResources().getString(R.string.setting_about_version,
                APKUtils.getVerName(getActivity())));

        // The five ids after the listener are the only views it is attached to. An id that matches
        // no branch is ignored.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (vId == R.id.iv_close) {
                    getActivity().finish();
                } else if (vId == R.id.v_party) {
                    WebViewActivity.start(getActivity(), "http://m.moto.example/party");
                } else if (vId == R.id.v_timeline) {
                    WebViewActivity.start(getActivity(), "http://m.moto.example/develop");
                } else if (vId == R.id.v_service) {
                    WebViewActivity.start(getActivity(), "http://m.moto.example/useragreement");
                } else if (vId == R.id.v_contact) {
                    WebViewActivity.start(getActivity(), "http://m.moto.example/contactUs");
                }
            }
        }, R.id.iv_close, R.id.v_party, R.id.v_timeline, R.id.v_service,R.id.v_contact);
    }
}
