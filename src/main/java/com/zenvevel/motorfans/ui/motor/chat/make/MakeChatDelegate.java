/*
 * Builds the compose screen for a new chat post: a text box plus a grid of up to nine local image
 * files, three per row. The cancel button and the send button both follow the content. Cancel
 * closes the screen at once when there is no text and no image, and otherwise asks for
 * confirmation first. Send is enabled only while the text box holds text. The grid is rebuilt from
 * imgList after every change. An extra "add" cell opens a photo picker, once camera and storage
 * permissions are granted, limited to the slots still free.
 */
package com.zenvevel.motorfans.ui.motor.chat.make;

import android.Manifest;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import library.common.framework.logic.permissions.MPermissions;
import library.common.framework.ui.widget.FixedRatioLayout;

import me.iwf.photopicker.PhotoPicker;

public class MakeChatDelegate extends CommonTitleBarDelegate {

    /**
     * Bound by view injection, so it is null until the delegate's views are bound; initWidget
     * relies on that having happened.
     */
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.group_imgs)
    LinearLayout groupImgs;
    /**
     * Created in initWidget before the first refreshImgList, which needs it to inflate cells.
     */
    LayoutInflater inflater;
    /**
     * The selected images in display order; a cell's position in the grid is its index here.
     */
    List<File> imgList = new ArrayList<>();
    /**
     * Caps both the grid and the picker's count; at this size the "add" cell is no longer shown.
     */
    final int MAX_IMG_COUNT = 9;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_make_chat;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setLeftText(R.string.comment_cancel);
        // The send button starts in the dimmer colour, matching the disabled state that
        // adjustRight applies during the first refreshImgList.
        setLeftTextSizeAndColor(R.dimen.dp_17, R.color.c_2873FF);
        setRightText(R.string.comment_send);
        setRightTextSizeAndColor(R.dimen.dp_17, R.color.c_802873FF);
        setTitle(R.string.motor_chat_title);

        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed here, so text made only of spaces counts as empty and the screen closes
                // without asking.
                if (TextUtils.isEmpty(etContent.getText().toString().trim()) &&
                        imgList.size() == 0) {
                    getActivity().finish();
                } else {
                    // Any typed text or any picked image makes the user confirm before the screen
                    // is discarded; cancelling the dialog keeps the draft.
                    ConfirmDialog.show((FragmentActivity) getActivity())
                    .setMessage(getString(R.string.motor_chat_exist_tip))
                    .setConfirmColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF))
                    .setListener(new ConfirmDialog.DialogListener() {
                        @Override
                        public void onConfirm(DialogFragment dialog) {
                            dialog.dismiss();
                            getActivity().finish();
                        }

                        @Override
                        public void onCancel(DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // Must be set before refreshImgList, which inflates its cells from it.
        inflater = LayoutInflater.from(getActivity());
        refreshImgList();

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Re-evaluated after every edit, so the send button follows the text box as the user
            // types.
            @Override
            public void afterTextChanged(Editable s) {
                adjustRight();
            }
        });

    }

    /**
     * Only the text decides the send state, without trimming: a box holding just spaces still
     * enables send, and images alone never do.
     */
    void adjustRight() {
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            setRightTextSizeAndColor(R.dimen.dp_17, R.color.c_802873FF);
            setRightEnable(false);
        } else {
            setRightTextSizeAndColor(R.dimen.dp_17, R.color.c_2873FF);
            setRightEnable(true);
        }
    }

    /**
     * Appends and redraws the whole grid; it does not check MAX_IMG_COUNT itself.
     */
    void addImg(File file) {
        imgList.add(file);
        refreshImgList();
    }

    /**
     * Rebuilds the grid from scratch each time, so cell positions and delete handlers always match
     * the current imgList indices.
     */
    void refreshImgList() {
        adjustRight();
        groupImgs.removeAllViews();

        // one extra cell for the "add" button while below the limit
        int size = imgList != null ? imgList.size() : 0;
        if (size < MAX_IMG_COUNT) {
            size++;
        }
        // Ceiling division by three. With 4 images, size becomes 5 (4 plus the add cell) and
        // rowCount = 1 + 1 = 2; with 9 images, size stays 9 and rowCount = 3; with none, size is 1
        // and there is one row.
        int rowCount = size / 3 + (size % 3 == 0 ? 0 : 1);
        for (int i = 0; i < rowCount; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a top gap, so the grid has no leading space.
            if (i != 0) {
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);
            } else {
                layoutParams.topMargin = 0;
            }
            LinearLayout groupRow = new LinearLayout(getActivity());
            groupRow.setOrientation(LinearLayout.HORIZONTAL);
            // Every row has three equal-weight, zero-width cells, so images keep the same width
            // even in a partly filled last row.
            groupRow.setWeightSum(3.0f);
            for (int j = 0; j < 3; j++) {
                int position = i * 3 + j;
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.weight = 1.0f;
                if (j != 0) {
                    layoutParams1.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);
                } else {
                    layoutParams1.leftMargin = 0;
                }
                View v = null;
                if (position<size) {
                    // The last filled slot is the add button only below the limit; at 9 images
                    // that slot holds the ninth image instead.
                    if (position == size - 1 && imgList.size() < MAX_IMG_COUNT) {
                        v = inflater.inflate(R.layout.layout_chat_send_img_add, null);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Asks only for the remaining slots. With 6 images, for example,
                                // at most 3 can be picked.
                                pickerPhoto(MAX_IMG_COUNT - imgList.size());
                            }
                        });
                    } else {
                        v = inflater.inflate(R.layout.layout_chat_send_img, null);
                        ImageView ivImg = v.findViewById(R.id.iv_img);
                        ImageUtils.displayLocal(getActivity(), imgList.get(position),
                                ivImg, R.drawable.about_logo, R.drawable.about_logo);
                        v.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes by index, which is valid because the grid is rebuilt
                                // right after, giving every cell its new position.
                                imgList.remove(position);
                                refreshImgList();
                            }
                        });
                    }
                } else {
                    // Fills the empty cells of the last row. With a 1:1 height ratio these blanks
                    // keep their space, so the real cells don't stretch.
                    FixedRatioLayout placeholder = new FixedRatioLayout(getActivity());
                    placeholder.setHeightRatio(1.0f);
                    v = placeholder;
                }

                groupRow.addView(v, layoutParams1);
            }
            groupImgs.addView(groupRow, layoutParams);
        }
    }

    /**
     * When all three permissions are granted, opens the picker with camera and preview on and GIFs
     * hidden. It is started with request code 233, so the chosen photos come back to the
     * activity's result callback under that code. If permission is denied, nothing happens.
     */
    void pickerPhoto(final int maxCount) {
        MPermissions MPermissions = new MPermissions((FragmentActivity) getActivity());
        MPermissions.request("使用相机、访问照片", new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissions.PermissionsCallback() {
            @Override
            public void onGranted() {
                PhotoPicker.builder().setPhotoCount(maxCount).setShowCamera(true)
                        .setShowGif(false).setPreviewEnabled(true)
                        .start(getActivity(), 233);
            }

            @Override
            public void onDenied() {

            }
        });
    }
}
