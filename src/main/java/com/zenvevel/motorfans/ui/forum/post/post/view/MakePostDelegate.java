/*
 * Drives the screen for making a post or a reply. It binds the title field, the rich content
 * editor, the send and cancel controls, the channel label and the autosave tip. The owner calls
 * setMakeType to choose the post or reply layout, editPost and setForum to prefill, and
 * initDataCompleted to start watching the title. Each title change then posts an autosave message,
 * and autoSaveSuccess shows the saved time. The add-picture button asks for camera and storage
 * permissions before opening a photo picker for up to nine images.
 */
package com.zenvevel.motorfans.ui.forum.post.post.view;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Forum;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.ui.forum.post.post.widget.PostEditView;
import com.zenvevel.motorfans.util.UnitUtils;

import library.common.framework.logic.permissions.MPermissions;
import library.common.util.StatusBarUtils;

import me.iwf.photopicker.PhotoPicker;

/**
 * 发布帖子
 */

public class MakePostDelegate extends NoTitleBarDelegate {
    @BindView(R.id.v_offset)
    View vOffset;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_title)
    public EditText etTitle;
    @BindView(R.id.v_title)
    View vTitle;
    @BindView(R.id.v_cancel)
    View vCancel;
    @BindView(R.id.tv_cancel)
    View tvCancel;
    @BindView(R.id.v_send)
    TextView vSend;
    @BindView(R.id.postEditView)
    public PostEditView etContent;
    @BindView(R.id.v_autoSave)
    View vAutoSave;
    @BindView(R.id.tv_plate)
    TextView tvPlate;
    // 自动保存提示
    @BindView(R.id.tv_autoSaveTip)
    TextView tvAutoSaveTip;
    @BindView(R.id.load_view)
    View loadView;
    @BindView(R.id.v_bottom)
    View vBottom;

    /**
     * Public so the owning screen can read it directly; setForum assigns it even when the forum is
     * null.
     */
    public Forum choosedForum;
    public boolean hasEdit;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_make_post;
    }

    @Override
    protected View getLoadView() {
        return loadView;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Sets up light status bar mode, then focuses the title so typing starts there.
        setLightMode(getActivity());

        etTitle.requestFocus();

        // Only v_addPic is wired here; the switch has a single case.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.v_addPic:
                        pickerPhoto();
                        break;
                }
            }
        }, R.id.v_addPic);

        // 状态栏
        StatusBarUtils.setColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.c_ffffff));
        // Fitting the content view to system windows keeps it below the white status bar set just
        // above.
        getContentView().setFitsSystemWindows(true);
    }

    /**
     * Call this after any prefill. afterTextChanged also fires for programmatic setText, so
     * running editPost after it would post an autosave message.
     */
    public void initDataCompleted() {
        // 标题输入框，文字改变事件
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every title change, even a single character, with no debounce here.
                EventUtils.postMessage((R.id.notify_startAutoSave));
            }
        });
    }

    // 设置所选板块
    public void setForum(Forum forum) {
        // With a null forum the field is cleared, but tvPlate keeps the previously shown name.
        choosedForum = forum;
        if (null != forum) {
            tvPlate.setText(forum.getName());
        }
    }

    // 根据发帖类型，显示不同界面
    public void setMakeType(int makeType) {
        // Values 1, 2 and 5 give the post layout, with title, cancel icon and autosave. Values 3,
        // 4 and 6 hide those and show the reply text. Any other value changes nothing, so the
        // views keep their layout defaults.
        switch (makeType) {
            case 1:
            case 2:
            case 5:
                // 发帖
                vTitle.setVisibility(View.VISIBLE);
                vCancel.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                vAutoSave.setVisibility(View.VISIBLE);

                etContent.setHintRes(R.string.post_content_tip);
                vSend.setText(R.string.post_make);
                tvTitle.setText(R.string.post_make_post);
                break;
            case 3:
            case 4:
            case 6:
                // 回复
                vTitle.setVisibility(View.GONE);
                vCancel.setVisibility(View.GONE);
                tvCancel.setVisibility(View.VISIBLE);
                vAutoSave.setVisibility(View.GONE);

                etContent.setHintRes(R.string.comment_content_tip);
                vSend.setText(R.string.comment_send);
                tvTitle.setText(R.string.comment_post);
                break;
        }
    }

    // 编辑帖子
    public void editPost(Post post) {
        // 标题
        etTitle.setText(post.getSubject());

        // 内容
        etContent.initWithPostEdit(post.getMessage(), post.getAttachments());
    }

    // 自动保存
    public void autoSaveSuccess() {
        // The tip shows the time from UnitUtils.formatAutoSaveTime, inserted into the
        // post_auto_saved string.
        tvAutoSaveTip.setText(getResources().getString(R.string.post_auto_saved,
                UnitUtils.formatAutoSaveTime()));
    }

    /**
     * 申请相机和存储权限后选择照片
     */
    void pickerPhoto() {
        // The cast requires the hosting activity to be a FragmentActivity.
        MPermissions mPermissions = new MPermissions((FragmentActivity) getActivity());
        mPermissions.request(
                "使用相机、访问照片",
                //申请的权限
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new MPermissions.PermissionsCallback() {
                    @Override
                    public void onGranted() {
                        // The result returns to the activity's onActivityResult with request code
                        // 233, so the receiving side must check that same number.
                        PhotoPicker.builder()
                                //final int count, 最大可选择图片数量，主要用来设置多选
                                .setPhotoCount(9)
                                //boolean showCamera, 可选，是否第一个item显示为相机入口
                                .setShowCamera(true)
                                //boolean showGif 可选，是否显示gif图片
                                .setShowGif(false)
                                //boolean previewEnabled 可选，照片可预览时，左下角是否可以启用预览功能
                                .setPreviewEnabled(true)
                                .start(getActivity(), 233);
                    }

                    // A denial does nothing, so the picker simply does not open.
                    @Override
                    public void onDenied() {
                    }
                });
    }
}
