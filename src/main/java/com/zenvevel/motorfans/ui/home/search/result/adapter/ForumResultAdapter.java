/*
 * Shows forum posts from a search in a list, one row per post. The title comes from the post's
 * highlight subject, parsed as HTML so any markup in it shows as styled text. The author, view
 * count, reply count and date come from the post's own fields, with the counts and time formatted
 * by UnitUtils.
 */
package com.zenvevel.motorfans.ui.home.search.result.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class ForumResultAdapter extends CommonAdapter<Post> {

    String keywords;

    public ForumResultAdapter(Context context, List<Post> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    public void setKeywords(String key) {
        // Stores a new copy of the keyword text; a null key throws NullPointerException here.
        keywords = new String(key);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Post post = getItem(position);
        String subject = post.getHighlightSubject();

        TextView tvName = holder.findViewById(R.id.tv_title);
        // Parsing with Html.fromHtml turns markup in the subject into styling instead of showing
        // the tags as literal text.
        tvName.setText(Html.fromHtml(subject));

        setText(holder, R.id.tv_user, post.getAuthor());
        // The count is formatted first, then put into the string resource's format as its
        // argument.
        setText(holder, R.id.tv_viewCount, mContext.getString(R.string.post_views, UnitUtils.format(post.getViews())));
        setText(holder, R.id.tv_commentCount, mContext.getString(R.string.post_replies, UnitUtils.format(post.getReplies())));
        setText(holder, R.id.tv_date, UnitUtils.formatSearchPostTime(post.getDateline()));
    }

}
