/*
 * Lists page numbers for the comment page picker. The count comes from setItemCount rather than a
 * data list, each row shows position + 1, and the current page is colored differently.
 */
package com.zenvevel.motorfans.ui.forum.post.comment.adapter;

import android.content.Context;

import com.zenvevel.motorfans.R;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class CommentPageAdapter extends CommonAdapter<String> {


    int itemCount;
    int currentPageIndex;

    public CommentPageAdapter(Context context, int layoutResId) {
        super(context, layoutResId);

    }

    /**
     * currentPageIndex is 1-based; callers must notify the adapter afterwards, because setting the
     * count does not refresh the list.
     */
    public void setItemCount(int currentPageIndex,int itemCount) {
        this.currentPageIndex= currentPageIndex;
        this.itemCount=itemCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        setText(holder,R.id.tv_pageNo,mContext.getString(R.string.comment_page_no,position + 1));
        int textColor;
        // Converts the 1-based current page to a 0-based position: with currentPageIndex 3, the
        // row at position 2, labeled page 3, is highlighted.
        if (position == currentPageIndex - 1) {
            textColor= R.color.c_2873FF;
        }else{
            textColor= R.color.c_333333;
        }
        setTextColor(holder, R.id.tv_pageNo,textColor);
    }
}
