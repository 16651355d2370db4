/*
 * Supplies the reply dialog's layout and binds its comment field, then opens the soft keyboard on
 * that field.
 */
package com.zenvevel.motorfans.ui.motor.chat.comment;

import android.widget.EditText;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

import library.common.util.APKUtils;

public class ChatReplyDelegate extends NoTitleBarDelegate {
    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_chat_reply;
    }

    @BindView(R.id.et_comment)
    EditText etComment;

    @Override
    public void initWidget() {
        super.initWidget();
        // Posting to the field's queue delays the keyboard request until after the current layout
        // pass, when the field is attached and can take input.
        etComment.post(new Runnable() {
            @Override
            public void run() {
                APKUtils.showSoftInput(getActivity(), etComment);
            }
        });
    }

}
