/*
 * Walks one owner evaluation of a model. It posts a chat on one model, opens EvaluateActivity from
 * the result screen, and moves the evaluation to another model through the brand and model
 * choosers. Step 1's required fields are left empty one at a time, each drawing its own toast in a
 * fixed order, before step 2's labels and stars. Chooser screens hand their intent back with
 * returnTo, which delivers it to the still-running EvaluateActivity through onNewIntent. The test
 * ends by checking the new score on the chosen model's chat list header, and that a second chat
 * there no longer offers an evaluation.
 */
package com.zenvevel.motorfans.motorchat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.motor.brand.EvaluateBrandActivity;
import com.zenvevel.motorfans.ui.motor.chat.make.MakeChatResultActivity;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.motor.evaluate.EvaluateActivity;
import com.zenvevel.motorfans.ui.motor.evaluate.EvaluateResultActivity;
import com.zenvevel.motorfans.ui.motor.evaluate.goal.GoalOfBuyActivity;
import com.zenvevel.motorfans.ui.motor.evaluate.merchant.ChooseMerchantActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Write an owner evaluation. */
public class EvaluateTest extends MotorJobCase {

    /** Taps tv_bottom and expects the toast naming what is missing. */
    static void nextAsksFor(EvaluateActivity e, String tip) {
        // waitForToast must see exactly this tip, so a field checked out of order fails here.
        click(e, R.id.tv_bottom);
        waitForToast(tip);
    }

    @Test
    public void evaluateTheModelAfterPostingAChat() {
        signIn("骑士小王");
        // This detail screen is opened first and kept, because the evaluation is moved to this
        // model below and its chat list is checked at the end.
        MotorDetailActivity fc150 = InquiryTest.detail("m1", null);
        MakeChatResultActivity result = ChatTest.post(InquiryTest.detail("m2", null), "FC400R 提车一周");
        click(result, R.id.tv_writeEvaluate);
        EvaluateActivity e = follow(result, EvaluateActivity.class);
        // The form views are absent until the screen has loaded, which is why the test waits for
        // tv_bottom.
        waitFor(() -> e.findViewById(R.id.tv_bottom) != null);
        assertEquals("风驰 风驰 FC400R", txt(e, R.id.tv_type));

        // the model can be changed through the brand and model choosers
        click(e, R.id.tv_type);
        // pickModel walks the brand chooser to a model, and returnTo hands that screen's started
        // intent to the running EvaluateActivity, which then shows the new type.
        returnTo(PkTest.pickModel(follow(e, EvaluateBrandActivity.class), "风驰", "风驰 FC150"), EvaluateActivity.class);
        assertEquals("风驰 风驰 FC150", txt(e, R.id.tv_type));

        // step 1 asks for each missing field in order
        nextAsksFor(e, str(R.string.motor_evaluate_motor_price_tip));
        type(e, R.id.et_price, "31000");
        nextAsksFor(e, str(R.string.motor_evaluate_motor_drive_distance_tip));
        type(e, R.id.et_driveDistance, "800");
        nextAsksFor(e, str(R.string.motor_evaluate_motor_date_tip));
        click(e, R.id.tv_date);
        // The date picker is confirmed through the button carrying the setting_logout_confirm
        // text, which keeps its default date.
        clickText(e.getWindow().getDecorView(), str(R.string.setting_logout_confirm));
        nextAsksFor(e, str(R.string.motor_evaluate_motor_city_tip));
        click(e, R.id.tv_city);
        // The city picker appears later than the date picker, so the test waits for its confirm
        // button first.
        waitFor(() -> findText(e.getWindow().getDecorView(), str(R.string.setting_logout_confirm)) != null);
        clickText(e.getWindow().getDecorView(), str(R.string.setting_logout_confirm));
        String city = txt(e, R.id.tv_city);
        // A chosen city replaces the motor_evaluate_select placeholder.
        assertTrue(city, !city.equals(str(R.string.motor_evaluate_select)));
        nextAsksFor(e, str(R.string.motor_evaluate_motor_merchant_tip));

        click(e, R.id.tv_merchant);
        ChooseMerchantActivity merchants = follow(e, ChooseMerchantActivity.class);
        waitFor(() -> count(merchants, R.id.rv) > 0);
        tapRow((RecyclerView) merchants.findViewById(R.id.rv), 0);
        returnTo(merchants, EvaluateActivity.class);
        nextAsksFor(e, str(R.string.motor_evaluate_motor_goal_tip));

        click(e, R.id.tv_goal);
        GoalOfBuyActivity goals = follow(e, GoalOfBuyActivity.class);
        waitFor(() -> count(goals, R.id.rv) > 1);
        // The first goal is ticked and confirmed with the goal screen's tv_bottom before it
        // returns.
        tapRow((RecyclerView) goals.findViewById(R.id.rv), 0);
        click(goals, R.id.tv_bottom);
        returnTo(goals, EvaluateActivity.class);
        click(e, R.id.tv_bottom);
        // Once every step 1 field is filled, tv_bottom moves the form on to step 2.
        assertEquals(View.VISIBLE, e.findViewById(R.id.v_InfoStep2).getVisibility());

        // step 2: every dimension needs a label
        ViewGroup dims = e.findViewById(R.id.v_InfoStep2);
        // The step 2 toast is the first dimension's tag followed by the motor_evaluate_tip2 text.
        nextAsksFor(e, text(dims.getChildAt(0), R.id.tv_tag) + str(R.string.motor_evaluate_tip2));
        for (int i = 0; i < dims.getChildCount(); i++) {
            // The first label of each dimension sits as the first child of the first row in its
            // group_label.
            ViewGroup labels = dims.getChildAt(i).findViewById(R.id.group_label);
            ((ViewGroup) labels.getChildAt(0)).getChildAt(0).performClick();
        }
        // Only the first dimension is given a star here, and submitting is still accepted.
        dims.getChildAt(0).findViewById(R.id.iv_star4).performClick();
        click(e, R.id.tv_bottom);
        waitFor(e::isFinishing);
        follow(e, EvaluateResultActivity.class);

        // the model's chat list shows the owners' score and labels; a next chat offers no evaluation
        waitFor(() -> {
            RecyclerView chats = ChatTest.chatList(fc150);
            // The list is laid out again on every poll so that the header at position 0 is
            // attached and bound.
            layout(chats);
            View header = chats.getLayoutManager().findViewByPosition(0);
            return header != null && text(header, R.id.tv_scoreCount).equals(str(R.string.motor_chat_score_count, "1"));
        });
        ViewGroup tags = ChatTest.chatList(fc150).getLayoutManager().findViewByPosition(0).findViewById(R.id.group_tags);
        assertEquals(View.VISIBLE, tags.getVisibility());
        MakeChatResultActivity again = ChatTest.post(fc150, "再说两句");
        // After the evaluation, the next chat's result screen hides v_evaluate and shows tv_back
        // instead.
        assertEquals(View.GONE, again.findViewById(R.id.v_evaluate).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_back).getVisibility());
    }
}
