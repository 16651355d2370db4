package com.zenvevel.motorfans.ui.setting.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.im.SessionListFragment;
import com.zenvevel.motorfans.im.UserSignature;
import com.zenvevel.motorfans.ui.setting.message.chat.ChatMessageFragment;
import com.zenvevel.motorfans.ui.setting.message.forum.PostMessageFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.notification.NotifyManager;
import library.common.framework.ui.adapter.viewpager.FragmentAdapter;

public class MessageListDelegate extends CommonTitleBarDelegate {
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.v_notify)
    View vNotify;

    UserSignature mySignature;
    public View vChatDot;


    NotifyManager notifyManager;
    MMKV mmkv;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void initWidget(Intent intent) {
        super.initWidget(intent);
        setTitle(R.string.setting_message);

        // Read under the key written by MessageListActivity.start and passed to the session list
        // tab; it is null if the activity was started without it.
        mySignature = (UserSignature) intent.getSerializableExtra("mySignature");

        mmkv = MMKV.defaultMMKV();

        notifyManager = new NotifyManager(getActivity());

        // tv_close hides the banner for good, while tv_open only leaves for the system settings
        // and leaves the banner to the next openNotification check.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_close) {
                    mmkv.putBoolean("notification_has_tip_open", true);
                    vNotify.setVisibility(View.GONE);
                } else if (v.getId() == R.id.tv_open) {
                    notifyManager.gotoNotificationSetting(getActivity());
                }
            }
        }, R.id.tv_close, R.id.tv_open);

        initAdapter();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Re-checked on every show, so coming back from the system notification settings updates
        // the banner.
        openNotification();
    }

    /**
     * The banner shows only while notifications are off and the user has never closed it; enabling
     * notifications always hides it.
     */
    void openNotification() {
        boolean notify = notifyManager.areNotificationsEnabled();

        if (!notify) {
            if (!mmkv.getBoolean("notification_has_tip_open", false)) {
                vNotify.setVisibility(View.VISIBLE);
            } else {
                vNotify.setVisibility(View.GONE);
            }
        } else {
            vNotify.setVisibility(View.GONE);
        }
    }

    FragmentAdapter adapter;

    void initAdapter() {
        // Tab order fixes the indices used elsewhere: 0 forum, 1 chat (holds vChatDot), 2 session
        // list (MessageListActivity.chatVisible). Titles must follow the same order.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PostMessageFragment());
        fragments.add(new ChatMessageFragment());
        fragments.add(SessionListFragment.newInstance(mySignature));

        final List<String> titles = new ArrayList<>();
        titles.add(getActivity().getString(R.string.tab_forum));
        titles.add(getActivity().getString(R.string.motor_detail_momishuo2));
        titles.add(getActivity().getString(R.string.chat_session_list));

        FragmentActivity activity = (FragmentActivity) getActivity();
        adapter = new FragmentAdapter(activity.getSupportFragmentManager(), fragments, titles);
        // With the limit equal to the page count (3), every page stays attached, so fragments are
        // not torn down when switching tabs.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setAdapter(adapter);

        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View v = inflater.inflate(R.layout.layout_custom_tab_text_message, null);
                if (position == 1) {
                    // vChatDot is set only when tab 1 is built, so it stays null until
                    // setViewPager below creates the tabs; ChatMessageFragment uses it without a
                    // null check.
                    vChatDot = v.findViewById(R.id.v_chatDot);
                }
                TextView tv = v.findViewById(R.id.tv_customTabText);
                tv.setText(titles.get(position));
                return v;
            }
        });
        // Must come after setCustomTabView so the custom tab views are used when the tabs are
        // built.
        smartTabLayout.setViewPager(vp);

        adapter.notifyDataSetChanged();
    }
}
