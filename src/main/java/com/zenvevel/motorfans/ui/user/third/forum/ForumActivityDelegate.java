/*
 * Builds the list screen for a user's forum activity: a RecyclerView inside a SmartRefreshLayout
 * where pull-to-refresh is off and loading more needs a manual pull. The owning fragment fills
 * pages through the public adapter and the bound refresh layout. The adapter picks a post or reply
 * layout per item, and tapping a row opens the post detail screen for that item's tid.
 */
package com.zenvevel.motorfans.ui.user.third.forum;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.forum.forum.adapter.UserActivityListAdapter;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

/**
 * 论坛信息View
 */
public class ForumActivityDelegate extends NoTitleBarDelegate {

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Created in initAdapter during initWidget and null until then; ForumActivityFragment reads it
     * when it builds its PageWrapper.
     */
    public UserActivityListAdapter adapter;


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_forum_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Only load-more stays active: it never fires by itself, the footer follows the content
        // once loading is finished, and a list shorter than the screen cannot pull for more.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        initAdapter();
    }

    void initAdapter() {
        adapter = new UserActivityListAdapter(getActivity(), new MultiTypeSupport<Post>() {
            @Override public int getLayoutId(int itemType) {
                switch (itemType) {
                    case 0:
                        return R.layout.item_user_home_post;
                    case 1:
                    // Any type other than 0 falls through to the reply layout.
                    default:
                        return R.layout.item_user_home_reply;
                }
            }

            @Override public int getItemViewType(Post item, int position) {
                // An item whose getPosition() is 1 gets type 0 (post layout); any other value, for
                // example 2, gets type 1 (reply layout).
                return item.getPosition() == 1 ? 0 : 1;
            }
        });
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                // The touch position indexes the adapter's data, and that item's tid is passed to
                // the detail screen.
                PostDetailActivity.start(getActivity(), adapter.getItem(position).getTid());
            }
        });
    }
}
