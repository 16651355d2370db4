/*
 * Screen showing the evaluation result, with EvaluateResultDelegate supplying its layout and
 * behaviour.
 */
package com.zenvevel.motorfans.ui.motor.evaluate;

import com.zenvevel.motorfans.base.framework.BaseActivity;

/**
 * 车估结果
 */
public class EvaluateResultActivity extends BaseActivity<EvaluateResultDelegate> {
    @Override
    protected Class<EvaluateResultDelegate> getDelegateClass() {
        return EvaluateResultDelegate.class;
    }
}
