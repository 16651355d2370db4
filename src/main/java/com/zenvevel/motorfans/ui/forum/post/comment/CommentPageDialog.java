/*
 * Shows a page picker for comments at the bottom of the screen. show() packs the current page and
 * the page count into the fragment arguments, and onCreate reads them back under the same keys and
 * hands them to the delegate's initAdapter.
 */
package com.zenvevel.motorfans.ui.forum.post.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.zenvevel.motorfans.base.framework.BaseDialog;
import com.zenvevel.motorfans.ui.forum.post.comment.view.CommentPageDelegate;

public class CommentPageDialog extends BaseDialog<CommentPageDelegate> {

    public static void show(FragmentActivity activity,int currentPageIndex, int totalPage) {
        CommentPageDialog commentPageDialog = new CommentPageDialog();
        Bundle args = new Bundle();
        args.putInt("currentPageIndex", currentPageIndex);
        args.putInt("totalPage", totalPage);
        commentPageDialog.setArguments(args);
        commentPageDialog.show(activity.getSupportFragmentManager(),"CommentPageDialog");
    }

    @Override
    protected Class getDelegateClass() {
        return CommentPageDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setPercent(1, 0, Gravity.BOTTOM);
        // Arguments are set only by show(), so a dialog built any other way has none here; a
        // missing key reads as 0.
        Bundle arguments = getArguments();
        viewDelegate.initAdapter(arguments.getInt("currentPageIndex"), arguments.getInt("totalPage"));
    }
}
