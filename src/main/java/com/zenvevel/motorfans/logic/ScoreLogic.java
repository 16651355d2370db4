/*
 * Sends score and sign-in requests through ScoreApi, one method per endpoint, each tagged with its
 * own R.id so the observer can tell results apart. Calls that take no arguments send a plain
 * BaseRequest.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.ScoreApi;
import com.zenvevel.motorfans.api.request.RuleListRequest;
import com.zenvevel.motorfans.api.request.ScoreShareRequest;
import com.zenvevel.motorfans.api.request.SignInRecordsRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;

public class ScoreLogic extends MotorBaseLogic {
    ScoreApi api = create(ScoreApi.class);

    public ScoreLogic(Object observer) {
        super(observer);
    }

    public void scoreDetail() {
        sendRequest(api.scoreDetail(new BaseRequest()), R.id.scoreDetail);
    }

    /**
     * Both dates are passed on as the strings given; nothing here checks their format or order.
     */
    public void signInRecords(String startDate, String endDate) {
        sendRequest(api.signInRecords(new SignInRecordsRequest(startDate, endDate)), R.id.signInRecords);
    }

    public void signIn() {
        sendRequest(api.signIn(new BaseRequest()), R.id.signIn);
    }

    public void ruleList(String eventClassify) {
        sendRequest(api.ruleList(new RuleListRequest(eventClassify)), R.id.ruleList);
    }

    public void ruleEveryday() {
        sendRequest(api.ruleEveryday(new BaseRequest()), R.id.ruleEveryday);
    }

    public void scoreShare(String eventType) {
        sendRequest(api.scoreShare(new ScoreShareRequest(eventType)), R.id.scoreShare);
    }

    public void getUserForumScore() {
        sendRequest(api.getUserForumScore(new BaseRequest()), R.id.getUserForumScore);
    }

    /**
     * getUserForumScore and importForumScore each send an empty BaseRequest. Nothing here orders
     * them, so any sequence is up to the caller.
     */
    public void importForumScore() {
        sendRequest(api.importForumScore(new BaseRequest()), R.id.importForumScore);
    }
}
