/*
 * Content of the signature dialog: an edit box with complete and close buttons. Complete trims the
 * text, hands it to the host MyProfileActivity through updateSign, and closes the dialog; close
 * only closes it. setSign fills the box with the current signature.
 */
package com.zenvevel.motorfans.ui.user.my.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.user.my.MyProfileActivity;
import com.zenvevel.motorfans.ui.user.my.SetSignDialog;

public class SetSignDelegate extends NoTitleBarDelegate {

    @BindView(R.id.et_sign)
    EditText etSign;

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_set_sign;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (vId == R.id.tv_complete) {
                    MyProfileActivity activity = (MyProfileActivity) getActivity();
                    // The text is trimmed, so input that is only spaces is sent as an empty
                    // string.
                    activity.updateSign(etSign.getText().toString().trim());
                    dismiss();
                } else if (vId == R.id.iv_close) {
                    dismiss();
                }
            }
        }, R.id.tv_complete, R.id.iv_close);
    }

    void dismiss() {
        // The fragment holding this view must be a SetSignDialog, or this cast throws.
        SetSignDialog dialog = ((SetSignDialog) getFragment());
        dialog.dismiss();
    }

    public void setSign(String sign) {
        etSign.setText(sign);
        // Puts the cursor after the filled-in text; a null or empty signature skips this because
        // there is no text to place it after.
        if (!TextUtils.isEmpty(sign)) {
            etSign.setSelection(sign.length());
        }
    }


}
