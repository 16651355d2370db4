/*
 * Queues forum posts and replies that arrive by Intent and sends them one at a time in the
 * background. For each queued PublishContent, the local photos are uploaded one by one through
 * ForumLogic. Then the text and the uploaded photo URLs go out as a post, a new reply, an edited
 * reply or a quoted reply. ForumLogic reports every result back through call(), which routes it to
 * onSuccess or onFailure. A finished send or any failure drops the head of pendingList and calls
 * startSend for the next job, so index 0 is the job being worked on.
 */
package com.zenvevel.motorfans.logic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.response.UploadResponse;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.framework.NetworkError;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.logic.po.PublishContent;
import com.zenvevel.motorfans.util.PostEncodeDecode;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.logic.LogicCallback;

public class PublishService extends Service implements LogicCallback {

    /**
     * Values stored in the "publishType" extra and in PublishContent; publish() sends a post for 1
     * and one of the reply calls for 2.
     */
    public static final int PUBLISH_POST = 1;
    public static final int PUBLISH_REPLY = 2;

    /**
     * FIFO queue of jobs where index 0 is the one whose upload or send is in progress; onSuccess
     * and onFailure read and remove index 0 and rely on it being present.
     */
    List<PublishContent> pendingList = new ArrayList<>();

    ForumLogic forumLogic;

    public PublishService() {
    }

    /**
     * Starts the service with a post job. photos travels as a Serializable extra and is read back
     * with getSerializableExtra in handleCommand. No position extras are set, so they read as 0
     * there.
     */
    public static void publishPost(Context context, String draftId, String tid, String fid, String subject, String message, ArrayList<PostEncodeDecode.UrlEntity> photos) {
        Intent intent = new Intent(context, PublishService.class);
        intent.putExtra("publishType", PUBLISH_POST);
        intent.putExtra("draftId", draftId);
        intent.putExtra("tid", tid);
        intent.putExtra("fid", fid);
        intent.putExtra("subject", subject);
        intent.putExtra("message", message);
        intent.putExtra("photos", photos);
        context.startService(intent);
    }

    /**
     * Starts the service with a reply job, with no fid or subject. In publish(), position and
     * targetPosition pick the call: both 0 means a new reply, a non-zero position means an edit,
     * and a non-zero targetPosition alone means a quote.
     */
    public static void publishReply(Context context, String draftId, String tid, String message, ArrayList<PostEncodeDecode.UrlEntity> photos, int position, int targetPosition) {
        Intent intent = new Intent(context, PublishService.class);
        intent.putExtra("publishType", PUBLISH_REPLY);
        intent.putExtra("draftId", draftId);
        intent.putExtra("tid", tid);
        intent.putExtra("message", message);
        intent.putExtra("photos", photos);
        intent.putExtra("position", position);
        intent.putExtra("targetPosition", targetPosition);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service passes itself as the observer, so every upload and send result from
        // ForumLogic comes back through call().
        forumLogic = new ForumLogic(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent goes to the base class. Any real command is queued, and START_STICKY asks
        // the system to recreate the service if it is killed.
        if (intent != null) {
            handleCommand(intent);
            return START_STICKY;
        } else {
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void call(Message msg) {
        // An InfoResult is split by isSuccess(). Any other object is treated as a failure, and its
        // text comes from NetworkError.errorMsg.
        if (msg.obj instanceof InfoResult) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.isSuccess()) {
                onSuccess(msg.what, result.getData(), result.getCode());
            } else {
                onFailure(msg.what, result.getData(), result.getCode(), result.getErrmsg());
            }
        } else {
            onFailure(msg.what, msg.obj, null, NetworkError.errorMsg(getApplicationContext(), msg.obj));
        }
    }

    //onSuccess重写具体成功逻辑,也可以重写call方法，整个包含成功失败一起做
    protected void onSuccess(int action, Object response, String rawResponse) {
        switch (action) {
            case R.id.sendPost:
            case R.id.sendReply:
                // The finished job is still at index 0 here. Its draft is deleted only when it has
                // a draftId, from the per-user MMKV store named uid + "-drafts".
                String draftId = pendingList.get(0).getDraftId();
                if (!TextUtils.isEmpty(draftId)) {
                    //删除草稿
                    UserInfo user = AppDroid.getInstance().getUserInfo();
                    MMKV mmkv = MMKV.mmkvWithID(user.getUid() + "-drafts");
                    mmkv.removeValueForKey(draftId);
                }

                if (action == R.id.sendPost) {
                    EventUtils.postMessage(R.id.notify_publishPostSuccess);
                    EventUtils.postMessage(R.id.notify_refreshPostDetail);
                } else if (action == R.id.sendReply) {
                    EventUtils.postMessage(R.id.notify_publishReplySuccess);
                    EventUtils.postMessage(R.id.notify_refreshPostComment);
                }
                //继续发
                pendingList.remove(0);
                startSend();
                break;
            case R.id.upload:
                UploadResponse uploadResponse = (UploadResponse) response;
                // upload() always sends photos.get(0). Every "http" entry ahead of the first local
                // one has already been moved out, so index 0 here is the photo that was just
                // uploaded.
                PublishContent publishContent = pendingList.get(0);
                PostEncodeDecode.UrlEntity photo = publishContent.getPhotos().remove(0);
                PostEncodeDecode.UrlEntity urlEntity = new PostEncodeDecode.UrlEntity();
                urlEntity.text = photo.text;
                urlEntity.url = uploadResponse.getFileUrl();
                // Keeps the caption and swaps in the server URL. Example: photos [http A, local B,
                // http C]. A is moved and B is uploaded. Here B becomes a server photo, then
                // upload() moves C, finds the list empty and returns false. publish() then runs
                // with server photos A, B, C in their original order.
                publishContent.addServerPhoto(urlEntity);
                //每次上传成功以后，都会判断一下
                if (!upload(publishContent)) {
                    //需不需要上传图片，如果上传完成或者没图片，就发起回复或发帖
                    //发完以后就有onSuccess
                    publish();
                }
                break;
        }
    }

    //onFailure重写具体失败逻辑,也可以重写call方法，整个包含成功失败一起做
    protected void onFailure(int action, Object response, String rawResponse, String errorMsg) {
        switch (action) {
            case R.id.sendPost:
            case R.id.sendReply:
            case R.id.upload:
                //失败的任务直接移除，继续发下一个
                int publishType = pendingList.get(0).getPublishType();
                pendingList.remove(0);
                startSend();
                if (action == R.id.upload) {
                    if (publishType == PUBLISH_POST) {
                        EventUtils.postMessage(R.id.notify_publishPostFailure, errorMsg);
                    } else if (publishType == PUBLISH_REPLY) {
                        EventUtils.postMessage(R.id.notify_publishReplyFailure, errorMsg);
                    }
                } else if (action == R.id.sendPost) {
                    EventUtils.postMessage(R.id.notify_publishPostFailure, errorMsg);
                } else if (action == R.id.sendReply) {
                    EventUtils.postMessage(R.id.notify_publishReplyFailure, errorMsg);
                }
                break;
        }
    }

    void handleCommand(Intent intent) {
        // Missing extras fall back to PUBLISH_POST and to 0 for both positions; the strings and
        // photos may be null.
        int publishType = intent.getIntExtra("publishType", PUBLISH_POST);
        String draftId = intent.getStringExtra("draftId");
        String tid = intent.getStringExtra("tid");
        String fid = intent.getStringExtra("fid");
        String subject = intent.getStringExtra("subject");
        String message = intent.getStringExtra("message");
        ArrayList<PostEncodeDecode.UrlEntity> photos = (ArrayList<PostEncodeDecode.UrlEntity>) intent.getSerializableExtra("photos");
        int position = intent.getIntExtra("position", 0);
        int targetPosition = intent.getIntExtra("targetPosition", 0);
        // Only a job added to an empty queue starts sending. Later jobs wait, because each
        // finished or failed job calls startSend for the next one.
        if (!pendingList.isEmpty()) {
            pendingList.add(new PublishContent(publishType, draftId, tid, fid, subject, message, photos, position, targetPosition));
        } else {
            pendingList.add(new PublishContent(publishType, draftId, tid, fid, subject, message, photos, position, targetPosition));
            startSend();
        }
    }

    void startSend() {
        // upload() returns true when it has started a photo upload, and that upload's result
        // resumes the chain in onSuccess. False means no local photo is left, so the text is sent
        // now.
        if (!pendingList.isEmpty() && !upload(pendingList.get(0))) {
            publish();
        }
    }

    /**
     * 检测草稿并上传没有上传的图片
     */
    boolean upload(PublishContent publishContent) {
        // Walks the remaining photos in order. A URL starting with "http" counts as already on the
        // server and moves straight to the server list; i-- keeps the entry that shifts into slot
        // i from being skipped.
        List<PostEncodeDecode.UrlEntity> photos = publishContent.getPhotos();
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                String localUrl = photos.get(i).url;
                if (localUrl.startsWith("http")) {
                    PostEncodeDecode.UrlEntity photo = photos.remove(i);
                    PostEncodeDecode.UrlEntity urlEntity = new PostEncodeDecode.UrlEntity();
                    urlEntity.text = photo.text;
                    urlEntity.url = localUrl;
                    publishContent.addServerPhoto(urlEntity);
                    i--;
                } else {//手机上的图片地址
                    //发现没上传的图片，就上传
                    //发完以后，如果还有图片，就继续上传，完成以后判断图片有没有发完，发完了，就发起回复或发帖
                    //发完以后就有onSuccess
                    forumLogic.upload(photos.get(0).url);
                    //主动跳出，返回true
                    return true;
                }
            }
        }
        return false;
    }

    void publish() {
        PublishContent publishContent = pendingList.get(0);

        // Builds the message sent to the forum from the text and the server photo list.
        String message = PostEncodeDecode.transForumData(
                publishContent.getMessage(), publishContent.getServerPhotos());

        if (publishContent.getPublishType() == PUBLISH_POST) {
            forumLogic.sendPost(
                    publishContent.getSubject(),
                    message,
                    publishContent.getTid(),
                    publishContent.getFid());
        } else if (publishContent.getPublishType() == PUBLISH_REPLY) {
            int position = publishContent.getPosition();
            int targetPosition = publishContent.getTargetPosition();
            // A non-zero position wins over targetPosition, so an edit is sent even when both are
            // set.
            if (position == 0 && targetPosition == 0) {
                forumLogic.newReply(publishContent.getTid(), message);
            } else if (position != 0) {
                forumLogic.editReply(publishContent.getTid(), message, position);
            } else if (targetPosition != 0) {
                forumLogic.newReplyWithQuote(publishContent.getTid(), message, targetPosition);
            }
        }
    }
}
