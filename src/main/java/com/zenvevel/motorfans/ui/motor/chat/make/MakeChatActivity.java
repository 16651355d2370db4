/*
 * Lets a user post a chat thread about a motor, with optional images. Images picked in the photo
 * picker come back through onActivityResult, are compressed with Luban and added to the delegate.
 * On send, the images are uploaded one at a time. Each upload success records the returned URL,
 * drops the head of pendFiles and starts the next upload. Once the queue is empty the thread is
 * sent with the collected URLs, while a text-only post skips uploading and sends null instead of a
 * URL list.
 */
package com.zenvevel.motorfans.ui.motor.chat.make;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.api.response.UploadResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.logic.ChatLogic;
import com.zenvevel.motorfans.logic.ForumLogic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import library.common.util.APKUtils;
import library.common.util.IntentUtils;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MakeChatActivity extends BaseActivity<MakeChatDelegate> {
    /**
     * Read from the launch extras in onCreate. Its id is used on every send, so it must be
     * present.
     */
    Motor motor;
    /**
     * Queue of images still to upload; index 0 is the one currently in flight.
     */
    List<File> pendFiles = new ArrayList<>();
    /**
     * URLs of the finished uploads, in the same order as the images were queued.
     */
    List<String> successUploadImgs = new ArrayList<>();

    ForumLogic forumLogic;
    ChatLogic chatLogic;

    /**
     * Passes the motor as a Serializable extra under the "motor" key, which onCreate reads back.
     */
    public static void start(Activity activity, Motor motor) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("motor", motor);
        IntentUtils.startActivity(activity, MakeChatActivity.class, bundle);
    }

    @Override
    protected Class<MakeChatDelegate> getDelegateClass() {
        return MakeChatDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        motor = (Motor) getIntent().getSerializableExtra("motor");
        forumLogic = findLogic(new ForumLogic(this));
        chatLogic = findLogic(new ChatLogic(this));
        viewDelegate.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = viewDelegate.etContent.getText().toString();
                List<File> imgs = viewDelegate.imgList;
                // Both lists are cleared on every send. A retry after a failed upload therefore
                // restarts from the first image and does not mix in URLs from the earlier attempt.
                pendFiles.clear();
                successUploadImgs.clear();
                if (imgs != null && imgs.size() > 0) {
                    pendFiles.addAll(imgs);
                    upload();
                } else {
                    viewDelegate.showProgress(null, true);
                    chatLogic.sendMotorChatThread(motor.getId(), message, null);
                }
            }
        });
    }

    /**
     * Starts uploading the head of the queue and returns true. It returns false when the queue is
     * empty, and onSuccess takes that as the signal to send the thread.
     */
    boolean upload() {
        if (pendFiles.isEmpty()) {
            return false;
        }
        viewDelegate.showProgress(null, true);
        forumLogic.upload("hotchat", pendFiles.get(0).getAbsolutePath());
        return true;
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.sendMotorChatThread) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.motor_chat_send_success));
            finish();
            // A null response is treated as false.
            Boolean canEvaluate = (Boolean) response;
            MakeChatResultActivity.start(this, canEvaluate != null ? canEvaluate : false, motor);
            EventUtils.postMessage(R.id.notify_publishChatSuccess);
        } else if (requestId == R.id.upload) {
            UploadResponse uploadResponse = (UploadResponse) response;
            successUploadImgs.add(uploadResponse.getFileUrl());
            // Example: with three images, the third success empties the queue, upload returns
            // false, and the thread is sent with three URLs. The progress dialog stays up through
            // all the uploads and is hidden only when the send finishes.
            pendFiles.remove(0);
            if (!upload()) {
                // The message is read from the edit box again at this point, not saved from the
                // moment of the click.
                chatLogic.sendMotorChatThread(motor.getId(), viewDelegate.etContent.getText().toString(), successUploadImgs);
            }
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.sendMotorChatThread) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        } else if (requestId == R.id.upload) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from this request code with RESULT_OK are handled; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x000000e9) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // ignoreBy(100) tells Luban not to compress images below about 100 KB. Compressed
                // files are written to a cache subdirectory.
                Luban.with(this)
                        .load(photos)
                        .ignoreBy(100)
                        .setFocusAlpha(false)
                        .setTargetDir(APKUtils.getDiskCacheDir(this, "luban_compress_dir").getAbsolutePath())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Returning false skips compression for empty paths and GIF files.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                viewDelegate.showProgress("图片处理中...", true);
                            }

                            @Override
                            public void onSuccess(File file) {
                                if (viewDelegate != null) {
                                    viewDelegate.hideProgress();
                                    viewDelegate.addImg(file);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (viewDelegate != null) {
                                    viewDelegate.hideProgress();
                                    viewDelegate.showToast("处理失败");
                                }
                            }
                        }).launch();
            }
        }
    }
}
