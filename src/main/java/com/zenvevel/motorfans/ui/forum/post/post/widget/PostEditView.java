/*
 * Keeps a post body as a vertical stack of EditText boxes with ImageWithCloseView images between
 * them, and converts it to and from a token-marked string. The constructor starts with one empty
 * EditText. initWithPostEdit rebuilds the stack from stored post text and attachments, and
 * addImageView splits the focused box to insert new photos. getPublishContent and getPublishPhotos
 * walk the children in the same order, so the nth ARTICLE_TOKEN in the content matches the nth
 * photo entry. Edits, image inserts and deletions post a startAutoSave message, and focus and
 * click listeners track the active box in currentET.
 */
package com.zenvevel.motorfans.ui.forum.post.post.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Attachment;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.util.Constants;
import com.zenvevel.motorfans.util.PostEncodeDecode;
import com.zenvevel.motorfans.util.PostEncodeDecode.UrlEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import library.common.util.APKUtils;

public class PostEditView extends LinearLayout {

    /**
     * Box that last gained focus or was clicked; the delete-key handlers merge boxes only when the
     * key comes from this box.
     */
    EditText currentET;

    /**
     * String resource used as the hint of a box that is created while the layout has no children.
     */
    int hintRes = R.string.post_content_tip;

    /**
     * Only boxes created afterwards while the layout is empty use the new value, because init
     * already created the first box with the default hint.
     */
    public void setHintRes(int hintRes) {
        this.hintRes = hintRes;
    }

    /**
     * Finds the focused box, cuts its text at the cursor, and puts each photo right after it, each
     * followed by a new box. For example, with the focused box at index 2 holding "hello world",
     * the cursor at 5 and two photos, index 2 keeps "hello", images go to 3 and 5, a blank box
     * goes to 4, and " world" goes to 6. If no box has focus, insertPos stays 0 and the photos
     * follow the first child.
     */
    public void addImageView(List<String> photoList){

        String textAfterCursor = "";
        int insertPos = 0;
        for (int i = 0 ; i < getChildCount(); i ++){
            if (getChildAt(i) instanceof EditText) {
                EditText editText = (EditText) getChildAt(i);
                if (editText.hasFocus()) {
                    insertPos = i;
                    int cursor = editText.getSelectionStart();
                    int strLength = editText.getText().length();
                    // With the cursor at the end there is nothing to move, textAfterCursor stays
                    // empty, and every photo gets a blank box after it.
                    if (cursor < strLength){
                        String textBeforeCursor= editText.getText().toString().substring(0, cursor);
                        textAfterCursor= editText.getText().toString().substring(cursor, strLength);
                        // This setText goes through the attached watcher, so it already triggers
                        // an auto-save.
                        editText.setText(PostEncodeDecode.formatTextPlainWithExpression(getContext(), textBeforeCursor));
                    }
                    break;
                }
            }
        }

        for(int i=0; i < photoList.size(); i++){
            String path = photoList.get(i);

            ImageWithCloseView imageWithCloseView = new ImageWithCloseView(getContext());
            imageWithCloseView.setPhotoPath(null, path, null);
            imageWithCloseView.setDeleteImgListener(new ImageDeleteListener());
            // Each photo takes two slots, the image and then its box, so photo i lands at
            // insertPos + 1 + 2i.
            addView(imageWithCloseView, insertPos + 1 + i*2);
            // 光标后的文本只放在最后一张图片之后
            if (TextUtils.isEmpty(textAfterCursor) || i < photoList.size() - 1) {
                addEditText(insertPos + 2 + i * 2);
            } else {
                addEditText(insertPos + 2 + i * 2, textAfterCursor);
            }
            // Runs once per photo, so one call posts as many save messages as there are photos.
            startAutoSave();
        }
    }

    /**
     * Serializes the stack top to bottom: each box contributes its plain text and each image
     * contributes one ARTICLE_TOKEN, with no separators added.
     */
    public String getPublishContent() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof EditText) {
                sb.append(((EditText) view).getText().toString());
            } else if (view instanceof ImageWithCloseView) {
                sb.append(Constants.ARTICLE_TOKEN);
            }
        }
        return sb.toString();
    }

    /**
     * Collects the images' entries in child order, so they line up with the tokens from
     * getPublishContent.
     */
    public ArrayList<UrlEntity> getPublishPhotos() {
        ArrayList<UrlEntity> photoUrls = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof ImageWithCloseView) {
                ImageWithCloseView imageWithCloseView = (ImageWithCloseView) view;
                photoUrls.add(imageWithCloseView.getPhotoEntry());
            }
        }
        return photoUrls;
    }

    /**
     * init runs here, so a newly inflated view already holds one empty box with the default hint.
     */
    public PostEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     *  文本处理
     */
    public void initWithPostEdit(String postText, List<Attachment> attachments) {

        List<UrlEntity> photoUrls = new ArrayList<>();
        List<UrlEntity> videoUrls = new ArrayList<>();
        List<UrlEntity> urlEntities = new ArrayList<>();

        // Besides returning the formatted text, this call fills the three lists, which the steps
        // below use up in order.
        String formatted = PostEncodeDecode.replaceHtmlContent(postText, photoUrls, videoUrls, urlEntities, attachments);

        // Drops the empty box created by init, leaving the layout empty, so the first box added
        // below gets the hint.
        if (!TextUtils.isEmpty(postText)) {
            removeViewAt(0);
        }

        // A post that opens with an image gets an empty box above it, so text can still be typed
        // before the first picture.
        if (formatted.startsWith(Constants.ARTICLE_TOKEN))
            addEditText("");

        // Puts the links back, one list entry per FORUM_TOKEN in order: bare [url]...[/url] when
        // the entry has no text, [url=...]text[/url] otherwise.
        for (int i = 0 ; i < urlEntities.size(); i++) {
            UrlEntity urlEntity = urlEntities.get(i);
            if (TextUtils.isEmpty(urlEntity.text))
                formatted = formatted.replaceFirst(Constants.FORUM_TOKEN, Matcher.quoteReplacement("[url]"+ urlEntity.url +"[/url]"));
            else
                formatted = formatted.replaceFirst(Constants.FORUM_TOKEN, Matcher.quoteReplacement("[url="+
                        urlEntity.url +
                        "]" +
                        urlEntity.text + "[/url]")
                );
            // Removing the head and stepping i back keeps reading index 0 until the list is empty.
            urlEntities.remove(0);
            i--;
        }

        for (int i = 0 ; i < videoUrls.size(); i++) {
            UrlEntity urlEntity = videoUrls.get(i);
            // quoteReplacement keeps any $ or backslash in the URL from being read as a group
            // reference by replaceFirst.
            formatted = formatted.replaceFirst(Constants.VIDEO_TOKEN, Matcher.quoteReplacement("[media=" + urlEntity.text +"]" + urlEntity.url + "[/media]"));
            videoUrls.remove(0);
            i--;
        }

        // Each pass takes the text up to the next ARTICLE_TOKEN, places it, adds the next photo,
        // then cuts the string past the token.
        while (formatted.contains(Constants.ARTICLE_TOKEN)) {
            int pos = formatted.indexOf(Constants.ARTICLE_TOKEN);
            String text = formatted.substring(0, pos);
            if (!TextUtils.isEmpty(text)) {

                // Text fills the last child when that child is an empty box (such as the one added
                // after every image); otherwise a new box is appended.
                if (getChildCount() > 0 && getChildAt(getChildCount() - 1) != null && getChildAt(getChildCount() - 1) instanceof EditText) {
                    EditText editText = (EditText) getChildAt(getChildCount() - 1);
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        setTextFirst(editText, text);
                    } else {
                        addEditText(text);
                    }
                } else {
                    addEditText(text);
                }
            }

            // Photos are used in order; once the list is empty, any remaining tokens are dropped
            // and add no image.
            UrlEntity urlEntity = null;
            if (!photoUrls.isEmpty()) {
                urlEntity = photoUrls.remove(0);
            }

            if (null != urlEntity) {
                String photoPath = urlEntity.url;
                ImageWithCloseView imageWithCloseView = new ImageWithCloseView(getContext());
                String suffix = null;
                String url = null;
                // Paths starting with "http" are passed as the URL argument; any other path,
                // including empty or null, is passed as the suffix argument.
                if (!TextUtils.isEmpty(photoPath) && photoPath.startsWith("http")) {
                    url = photoPath;
                } else {
                    suffix = photoPath;
                }
                imageWithCloseView.setPhotoPath(url, suffix, urlEntity.text);
                imageWithCloseView.setDeleteImgListener(new ImageDeleteListener());
                addView(imageWithCloseView);
                // Every image is followed by an empty box, which the next text chunk or the
                // trailing text can fill.
                addEditText("");
            }
            // Cuts off the consumed text and token so the loop ends once no token remains.
            formatted = formatted.substring(pos + Constants.ARTICLE_TOKEN.length());
        }

        // Text after the last token, or the whole string when it had no token, goes into the last
        // box when that box is empty, otherwise into a new one.
        if (formatted.length() > 0) {
            if (getChildCount() > 0 && getChildAt(getChildCount() - 1) != null && getChildAt(getChildCount() - 1) instanceof EditText) {
                EditText editText =  (EditText) getChildAt(getChildCount() - 1);
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    setTextFirst(editText, formatted);
                } else {
                    addEditText(formatted);
                }
            } else {
                addEditText(formatted);
            }
        }
    }

    /**
     * Sets up the vertical layout and the shared watcher, then adds the first box. The watcher
     * must exist before addEditText, which attaches it.
     */
    private void init() {
        setOrientation(VERTICAL);
        // One watcher is shared by all boxes; only afterTextChanged does anything, so each text
        // edit posts an auto-save message.
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                startAutoSave();
            }
        };
        addEditText(0);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the layout itself focuses the sole box and opens the keyboard, but only
                // while no image has been added.
                if (getChildCount() == 1) {
                    EditText editText = (EditText) getChildAt(0);
                    editText.requestFocus();
                    APKUtils.showSoftInput(getContext(), editText);
                }
            }
        });
    }

    /**
     * Text set while this watcher is attached triggers an auto-save, so loading code sets text
     * before attaching it or detaches it first.
     */
    private TextWatcher mTextWatcher;

    /**
     * Fills an existing box while the watcher is detached, so loading a post does not trigger an
     * auto-save.
     */
    private void setTextFirst(EditText editText, String string) {
        editText.removeTextChangedListener(mTextWatcher);
        editText.setText(PostEncodeDecode.formatTextPlainWithExpression(getContext(), string));
        editText.addTextChangedListener(mTextWatcher);
    }

    // 插入的edittext
    private void addEditText(int pos) {
        // Inserts an empty box at the given index and gives it focus; used for the blank box after
        // each inserted photo.
        final EditText editText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.layout_post_edit_view, null);
        // Only a box created while the layout has no children gets the hint, which in practice is
        // the top one.
        if (getChildCount() == 0) {
            editText.setHint(getResources().getString(hintRes));
        }
        // 编辑框添加焦点
        editText.requestFocus();
        // Pressing delete with the cursor at position 0 of the active box asks mergeEditText to
        // join adjacent boxes.
        editText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    // 在当前正在操作的edittext开头删除时，与上一个合并
                    if (editText == currentET && editText.getSelectionStart() == 0) {
                        mergeEditText();
                    }
                }
                // Returning false leaves the key event unhandled, so the box still performs its
                // normal delete.
                return false;
            }
        });
        // Focus and click both update currentET, which the delete-key check relies on.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    currentET = editText;
            }
        });
        editText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentET = editText;
            }
        });

        editText.addTextChangedListener(mTextWatcher);
        addView(editText, pos);
    }

    /**
     * Appends a box at the end, filled with the given text; used when rebuilding a stored post.
     */
    private void addEditText(String string) {
        final EditText editText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.layout_post_edit_view, null);
        if (getChildCount() == 0) {
            editText.setHint(getResources().getString(hintRes));
        }

        // Text is set before the watcher is attached, so filling the box does not trigger an
        // auto-save.
        if (!TextUtils.isEmpty(string)) {
            editText.setText(PostEncodeDecode.formatTextPlainWithExpression(getContext(), string));
        }

        editText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    // 在当前正在操作的edittext开头删除时，与上一个合并
                    if (editText == currentET && editText.getSelectionStart() == 0) {
                        mergeEditText();
                    }
                }
                return false;
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    currentET = editText;
            }
        });
        editText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentET = editText;
            }
        });

        editText.addTextChangedListener(mTextWatcher);
        addView(editText);
    }

    /**
     * Handles image deletion by posting an auto-save, removing the clicked view from this layout,
     * and merging the boxes that were above and below it and are now next to each other.
     */
    class ImageDeleteListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            startAutoSave();
            removeView(v);
            mergeEditText();
        }
    }

    // 插入的edittext
    private void addEditText(int pos, String content) {
        // Inserts a box at the given index holding the text that came after the cursor when photos
        // were added, and gives it focus.
        final EditText editText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.layout_post_edit_view, null);
        if (getChildCount() == 0) {
            editText.setHint(getResources().getString(hintRes));
        }
        // Content is set before the watcher is attached, so only the later auto-save call in
        // addImageView reports the change.
        editText.setText(PostEncodeDecode.formatTextPlainWithExpression(getContext(), content));
        // 编辑框添加焦点
        editText.requestFocus();
        editText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    // 在当前正在操作的edittext开头删除时，与上一个合并
                    if (editText == currentET && editText.getSelectionStart() == 0) {
                        mergeEditText();
                    }
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    currentET = editText;
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentET = editText;
            }
        });

        editText.addTextChangedListener(mTextWatcher);
        addView(editText, pos);
    }

    /**
     * Scans from the top for the first pair of neighboring boxes, appends the second box's text to
     * the first, puts the cursor at the end and removes the second; for example "ab" and "cd"
     * become "abcd" with the cursor at 4. Only one pair is merged per call, and nothing changes
     * when every pair of boxes is separated by an image.
     */
    void mergeEditText() {
        for (int i = 0; i < getChildCount() - 1; i++) {

            if (getChildAt(i) instanceof EditText && getChildAt(i + 1) instanceof EditText) {
                EditText secondET = (EditText) getChildAt(i + 1);
                String secondETtext = secondET.getText().toString();
                String preETtext = ((EditText) getChildAt(i)).getText().toString() + secondETtext;
                ((EditText) getChildAt(i)).setText(PostEncodeDecode.formatTextPlainWithExpression(getContext(), preETtext));
                getChildAt(i).requestFocus();
                ((EditText) getChildAt(i)).setSelection(((EditText) getChildAt(i)).getText().toString().length());
                // The merged text already sits in the upper box, so removing the lower one loses
                // nothing.
                removeViewAt(i + 1);
                break;
            }
        }
    }

    /**
     * Only posts the notify_startAutoSave message through EventUtils; nothing is saved in this
     * class.
     */
    void startAutoSave() {
        EventUtils.postMessage(R.id.notify_startAutoSave);
    }
}
