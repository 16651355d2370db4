/*
 * Wraps MyApi calls for the user's posts, favorites, view history, notifications, feedback,
 * profile and avatar. Each method builds a request and passes the Observable to sendRequest with
 * its R.id. Two methods also update the user held by AppDroid. changeUserInfo stores the edited
 * UserInfo after a successful save, and uploadAvatar writes the returned image URL onto the
 * current user after a successful upload.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.MyApi;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.request.ChangeUserInfoRequest;
import com.zenvevel.motorfans.api.request.DelViewHistoryRequest;
import com.zenvevel.motorfans.api.request.FeedbackRequest;
import com.zenvevel.motorfans.api.response.UploadAvatarResponse;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.request.PageRequest;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyLogic extends MotorBaseLogic {
    /**
     * Created once per instance through the inherited create.
     */
    MyApi api = create(MyApi.class);

    public MyLogic(Object subscriber) {
        super(subscriber);
    }

    public void queryMyPostList (int pageNo, int pageSize) {
        sendRequest(api.queryMyPostList(new PageRequest(pageNo, pageSize)), R.id.queryMyPostList);
    }

    public void changeUserInfo (final UserInfo userInfo) {
        // Only bio, province, city and gender are sent. Any other edits on userInfo reach AppDroid
        // in the doOnNext below but never reach the server.
        ChangeUserInfoRequest changeUserInfoRequest = new ChangeUserInfoRequest(userInfo.getBio(), userInfo.getResideprovince(),
                                                                                userInfo.getResidecity(), userInfo.getGender());
        sendRequest(api.changeUserInfo(changeUserInfoRequest).doOnNext(new Consumer<InfoResult>() {
            @Override
            public void accept(InfoResult infoResult) throws Exception {
                if (infoResult.isSuccess()) {
                    // The caller's object itself becomes the stored user, and only when the server
                    // reports success.
                    AppDroid.getInstance().setUserInfo(userInfo);
                }
            }
        }), R.id.changeUserInfo);
    }

    public void suggest (String content, String contact) {
        sendRequest(api.suggest(new FeedbackRequest(content, contact) ), R.id.suggest);
    }

    public void queryMyPostPage (int pageNo, int pageSize) {
        sendRequest(api.queryMyPostPage(new PageRequest(pageNo, pageSize)), R.id.queryMyPostPage);
    }

    public void queryMyFavoritePost (int pageNo, int pageSize) {
        // The endpoint is named for threads, but the result is reported under queryMyFavoritePost.
        sendRequest(api.queryMyFavoriteThread(new PageRequest(pageNo, pageSize) ), R.id.queryMyFavoritePost);
    }

    public void queryMyFavoriteForum () {
        sendRequest(api.queryMyFavoriteForum(new BaseRequest()), R.id.queryMyFavoriteForum);
    }

    public void userHistory () {
        sendRequest(api.userHistory(new BaseRequest()), R.id.userHistory);
    }

    public void delViewHistory (List<String> delIds) {
        sendRequest(api.delViewHistory(new DelViewHistoryRequest(delIds)), R.id.delViewHistory);
    }

    public void userNotification(int pageNo, int pageSize) {
        sendRequest(api.userNotification(new PageRequest(pageNo, pageSize)), R.id.userNotification);
    }

    public void uploadAvatar (String filePath){
        // The path is wrapped as given; OkHttp reads the file contents when the body is written
        // during the request.
        File file = new File(filePath);

        // 创建 RequestBody，用于封装 请求RequestBody
        final RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part  和后端约定好Key，这里的partName是用file
        final MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // The current user is read once, before the request. Its access token goes with the
        // upload, or null if there is no user, and that same object is updated on success.
        final UserInfo userInfo = AppDroid.getInstance().getUserInfo();

        sendRequest(api.uploadAvatar(userInfo == null ? null : userInfo.getAccessToken(), body)
                        .doOnNext(new Consumer<InfoResult<List<UploadAvatarResponse>>>() {
                    @Override
                    public void accept(
                            InfoResult<List<UploadAvatarResponse>> listInfoResult) throws Exception {
                        if (listInfoResult.isSuccess()) {
                            List<UploadAvatarResponse> uploadAvatarResponses = listInfoResult.getData();
                            // Only the first entry's fileUrl is used, and a null or empty list
                            // leaves the stored user unchanged.
                            if (null != uploadAvatarResponses && uploadAvatarResponses.size() > 0) {
                                userInfo.setImg(uploadAvatarResponses.get(0).getFileUrl());
                                AppDroid.getInstance().setUserInfo(userInfo);
                            }
                        }
                    }
                }), R.id.uploadAvatar);
    }

}
