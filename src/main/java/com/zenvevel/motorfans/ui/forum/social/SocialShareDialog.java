/*
 * Bottom share sheet that turns a title, thumbnail, description and link into a share request
 * tagged with one of four platform types, and can also offer edit and report actions on a post.
 * show() packs the four strings into the fragment arguments and shows the dialog. onCreate unpacks
 * them, wires the share and post buttons, and applies the hide flags last, so
 * hideHandlePostButtons and hideEditPostButton only count when called before it runs. The static
 * share() dispatches by type after checking the target app is installed, and opens this dialog
 * instead for any type outside 1 to 4.
 */
package com.zenvevel.motorfans.ui.forum.social;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.framework.BaseDialog;
import com.zenvevel.motorfans.logic.po.ShareContent;
import com.zenvevel.motorfans.ui.forum.social.view.SocialShareDelegate;

import library.common.framework.logic.permissions.MPermissions;
import library.common.framework.ui.activity.view.AppDelegate;

public class SocialShareDialog extends BaseDialog<SocialShareDelegate> {

    /**
     * Share fields, filled from the arguments bundle in onCreate and null until then.
     */
    String title;
    String thumb;
    String desc;
    String url;

    //帖子操作
    boolean showHandlePostButtons = true;
    /**
     * Both flags default to true and are read only at the end of onCreate, so changing them
     * afterwards leaves the visible buttons as they were.
     */
    boolean showEditPostButton = true;
    /**
     * Optional: when it is null the edit and report buttons only dismiss the dialog.
     */
    PostHandleListener postHandleListener;

    /**
     * Creates the dialog with the four strings as arguments and shows it on the activity's support
     * fragment manager under the tag SocialShareDialog. The returned instance can still be
     * configured with the hide and listener setters before its onCreate runs.
     */
    public static SocialShareDialog show(FragmentActivity fragmentActivity,
                                String title,
                                String thumb,
                                String desc,
                                String url) {
        SocialShareDialog dialog = new SocialShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("thumb", thumb);
        bundle.putString("desc", desc);
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "SocialShareDialog");
        return dialog;
    }

    public void hideHandlePostButtons() {
        showHandlePostButtons = false;
    }

    public void hideEditPostButton() {
        showEditPostButton = false;
    }

    public void setPostHandleListener(PostHandleListener postHandleListener) {
        this.postHandleListener = postHandleListener;
    }

    protected Class<SocialShareDelegate> getDelegateClass() {
        return SocialShareDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setPercent(1f, 0f, Gravity.BOTTOM);
        // Assumes the bundle set by show(). A dialog created any other way has no arguments, and
        // the getString calls then fail with a NullPointerException.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        thumb = bundle.getString("thumb");
        desc = bundle.getString("desc");
        url = bundle.getString("url");

        // Each share button builds a fresh ShareContent and tags it with a type: iv_wxSession 1,
        // iv_wxTimeline 2, v_qq 3, v_qzone 4. The host activity must be both a BaseActivity and a
        // UMApp.ShareListener, or the casts throw ClassCastException.
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                ShareContent shareContent = new ShareContent(title, thumb, desc, url);
                if (id == R.id.iv_wxSession) {
                    shareContent.setType(1);
                } else if (id == R.id.iv_wxTimeline) {
                    shareContent.setType(2);
                } else if (id == R.id.v_qq) {
                    shareContent.setType(3);
                } else if (id == R.id.v_qzone) {
                    shareContent.setType(4);
                }
                share(shareContent, (BaseActivity) getActivity(), (UMApp.ShareListener) getActivity());
                // share() may only start a permission request for types 3 and 4, so the dialog
                // closes without waiting for the share itself.
                dismiss();
            }
        }, R.id.iv_wxSession, R.id.iv_wxTimeline, R.id.v_qq, R.id.v_qzone);

        // Edit and report close the dialog first and then hand that dismissed dialog to the
        // listener, if one is set.
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                int id = v.getId();
                if (id == R.id.v_edit) {
                    if (postHandleListener != null) {
                        postHandleListener.onEdit(SocialShareDialog.this);
                    }
                } else if (id == R.id.v_report) {
                    if (postHandleListener != null) {
                        postHandleListener.onReport(SocialShareDialog.this);
                    }
                }
            }
        }, R.id.v_edit, R.id.v_report);

        // Applied after the click wiring, when the delegate's views exist; only values set before
        // this point have any effect.
        if (!showHandlePostButtons) {
            viewDelegate.hideHandlePostButtons();
        }
        if (!showEditPostButton) {
            viewDelegate.hideEditPostButton();
        }
    }

    /**
     * Sends shareContent to the platform for its type. Types 1 and 2 need
     * UMApp.isInstall(activity, 1), and types 3 and 4 need UMApp.isInstall(activity, 2). A failed
     * check shows the not-installed toast, which requires the activity's viewDelegate to be an
     * AppDelegate. Any other type opens this dialog with both post-action controls hidden, so the
     * user picks the platform there.
     */
    public static void share(ShareContent shareContent, BaseActivity activity, UMApp.ShareListener shareListener) {
        if (shareContent.getType() == 1) {
            if (UMApp.isInstall(activity, 1)) {
                UMApp.share(activity,
                        1,
                        shareContent.getTitle(),
                        shareContent.getImageUrl(),
                        R.drawable.ic_launcher_web,
                        shareContent.getMessage(),
                        shareContent.getUrl(),
                        shareListener);
            } else {
                ((AppDelegate) activity.viewDelegate).showToast(activity.getString(R.string.post_social_platform_not_installed));
            }
        } else if (shareContent.getType() == 2) {
            if (UMApp.isInstall(activity, 1)) {
                UMApp.share(activity,
                        2,
                        shareContent.getTitle(),
                        shareContent.getImageUrl(),
                        R.drawable.ic_launcher_web,
                        shareContent.getMessage(),
                        shareContent.getUrl(),
                        shareListener);
            } else {
                ((AppDelegate) activity.viewDelegate).showToast(activity.getString(R.string.post_social_platform_not_installed));
            }
        } else if (shareContent.getType() == 3) {
            if (UMApp.isInstall(activity, 2)) {
                // With an empty image URL, storage read and write permission is requested first
                // and the share happens only in onGranted; with a URL the share is immediate.
                // Example: tapping v_qq with an empty thumb and the install check passing asks for
                // storage, then calls UMApp.share with type 3.
                if (TextUtils.isEmpty(shareContent.getImageUrl())) {
                    new MPermissions(activity).request("访问存储卡", new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, new MPermissions.PermissionsCallback() {
                        @Override
                        public void onGranted() {
                            UMApp.share(activity,
                                    3,
                                    shareContent.getTitle(),
                                    shareContent.getImageUrl(),
                                    R.drawable.ic_launcher_web,
                                    shareContent.getMessage(),
                                    shareContent.getUrl(),
                                    shareListener);
                        }

                        // Denial ends the flow silently: nothing is shared and no message is
                        // shown.
                        @Override
                        public void onDenied() {

                        }
                    });
                } else {
                    UMApp.share(activity,
                            3,
                            shareContent.getTitle(),
                            shareContent.getImageUrl(),
                            R.drawable.ic_launcher_web,
                            shareContent.getMessage(),
                            shareContent.getUrl(),
                            shareListener);
                }
            } else {
                ((AppDelegate) activity.viewDelegate).showToast(activity.getString(R.string.post_social_platform_not_installed));
            }
        } else if (shareContent.getType() == 4) {
            if (UMApp.isInstall(activity, 2)) {
                // Same permission rule as type 3, sending type 4 instead.
                if (TextUtils.isEmpty(shareContent.getImageUrl())) {
                    new MPermissions(activity).request("访问存储卡", new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, new MPermissions.PermissionsCallback() {
                        @Override
                        public void onGranted() {
                            UMApp.share(activity,
                                    4,
                                    shareContent.getTitle(),
                                    shareContent.getImageUrl(),
                                    R.drawable.ic_launcher_web,
                                    shareContent.getMessage(),
                                    shareContent.getUrl(),
                                    shareListener);
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                } else {
                    UMApp.share(activity,
                            4,
                            shareContent.getTitle(),
                            shareContent.getImageUrl(),
                            R.drawable.ic_launcher_web,
                            shareContent.getMessage(),
                            shareContent.getUrl(),
                            shareListener);
                }
            } else {
                ((AppDelegate) activity.viewDelegate).showToast(activity.getString(R.string.post_social_platform_not_installed));
            }
        } else {
            // The fields go into show() in its title, thumb, desc, url order. The two hide calls
            // must land before the new dialog's onCreate reads the flags.
            SocialShareDialog shareDialog = SocialShareDialog.show(activity,
                    shareContent.getTitle(),
                    shareContent.getImageUrl(),
                    shareContent.getMessage(),
                    shareContent.getUrl());
            shareDialog.hideEditPostButton();
            shareDialog.hideHandlePostButtons();
        }
    }

    /**
     * Callbacks for the post actions; each receives the dialog that was tapped, already dismissed.
     */
    public interface PostHandleListener {
        void onEdit(DialogFragment dialogFragment);

        void onReport(DialogFragment dialogFragment);
    }
}
