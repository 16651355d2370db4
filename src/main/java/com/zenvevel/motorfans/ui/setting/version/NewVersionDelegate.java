/*
 * Drives the content of the new-version dialog: NewVersionDialog hands it a Version, setVersion
 * fills the version label and the description, and forceUpdate decides whether the user may close
 * the dialog. The update button opens the download URL in another app when one can handle it. If
 * no app can, it copies the URL to the clipboard and shows a toast. The close button dismisses the
 * owning dialog, which getFragment() is cast to, so this delegate works only when hosted by
 * NewVersionDialog.
 */
package com.zenvevel.motorfans.ui.setting.version;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Version;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

import library.common.util.IntentUtils;

public class NewVersionDelegate extends NoTitleBarDelegate {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_versionDesc)
    TextView tvVersionDesc;
    @BindView(R.id.iv_close)
    View vClose;
    Version version;

    @Override
    public int getContentLayoutId() { return R.layout.dialog_new_version; }

    @Override
    public void initWidget() {
        super.initWidget();
        // One listener serves both ids passed at the end and branches on the clicked view's id. A
        // click relies on setVersion having already stored version.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_update) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
                    // The availability check comes first, so startActivity is reached only when
                    // some app resolves the ACTION_VIEW intent for the URL.
                    if (IntentUtils.isIntentAvailable(getActivity(), intent)) {
                        IntentUtils.startActivity(intent, getActivity());
                    } else {
                        // No app can open the link, so copy it for the user instead
                        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("下载地址", version.getUrl());
                        clipboardManager.setPrimaryClip(clipData);
                        showToast(getString(R.string.setting_apk_update_url_copy));
                    }
                } else if (v.getId() == R.id.iv_close) {
                    NewVersionDialog dialog = (NewVersionDialog) getFragment();
                    dialog.dismiss();
                }
            }
        }, R.id.tv_update, R.id.iv_close);
    }

    public void setVersion(Version version) {
        this.version = version;
        tvVersion.setText(getResources().getString(R.string.setting_version, version.getVersion()));
        tvVersionDesc.setText(version.getDescrip());
        // Only the exact string "1" forces an update. A null or any other value, such as "0",
        // leaves the close button visible.
        forceUpdate("1".equals(version.getForce()));
    }

    /**
     * Needs the owning NewVersionDialog and its Dialog to exist already, because the forced branch
     * reads them through getFragment().
     */
    void forceUpdate(boolean isForced) {
        if (isForced) {
            NewVersionDialog dialog = (NewVersionDialog) getFragment();
            dialog.getDialog().setCanceledOnTouchOutside(false);
            dialog.getDialog().setCancelable(true);
            // Swallow the back key so a forced update cannot be dismissed
            dialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key. Every other key returns false and
                    // keeps its normal handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        // For a forced update the close view is hidden, so the user cannot dismiss the dialog by
        // tapping it.
        vClose.setVisibility(isForced ? View.GONE : View.VISIBLE);
    }
}
