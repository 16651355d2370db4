/*
 * Runs the daily check-in screen. It requests sign-in records for the whole weeks spanning the
 * current month, the user's mileage and the daily task rules, and checks the forum-credit import
 * status once. A tap on the check-in button sends signIn. On success the activity shows
 * CheckInResultDialog, marks the button as checked in and reruns query so the calendar and mileage
 * refresh. Replies come back through onSuccess and onFailure, keyed by request id.
 */
package com.zenvevel.motorfans.ui.user.mileage.checkin;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.SignInResult;
import com.zenvevel.motorfans.api.bean.SignRecord;
import com.zenvevel.motorfans.api.response.CreditExchange;
import com.zenvevel.motorfans.api.response.ScoreDetailResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.ScoreLogic;
import com.zenvevel.motorfans.ui.user.mileage.ImportCreditDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CheckInActivity extends BaseActivity<CheckInDelegate> {

    ScoreLogic scoreLogic;
    /**
     * Formats both range ends as date-only strings for signInRecords.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected Class<CheckInDelegate> getDelegateClass() {
        return CheckInDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        scoreLogic = findLogic(new ScoreLogic(this));
        viewDelegate.setOnClickListener(v -> {
            viewDelegate.showProgress(null, true);
            scoreLogic.signIn();
        }, R.id.tv_checkIn);
        query();
        scoreLogic.getUserForumScore();
    }

    /**
     * Also called after a successful check-in and from the load-error retry, so each call repeats
     * all three requests.
     */
    void query() {
        viewDelegate.loadHelper.showNavBack();
        viewDelegate.showLoadView();
        Calendar begin = Calendar.getInstance();
        begin.set(Calendar.DAY_OF_MONTH, 1);
        int beginDayOfWeek = begin.get(Calendar.DAY_OF_WEEK);
        // Moves back to the Sunday that starts the first week, since DAY_OF_WEEK counts Sunday as
        // 1. A month starting on a Wednesday (4) moves back 3 days.
        begin.add(Calendar.DAY_OF_YEAR, 1 - beginDayOfWeek);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        int endDayOfWeek = end.get(Calendar.DAY_OF_WEEK);
        // Moves forward to the Saturday that ends the last week. A month ending on a Friday (6)
        // gains 1 day, and one ending on a Saturday (7) stays put.
        end.add(Calendar.DAY_OF_YEAR, 7 - endDayOfWeek);
        scoreLogic.signInRecords(dateFormatter.format(begin.getTime()), dateFormatter.format(end.getTime()));
        scoreLogic.scoreDetail();
        scoreLogic.ruleEveryday();
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if(requestId == R.id.signInRecords){
            viewDelegate.hideLoadView();
            List<SignRecord> signRecordList = (List<SignRecord>) response;
            viewDelegate.setScoreRecord(signRecordList);
        }else if(requestId == R.id.scoreDetail){
            ScoreDetailResponse scoreDetailResponse = (ScoreDetailResponse) response;
            viewDelegate.tvMileage.setText(scoreDetailResponse.getValidScore());
        }else if(requestId == R.id.signIn){
            viewDelegate.hideProgress();
            // Rerunning query reloads the records so the new check-in appears in the calendar.
            CheckInResultDialog.show(this, (SignInResult) response);
            query();
            viewDelegate.tvCheckIn.setBackgroundResource(R.drawable.icon_checked_in);
            viewDelegate.tvCheckIn.setText(R.string.credit_checked_in);
        }else if(requestId == R.id.ruleEveryday){
            viewDelegate.setTaskList((List) response);
        }else if(requestId == R.id.getUserForumScore){
            CreditExchange creditExchange = (CreditExchange) response;
            if(!creditExchange.isImported()){
                // Same import offer as on the mileage screen: it is shown only when credit isn't
                // imported yet, and confirming sends importForumScore.
                ImportCreditDialog.show(this, creditExchange.getForumScore(), creditExchange.getExchangeScore())
                        .setCallback(data -> {
                            viewDelegate.showProgress(null, true);
                            scoreLogic.importForumScore();
                        });
            }
        }else if(requestId == R.id.importForumScore){
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.credit_exchange_success));
            viewDelegate.tvMileage.setText(response.toString());
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if(requestId == R.id.signInRecords){
            // Only a failed record request shows the error view, and its retry reruns the whole
            // query.
            viewDelegate.showLoadError(errmsg, v -> {
                query();
            });
        }else if(requestId == R.id.scoreDetail){

        }else if(requestId == R.id.signIn){
            viewDelegate.hideProgress();
            // A failed sign-in still opens the result dialog, passing null instead of a result.
            CheckInResultDialog.show(this, null);
        }else if(requestId == R.id.ruleEveryday){

        }else if(requestId == R.id.importForumScore){
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
