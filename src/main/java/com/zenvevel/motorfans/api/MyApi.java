/*
 * Declares the Retrofit service for the signed-in user's own pages: own threads and replies,
 * browsing history, favorites, profile changes, avatar upload, feedback and notifications. Each
 * method is a POST returning an Observable of InfoResult; threads, replies, favorite threads and
 * notifications are paged through PageResponse, while history and favorite boards come as plain
 * lists.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.HistoryView;
import com.zenvevel.motorfans.api.bean.MessageInfo;
import com.zenvevel.motorfans.api.bean.Plate;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.api.request.ChangeUserInfoRequest;
import com.zenvevel.motorfans.api.request.DelViewHistoryRequest;
import com.zenvevel.motorfans.api.request.FeedbackRequest;
import com.zenvevel.motorfans.api.response.UploadAvatarResponse;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.request.PageRequest;
import com.zenvevel.motorfans.base.response.PageResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The two methods both described as favorites differ: queryMyFavoriteForum returns a List of Plate
 * without paging, and queryMyFavoriteThread returns a page of Post. uploadAvatar is multipart,
 * with a token field and an unnamed MultipartBody.Part that must carry its own field name. Its
 * result is a List of UploadAvatarResponse rather than a single object.
 */
public interface MyApi {

    /**
     * 查询我的发帖
     */
    @POST("user/queryMyThreadPage")
    Observable<InfoResult<PageResponse<Post>>> queryMyPostList(@Body PageRequest request);

    /**
     * 查询我的浏览
     */
    @POST("user/userHistory")
    Observable<InfoResult<List<HistoryView>>> userHistory(@Body BaseRequest request);

    /**
     * 查询我的回帖
     */
    @POST("user/queryMyPostPage")
    Observable<InfoResult<PageResponse<Post>>> queryMyPostPage(@Body PageRequest request);

    /**
     * 查询我的收藏
     */
    @POST("user/queryMyFavoriteForum")
    Observable<InfoResult<List<Plate>>> queryMyFavoriteForum(@Body BaseRequest request);

    /**
     * 查询我的收藏
     */
    @POST("user/queryMyFavoriteThread")
    Observable<InfoResult<PageResponse<Post>>> queryMyFavoriteThread(@Body PageRequest request);

    /**
     * 删除我的浏览
     */
    @POST("user/delViewHistory")
    Observable<InfoResult> delViewHistory(@Body DelViewHistoryRequest request);

    /**
     * 上传头像
     */
    @Multipart
    @POST("upload/uploadAvatar")
    Observable<InfoResult<List<UploadAvatarResponse>>> uploadAvatar(@Part("token") String token, @Part MultipartBody.Part file);

    /**
     * 更改用户信息
     */
    @POST("user/changeUserInfo")
    Observable<InfoResult> changeUserInfo(@Body ChangeUserInfoRequest request);


    /**
     * 意见反馈
     */
    @POST("user/suggest")
    Observable<InfoResult> suggest(@Body FeedbackRequest request);

    /**
     * 查询通知消息
     */
    @POST("user/userNotification")
    Observable<InfoResult<PageResponse<MessageInfo>>> userNotification(@Body PageRequest request);



}
