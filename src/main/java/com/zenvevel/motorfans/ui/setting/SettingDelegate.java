/*
 * Builds the settings screen and handles its local actions: it shows or hides the logout row by
 * sign-in state, totals and clears cached data, and opens the about, feedback, agreement and
 * privacy screens. The cache figure is the size of the external disk cache directory plus the
 * app's internal cache directory plus, for a signed-in user, the MMKV store named after the user
 * id with a "-drafts" suffix. Logout is confirmed in a dialog and then handed to
 * SettingActivity.logout. SettingActivity pushes the SOS state back through setSosOpened and reads
 * tvNew directly, and the SOS row stays hidden until that first push.
 */
package com.zenvevel.motorfans.ui.setting;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.setting.about.AboutActivity;
import com.zenvevel.motorfans.ui.setting.agreement_and_privacy.LocalTextActivity;
import com.zenvevel.motorfans.ui.setting.feedback.FeedbackActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.util.UnitUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;

import library.common.util.APKUtils;
import library.common.util.IntentUtils;

public class SettingDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.tv_logout)
    View tvLogout;

    @BindView(R.id.tv_cacheSize)
    TextView tvCacheSize;

    /**
     * Public because SettingActivity toggles it after a version check; it starts invisible.
     */
    @BindView(R.id.tv_new)
    public TextView tvNew;

    @BindView(R.id.v_sos)
    View vSos;

    @BindView(R.id.v_openSos)
    ImageView vOpenSos;

    /**
     * Drafts store of the signed-in user; it stays null when no user is signed in, which the
     * clear-cache handler checks.
     */
    MMKV draft;
    MMKV defaultKV;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.setting);
        setLeftListener(v -> getActivity().finish());
        // Read once at setup, so the logout row does not change if the sign-in state changes while
        // the screen is open.
        if (AppDroid.getInstance().getUserInfo() == null) {
            tvLogout.setVisibility(View.GONE);
        } else {
            tvLogout.setVisibility(View.VISIBLE);
        }
        tvNew.setVisibility(View.INVISIBLE);
        vSos.setVisibility(View.GONE);

        File externalCacheDir = APKUtils.getDiskCacheDir(getActivity(), null);
        File innerCacheDir = getActivity().getApplicationContext().getCacheDir();
        long draftSize = 0L;
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        if (userInfo != null) {
            // With a user id of 42, this opens the store "42-drafts", whose totalSize is added to
            // the cache figure.
            draft = MMKV.mmkvWithID(userInfo.getUid() + "-drafts");
            draftSize = draft.totalSize();
        }
        tvCacheSize.setText(UnitUtils.formatFileSize(getTotalSizeOfFilesInDir(externalCacheDir) + getTotalSizeOfFilesInDir(innerCacheDir) + draftSize));
        defaultKV = MMKV.defaultMMKV();

        setOnClickListener(v -> {

            int vId = v.getId();
            if (vId == R.id.v_about) {
                IntentUtils.startActivity(getActivity(), AboutActivity.class);
            } else if (vId == R.id.tv_logout) {
                FragmentActivity currActivity = (FragmentActivity) getActivity();
                ConfirmDialog.show(currActivity)
                        .setMessage(getString(R.string.setting_logout_tip_msg))
                        .setConfirmColor(ContextCompat.getColor(getActivity(), R.color.c_fd5729))
                        .setListener(new ConfirmDialog.DialogListener() {
                            @Override
                            public void onConfirm(DialogFragment dialog) {
                                dialog.dismiss();
                                // The cast requires the hosting activity to be SettingActivity.
                                SettingActivity activity = (SettingActivity) getActivity();
                                activity.logout();
                            }

                            @Override
                            public void onCancel(DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        });

            } else if (vId == R.id.v_clearCache) {
                FragmentActivity currActivity = (FragmentActivity) getActivity();
                ConfirmDialog.show(currActivity)
                        .setMessage(getString(R.string.setting_clear))
                        .setConfirmColor(ContextCompat.getColor(getActivity(), R.color.c_fd5729))
                        .setListener(new ConfirmDialog.DialogListener() {
                            @Override
                            public void onConfirm(DialogFragment dialog) {
                                dialog.dismiss();
                                // Only files are removed and the directory trees remain; the size
                                // shown afterwards is recomputed from what is left.
                                deleteAllFilesInDir(externalCacheDir);
                                deleteAllFilesInDir(innerCacheDir);
                                ImageUtils.clearMemory(getActivity());

                                if (draft != null) {
                                    draft.clearAll();
                                    draft.clearMemoryCache();
                                }
                                // Removes only this one key from the default store; other
                                // default-store values survive the clear.
                                defaultKV.removeValueForKey("notification_has_tip_open");

                                loadHelper.showSuccessToast(getString(R.string.setting_clear_cache_success));
                                tvCacheSize.setText(UnitUtils.formatFileSize(getTotalSizeOfFilesInDir(externalCacheDir) + getTotalSizeOfFilesInDir(innerCacheDir) + (draft != null ? draft.totalSize() : 0L)));
                            }

                            @Override
                            public void onCancel(DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        });

            } else if (vId == R.id.v_feedback) {
                if (AppDroid.getInstance().getUserInfo() == null) {
                    IntentUtils.startActivity(getActivity(), SignInActivity.class);
                } else {
                    IntentUtils.startActivity(getActivity(), FeedbackActivity.class);
                }

            } else if (vId == R.id.mLlAgreement) {
                // The agreement and privacy rows pass the same extra keys to LocalTextActivity and
                // differ only in title and file name.
                Intent intent = new Intent(getActivity(), LocalTextActivity.class);
                intent.putExtra("local_text_title", "用户协议");
                intent.putExtra("local_text_file_name", "agreement");
                getActivity().startActivity(intent);
            } else if (vId == R.id.mLlPrivacyPolicy) {
                Intent intent = new Intent(getActivity(), LocalTextActivity.class);
                intent.putExtra("local_text_title", "隐私政策");
                intent.putExtra("local_text_file_name", "privacy_policy");
                getActivity().startActivity(intent);
            }
        }, R.id.v_about, R.id.tv_logout, R.id.v_clearCache, R.id.v_feedback, R.id.mLlAgreement, R.id.mLlPrivacyPolicy);
    }

    /**
     * Makes the SOS row visible on every call; null is treated as off, like false.
     */
    public void setSosOpened(Boolean opened) {
        vSos.setVisibility(View.VISIBLE);
        if (opened != null && opened) {
            vOpenSos.setImageResource(R.drawable.address_default_open);
        } else {
            vOpenSos.setImageResource(R.drawable.address_default_close);
        }
    }

    /**
     * Deletes a plain file, then recurses into each child of a directory; for a plain file
     * listFiles returns null, so recursion stops there. Directories themselves are not deleted.
     * The argument must not be null.
     */
    final void deleteAllFilesInDir(File dirfile) {
        if (dirfile.isFile()) {
            dirfile.delete();
        }

        File[] files = dirfile.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteAllFilesInDir(file);
            }
        }
    }

    /**
     * Sums file lengths recursively: a null argument gives 0, a file gives its length, a directory
     * gives the sum of its children, and a directory whose listFiles is null counts as 0. For a
     * directory with files of 100 and 300 bytes and a subdirectory holding 50 bytes, the result is
     * 450.
     */
    final long getTotalSizeOfFilesInDir(File file) {
        if (file == null) return 0;
        if (file.isFile())
            return file.length();
        final File[] children = file.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }
}
