/*
 * Hosts the notification list: it inflates a pull-to-refresh layout around a RecyclerView, builds
 * the PostMessageAdapter and tells it how to map each message's type string to a view type and
 * layout. The same view-type constants then drive click handling: a row click opens the related
 * post, and a tap on the avatar or name opens the operator's profile. The owning fragment reads
 * the public adapter and refresh layout to feed pages in and to finish refresh or load-more
 * states.
 */
package com.zenvevel.motorfans.ui.setting.message.forum;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.MessageInfo;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.user.third.UserHomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

/**
 * Describe: 帖子回复通知
 *
 */
public class PostMessageDelegate extends NoTitleBarDelegate {

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Public because the fragment hands it to its page wrapper and fills it; initAdapter must have
     * run before the fragment reads it, or the fragment receives null.
     */
    public PostMessageAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_post_message;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Auto load-more is off, so the next page is fetched only when the user pulls up, which
        // the fragment handles in onLoadMore.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);

        initAdapter();
    }

    void initAdapter() {
        adapter = new PostMessageAdapter(getActivity(), new MultiTypeSupport<MessageInfo>() {
            @Override
            public int getLayoutId(int itemType) {
                // Starts at 0 and stays 0 for an unknown type, but getItemViewType below never
                // returns anything outside the five constants.
                int result = 0;
                switch (itemType) {
                    case PostMessageAdapter.MESSAGE_TYPE_POST:
                        result = R.layout.item_my_reply;
                        break;
                    case PostMessageAdapter.MESSAGE_TYPE_SPECIAL:
                        result = R.layout.item_message_special;
                        break;
                    case PostMessageAdapter.MESSAGE_TYPE_LIKE:
                        result = R.layout.item_message_like;
                        break;
                    case PostMessageAdapter.MESSAGE_TYPE_SYSTEM:
                        result = R.layout.item_message_system;
                        break;
                    case PostMessageAdapter.MESSAGE_TYPE_TOP:
                        result = R.layout.item_message_top;
                        break;
                }
                return result;
            }

            @Override
            public int getItemViewType(MessageInfo item, int position) {
                // Comparing from the string literal means a null type does not throw; it just
                // matches nothing and falls through to the system type.
                if ("post".equals(item.getType())) {
                    return PostMessageAdapter.MESSAGE_TYPE_POST;
                } else if ("sticky".equals(item.getType())) {
                    return PostMessageAdapter.MESSAGE_TYPE_SPECIAL;
                } else if ("like".equals(item.getType())) {
                    return PostMessageAdapter.MESSAGE_TYPE_LIKE;
                } else if ("system".equals(item.getType())) {
                    return PostMessageAdapter.MESSAGE_TYPE_SYSTEM;
                } else if ("top".equals(item.getType())) {
                    return PostMessageAdapter.MESSAGE_TYPE_TOP;
                }

                // Any other type string, for example an unexpected "reply", is shown with the
                // system layout rather than left without one.
                return PostMessageAdapter.MESSAGE_TYPE_SYSTEM;
            }
        });
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Type and item are looked up again at click time from the position, so the action
                // matches what is currently bound there; system rows fall through and open
                // nothing.
                int itemType = adapter.getItemViewType(position);
                MessageInfo item = adapter.getItem(position);
                if (itemType == PostMessageAdapter.MESSAGE_TYPE_POST) {
                    // Replies open the post scrolled to the reply; a missing position is passed as
                    // 0.
                    PostDetailActivity.startWithReplyPosition(getActivity(),
                            item.getTid(), item.getPosition() == null ? 0 : item.getPosition());
                } else if (itemType == PostMessageAdapter.MESSAGE_TYPE_SPECIAL) {
                    PostDetailActivity.start(getActivity(), item.getTid());
                } else if (itemType == PostMessageAdapter.MESSAGE_TYPE_LIKE) {
                    PostDetailActivity.start(getActivity(), item.getTid());
                } else if (itemType == PostMessageAdapter.MESSAGE_TYPE_SYSTEM) {

                } else if (itemType == PostMessageAdapter.MESSAGE_TYPE_TOP) {
                    PostDetailActivity.start(getActivity(), item.getTid());
                }
            }

            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);
                int itemType = adapter.getItemViewType(position);
                MessageInfo item = adapter.getItem(position);
                // Only these two types registered the avatar and name as clickable children in the
                // adapter.
                if (itemType == PostMessageAdapter.MESSAGE_TYPE_POST
                        || itemType == PostMessageAdapter.MESSAGE_TYPE_LIKE) {

                    // Without an operator uid there is no profile to open, so the tap is ignored.
                    if (item.getOperatorUid() != null) {
                        UserHomeActivity.start(getActivity(), item.getOperatorUid().toString());
                    }
                }
            }
        });
    }
}
