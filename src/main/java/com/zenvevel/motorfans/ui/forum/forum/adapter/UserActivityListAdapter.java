/*
 * Binds a user's activity feed of Post items, each showing a date, a forum name and a title line.
 * A post whose own position field is above 1 is shown as a reply. Its subject moves into an
 * HTML-formatted origin line, and the title view shows the reply body as plain text with
 * expressions.
 */
package com.zenvevel.motorfans.ui.forum.forum.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.util.PostEncodeDecode;
import com.zenvevel.motorfans.util.UnitUtils;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class UserActivityListAdapter extends MultiTypeAdapter<Post> {
    public final static int ITEM_POST = 0;
    public final static int ITEM_REPLY = 1;

    public UserActivityListAdapter(Context context, MultiTypeSupport<Post> support) {
        super(context, support);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Post data = getItem(position);
        setText(holder, R.id.tv_date, UnitUtils.formatSearchPostTime(data.getDateline()));
        setText(holder, R.id.tv_postTitle, data.getSubject());
        setText(holder, R.id.tv_forumName, data.getName());
        // getPosition is the post's own field, not the adapter position. Above 1, the subject just
        // put into tv_postTitle is replaced by the body.
        if (data.getPosition() > 1) {
            TextView originPostTitle = (TextView) holder.findViewById(R.id.originPostTitle);
            originPostTitle.setText(Html.fromHtml(mContext.getString(R.string.origin_forum, data.getSubject())));
            TextView tvPostTitle = (TextView) holder.findViewById(R.id.tv_postTitle);

            // The quote-free message is used first. The full message is used only when that one is
            // null or empty.
            if (TextUtils.isEmpty(data.getMessageNoQuote())) {
                tvPostTitle.setText(PostEncodeDecode.formatTextPlainWithExpression(mContext, PostEncodeDecode.replaceToTextPlain(data.getMessage(), data.getAttachments())));
            } else {
                tvPostTitle.setText(PostEncodeDecode.formatTextPlainWithExpression(mContext, PostEncodeDecode.replaceToTextPlain(data.getMessageNoQuote(), data.getAttachments())));
            }
        } else {
            setText(holder, R.id.tv_postTitle, data.getSubject());
        }
    }
}
