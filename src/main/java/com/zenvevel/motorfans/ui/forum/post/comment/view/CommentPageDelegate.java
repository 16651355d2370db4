/*
 * Builds the body of the comment page dialog: a RecyclerView of page numbers with thin dividers, a
 * cancel button, and a click handler that tells the host activity to load the chosen page and then
 * dismisses the dialog. initAdapter sizes the list to at most six rows, creates the adapter and
 * layout manager only on its first call, and scrolls to the current page.
 */
package com.zenvevel.motorfans.ui.forum.post.comment.view;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.forum.post.comment.adapter.CommentPageAdapter;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.motor.chat.detail.ChatDetailActivity;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class CommentPageDelegate extends NoTitleBarDelegate {

    @BindView(R.id.rv)
    RecyclerView rv;


    CommentPageAdapter adapter;
    LinearLayoutManager layoutManager;

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_comment_page;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initRecyclerView();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialogFragment= (DialogFragment) getFragment();
                dialogFragment.dismiss();
            }
        },R.id.tv_cancel);
    }

    public void initAdapter(int currentPageIndex, int totalPage) {
        ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
        int count;
        if (totalPage >= 6) {
            count = 6;
        } else {
            count=totalPage;
        }
        // The height fits count rows plus the dividers between them. With totalPage 10, count is
        // 6, giving 6 row heights plus 5 dp_0_5 dividers, and the remaining rows scroll. The count
        // - 1 matches hideLastDivider in initRecyclerView.
        layoutParams.height = count * (getResources().getDimensionPixelSize(R.dimen.comment_page_height)) + (count - 1) * getResources().getDimensionPixelSize(R.dimen.dp_0_5);
        rv.setLayoutParams(layoutParams);
        // The adapter and layout manager are created together, so layoutManager is never null when
        // scrollToPosition runs below.
        if (adapter == null) {
            layoutManager = new LinearLayoutManager(getActivity());
            rv.setLayoutManager(layoutManager);
            adapter = new CommentPageAdapter(getActivity(), R.layout.item_comment_page);
            rv.setAdapter(adapter);
        }
        adapter.setItemCount(currentPageIndex, totalPage);
        adapter.notifyDataSetChanged();
        // The scroll target is 0-based, so page 3 scrolls to position 2.
        layoutManager.scrollToPosition(currentPageIndex - 1);
    }

    void initRecyclerView() {
        RecyclerViewDivider.with(getActivity())
                .color(ContextCompat.getColor(getActivity(),R.color.c_e7e7e7))
                .size(getActivity().getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                .hideLastDivider()
                .build()
                .addTo(rv);
        rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                Activity activity = getActivity();
                // position + 1 turns the row into a 1-based page number. A host that is neither
                // activity loads nothing, but the dialog is still dismissed.
                if (activity instanceof PostDetailActivity) {
                    ((PostDetailActivity) activity).queryPostDetailAndComments(position + 1);
                }else if (activity instanceof ChatDetailActivity){
                    ((ChatDetailActivity) activity).queryChatDetailAndComments(position + 1);
                }
                DialogFragment dialogFragment= (DialogFragment) getFragment();
                dialogFragment.dismiss();
            }
        });
    }
}
