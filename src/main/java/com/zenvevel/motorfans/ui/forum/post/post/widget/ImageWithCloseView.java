/*
 * A picture tile used while composing a post: it shows one image, an editable caption and a close
 * button, and can be turned back into a URL-plus-caption entry for encoding. setPhotoPath loads
 * the image, preferring the local file over the server URL, fills in the caption and makes every
 * later caption edit post an auto-save message. getPhotoEntry reads the same fields back. The
 * close button hands this whole view to the listener set by setDeleteImgListener, so the owner can
 * remove it.
 */
package com.zenvevel.motorfans.ui.forum.post.post.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.util.Constants;
import com.zenvevel.motorfans.util.PostEncodeDecode;

import java.io.File;

public class ImageWithCloseView extends RelativeLayout {

    View rootView;
    ImageView imageView;
    View closeView;
    EditText etDesc;

    View.OnClickListener deleteImgListener;
    /**
     * Both are set by setPhotoPath; getPhotoEntry chooses between them.
     */
    private String img_server_url;
    private String localPath;

    public ImageWithCloseView(Context context) {
        this(context, null);
    }

    public ImageWithCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setPhotoPath(String imgServerUrl, String imgLocalPath, String desc) {
        img_server_url = imgServerUrl;
        localPath = imgLocalPath;
        // A non-empty local path wins even when a server URL is also given. If both are empty, no
        // image is loaded.
        if (!TextUtils.isEmpty(imgLocalPath)) {
            ImageUtils.displayLocal(getContext(), new File(imgLocalPath), imageView, R.drawable.default_logo, R.drawable.default_logo);
        } else if (!TextUtils.isEmpty(imgServerUrl)) {
            String smallImgUrl = imgServerUrl;
            // Only attachment-host images get the thumbnail suffix, inserted before the last dot:
            // "a/b.jpg" becomes "a/b" + THUMB_SIZE + ".jpg". With no dot in the file name, the full URL is shown.
            if (imgServerUrl.startsWith("http://attachments.forum-host.example") || imgServerUrl.startsWith("https://attachments.forum-host.example")) {
                int dotIndex = imgServerUrl.lastIndexOf(".");
                if (dotIndex != -1 && dotIndex > imgServerUrl.lastIndexOf("/")) {
                    smallImgUrl = imgServerUrl.substring(0, dotIndex) + Constants.THUMB_SIZE + imgServerUrl.substring(dotIndex, imgServerUrl.length());
                }
            }
            ImageUtils.display(getContext(), smallImgUrl, imageView, R.drawable.default_logo, R.drawable.default_logo);
        }
        // The text is set before the watcher is added, so on the first call the initial caption
        // does not trigger an auto-save.
        etDesc.setText(desc);
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                EventUtils.postMessage(R.id.notify_startAutoSave);
            }
        });
    }

    public PostEncodeDecode.UrlEntity getPhotoEntry() {
        PostEncodeDecode.UrlEntity urlEntity = new PostEncodeDecode.UrlEntity();
        // Any server URL starting with "http", which includes https, is kept. Otherwise the local
        // path is returned, and it is null if none was set. The caption is trimmed.
        if (!TextUtils.isEmpty(img_server_url) && img_server_url.startsWith("http")) {
            urlEntity.url = img_server_url;
        } else {
            urlEntity.url = localPath;
        }
        urlEntity.text = etDesc.getText().toString().trim();
        return urlEntity;
    }

    private void init() {
        inflate(getContext(), R.layout.layout_picture_select_view, this);
        // rootView is this view, so the delete listener receives the whole tile rather than the
        // close button.
        rootView = this;
        imageView = findViewById(R.id.iv_picture);
        closeView = findViewById(R.id.id_close);
        etDesc = findViewById(R.id.et_desc);

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteImgListener != null)
                    deleteImgListener.onClick(rootView);
            }
        });

    }

    public void setDeleteImgListener(OnClickListener deleteImgListener) {
        this.deleteImgListener = deleteImgListener;
    }

}
