/*
 * Sets up the forum post list screen: a RecyclerView inside a SmartRefreshLayout where
 * pull-to-refresh is off and load-more is never triggered automatically. initWidget configures the
 * refresh layout and then builds the adapter. The adapter's type callback maps each post to one of
 * four row layouts by its special flag and picture count. scrollToTop uses the layout manager
 * created in initAdapter, so it works only after initWidget has run.
 */
package com.zenvevel.motorfans.ui.forum.post.post.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Attachment;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.forum.post.post.adapter.PostListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;

/**
 * 版块
 */
public class PostListDelegate extends NoTitleBarDelegate {
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    public PostListAdapter adapter;
    LinearLayoutManager layoutManager;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_plate_post_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Refresh and auto load-more are both off. The footer follows the content once loading
        // ends, and load-more is not offered while the list is shorter than the screen.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        initAdapter();
    }


    public void scrollToTop() {
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    void initAdapter() {
        adapter = new PostListAdapter(getActivity(), new MultiTypeSupport<Post>() {
            @Override
            public int getLayoutId(int itemType) {
                // These types match getItemViewType below; any other value falls back to the
                // no-picture row.
                switch (itemType) {
                    case 0:
                        return R.layout.item_forum_0pic;
                    case 1:
                        return R.layout.item_forum_1pic_bottom;
                    case 2:
                        return R.layout.item_forum_1pic_right;
                    case 3:
                        return R.layout.item_forum_3pic;
                    default:
                        return R.layout.item_forum_0pic;
                }
            }

            @Override
            public int getItemViewType(Post item, int position) {
                List<Attachment> attachments = item.getAttachments();
                if (item.getShowSpecial() == 1) {
                    return 1;
                }
                if (attachments == null || attachments.size() == 0) {
                    return 0;
                }
                return attachments.size() >= 3 ? 3 : 2;
            }
        });
        adapter.setShowToppest(true);

        rv.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
    }

}
