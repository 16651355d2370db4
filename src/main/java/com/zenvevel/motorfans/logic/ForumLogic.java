/*
 * Turns forum actions into ForumApi calls and hands each one to the inherited sendRequest,
 * together with an R.id that names the call. The actions covered are home feeds, post lists and
 * details, search, posting and replying, file upload, favorites, likes, shares and the forum tree.
 * Most methods only wrap their arguments in a request bean. A few reshape the stream first:
 * searches stamp the keywords onto a successful response and turn an error into a result that
 * carries the keywords. The three forum-tree queries pass through ForumFlatMapFunction, which
 * turns nested plates into one leveled list.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.ForumApi;
import com.zenvevel.motorfans.api.bean.Plate;
import com.zenvevel.motorfans.api.bean.UserInfo;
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
import com.zenvevel.motorfans.api.response.SearchPostResponse;
import com.zenvevel.motorfans.api.response.SearchUserResponse;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.request.PageRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import library.common.framework.logic.ErrorConsumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ForumLogic extends MotorBaseLogic {

    /**
     * Built by the inherited create from the ForumApi interface; as a field initializer it runs
     * only after super(subscriber) has returned.
     */
    ForumApi api = create(ForumApi.class);

    public ForumLogic(Object subscriber) {
        super(subscriber);
    }

    public void queryAppHomePage(int pageNo, int pageSize) {
        sendRequest(api.queryAppHomePage(new PageRequest(pageNo, pageSize)), R.id.queryAppHomePage);
    }

    public void refreshAppHomePage() {
        sendRequest(api.refreshAppHomePage(new BaseRequest()), R.id.refreshAppHomePage);
    }

    public void queryForumHomePage() {
        sendRequest(api.queryForumHomePage(new BaseRequest()), R.id.queryForumHomePage);
    }

    public void queryForumNewPostList(int pageNo, int pageSize) {
        sendRequest(api.queryForumNewPostList(new PageRequest(pageNo, pageSize)), R.id.queryForumNewPostList);
    }

    public void queryForumTopPostList(int pageNo, int pageSize) {
        sendRequest(api.queryForumTopPostList(new PageRequest(pageNo, pageSize)), R.id.queryForumTopPostList);
    }

    public void queryForumPostList(String channelId, int pageNo, int pageSize) {
        sendRequest(
                api.queryForumPostList(new ChannelForumPostListRequest(channelId, pageNo, pageSize)),
                R.id.queryForumPostList
        );
    }

    /**
     * Both branches report under R.id.queryPostDetail, and viewAuthorOnly only adds setViewAuthor
     * to the same request, so the id alone does not tell the receiver which mode was asked for.
     */
    public void queryPostDetail(String tid, boolean viewAuthorOnly, int pageNo, int pageSize) {
        if (viewAuthorOnly) {
            sendRequest(
                    api.queryPostDetail(new PostDetailRequest(tid, pageNo, pageSize).setViewAuthor()),
                    R.id.queryPostDetail
            );
        } else {
            sendRequest(
                    api.queryPostDetail(new PostDetailRequest(tid, pageNo, pageSize)),
                    R.id.queryPostDetail
            );
        }
    }

    /**
     * Sends the file as a multipart part named "file" under its own file name; OkHttp reads the
     * file only when the body is written, so nothing here checks that the path exists.
     */
    public void upload(String filePath) {
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        // With no stored user the token stays null and is passed to the API as null; after a
        // login, MergeTokenFunction puts the token on the stored user that is read here.
        String accessToken = null;
        if (userInfo != null) {
            accessToken = userInfo.getAccessToken();
        }
        sendRequest(api.upload(accessToken, body), R.id.upload);
    }

    /**
     * Same as upload(filePath) but routed to uploadByBusType with busType; its result also comes
     * back under R.id.upload, so both overloads share one id.
     */
    public void upload(String busType, String filePath) {
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        String accessToken = null;
        if (userInfo != null) {
            accessToken = userInfo.getAccessToken();
        }
        sendRequest(api.uploadByBusType(accessToken, busType, body), R.id.upload);
    }

    public void sendPost(String subject, String message, String tid, String fid) {
        sendRequest(
                api.sendPost(new SendPostRequest(subject, message, tid, fid)),
                R.id.sendPost
        );
    }

    /**
     * All three reply methods call api.sendReply and report under R.id.sendReply; they differ only
     * in which SendReplyRequest factory builds the body.
     */
    public void newReply(String tid, String message) {
        sendRequest(
                api.sendReply(SendReplyRequest.newReply(tid, message)),
                R.id.sendReply
        );
    }

    public void newReplyWithQuote(String tid, String message, int targetPosition) {
        sendRequest(
                api.sendReply(SendReplyRequest.newReplyWithQuote(tid, message, targetPosition)),
                R.id.sendReply
        );
    }

    public void editReply(String tid, String message, int position) {
        sendRequest(
                api.sendReply(SendReplyRequest.editReply(tid, message, position)),
                R.id.sendReply
        );
    }

    public void queryForumDetail(String fid) {
        sendRequest(
                api.queryForumDetail(new ForumHomeRequest(fid)),
                R.id.queryForumDetail
        );
    }

    /**
     * The constructor takes only fid and paging, so sortType is set on the request afterwards.
     */
    public void queryForumSpecialPostList(String fid, int sortType, int pageNo, int pageSize) {
        ForumPostListRequest forumPostListRequest = new ForumPostListRequest(fid, pageNo, pageSize);
        forumPostListRequest.setSortType(sortType);
        sendRequest(
                api.queryForumSpecialPostList(forumPostListRequest),
                R.id.queryForumSpecialPostList
        );
    }

    /**
     * The keywords are captured by both callbacks, so the response or the error result can be
     * matched to the search that produced it.
     */
    public void searchPost(String keywords, int searchType, int searchTime, int pageNo, int pageSize) {
        sendRequest(
                api.searchPost(new SearchRequest(keywords, searchType, searchTime, pageNo, pageSize))
                        .doOnNext(new Consumer<InfoResult<SearchPostResponse>>() {
                            @Override
                            public void accept(InfoResult<SearchPostResponse> searchPostResponseInfoResult) throws Exception {
                                // Only a successful result gets the keywords written into its
                                // data; a failed one passes through untouched.
                                if (searchPostResponseInfoResult.isSuccess()) {
                                    searchPostResponseInfoResult.getData().setKeywords(keywords);
                                }
                            }
                        }),
                new ErrorConsumer<InfoResult<String>>() {
                    @Override
                    public InfoResult<String> onError(Throwable throwable) {
                        // On error a new InfoResult<String> is built whose data is the keywords,
                        // so the error path still knows which search failed.
                        InfoResult<String> infoResult = new InfoResult<>();
                        infoResult.setData(keywords);
                        return infoResult;
                    }
                },
                R.id.searchPost
        );
    }

    /**
     * Follows the same pattern as searchPost but uses the SearchRequest constructor that has no
     * search type or time.
     */
    public void searchUser(String keywords, int pageNo, int pageSize) {
        sendRequest(
                api.searchUser(new SearchRequest(keywords, pageNo, pageSize))
                        .doOnNext(new Consumer<InfoResult<SearchUserResponse>>() {
                    @Override
                    public void accept(InfoResult<SearchUserResponse> searchUserResponseInfoResult) throws Exception {
                        if (searchUserResponseInfoResult.isSuccess()) {
                            searchUserResponseInfoResult.getData().setKeywords(keywords);
                        }
                    }
                }),
                new ErrorConsumer<InfoResult<String>>() {
                    @Override
                    public InfoResult<String> onError(Throwable throwable) {
                        InfoResult<String> infoResult = new InfoResult<>();
                        infoResult.setData(keywords);
                        return infoResult;
                    }
                },
                R.id.searchUser
        );
    }


    /**
     * The three forum-tree queries share ForumFlatMapFunction, so their receivers get one flat,
     * leveled list instead of nested plates.
     */
    public void getAllForum(String channelId) {
        sendRequest(
                api.getAllForum(new ChannelForumRequest(channelId))
                        .flatMap(new ForumFlatMapFunction()),
                R.id.getAllForum
        );
    }

    public void queryForumList(String fid, int homeType) {
        sendRequest(
                api.queryForumList(new ForumRequest(fid, homeType))
                        .flatMap(new ForumFlatMapFunction()),
                R.id.queryForumList
        );
    }

    public void queryForumListByChannel(String channelId) {
        sendRequest(
                api.queryForumListByChannel(new ChannelForumRequest(channelId))
                        .flatMap(new ForumFlatMapFunction()),
                R.id.queryForumListByChannel
        );
    }




    /**
     * Adding and deleting a forum favorite build the same AddFavoriteRequest.addForum body; only
     * the endpoint and the R.id differ, and the post variants work the same way with addPost.
     */
    public void addForumFavorite(String fid) {
        sendRequest(
                api.addFavorite(AddFavoriteRequest.addForum(fid)),
                R.id.addForumFavorite
        );
    }

    public void addPostFavorite(String tid) {
        sendRequest(
                api.addFavorite(AddFavoriteRequest.addPost(tid)),
                R.id.addPostFavorite
        );
    }

    public void delForumFavorite(String fid) {
        sendRequest(
                api.delFavorite(AddFavoriteRequest.addForum(fid)),
                R.id.delForumFavorite
        );
    }

    public void delPostFavorite(String tid) {
        sendRequest(
                api.delFavorite(AddFavoriteRequest.addPost(tid)),
                R.id.delPostFavorite
        );
    }

    public void likePost(String tid) {
        sendRequest(
                api.likePost(new PostTidRequest(tid)),
                R.id.likePost
        );
    }

    public void sharePost(String tid) {
        sendRequest(
                api.sharePost(new PostTidRequest(tid)),
                R.id.sharePost
        );
    }

    public void getForumChannel() {
        sendRequest(
                api.getForumChannel(new BaseRequest()),
                R.id.getForumChannel
        );
    }

    /**
     * Flattens a successful plate tree depth-first into one list and tags each plate with its
     * depth from 1 to 3; plates nested below the third level are not included. Example: top plate
     * A with children B and C, where B has child D, gives [A(1), B(2), D(3), C(2)].
     */
    class ForumFlatMapFunction implements Function<InfoResult<List<Plate>>, ObservableSource<?>> {

        @Override
        public ObservableSource<?> apply(InfoResult<List<Plate>> listInfoResult) throws Exception {
            // A failed result skips the flattening and is re-emitted unchanged at the end.
            if (listInfoResult.isSuccess()) {
                // Only the code "0" and the flat list are set on the new result; no other field of
                // the incoming result is copied over.
                InfoResult<List<Plate>> infoResult = new InfoResult<>();
                infoResult.setCode("0");
                List<Plate> flatPlateList = new ArrayList<>();
                infoResult.setData(flatPlateList);

                List<Plate> plateList = listInfoResult.getData();

                // A null top-level list yields an empty flat list, and null subForum lists are
                // skipped the same way at each level.
                if (plateList != null) {
                    for (Plate firstPlate : plateList) {
                        // setLevel changes the plate objects themselves, so the nested tree in the
                        // incoming result carries the same levels.
                        firstPlate.setLevel(1);
                        flatPlateList.add(firstPlate);

                        List<Plate> secondPlateList = firstPlate.getSubForum();
                        if (secondPlateList != null) {
                            for (Plate secondPlate : secondPlateList) {
                                secondPlate.setLevel(2);
                                flatPlateList.add(secondPlate);

                                List<Plate> thirdPlateList = secondPlate.getSubForum();
                                if (thirdPlateList != null) {
                                    for (Plate thirdPlate : thirdPlateList) {
                                        thirdPlate.setLevel(3);
                                        flatPlateList.add(thirdPlate);
                                    }
                                }
                            }
                        }
                    }
                }

                return Observable.just(infoResult);
            }
            return Observable.just(listInfoResult);
        }

    }
}
