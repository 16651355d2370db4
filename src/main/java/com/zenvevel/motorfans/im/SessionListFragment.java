/*
 * Shows the signed-in user's sessions and resolves each peer id to a name, avatar and signature
 * through sessionIconMap, a cache filled by IMLogic lookups. An icon whose peer is not cached
 * requests getSignature, and each reply is cached and triggers a delayed panel refresh that
 * redraws icons from the cache. Tapping a one-to-one session opens PersonalChatActivity at once
 * when the peer is cached, otherwise after a getOtherSignature lookup with progress shown. Group
 * sessions are refused with a toast.
 */
package com.zenvevel.motorfans.im;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenvevel.motorfans.IMLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.view.DynamicSessionIconView;
import com.tencent.qcloud.uikit.business.session.view.SessionIconView;

import java.util.HashMap;
import java.util.Map;

import library.common.framework.notification.NotifyManager;

public class SessionListFragment extends BaseFragment<SessionListDelegate> {

    IMLogic imLogic;
    UserSignature mySignature;
    /**
     * Entries are keyed by the lookup reply's userKey, and the code only ever adds to this map for
     * the fragment's lifetime.
     */
    Map<String, UserSignature> sessionIconMap = new HashMap<>();
    /**
     * Bound to the main looper so the delayed refresh runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public static SessionListFragment newInstance(UserSignature mySignature) {
        Bundle args = new Bundle();
        args.putSerializable("mySignature", mySignature);
        SessionListFragment fragment = new SessionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<SessionListDelegate> getDelegateClass() {
        return SessionListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mySignature = (UserSignature) getArguments().getSerializable("mySignature");
        imLogic = findLogic(new IMLogic(this));
        viewDelegate.sessionPanel.setSessionIconInvoke(new DynamicSessionIconView() {
            @Override
            public void parseInformation(SessionInfo info) {
                SessionIconView sessionIconView = (SessionIconView) mContainer;
                String userKey = info.getPeer();
                if (sessionIconMap.containsKey(userKey)) {
                    UserSignature userSignature = sessionIconMap.get(userKey);
                    info.setTitle(userSignature.userName);
                    ImageUtils.displayCircleHeadIfMemoryExist(getActivity(), userSignature.getAvatar(), sessionIconView.getIconView(), R.drawable.default_motor_head, R.drawable.default_motor_head);
                } else {
                    // A miss only starts the lookup; title and avatar are set on the redraw that
                    // follows the reply's refresh.
                    imLogic.getOtherSignatureByUserKey(userKey, R.id.getSignature);
                }
            }
        });

        viewDelegate.sessionPanel.setSessionClick(session -> {
            if (session.isGroup()) {
                viewDelegate.showToast("暂不支持群聊");
            } else {
                String userKey = session.getPeer();
                if (sessionIconMap.containsKey(userKey)) {
                    PersonalChatActivity.start(getActivity(), mySignature, sessionIconMap.get(session.getPeer()), null);
                } else {
                    viewDelegate.showProgress(null, true);
                    // This path does not fill sessionIconMap: the chat opens from onSuccess with
                    // the looked-up signature.
                    imLogic.getOtherSignatureByUserKey(userKey);
                }
            }
        });

        // Opening the list clears every pending notification, not just one peer's.
        new NotifyManager(getActivity()).cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a refresh that is still pending so it cannot touch the panel after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSuccess(int requestId, Object object, String message) {
        super.onSuccess(requestId, object, message);
        if (requestId == R.id.getSignature) {
            UserSignature userSignature = (UserSignature) object;
            sessionIconMap.put(userSignature.userKey, userSignature);
            // Each reply cancels the previous pending refresh before posting a new one, so replies
            // close together cause one redraw: replies at 0, 50 and 120 ms give a single refresh
            // at 320 ms.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> viewDelegate.sessionPanel.refresh(), 200);
        } else if (requestId == R.id.getOtherSignature) {
            viewDelegate.hideProgress();
            UserSignature otherSignature = (UserSignature) object;
            PersonalChatActivity.start(getActivity(), mySignature, otherSignature, null);
        }
    }

    @Override
    protected void onFailure(int requestId, Object object, String message, String errmsg) {
        super.onFailure(requestId, object, message, errmsg);
        // A failed icon or peer lookup hides the progress and shows the error text.
        if (requestId == R.id.getSignature || requestId == R.id.getOtherSignature) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
