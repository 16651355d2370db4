/*
 * Drives the session list view: it reads the user's signature, shows or hides the title bar
 * depending on the host activity, and logs in to TIM before filling the panel. The panel's default
 * contents are set up only after login succeeds, while a failed login shows the error and
 * finishes.
 */
package com.zenvevel.motorfans.im;

import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.TIM;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

public class SessionListDelegate extends NoTitleBarDelegate{

    UserSignature mySignature;
    SessionPanel sessionPanel;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_session_list;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // The bundle passed in must carry mySignature, since login dereferences it.
        mySignature = (UserSignature) savedInstanceState.getSerializable("mySignature");
        sessionPanel = get(R.id.session_panel);

        // The list keeps its own title bar only inside SessionActivity; in any other host the bar
        // is hidden.
        if (getActivity() instanceof SessionActivity){
            fitCustomTitle(sessionPanel);
            setLightMode(getActivity());
        }else {
            sessionPanel.mTitleBar.setVisibility(View.GONE);
        }

        initDefaultUI();
        login();
    }

    void initDefaultUI(){
        sessionPanel.mTitleBar.mLeftGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sessionPanel.mTitleBar.mRightGroup.setVisibility(View.GONE);
    }

    void login(){
        showProgress(null, true);
        TIM.login(mySignature.userKey, mySignature.userSign, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideProgress();

                sessionPanel.initDefault();
                // The back control is set visible explicitly after the panel's default setup.
                sessionPanel.mTitleBar.mLeftGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideProgress();
                showToast(errMsg);
                finish();
            }
        });
    }
}
