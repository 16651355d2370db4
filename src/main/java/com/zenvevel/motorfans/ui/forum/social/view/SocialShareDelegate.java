/*
 * View side of the share sheet: inflates dialog_social_share, closes the owning dialog from the
 * cancel button, and hides the post-action group or just the edit button when the dialog asks.
 */
package com.zenvevel.motorfans.ui.forum.social.view;

import android.support.v4.app.DialogFragment;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

public class SocialShareDelegate extends NoTitleBarDelegate {
    @BindView(R.id.v_handlePost)
    View vHandlePost;
    @BindView(R.id.v_edit)
    View vEdit;

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_social_share;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.tv_cancel) {
                    // getFragment() must be the DialogFragment hosting this delegate, or the cast
                    // throws ClassCastException.
                    DialogFragment dialogFragment = (DialogFragment) getFragment();
                    dialogFragment.dismiss();
                }
            }
        }, R.id.tv_cancel);
    }

    public void hideHandlePostButtons() {
        vHandlePost.setVisibility(View.GONE);
    }

    public void hideEditPostButton() {
        vEdit.setVisibility(View.GONE);
    }
}
