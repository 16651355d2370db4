/*
 * Lists the user's replies. The avatar and name views are hidden on every row. Each row shows the
 * date, the original thread title rendered as HTML, and the reply text. When the reply quoted
 * someone, the quoted author and quoted text show in an extra block, and the reply line uses the
 * message with the quote removed.
 */
package com.zenvevel.motorfans.ui.user.my.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.util.PostEncodeDecode;
import com.zenvevel.motorfans.util.UnitUtils;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class MyReplyAdapter extends CommonAdapter<Post> {

    public MyReplyAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Post post = getItem(position);
        setVisibility(holder, R.id.iv_head, View.GONE);
        setVisibility(holder, R.id.tv_userName, View.GONE);
        //帖子日期
        setText(holder, R.id.tv_date, UnitUtils.formatSearchPostTime(post.getDateline()));
        //主帖标题
        TextView originPostTitle = (TextView) holder.findViewById(R.id.originPostTitle);
        // Html.fromHtml renders markup from the origin_forum string with the subject put in;
        // String.valueOf turns the subject into text first.
        originPostTitle.setText(Html.fromHtml(mContext.getResources().getString(R.string.origin_forum, String.valueOf(post.getSubject()))));
        //回复内容：回复@某个人的回复数据，回复@某个人的内容
        if (!TextUtils.isEmpty(post.getQuoteMessage())) {
            setText(holder, R.id.tv_replyTo, mContext.getString(R.string.my_reply_to, post.getQuoteAuthor()));
            TextView tvReplyContent = (TextView) holder.findViewById(R.id.tv_replyContent);
            tvReplyContent.setText(PostEncodeDecode.formatTextPlainWithExpression(mContext, PostEncodeDecode.replaceToTextPlain(post.getMessageNoQuote(), post.getAttachments())));
            setVisibility(holder, R.id.v_originReply, View.VISIBLE);
            setText(holder, R.id.tv_originReplyUser, post.getQuoteAuthor() + "的回复:");
            TextView tvOriginReplyContent = (TextView) holder.findViewById(R.id.tv_originReplyContent);
            tvOriginReplyContent.setText(PostEncodeDecode.formatTextPlainWithExpression(mContext, PostEncodeDecode.replaceToTextPlain(post.getQuoteMessage(), post.getAttachments())));
        } else {//普通回复
            // A plain reply passes an empty name, so the reply-to line names no one.
            setText(holder, R.id.tv_replyTo, mContext.getString(R.string.my_reply_to, ""));
            TextView tvReplyContent = (TextView) holder.findViewById(R.id.tv_replyContent);
            tvReplyContent.setText(PostEncodeDecode.formatTextPlainWithExpression(mContext, PostEncodeDecode.replaceToTextPlain(post.getMessage(), post.getAttachments())));
            // Hidden here because a recycled row may have shown the quote block.
            setVisibility(holder, R.id.v_originReply, View.GONE);
        }
    }
}
