/*
 * Declares the forum part of the client's HTTP interface as a Retrofit service: each method maps
 * to one POST endpoint, sends its argument as the request body, and returns an RxJava 2 Observable
 * that emits the server's InfoResult wrapper. Paged feeds come back as PageResponse of Post.
 * Boards, channels and the refreshed home list come back as a plain List. Actions such as posting,
 * replying, liking, sharing and favoriting use the raw InfoResult with no payload type. With
 * Retrofit's RxJava 2 adapter, no request is sent until the Observable is subscribed, and each new
 * subscription sends the request again.
 */
package com.zenvevel.motorfans.api;

import com.zenvevel.motorfans.api.bean.Channel;
import com.zenvevel.motorfans.api.bean.Forum;
import com.zenvevel.motorfans.api.bean.Plate;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.api.request.AddFavoriteRequest;
import com.zenvevel.motorfans.api.request.ChannelForumPostListRequest;
import com.zenvevel.motorfans.api.request.ChannelForumRequest;
import com.zenvevel.motorfans.api.request.ForumHomeRequest;
import com.zenvevel.motorfans.api.request.ForumPostListRequest;
import com.zenvevel.motorfans.api.request.ForumRequest;
import com.zenvevel.motorfans.api.request.PostDetailRequest;
import com.zenvevel.motorfans.api.request.PostTidRequest;
import com.zenvevel.motorfans.api.request.SearchRequest;
import com.zenvevel.motorfans.api.request.SendPostRequest;
import com.zenvevel.motorfans.api.request.SendReplyRequest;
import com.zenvevel.motorfans.api.response.ForumHomeResponse;
import com.zenvevel.motorfans.api.response.HomeResponse;
import com.zenvevel.motorfans.api.response.SearchPostResponse;
import com.zenvevel.motorfans.api.response.SearchUserResponse;
import com.zenvevel.motorfans.api.response.UploadResponse;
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
 * Paths have no leading slash, so Retrofit resolves each one relative to the base URL given when
 * the service is created. The v2 and v3 segments are simply part of those paths, and older
 * endpoints such as forum/queryForumList sit beside their v2 forms with different request types.
 * Several pairs share one body type: searchUser and searchPost take SearchRequest, likePost and
 * sharePost take PostTidRequest, and addFavorite and delFavorite take AddFavoriteRequest. In the
 * two multipart uploads the file is an unnamed MultipartBody.Part, as Retrofit requires, so its
 * field name and file name must be set when that part is built.
 */
public interface ForumApi {

    /**
     * 首页论坛列表
     */
    @POST("forum/queryForumList")
    Observable<InfoResult<List<Plate>>> queryForumList(@Body ForumRequest request);

    /**
     * 首页论坛列表(根据机型频道查询)
     */
    @POST("forum/v2/queryForumList")
    Observable<InfoResult<List<Plate>>> queryForumListByChannel(@Body ChannelForumRequest request);

    /**
     * 首页帖子列表（普通帖子）
     */
    @POST("forum/v2/queryForumHomeThreadPage")
    Observable<InfoResult<PageResponse<Post>>> queryForumPostList(@Body ChannelForumPostListRequest request);

    /**
     * 首页帖子列表（置顶）
     */
    @POST("forum/queryForumHomeTopThread")
    Observable<InfoResult<PageResponse<Post>>> queryForumTopPostList(@Body PageRequest request);

    /**
     * 首页帖子列表（最新发表）
     */
    @POST("forum/queryForumHomeNewThreadPage")
    Observable<InfoResult<PageResponse<Post>>> queryForumNewPostList(@Body PageRequest request);

    /**
     * 论坛详细信息
     * cmd = forum/queryForumDetail
     */
    @POST("forum/queryForumDetail")
    Observable<InfoResult<Forum>> queryForumDetail(@Body ForumHomeRequest request);

    /**
     * 搜索用户
     */
    @POST("forum/queryKeyWordsUser")
    Observable<InfoResult<SearchUserResponse>> searchUser(@Body SearchRequest request);

    /**
     * 论坛搜索帖子
     */
    @POST("forum/queryKeyWordsThread")
    Observable<InfoResult<SearchPostResponse>> searchPost(@Body SearchRequest request);

    /**
     * 帖子详情
     * cmd = forum/queryThreadDetail
     */
    @POST("forum/queryThreadDetail")
    Observable<InfoResult<Post>> queryPostDetail(@Body PostDetailRequest request);

    /**
     * 发表帖子
     * cmd = send/sendThread
     */
    @POST("send/sendThread")
    Observable<InfoResult> sendPost(@Body SendPostRequest request);

    /**
     * 发表评论
     * cmd = send/sendPost
     */
    @POST("send/sendPost")
    Observable<InfoResult> sendReply(@Body SendReplyRequest request);

    /**
     * 获得所有的版块（机型论坛）
     */
    @POST("send/v2/getAllForum")
    Observable<InfoResult<List<Plate>>> getAllForum(@Body ChannelForumRequest request);

    /**
     * 获得所有的机型频道
     * cmd = send/getForumChannel
     */
    @POST("send/getForumChannel")
    Observable<InfoResult<List<Channel>>> getForumChannel(@Body BaseRequest request);

    /**
     * 点赞帖子
     * cmd = forum/likeThread
     */
    @POST("forum/likeThread")
    Observable<InfoResult> likePost(@Body PostTidRequest request);

    /**
     * 分享帖子次数累计
     * cmd = forum/shareThread
     */
    @POST("forum/shareThread")
    Observable<InfoResult> sharePost(@Body PostTidRequest request);

    /**
     * 文件上传图片
     */
    @Multipart
    @POST("upload/uploadImage")
    Observable<InfoResult<UploadResponse>> upload(@Part("token") String token, @Part MultipartBody.Part file);

    /**
     * 文件上传（按业务类型）
     */
    @Multipart
    @POST("upload/uploadImageByBusType")
    Observable<InfoResult<UploadResponse>> uploadByBusType(@Part("token") String token, @Part("busType") String busType, @Part MultipartBody.Part file);

    /**
     * 论坛首页获取轮播和广告
     */
    @POST("forum/v3/queryForumHomePage")
    Observable<InfoResult<ForumHomeResponse>> queryForumHomePage(@Body BaseRequest request);

    /**
     * 论坛关注版块获取帖子列表
     */
    @POST("forum/queryForumDetailThreadPage")
    Observable<InfoResult<PageResponse<Post>>> queryForumSpecialPostList(@Body ForumPostListRequest request);

    /**
     * 首页论坛热度排序列表
     */
    @POST("forum/v2/queryAppHomePage")
    Observable<InfoResult<HomeResponse>> queryAppHomePage(@Body PageRequest request);

    /**
     * 首页论坛热度排序列表刷新
     */
    @POST("forum/refreshAppHomePage")
    Observable<InfoResult<List<Post>>> refreshAppHomePage(@Body BaseRequest request);


    /**
     * 收藏帖子
     */
    @POST("user/addFavorite")
    Observable<InfoResult> addFavorite(@Body AddFavoriteRequest request);

    /**
     * 取消收藏帖子
     */
    @POST("user/delFavorite")
    Observable<InfoResult> delFavorite(@Body AddFavoriteRequest request);

}
