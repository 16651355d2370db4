/*
 * Renders a post or comment body as a vertical stack of child views: text blocks, links, video
 * covers or links, and images with captions. init has PostEncodeDecode.replaceHtmlContent rewrite
 * the content with placeholder tokens while filling the photo, video and URL lists. initViews then
 * splits on the image token, addOtherView on the video token and addUrlView on the forum link
 * token, and addContentView shows what remains. Each token consumes the head of its list, so the
 * n-th token is paired with the n-th entry; unmatched photos go at the end.
 */
package com.zenvevel.motorfans.ui.forum.post.post.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Attachment;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.VerticalImageSpan;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.zenvevel.motorfans.util.Constants;
import com.zenvevel.motorfans.util.PostEncodeDecode;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.widget.FixedRatioLayout;
import library.common.framework.ui.widget.ToastHelper;
import library.common.util.IntentUtils;

import me.iwf.photopicker.PhotoPreview;

public class PostDisplayView extends LinearLayout {
    /**
     * This is a working copy of the rewritten content; initViews shortens it as it consumes image
     * tokens.
     */
    String content;
    boolean isPost;

    /**
     * addImageView drains this list from the front, so it is empty after initViews. previewList
     * keeps the full set for the preview screen.
     */
    public ArrayList<PostEncodeDecode.UrlEntity> photoList;
    List<PostEncodeDecode.UrlEntity> videoList;
    public ArrayList<PostEncodeDecode.UrlEntity> previewList;
    /**
     * addUrlItem consumes these link entries in order, one per forum link token.
     */
    List<PostEncodeDecode.UrlEntity> urlList;
    /**
     * Post line spacing comes from an integer resource, while comments use the fixed 1.3
     * multiplier.
     */
    float lineSpacingMultiplier;
    float commentSpacingMultiplier;

    public PostDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        lineSpacingMultiplier = context.getResources().getInteger(R.integer.post_lineSpacingMultiplier);
        commentSpacingMultiplier = 1.3f;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Defaults to comment rendering, which uses the comment line spacing.
     */
    public void init(String content, List<Attachment> attachments) {
        init(content, attachments, false);
    }

    public void init(String content, List<Attachment> attachments, boolean isPost) {
        this.isPost = isPost;
        // Old children are removed and all lists are rebuilt, so init can be called again to show
        // different content in the same view.
        removeAllViews();
        photoList = new ArrayList<>();
        videoList = new ArrayList<>();
        urlList = new ArrayList<>();
        this.content = PostEncodeDecode.replaceHtmlContent(content, photoList, videoList, urlList, attachments);
        previewList = new ArrayList<>();
        // Copied before initViews drains photoList, so every image tile can open the preview with
        // the full photo list.
        previewList.addAll(photoList);
        initViews();
    }

    void initViews() {
        // With no photos, the whole content goes through the video and link split. With photos but
        // null content, only image tiles are added.
        if (photoList.isEmpty()) {
            addOtherView(content);
        } else if (content == null) {
            int size = photoList.size();
            for (int i = 0; i < size; i++) {
                addImageView();
            }
        } else {
            // Writing T for the image token, "A T B T" with three photos gives text A, image 1,
            // text B and image 2. The third photo is then added by the loop at the end.
            if (content.contains(Constants.ARTICLE_TOKEN)) {
                while (content.contains(Constants.ARTICLE_TOKEN)) {
                    int imgIndex = content.indexOf(Constants.ARTICLE_TOKEN);
                    String textContent = content.substring(0, imgIndex);
                    if (!TextUtils.isEmpty(textContent)) {
                        addOtherView(textContent);
                    }
                    addImageView();
                    // Cutting the content past the token is what ends the loop after the last
                    // token.
                    content = content.substring(imgIndex + Constants.ARTICLE_TOKEN.length());
                }
                if (content.length() > 0) {
                    addOtherView(content);
                }
            } else {
                // With no image token, the text comes first and then every photo. The size is read
                // once because addImageView removes from photoList: looping on photoList.size()
                // would show only 2 of 3 photos.
                int size = photoList.size();
                addOtherView(content);
                for (int i = 0; i < size; i++) {
                    addImageView();
                }
            }

            // Appends any photos not matched by a token. After the branch above, the list is
            // already empty and nothing is added.
            int size = photoList.size();
            for (int i = 0; i < size; i++) {
                addImageView();
            }
        }
    }

    /**
     * This is the leaf of the split chain: selectable plain text with expressions formatted by
     * PostEncodeDecode.
     */
    private void addContentView(String content) {
        TextView contentView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        // The first child gets no top margin and later ones get the dp_15 gap. The params are
        // changed after setLayoutParams, which still takes effect because it is the same object.
        if (getChildCount() == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_15);
        }
        contentView.setTextIsSelectable(true);
        contentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_333333));
        if (isPost) {
            contentView.setLineSpacing(0, lineSpacingMultiplier);
        } else {
            contentView.setLineSpacing(0, commentSpacingMultiplier);
        }
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dp_16));
        contentView.setText(PostEncodeDecode.formatTextPlainWithExpression(getContext(), content));
        addView(contentView);
    }

    private void addOtherView(String content) {
        // Same split as initViews, one level down: each video token becomes addVideoView, and the
        // text around it is passed on to addUrlView.
        if (content.contains(Constants.VIDEO_TOKEN)) {
            while (content.contains(Constants.VIDEO_TOKEN)) {
                int videoIndex = content.indexOf(Constants.VIDEO_TOKEN);
                String textContent = content.substring(0, videoIndex);
                if (!TextUtils.isEmpty(textContent)) {
                    addUrlView(textContent);
                }

                addVideoView();
                content = content.substring(videoIndex + Constants.VIDEO_TOKEN.length());
            }

            if (content.length() > 0) {
                addUrlView(content);
            }
        } else {
            addUrlView(content);
        }
    }

    private void addUrlView(String content) {
        // This is the third level: each forum link token becomes addUrlItem, and the surrounding
        // text goes to addContentView.
        if (content.contains(Constants.FORUM_TOKEN)) {
            while (content.contains(Constants.FORUM_TOKEN)) {
                int urlIndex = content.indexOf(Constants.FORUM_TOKEN);
                String textContent = content.substring(0, urlIndex);
                if (!TextUtils.isEmpty(textContent)) {
                    addContentView(textContent);
                }

                addUrlItem();
                content = content.substring(urlIndex + Constants.FORUM_TOKEN.length());
            }

            if (content.length() > 0) {
                addContentView(content);
            }
        } else {
            addContentView(content);
        }

    }

    private void addUrlItem() {
        // Without a pending entry, the token produces no view at all.
        if (urlList.isEmpty()) {
            return;
        }
        final PostEncodeDecode.UrlEntity entity = urlList.remove(0);
        // Links to the three listed video hosts get a clickable cover image instead of a text
        // link.
        if (entity.url.contains("youku.com") ||
                entity.url.contains("tudou.com") ||
                entity.url.contains("v.qq.com")) {

            FixedRatioLayout layout = new FixedRatioLayout(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (getChildCount() == 0) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_15);
            }
            layout.setLayoutParams(layoutParams);
            layout.setHeightRatio(0.537f);

            // The URL is stored in the tag and read back on click.
            layout.setTag(entity.url);
            ImageView coverView = new ImageView(getContext());
            if (entity.url.contains("youku.com") || entity.url.contains("tudou.com")) {
                coverView.setImageResource(R.drawable.post_video_youku);
            } else {
                coverView.setImageResource(R.drawable.post_video_tencent);
            }
            layout.addView(coverView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = layout.getTag().toString();
                    // A Youku link with an extractable id is reopened as the v_show page built
                    // from that id. Any other URL opens as given. In both cases the entry text is
                    // passed along.
                    String youKuId = PostEncodeDecode.findYoukuId(url);
                    if (url.contains("youku.com") && !TextUtils.isEmpty(youKuId)) {//优酷
                        WebViewActivity.start(getContext(), "https://v.youku.com/v_show/id_" + youKuId + ".html", entity.text);
                    } else {
                        WebViewActivity.start(getContext(), url, entity.text);
                    }
                }
            });

            addView(layout);
        } else {
            TextView contentView = new TextView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (getChildCount() == 0) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_15);
            }
            contentView.setLayoutParams(layoutParams);
            contentView.setTextIsSelectable(true);
            contentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_2873FF));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dp_16));

            String subject = "";
            // The label is the link text, or the raw URL when the text is empty.
            if (TextUtils.isEmpty(entity.text)) {
                subject = entity.url;
            } else {
                subject = entity.text;
            }

            SpannableString spanString = new SpannableString(subject);

            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url = entity.url;
                    // A URL that yields a post id opens the in-app post detail screen; the cast
                    // requires the context to be an Activity. Otherwise a VIEW intent is sent if
                    // some app can handle it, and if none can, a toast is shown.
                    String tId = PostEncodeDecode.extractPostIdFromUrl(url);
                    if (!TextUtils.isEmpty(tId)) {
                        PostDetailActivity.start((Activity) getContext(), tId);
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        if (IntentUtils.isIntentAvailable(getContext(), intent)) {
                            getContext().startActivity(intent);
                        } else {
                            ToastHelper.showToast(getContext(), "\u8bf7\u590d\u5236\u94fe\u63a5\u5230\u6d4f\u89c8\u5668\u6253\u5f00");
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.c_2873FF));
                    ds.setUnderlineText(true);
                }
            }, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentView.setText(spanString);
            // LinkMovementMethod is what delivers taps to the ClickableSpan; without it, onClick
            // never runs.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            addView(contentView);
        }
    }

    private void addVideoView() {
        String videoUrl = null;
        // Pops the next video entry; when none is pending, the token adds nothing.
        if (!videoList.isEmpty()) {
            videoUrl = videoList.remove(0).url;
        }
        if (videoUrl == null) {
            return;
        }
        if (videoUrl.contains("youku.com") ||
                videoUrl.contains("tudou.com") ||
                videoUrl.contains("v.qq.com")) {

            FixedRatioLayout layout = new FixedRatioLayout(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (getChildCount() == 0) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_15);
            }
            layout.setLayoutParams(layoutParams);
            layout.setHeightRatio(0.537f);

            layout.setTag(videoUrl);
            ImageView coverView = new ImageView(getContext());
            if (videoUrl.contains("youku.com") || videoUrl.contains("tudou.com")) {
                coverView.setImageResource(R.drawable.post_video_youku);
            } else {
                coverView.setImageResource(R.drawable.post_video_tencent);
            }
            layout.addView(coverView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = layout.getTag().toString();
                    String youKuId = PostEncodeDecode.findYoukuId(url);
                    if (url.contains("youku.com") && !TextUtils.isEmpty(youKuId)) {//优酷
                        // Unlike addUrlItem, no entry text is passed here, and the context is cast
                        // to Activity.
                        WebViewActivity.start((Activity) getContext(), "https://v.youku.com/v_show/id_" + youKuId + ".html");
                    } else {
                        WebViewActivity.start((Activity) getContext(), url);
                    }
                }
            });

            addView(layout);
        } else {
            TextView contentView = new TextView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (getChildCount() == 0) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_15);
            }
            contentView.setLayoutParams(layoutParams);
            contentView.setTextIsSelectable(true);
            contentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_2873FF));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.dp_16));
            contentView.setText(videoUrl);
            // The underline is added to the existing paint flags.
            contentView.setPaintFlags(contentView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read back from the displayed text, which is the raw video URL.
                    String url = contentView.getText().toString();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    if (IntentUtils.isIntentAvailable(getContext(), intent)) {
                        getContext().startActivity(intent);
                    } else {
                        ToastHelper.showToast(getContext(), "\u8bf7\u590d\u5236\u94fe\u63a5\u5230\u6d4f\u89c8\u5668\u6253\u5f00");
                    }
                }
            });

            addView(contentView);
        }
    }

    /**
     * Set in the constructor and used by addImageView to inflate each image tile.
     */
    LayoutInflater inflater;

    private void addImageView() {
        PostEncodeDecode.UrlEntity photoEntry = null;
        if (!photoList.isEmpty()) {
            photoEntry = photoList.remove(0);
        }
        // Each call pops one photo. An entry without a URL is dropped without adding a view.
        if (photoEntry == null || TextUtils.isEmpty(photoEntry.url)) {
            return;
        }
        String smallImgUrl = photoEntry.url;
        final PostEncodeDecode.UrlEntity preViewPhoto = photoEntry;
        // Attachment-host images load a thumbnail: THUMB_SIZE goes before the last dot of the
        // whole URL, so ".../a/b.jpg" becomes ".../a/b" + THUMB_SIZE + ".jpg". The preview still
        // uses the full URL from previewList.
        if (photoEntry.url.startsWith("http://attachments.forum-host.example") || photoEntry.url.startsWith("https://attachments.forum-host.example")) {
            int dotIndex = photoEntry.url.lastIndexOf(".");
            if (dotIndex != -1) {
                smallImgUrl = photoEntry.url.substring(0, dotIndex) + Constants.THUMB_SIZE + photoEntry.url.substring(dotIndex, photoEntry.url.length());
            }
        }

        // The tile is inflated with no parent, so its layout params are set explicitly below.
        View v = inflater.inflate(R.layout.layout_post_img_with_desc, null);

        final ImageView ivImg = v.findViewById(R.id.iv_img);
        TextView tvDesc = v.findViewById(R.id.tv_desc);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        if (getChildCount() == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_15);
        }
        v.setLayoutParams(layoutParams);

        ImageUtils.display(getContext(), smallImgUrl, ivImg, R.drawable.default_logo_big, R.drawable.default_logo_big);
        if (TextUtils.isEmpty(photoEntry.text)) {
            tvDesc.setVisibility(GONE);
        } else {
            tvDesc.setVisibility(VISIBLE);
            // The first character of the formatted caption string is covered by the description
            // icon span.
            SpannableString subjectString = new SpannableString(getContext().getString(R.string.post_img_dec_span, photoEntry.text));
            ImageSpan topSpan = new VerticalImageSpan(getContext(), R.drawable.post_img_desc);
            subjectString.setSpan(topSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvDesc.setText(subjectString);
        }

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds parallel URL and caption lists from previewList, so the preview opens at
                // this photo's position in the full list, with deletion hidden.
                ArrayList<String> urlList = new ArrayList<>();
                ArrayList<String> textList = new ArrayList<>();

                for (PostEncodeDecode.UrlEntity urlEntity : previewList) {
                    urlList.add(urlEntity.url);
                    textList.add(urlEntity.text);
                }
                PhotoPreview.builder()
                        .setPhotos(urlList, textList)
                        .setCurrentItem(previewList.indexOf(preViewPhoto))
                        .setShowDeleteButton(false)
                        .start((Activity) getContext());
            }
        });

        addView(v);
    }

}
