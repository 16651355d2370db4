/*
 * Controls the channel-choosing dialog for making a post. It shows channels in a vertical
 * RecyclerView through ChooseForumAdapter. Tapping a channel hands its id and name to
 * PlateListActivity.choosePlate with request value 100 and then dismisses the hosting
 * DialogFragment.
 */
package com.zenvevel.motorfans.ui.forum.post.post.view;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Channel;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.forum.forum.PlateListActivity;
import com.zenvevel.motorfans.ui.forum.post.post.adapter.ChooseForumAdapter;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

/**
 * 发帖选择板块
 */

public class ChooseForumDelegate extends NoTitleBarDelegate {
    @BindView(R.id.rv)
    RecyclerView rv;

    ChooseForumAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_choose_forum;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    /**
     * The first call builds the adapter, layout manager and touch listener; later calls only swap
     * the data. Calling it again therefore never stacks extra click listeners. rv must already be
     * bound when it runs.
     */
    public void setChannelList(List<Channel> channelList) {
        if (adapter == null) {
            adapter = new ChooseForumAdapter(getActivity(), channelList, R.layout.item_make_post_channel);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    // The position comes from the touch listener and is looked up in the adapter's
                    // current data source, so it also reflects lists swapped in later.
                    Channel channel = adapter.getItem(position);
                    PlateListActivity.choosePlate(getActivity(), channel.getId(),
                            channel.getChannelName(), 100);
                    // The cast assumes this delegate is hosted by a DialogFragment; under any
                    // other fragment it throws ClassCastException.
                    DialogFragment dialog = (DialogFragment) getFragment();
                    dialog.dismiss();
                }
            });
        } else {
            adapter.setDataSource(channelList);
        }
        // Runs on both paths, so the first list and every replacement are redrawn.
        adapter.notifyDataSetChanged();
    }
}
