package com.zenvevel.motorfans.motorchat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.ui.motor.brand.BrandWithHotListActivity;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.motor.motor.BrandMotorChooseActivity;
import com.zenvevel.motorfans.ui.motor.pk.PkListActivity;
import com.zenvevel.motorfans.ui.motor.pk.detail.PkDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Compare models (PK). */
public class PkTest extends MotorJobCase {

    /** Picks brandName, then the model named motorName, from the brand and model choosers `from` started. */
    static Activity choose(Activity from, String brandName, String motorName) {
        return pickModel(follow(from, BrandWithHotListActivity.class), brandName, motorName);
    }

    /** Picks brandName on the brand chooser, then motorName on the model chooser it opens. */
    @SuppressWarnings("unchecked")
    static Activity pickModel(Activity brands, String brandName, String motorName) {
        waitFor(() -> count(brands, R.id.rv_brand) > 1);
        RecyclerView rb = brands.findViewById(R.id.rv_brand);
        CommonAdapter<Brand> ba = (CommonAdapter<Brand>) rb.getAdapter();
        int p = 0;
        while (ba.getItem(p) == null || !brandName.equals(ba.getItem(p).getBrandName())) {
            p++;
        }
        tapRow(rb, p);
        BrandMotorChooseActivity motors = follow(brands, BrandMotorChooseActivity.class);
        waitFor(() -> count(motors, R.id.rv) > 0);
        RecyclerView rm = motors.findViewById(R.id.rv);
        CommonAdapter<Motor> ma = (CommonAdapter<Motor>) rm.getAdapter();
        int q = 0;
        while (!motorName.equals(ma.getItem(q).getMotorName())) {
            q++;
        }
        tapRow(rm, q);
        return motors;
    }

    static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View n = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (n == null) {
                n = rv.getChildAt(i).findViewById(R.id.tv_motorName);
            }
            if (n != null) {
                out.add(((android.widget.TextView) n).getText().toString());
            }
        }
        return out;
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp") // the parameters overflow, so a section jump scrolls
    public void compareAModelWithOneAddedThroughTheChoosers() {
        MotorDetailActivity d = InquiryTest.detail("m1", null);
        click(d, R.id.v_pk);
        waitFor(() -> Robolectric_hasNext(d));
        PkListActivity list = follow(d, PkListActivity.class);
        waitFor(() -> count(list, R.id.rv) == 1);
        RecyclerView rv = list.findViewById(R.id.rv);
        // one model ticked: nothing to compare yet
        assertFalse(list.findViewById(R.id.tv_pk).isEnabled());

        // hot brands head the brand chooser; the ticked model chosen there again still counts once
        click(list, R.id.add_motor);
        Activity brands = follow(list, BrandWithHotListActivity.class);
        waitFor(() -> count(brands, R.id.rv_brand) > 1);
        layout(brands.findViewById(R.id.rv_brand));
        assertTrue(((ViewGroup) brands.findViewById(R.id.group)).getChildCount() > 0);
        returnTo(pickModel(brands, "风驰", "风驰 FC150"), PkListActivity.class);
        click(list, R.id.add_motor);
        Activity motors = choose(list, "风驰", "风驰 FC400R");
        returnTo(motors, PkListActivity.class);
        waitFor(() -> count(rv) == 2);
        assertEquals(java.util.Arrays.asList("风驰 FC400R", "风驰 FC150"), names(rv));
        assertTrue(list.findViewById(R.id.tv_pk).isEnabled());
        tapRow(rv, 0);
        assertFalse(list.findViewById(R.id.tv_pk).isEnabled());
        tapRow(rv, 0);

        click(list, R.id.tv_pk);
        PkDetailActivity pk = follow(list, PkDetailActivity.class);
        waitFor(() -> count(pk, R.id.rv_param) > 0);
        RecyclerView params = pk.findViewById(R.id.rv_param);
        RecyclerView cards = pk.findViewById(R.id.rv_motor);
        assertEquals(3, count(cards));
        assertEquals(java.util.Arrays.asList("风驰 FC400R", "风驰 FC150"), names(cards));

        // the parameter-type picker jumps to a section
        assertEquals(str(R.string.motor_param_type_base), txt(pk, R.id.tv_param));
        click(pk, R.id.v_chooseType);
        assertEquals(View.VISIBLE, pk.findViewById(R.id.v_paramType).getVisibility());
        tapRow((RecyclerView) pk.findViewById(R.id.rv_paramType), 2);
        assertEquals(View.GONE, pk.findViewById(R.id.v_paramType).getVisibility());
        layout(params);
        assertEquals(str(R.string.motor_param_type_engine), txt(pk, R.id.tv_param));

        // add a third model from the comparison, then remove the first
        for (int i = 0; i < 3 && !Robolectric_hasNext(pk); i++) {
            layout(cards);
            cards.scrollToPosition(2);
            layout(cards);
            tapChild(cards, cards.getLayoutManager().findViewByPosition(2).findViewById(R.id.iv_add));
        }
        Activity third = choose(pk, "雷霆", "雷霆 LT250");
        returnTo(third, PkDetailActivity.class);
        waitFor(() -> count(cards) == 4);
        cards.scrollToPosition(0);
        layout(cards);
        tapChild(cards, cards.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_delete));
        assertEquals(3, count(cards));
        cards.scrollToPosition(0);
        assertEquals(java.util.Arrays.asList("风驰 FC150", "雷霆 LT250"), names(cards));
    }

    static boolean Robolectric_hasNext(Activity a) {
        return org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null;
    }

    /** Saves the model from its detail page into the PK list and opens the list. */
    static PkListActivity addFromDetail(String motorId) {
        MotorDetailActivity d = InquiryTest.detail(motorId, null);
        click(d, R.id.v_pk);
        waitFor(() -> Robolectric_hasNext(d));
        return follow(d, PkListActivity.class);
    }

    /** Ticks decide the compare button; edit mode deletes the rows picked, also from the ticks. */
    @Test
    public void tickingAndDeletingInThePkList() {
        addFromDetail("m1");
        addFromDetail("m3");
        // the same model again stays one row, moved to the top
        PkListActivity list = addFromDetail("m1");
        waitFor(() -> count(list, R.id.rv) == 2);
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(java.util.Arrays.asList("风驰 FC150", "雷霆 LT250"), names(rv));
        View pk = list.findViewById(R.id.tv_pk);
        assertTrue(pk.isEnabled());
        tapRow(rv, 1);
        assertFalse(pk.isEnabled());
        tapRow(rv, 1);
        assertTrue(pk.isEnabled());

        // edit: pick the first row, leave and come back (nothing picked), pick it again, delete
        click(list, R.id.v_right);
        assertEquals(View.GONE, pk.getVisibility());
        tapRow(rv, 0);
        click(list, R.id.v_left);
        assertFalse(list.isFinishing());
        click(list, R.id.v_right);
        click(list, R.id.v_delete);
        assertEquals(2, count(rv));
        tapRow(rv, 0);
        click(list, R.id.v_delete);
        waitForToast(str(R.string.mine_draft_delete_success));
        waitFor(() -> count(list, R.id.rv) == 1);
        assertEquals(View.VISIBLE, pk.getVisibility());
        assertFalse(pk.isEnabled());
        assertEquals(java.util.Arrays.asList("雷霆 LT250"), names(rv));

        // select all in edit mode, delete: the list is empty and can no longer be edited
        click(list, R.id.v_right);
        click(list, R.id.v_right);
        click(list, R.id.v_delete);
        waitFor(() -> count(list, R.id.rv) == 0);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.v_right).getVisibility());
        assertFalse(pk.isEnabled());
    }
}
