/*
 * Binds forum comments (Post items) into list rows: author avatar and name, owner badge, floor
 * label, time and a divider. For every view type other than 1 it also binds an expandable body, an
 * optional quoted reply, and edit and reply buttons. The thread's post, set through setPost,
 * supplies the thread id and subject for the edit and reply screens, and its closed flag hides
 * those buttons, so it must be set before such rows are bound. Expanded state is kept per comment
 * pid in expandRecord so it survives rows being rebound.
 */
package com.zenvevel.motorfans.ui.forum.post.comment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.forum.post.post.MakePostActivity;
import com.zenvevel.motorfans.ui.forum.post.post.widget.ExpandScrollView;
import com.zenvevel.motorfans.ui.forum.post.post.widget.PostDisplayView;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.third.UserHomeActivity;
import com.zenvevel.motorfans.util.PostEncodeDecode;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.HashMap;
import java.util.List;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;
import library.common.util.IntentUtils;

public class CommentListAdapter extends MultiTypeAdapter<Post> {


    LayoutInflater inflater;
    Post post;
    /**
     * Maps a comment's pid to whether its body was expanded; it is read back on each bind because
     * holders are reused for other comments.
     */
    HashMap<String, Boolean> expandRecord = new HashMap<>();
    int dividerPx;


    public CommentListAdapter(Context context, List<Post> datas, MultiTypeSupport<Post> typeSupport) {
        super(context, datas, typeSupport);
        inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        dividerPx = resources.getDimensionPixelSize(R.dimen.dp_5);
    }

    public void setPost(Post post) {
        this.post = post;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Post comment = getItem(position);
        ImageUtils.displayCircleHead(mContext, comment.getAvatar(), (ImageView) holder.findViewById(R.id.iv_userHead), R.drawable.default_motor_head, R.drawable.default_motor_head);
        setText(holder, R.id.tv_userName, comment.getAuthor());
        setOnClickListener(holder, R.id.v_user, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomeActivity.start((Activity) mContext, comment.getAuthorid());
            }
        });
        // An ownStatus of 0 hides the owner badge; any other value shows it.
        setVisibility(holder, R.id.v_owner, comment.getOwnStatus() == 0 ? View.GONE : View.VISIBLE);
        // Positions 2, 3 and 4 get their own fixed labels; every other position, including 1, goes
        // to the numbered format, so position 7 fills comment_floor_no with 7.
        if (comment.getPosition() == 2) {
            setText(holder, R.id.tv_floorNo, mContext.getString(R.string.comment_floor_1));
        } else if (comment.getPosition() == 3) {
            setText(holder, R.id.tv_floorNo, mContext.getString(R.string.comment_floor_2));
        } else if (comment.getPosition() == 4) {
            setText(holder, R.id.tv_floorNo, mContext.getString(R.string.comment_floor_3));
        } else {
            setText(holder, R.id.tv_floorNo, mContext.getString(R.string.comment_floor_no, comment.getPosition()));
        }
        setText(holder, R.id.tv_commentTime, UnitUtils.formatPostTime(comment.getDateline()));
        // Only the last row hides its divider; the else branch restores it because a recycled
        // holder may have been the last row before.
        if (position == getItemCount() - 1) {
            setVisibility(holder, R.id.v_line, View.GONE);
        } else {
            setVisibility(holder, R.id.v_line, View.VISIBLE);
        }
        // Rows of view type 1 get only the header fields above; their body, quote and button views
        // are never touched.
        if (getItemViewType(position) != 1) {
            final PostDisplayView postDisplayView = ((PostDisplayView) holder.findViewById(R.id.postDisplayView));
            final ExpandScrollView expandScrollView = holder.findViewById(R.id.expandView);
            // The listener is attached on every bind, and its callbacks capture this comment and
            // holder, so state is recorded under the pid of the comment now shown. onLoss is
            // handled like onExpand: the comment is marked expanded and the view-more button is
            // hidden.
            expandScrollView.setOnStateChangeListener(new ExpandScrollView.OnStateChangeListener() {
                @Override
                public void onExpand() {
                    expandRecord.put(comment.getPid(), true);
                    setVisibility(holder, R.id.v_viewMore, View.GONE);
                }

                @Override
                public void onCollapse() {
                    expandRecord.put(comment.getPid(), false);
                    setVisibility(holder, R.id.v_viewMore, View.VISIBLE);
                }

                @Override
                public void onLoss() {
                    expandRecord.put(comment.getPid(), true);
                    setVisibility(holder, R.id.v_viewMore, View.GONE);
                }
            });
            // The null check comes first because unboxing a missing entry would throw; only a
            // recorded true calls expand().
            if (expandRecord.get(comment.getPid()) != null && expandRecord.get(comment.getPid())) {
                expandScrollView.expand();
            }
            setOnClickListener(holder, R.id.v_viewMore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandScrollView.expand();
                }
            });

            // TextUtils.isEmpty treats null and an empty string alike. In that case the full
            // message is shown and the quote box is hidden; otherwise the unquoted text is shown
            // and the quote box is filled with the quoted author, date and message.
            if (TextUtils.isEmpty(comment.getMessageNoQuote())) {
                postDisplayView.init(comment.getMessage(), comment.getAttachments());
                setVisibility(holder, R.id.v_originReply, View.GONE);
            } else {
                postDisplayView.init(comment.getMessageNoQuote(), comment.getAttachments());
                setVisibility(holder, R.id.v_originReply, View.VISIBLE);
                setText(holder, R.id.tv_userAndTime, mContext.getString(R.string.comment_quote, comment.getQuoteAuthor(), comment.getQuoteDate()));
                TextView tvOriginReply = holder.findViewById(R.id.tv_originReply);
                tvOriginReply.setText(PostEncodeDecode.formatTextPlainWithExpression(mContext, comment.getQuoteMessage()));
            }
            expandScrollView.requestLayout();
            setOnClickListener(holder, R.id.v_commentEdit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MakePostActivity.editReply((Activity) mContext, post.getTid(), post.getSubject(), comment);
                }
            });
            setOnClickListener(holder, R.id.v_commentReply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null user info means nobody is signed in, so the sign-in screen opens
                    // instead of the reply editor.
                    if (AppDroid.getInstance().getUserInfo() == null) {
                        IntentUtils.startActivity((Activity) mContext, SignInActivity.class);
                    } else {
                        MakePostActivity.newReply((Activity) mContext, post.getTid(), post.getSubject(), comment);
                    }
                }
            });
            // getClosed is null-checked before unboxing. A closed thread (1) hides both buttons
            // with INVISIBLE, which keeps their space; an open thread shows reply, and shows edit
            // only when ownStatus is nonzero.
            if (post.getClosed()!=null&&post.getClosed()==1){
                setVisibility(holder,R.id.v_commentEdit,View.INVISIBLE);
                setVisibility(holder,R.id.v_commentReply,View.INVISIBLE);
            }else{
                setVisibility(holder,R.id.v_commentEdit,comment.getOwnStatus()==0?View.GONE:View.VISIBLE);
                setVisibility(holder,R.id.v_commentReply,View.VISIBLE);
            }

        }
    }

}
