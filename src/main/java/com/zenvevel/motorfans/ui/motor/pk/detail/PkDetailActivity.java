/*
 * Shows a detailed comparison of several motors. It first loads the recent comparison list for the
 * IDs passed in, then requests the details of every motor in that list, and renders only once all
 * answers are in. Results are collected in arrival order, then sorted back into history order so
 * that motorList and motorListHistory line up by position. A motor picked elsewhere returns
 * through onNewIntent, joins the history, raises the expected count, and is fetched and saved on
 * its own. Any detail failure shows an error whose retry restarts the whole round.
 */
package com.zenvevel.motorfans.ui.motor.pk.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.MotorLogic;
import com.zenvevel.motorfans.logic.history.PkHistoryTask;
import com.zenvevel.motorfans.ui.motor.brand.BrandWithHotListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import library.common.framework.task.TaskExecutor;
import library.common.util.IntentUtils;

public class PkDetailActivity extends BaseActivity<PkDetailDelegate> {

    MotorLogic motorLogic;

    //点击PK列表当前PK的异同ID列表
    ArrayList<String> pkIdList;
    List<Motor> motorListHistory;//最近PK的车型
    List<Motor> motorList;//已经查询详细信息的车型
    /**
     * Number of detail responses to wait for; onSuccess renders only when motorList reaches this
     * size.
     */
    int totalCount;//需要PK的车型总数

    /**
     * @param pkIdList 点击PK列表当前PK的异同ID列表
     */
    public static void start(Activity activity, ArrayList<String> pkIdList) {
        Bundle options = new Bundle();
        options.putStringArrayList("pkIdList", pkIdList);
        IntentUtils.startActivity(activity, PkDetailActivity.class, options);
    }

    /**
     * 选择车型后回到当前页面
     */
    public static void startForChooseMotor(Activity activity, Motor motor) {
        Intent intent = new Intent(activity, PkDetailActivity.class);
        // CLEAR_TOP with SINGLE_TOP makes an existing instance lower in the stack receive the
        // intent in onNewIntent instead of a new page being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("motor", motor);
        activity.startActivity(intent);
    }

    @Override
    protected Class<PkDetailDelegate> getDelegateClass() {
        return PkDetailDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        motorLogic = findLogic(new MotorLogic(this));
        //获取点击PK列表当前PK的异同ID列表
        pkIdList = getIntent().getStringArrayListExtra("pkIdList");
        //查询最近PK的车型
        TaskExecutor.getInstance().execute(PkHistoryTask.query(this, pkIdList));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Motor motor = (Motor) intent.getSerializableExtra("motor");
        // Before the history has loaded, the list is null and the chosen motor is dropped; a motor
        // already in the list, matched by equals, is also ignored.
        if (motorListHistory != null && !motorListHistory.contains(motor)) {
            motorListHistory.add(motor);
            totalCount++;
            //查询车型详细信息
            motorLogic.queryMotorDetail(motor.getId(), null, null, null, null);
            //保存PK记录
            TaskExecutor.getInstance().execute(PkHistoryTask.save(this, motor));
        }
    }

    /**
     * 根据车型列表，查询每一个车型的详细信息，完成后统一更新
     */
    void query() {
        totalCount = motorListHistory.size();
        // A new list each round discards partial results from a failed round, so the count check
        // starts again from zero.
        motorList = new ArrayList<>();
        viewDelegate.showLoadView();
        for (Motor m : motorListHistory) {
            motorLogic.queryMotorDetail(m.getId(), null, null, null, null);
        }
    }

    /**
     * 添加车型
     */
    public void addMotor() {
        BrandWithHotListActivity.startFromPkDetail(this);
    }

    /**
     * 删除车型
     */
    public void delete(int position) {
        // Both lists are removed at the same index, which relies on motorList having been sorted
        // into history order.
        motorListHistory.remove(position);
        motorList.remove(position);
        totalCount--;
        viewDelegate.initMotors(motorList);
    }

    @Override
    protected void onSuccess(int requestId, Object data, String msg) {
        super.onSuccess(requestId, data, msg);
        if (requestId == R.id.queryHistory) {
            motorListHistory = (List<Motor>) data;
            query();
        } else if (requestId == R.id.queryMotorDetail) {
            Motor motorDetail = (Motor) data;
            // A response from an earlier round may arrive after a retry; each motor is kept once.
            if (motorList.contains(motorDetail)) {
                return;
            }
            motorList.add(motorDetail);
            // Example: with history [A, B, C] and responses arriving C, A, B, the third response
            // makes the size 3, the sort yields A, B, C, and only then is the loader hidden.
            if (motorList.size() == totalCount) {
                //根据 motorListHistory  排序 motorList
                Collections.sort(motorList, new Comparator<Motor>() {
                    @Override
                    public int compare(Motor o1, Motor o2) {
                        return motorListHistory.indexOf(o1) - motorListHistory.indexOf(o2);


                    }
                });
                viewDelegate.hideLoadView();
                viewDelegate.initMotors(motorList);
            }
        }
    }

    @Override
    protected void onFailure(int requestId, Object data, String code, String msg) {
        super.onFailure(requestId, data, code, msg);
        // Retry calls query, which re-requests every motor, not just the one that failed.
        if (requestId == R.id.queryMotorDetail) {
            viewDelegate.hideLoadView();
            viewDelegate.showLoadError(msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    query();
                }
            });
        }
    }
}
