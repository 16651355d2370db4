/*
 * Requests for chat threads and their replies: paged lists by motor, by user and for the current
 * user, one thread's detail, likes, posting a thread or reply, and recently viewed threads. Each
 * method builds a request object from its arguments, calls the ChatApi method of the same name and
 * passes the Observable to sendRequest with a matching R.id. None of them transform the result or
 * touch stored state.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.ChatApi;
import com.zenvevel.motorfans.api.request.ChatDetailRequest;
import com.zenvevel.motorfans.api.request.ChatListRequest;
import com.zenvevel.motorfans.api.request.LikeChatRequest;
import com.zenvevel.motorfans.api.request.QueryChatLikeRequest;
import com.zenvevel.motorfans.api.request.SendMotorChatPostRequest;
import com.zenvevel.motorfans.api.request.SendMotorChatThreadRequest;
import com.zenvevel.motorfans.api.request.UserHomeRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.request.PageRequest;

import java.util.List;

public class ChatLogic extends MotorBaseLogic {

    /**
     * Set once from create(ChatApi.class) in the constructor and shared by every request method.
     */
    ChatApi api;

    public ChatLogic(Object registerObj) {
        super(registerObj);
        api = create(ChatApi.class);
    }

    /**
     * 列表
     *
     * @param motorId
     * @param pageNo
     * @param pageSize
     */
    public void queryChatList(String motorId, int pageNo, int pageSize) {
        sendRequest(api.queryChatList(new ChatListRequest(motorId, pageNo, pageSize)), R.id.queryChatList);
    }

    /**
     * 聊及详情
     *
     * @param tid
     * @param pageNo
     * @param pageSize
     */
    public void queryChatDetail(String tid, int pageNo, int pageSize) {
        // ChatDetailRequest takes pageNo and pageSize before tid, the reverse of this method's
        // parameter order.
        sendRequest(api.queryChatDetail(new ChatDetailRequest(pageNo, pageSize, tid)), R.id.queryChatDetail);
    }

    /**
     * 点赞
     *
     * @param id
     * @param targetType
     */
    public void likeChat(String id, int targetType) {
        sendRequest(api.likeChat(new LikeChatRequest(id, targetType)), R.id.likeChat);
    }

    /**
     * 发帖
     *
     * @param modelId
     * @param message
     * @param photos
     */
    public void sendMotorChatThread(String modelId, String message, List<String> photos) {
        sendRequest(api.sendMotorChatThread(new SendMotorChatThreadRequest(modelId, message, photos)), R.id.sendMotorChatThread);
    }

    /**
     * 回复
     *
     * @param tid
     * @param message
     * @param pid
     */
    public void sendMotorChatPost(String tid, String message, String pid) {
        // A reply carries the thread id tid, the message and pid, in the same order as the
        // parameters.
        sendRequest(api.sendMotorChatPost(new SendMotorChatPostRequest(tid, message, pid)), R.id.sendMotorChatPost);
    }

    /**
     * 查询回复点赞
     *
     * @param pid
     */
    public void queryChatLike(String pid) {
        sendRequest(api.queryChatLike(new QueryChatLikeRequest(pid)), R.id.queryChatLike);
    }

    /**
     * 用户聊及
     *
     * @param userId
     * @param pageNo
     * @param pageSize
     */
    public void queryUserChatPage(String userId, int pageNo, int pageSize) {
        // Reuses the UserHomeRequest that AccountLogic.thirdUserHome also sends, rather than a
        // chat-specific request.
        sendRequest(api.queryUserChatPage(new UserHomeRequest(userId, pageNo, pageSize)), R.id.queryUserChatPage);
    }

    /**
     * 我的聊及列表
     *
     * @param pageNo
     * @param pageSize
     */
    public void queryMyChatThreadPage(int pageNo, int pageSize) {
        // PageRequest carries only paging, unlike queryUserChatPage, which also sends a user id.
        sendRequest(api.queryMyChatThreadPage(new PageRequest(pageNo, pageSize)), R.id.queryMyChatThreadPage);
    }

    /**
     * 我的评论
     *
     * @param pageNo
     * @param pageSize
     */
    public void queryMyChatPostPage(int pageNo, int pageSize) {
        sendRequest(api.queryMyChatPostPage(new PageRequest(pageNo, pageSize)), R.id.queryMyChatPostPage);
    }

    /**
     * 最新查看的聊及
     */
    public void queryViewChatPage() {
        // A bare BaseRequest: no paging or id arguments are sent from here.
        sendRequest(api.queryViewChatPage(new BaseRequest()), R.id.queryViewChatPage);
    }

}
