/*
 * Screen for writing a new forum post or reply, editing an existing one, or resuming a saved
 * draft. The mode comes from the "makeType" extra that the static starters put into the launch
 * Bundle. initData() reads the launch extras and prefills the editor held by MakePostDelegate, and
 * the user picks a forum through ChooseForumDialog, whose channel list ForumLogic fetches once and
 * this screen caches. startAutoSave() keeps a per-user draft in MMKV as Gson JSON, debounced
 * through a main-looper Handler, and onBackPressed() either keeps or deletes that draft. submit()
 * validates the input, saves the draft and passes the draft's id to PublishService before closing.
 */
package com.zenvevel.motorfans.ui.forum.post.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Forum;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.ForumLogic;
import com.zenvevel.motorfans.logic.PublishService;
import com.zenvevel.motorfans.logic.po.PostDraft;
import com.zenvevel.motorfans.logic.vo.MakePostChannel;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.forum.post.post.view.MakePostDelegate;
import com.zenvevel.motorfans.util.PostEncodeDecode;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import library.common.util.APKUtils;
import library.common.util.IntentUtils;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MakePostActivity extends BaseActivity<MakePostDelegate> {
    //创建新帖
    public static final int MAKE_NEW_POST = 1;
    //新回复
    public static final int MAKE_NEW_REPLY = 3;
    //编辑帖子
    public static final int MAKE_EDIT_POST = 2;
    //编辑回复
    public static final int MAKE_EDIT_REPLY = 4;
    //编辑草稿帖子
    public static final int MAKE_EDIT_POST_DRAFT = 5;
    //编辑草稿回复
    public static final int MAKE_EDIT_REPLY_DRAFT = 6;

    /**
     * Starts in MAKE_NEW_POST mode with no "forum" extra, so initData hands setForum a null and
     * the user must choose a forum before submit accepts the post.
     */
    public static void newPost(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("makeType", MAKE_NEW_POST);
        IntentUtils.startActivity(activity, MakePostActivity.class, bundle);
    }

    /**
     * Pre-selects the given forum; initData passes it to setForum.
     */
    public static void newPost(Activity activity, Forum forum) {
        Bundle bundle = new Bundle();
        bundle.putInt("makeType", MAKE_NEW_POST);
        bundle.putSerializable("forum", forum);
        IntentUtils.startActivity(activity, MakePostActivity.class, bundle);
    }

    /**
     * 编辑帖子
     */
    public static void editPost(Activity activity, Post post) {
        Bundle bundle = new Bundle();
        bundle.putInt("makeType", MAKE_EDIT_POST);
        bundle.putSerializable("post", post);
        IntentUtils.startActivity(activity, MakePostActivity.class, bundle);
    }

    public static void editPostDraft(Activity activity, PostDraft draft) {
        Bundle bundle = new Bundle();
        bundle.putInt("makeType", MAKE_EDIT_POST_DRAFT);
        bundle.putSerializable("draft", draft);
        IntentUtils.startActivity(activity, MakePostActivity.class, bundle);
    }

    /**
     * comment is optional: when it is non-null, its position becomes the quoted target position in
     * onSubmit and in saved drafts.
     */
    public static void newReply(Activity activity, String tid, String subject, Post comment) {
        Bundle bundle = new Bundle();
        bundle.putInt("makeType", MAKE_NEW_REPLY);
        bundle.putString("tid", tid);
        bundle.putString("subject", subject);
        bundle.putSerializable("comment", comment);
        IntentUtils.startActivity(activity, MakePostActivity.class, bundle);
    }

    /**
     * In this mode onSubmit and the save task read comment's position without a null check, so
     * comment is expected to be non-null.
     */
    public static void editReply(Activity activity, String tid, String subject, Post comment) {
        Bundle bundle = new Bundle();
        bundle.putInt("makeType", MAKE_EDIT_REPLY);
        bundle.putString("tid", tid);
        bundle.putString("subject", subject);
        bundle.putSerializable("comment", comment);
        IntentUtils.startActivity(activity, MakePostActivity.class, bundle);
    }

    /**
     * The draft carries its own tid and positions, which onSubmit reuses when publishing.
     */
    public static void editReplyDraft(Activity activity, PostDraft draft) {
        Bundle bundle = new Bundle();
        bundle.putInt("makeType", MAKE_EDIT_REPLY_DRAFT);
        bundle.putSerializable("draft", draft);
        IntentUtils.startActivity(activity, MakePostActivity.class, bundle);
    }


    /**
     * State read from the launch extras by initData; makeType selects the branch taken in
     * initData, submit, onSubmit and startAutoSave.
     */
    int makeType;
    Post comment;
    String tid;
    String subject;
    PostDraft draft;
    /**
     * Null until the first successful getForumChannel response, then cached so later taps open the
     * dialog without another request.
     */
    MakePostChannel makePostChannel;
    ForumLogic forumLogic;

    @Override
    protected Class<MakePostDelegate> getDelegateClass() {
        return MakePostDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        forumLogic = findLogic(new ForumLogic(this));

        initData();

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.v_send) {
                    submit();
                } else if (v.getId() == R.id.v_choosePlate) {
                    // The first tap fetches the channel list and onSuccess opens the dialog; on
                    // failure the field stays null, so the next tap retries.
                    if (makePostChannel == null) {//请求数据
                        viewDelegate.showProgress(null, true);
                        forumLogic.getForumChannel();
                    } else {
                        ChooseForumDialog.show(MakePostActivity.this, makePostChannel);
                    }
                }
            }
        }, R.id.v_send, R.id.v_choosePlate);

        // Delay that startAutoSave(true) waits before writing, so a burst of edits produces one
        // save.
        delaySaveMilliseconds = getResources().getInteger(R.integer.post_auto_save_delay_milliseconds);

        setSwipeBackEnable(false);
        bindExistListener();
    }

    /**
     * 绑定退出界面监听
     */
    void bindExistListener() {
        // Both cancel views route through onBackPressed, so they get the same keep-or-discard
        // prompt as the back key.
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.id.v_cancel, R.id.tv_cancel);
    }

    @Override
    public void onBackPressed() {
        // startAutoSave sets hasEdit once it schedules a save of non-empty content; without it the
        // screen just closes.
        if (viewDelegate.hasEdit) {
            String title = viewDelegate.etTitle.getText().toString().trim();
            String content = viewDelegate.etContent.getPublishContent().trim();
            List<PostEncodeDecode.UrlEntity> photos = viewDelegate.etContent.getPublishPhotos();

            // With no title, content or photos there is nothing to keep, so the screen closes
            // without a prompt.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && (photos == null || photos.isEmpty())) {
                finish();
            } else {
                ConfirmDialog.show(this)
                        .setMessage(getString(R.string.post_save_tip))
                        .setConfirmColor(ContextCompat.getColor(this, R.color.c_2873FF))
                        .setListener(new ConfirmDialog.DialogListener() {
                            @Override
                            public void onConfirm(DialogFragment dialog) {
                                // Confirm keeps the draft: startAutoSave(false) still posts its
                                // write to the main looper, so the write runs after this handler
                                // returns.
                                dialog.dismiss();
                                finish();
                                //保存草稿
                                startAutoSave(false);
                            }

                            @Override
                            public void onCancel(DialogFragment dialog) {
                                // Discard: pending save tasks are dropped first, so none can write
                                // the draft back after it is removed.
                                dialog.dismiss();
                                finish();
                                //删除草稿
                                uiHandler.removeCallbacksAndMessages(null);
                                // postDraft is null if no save was ever started, in which case
                                // nothing is stored under this screen's draft id.
                                if (postDraft != null) {
                                    // Drafts live in one MMKV store per user, named by uid plus
                                    // "-drafts" and keyed by draft id; startAutoSave writes to the
                                    // same store.
                                    MMKV kv = MMKV.mmkvWithID(AppDroid.getInstance().getUserInfo().getUid() + "-drafts");
                                    kv.removeValueForKey(postDraft.getDraftId());
                                }
                            }
                        });
            }
        } else {
            finish();
        }
    }

    /**
     * Main-looper handler used only for draft save tasks, so removeCallbacksAndMessages(null)
     * cancels every pending save.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());
    int delaySaveMilliseconds;
    /**
     * The draft being saved, created on the first startAutoSave call and reused so later saves
     * overwrite the same MMKV key.
     */
    PostDraft postDraft = null;

    @Override
    protected void onResponse(Message msg) {
        // A notify_startAutoSave message schedules a debounced save; all other messages go to the
        // base class.
        if (msg.what == R.id.notify_startAutoSave) {//延时保存
            startAutoSave(true);
        } else {
            super.onResponse(msg);
        }
    }

    void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to 1, which is MAKE_NEW_POST.
        makeType = intent.getIntExtra("makeType", 1);
        viewDelegate.setMakeType(makeType);
        if (makeType == MAKE_NEW_POST) {
            Forum forum = (Forum) intent.getSerializableExtra("forum");
            viewDelegate.setForum(forum);
        } else if (makeType == MAKE_EDIT_POST) {
            Post post = (Post) intent.getSerializableExtra("post");
            if (post != null) {
                // tid is kept so a submitted edit publishes to the same thread and the draft
                // records it.
                tid = post.getTid();
                // The forum is preset only when the post carries a non-empty forum id.
                if (!TextUtils.isEmpty(post.getFid())) {
                    Forum forum = new Forum(post.getFid(), post.getFname());
                    viewDelegate.setForum(forum);
                }
                viewDelegate.editPost(post);
            }
        } else if (makeType == MAKE_EDIT_POST_DRAFT) {
            // The draft extra must be present, since it is dereferenced right away; startAutoSave
            // later uses it as postDraft, so saves overwrite the stored draft.
            draft = (PostDraft) intent.getSerializableExtra("draft");
            if (!TextUtils.isEmpty(draft.getFid())) {
                Forum forum = new Forum(draft.getFid(), draft.getFname());
                viewDelegate.setForum(forum);
            }
            // The draft's title and stored message are shown through a temporary Post, the same
            // editPost path that real posts use.
            Post post = new Post();
            post.setSubject(draft.getTitle());
            post.setMessage(draft.getMessage());
            viewDelegate.editPost(post);
        } else if (makeType == MAKE_NEW_REPLY) {
            tid = intent.getStringExtra("tid");
            subject = intent.getStringExtra("subject");
            comment = (Post) intent.getSerializableExtra("comment");
        } else if (makeType == MAKE_EDIT_REPLY) {
            tid = intent.getStringExtra("tid");
            subject = intent.getStringExtra("subject");
            comment = (Post) intent.getSerializableExtra("comment");
            if (comment != null) {
                // When a quote-free message exists it replaces the message, so the editor shows
                // only the reply's own text.
                if (!TextUtils.isEmpty(comment.getMessageNoQuote())) {
                    comment.setMessage(comment.getMessageNoQuote());
                }
                viewDelegate.editPost(comment);
            }
        } else if (makeType == MAKE_EDIT_REPLY_DRAFT) {
            draft = (PostDraft) intent.getSerializableExtra("draft");
            Post post = new Post();
            post.setMessage(draft.getMessage());
            viewDelegate.editPost(post);
        }
        //初始化数据完成
        viewDelegate.initDataCompleted();
    }


    void submit() {
        String title = viewDelegate.etTitle.getText().toString().trim();
        String content = viewDelegate.etContent.getPublishContent().trim();
        ArrayList<PostEncodeDecode.UrlEntity> photos = viewDelegate.etContent.getPublishPhotos();

        // Posts need a trimmed title of at least post_title_min characters, non-empty content and
        // a chosen forum; the checks stop at the first failure and show a toast.
        if (makeType == MAKE_NEW_POST || makeType == MAKE_EDIT_POST || makeType == MAKE_EDIT_POST_DRAFT) {
            if (title.length() < getResources().getInteger(R.integer.post_title_min)) {
                viewDelegate.showToast(getString(R.string.post_title_tip));
                return;
            }

            if (TextUtils.isEmpty(content)) {
                viewDelegate.showToast(getString(R.string.comment_content_not_null));
                return;
            }

            if (viewDelegate.choosedForum == null) {
                viewDelegate.showToast(getString(R.string.post_choose_plate));
                return;
            }
        }

        // Replies need only content; for post modes this check has already passed above.
        if (TextUtils.isEmpty(content)) {
            viewDelegate.showToast(getString(R.string.comment_content_not_null));
            return;
        }

        // Every path that reaches here has non-empty content, so the startAutoSave call inside
        // onSubmit returns a draft rather than null.
        onSubmit(title, content, photos);
        finish();
    }

    void onSubmit(String title, String content, ArrayList<PostEncodeDecode.UrlEntity> photos) {
        // Each branch saves the draft first so PublishService gets a draft id; even with delay 0
        // the write is posted to the main looper and lands after the publish call.
        if (makeType == MAKE_NEW_POST || makeType == MAKE_EDIT_POST) {
            PostDraft postDraft = startAutoSave(false);
            PublishService.publishPost(this, postDraft.getDraftId(), makeType == MAKE_EDIT_POST ? tid : null, viewDelegate.choosedForum.getFid(), title, content, photos);
        } else if (makeType == MAKE_NEW_REPLY || makeType == MAKE_EDIT_REPLY) {
            PostDraft commentDraft = startAutoSave(false);
            // Example: replying to a comment at position 5 sends position 0 and targetPosition 5,
            // while editing that comment sends position 5 and targetPosition 0.
            int position = 0;
            int targetPosition = 0;
            if (makeType == MAKE_NEW_REPLY && comment != null) {
                targetPosition = comment.getPosition();
            } else if (makeType == MAKE_EDIT_REPLY) {
                position = comment.getPosition();
            }
            PublishService.publishReply(this, commentDraft.getDraftId(), tid, content, photos,
                    position, targetPosition);
        } else if (makeType == MAKE_EDIT_POST_DRAFT) {
            PostDraft postDraft = startAutoSave(false);
            // An edited post draft publishes against the tid stored in the draft when it was
            // created.
            PublishService.publishPost(this, postDraft.getDraftId(), postDraft.getTid(), viewDelegate.choosedForum.getFid(), title, content, photos);
        } else if (makeType == MAKE_EDIT_REPLY_DRAFT) {
            PostDraft commentDraft = startAutoSave(false);
            // Reply drafts carry the tid and both positions recorded by the save task.
            PublishService.publishReply(this, commentDraft.getDraftId(), commentDraft.getTid(), content, photos,
                    commentDraft.getPosition(), commentDraft.getTargetPosition());
        }
    }

    /**
     * 开启自动保存
     */
    PostDraft startAutoSave(boolean delay) {
        // New and edited posts and replies create one draft with a random UUID on first use; the
        // post branch passes 1 and the reply branch 2 as the last argument. Draft-edit modes reuse
        // the launched draft and keep its id.
        if (makeType == MAKE_NEW_POST || makeType == MAKE_EDIT_POST) {
            if (postDraft == null) {
                postDraft = new PostDraft(UUID.randomUUID().toString(),
                        makeType == MAKE_EDIT_POST ? tid : null,
                        1);
            }
        } else if (makeType == MAKE_NEW_REPLY || makeType == MAKE_EDIT_REPLY) {
            if (postDraft == null) {
                postDraft = new PostDraft(UUID.randomUUID().toString(), tid,
                        2);
            }
        } else if (makeType == MAKE_EDIT_POST_DRAFT || makeType == MAKE_EDIT_REPLY_DRAFT) {
            postDraft = draft;
        }
        if (postDraft != null) {
            // Cancels any earlier pending save, so rapid calls collapse into the last one.
            uiHandler.removeCallbacksAndMessages(null);

            // Values are captured now; the task below writes these values even if the editor
            // changes before it runs.
            String title = viewDelegate.etTitle.getText().toString().trim();
            String content = viewDelegate.etContent.getPublishContent().trim();
            List<PostEncodeDecode.UrlEntity> photos = viewDelegate.etContent.getPublishPhotos();
            Forum forum = viewDelegate.choosedForum;

            // An empty editor removes any stored draft and returns null without scheduling a save.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && (photos == null || photos.isEmpty())) {
                UserInfo userInfo = AppDroid.getInstance().getUserInfo();
                MMKV kv = MMKV.mmkvWithID(userInfo.getUid() + "-drafts");
                kv.removeValueForKey(postDraft.getDraftId());
                return null;
            }

            // From here on, onBackPressed shows the keep-or-discard prompt instead of closing at
            // once.
            viewDelegate.hasEdit = true;//标记发生数据修改

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Content and photos are merged into one message string by PostEncodeDecode
                    // before they are stored.
                    postDraft.setTitleAndMessage(title, PostEncodeDecode.transForumData(content, photos));
                    if (forum != null) {
                        postDraft.setForumInfo(forum.getFid(), forum.getName());
                    }
                    // The update time is stored in whole seconds.
                    postDraft.setUpdateTime(System.currentTimeMillis() / 1000);
                    // Reply drafts also record the thread subject and the positions that onSubmit
                    // would send, so MAKE_EDIT_REPLY_DRAFT can publish them later.
                    if (makeType == MAKE_NEW_REPLY || makeType == MAKE_EDIT_REPLY) {
                        postDraft.setOriginalSubject(subject);

                        if (makeType == MAKE_NEW_REPLY && comment != null) {
                            int targetPosition = comment.getPosition();
                            postDraft.newReplyWithQuote(targetPosition);
                        } else if (makeType == MAKE_EDIT_REPLY) {
                            int position = comment.getPosition();
                            postDraft.editReply(position);
                        }
                    }

                    UserInfo userInfo = AppDroid.getInstance().getUserInfo();
                    MMKV kv = MMKV.mmkvWithID(userInfo.getUid() + "-drafts");
                    kv.encode(postDraft.getDraftId(), new Gson().toJson(postDraft));
                    // The task can run after finish() has been called, as in the confirm path of
                    // onBackPressed, so the view is checked before it is notified.
                    if (viewDelegate != null) {
                        viewDelegate.autoSaveSuccess();
                    }
                }
            }, delay ? delaySaveMilliseconds : 0);
        }
        // Returned before the delayed write happens; callers use it only for its id and stored
        // fields.
        return postDraft;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 233 returns picked image paths under SELECTED_PHOTOS; they are compressed
        // into a cache directory, and each result is inserted into the editor.
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Reset for each batch: every success or error callback counts one, and whichever
                // callback brings the count to photos.size() hides the progress. Example: 3 photos
                // with 2 successes and 1 error hide it on the third callback.
                compressCallbackCount = 0;
                viewDelegate.showProgress("图片处理中...", true);
                Luban.with(this).load(photos)
                        .ignoreBy(100).setFocusAlpha(false)
                        .setTargetDir(APKUtils.getDiskCacheDir(this, "luban_compress_dir").getAbsolutePath())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Empty paths and GIF files are excluded from compression.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                if (viewDelegate != null) {
                                    compressCallbackCount++;
                                    viewDelegate.etContent.addImageView(Arrays.asList(new String[]{file.getAbsolutePath()}));
                                    if (compressCallbackCount == photos.size()) {
                                        viewDelegate.hideProgress();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (viewDelegate != null) {
                                    compressCallbackCount++;
                                    if (compressCallbackCount == photos.size()) {
                                        viewDelegate.hideProgress();
                                        viewDelegate.showToast("部分图片处理失败");
                                    }
                                }
                            }
                        })
                        .launch();
            }
        } else if (resultCode == RESULT_OK && requestCode == ChooseForumDialog.REQUEST_CODE) {
            // The dialog's result carries the forum id and name under FORUM_ID and FORUM_NAME;
            // picking a forum also schedules a debounced save.
            if(data != null){
                Forum forum = new Forum(data.getStringExtra(ChooseForumDialog.FORUM_ID), data.getStringExtra(ChooseForumDialog.FORUM_NAME));
                viewDelegate.setForum(forum);
                //保存草稿
                startAutoSave(true);
            }
        }
    }

    int compressCallbackCount;

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        // The response list is wrapped and cached, so later taps skip the request.
        if (requestId == R.id.getForumChannel) {
            viewDelegate.hideProgress();
            makePostChannel = new MakePostChannel((List) response);
            ChooseForumDialog.show(this, makePostChannel);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        // makePostChannel stays null, so the next tap on the forum picker requests the list again.
        if (requestId == R.id.getForumChannel) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
