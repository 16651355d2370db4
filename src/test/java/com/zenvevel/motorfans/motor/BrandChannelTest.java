/*
 * Checks three routes into model lists that start at the garage: a brand's page with on-sale and
 * not-on-sale tabs and a type filter, the hot and new channel lists, and the all-brands list that
 * leads to a model's detail. Each test reaches its screens through helpers from MotorTestCase. It
 * then asserts row counts and the visibility of row views, which reflect the catalog the tests run
 * on: brand 雷霆 has two models on sale, b4 one that is no longer sold.
 */
package com.zenvevel.motorfans.motor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.motor.brand.ChannelBrandActivity;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.motor.motor.BrandMotorActivity;
import com.zenvevel.motorfans.ui.motor.motor.BrandMotorChooseActivity;
import com.zenvevel.motorfans.ui.motor.motor.ChannelMotorActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A brand's models with filters, channel model lists, a channel's brand list. */
public class BrandChannelTest extends MotorTestCase {

    @Test
    public void brandFromTheGarageListsItsModelsOnSaleAndFiltersThem() {
        RecyclerView garage = garage();
        tapRow(garage, 4); // 雷霆: m3 (巡航) and m6 (街车), both on sale
        // Page 0 of the brand screen holds models on sale and page 1 those no longer sold; 雷霆 has
        // none off sale, so page 1 ends empty.
        BrandMotorActivity brand = next((android.app.Activity) garage.getContext(), BrandMotorActivity.class);
        waitFor(() -> "雷霆".equals(text(brand.getWindow().getDecorView(), R.id.tv_brandName)));
        waitFor(() -> count(page(brand, 0)) == 2);
        waitFor(() -> pageEmpty(brand, 1));

        click(brand, R.id.v_motorType);
        RecyclerView types = list(brand, "conditionFragment");
        // Five type rows are offered; picking the first, 街车, keeps only m6 and adds one chip.
        waitFor(() -> count(types) == 5);
        clickRow(types, 0); // 街车
        RecyclerView chips = brand.findViewById(R.id.rv_condition);
        assertEquals(1, count(chips));
        waitFor(() -> count(page(brand, 0)) == 1);
        // Tapping the only chip removes the filter, so both models return and the chip bar hides
        // once it is empty.
        tapRow(chips, 0);
        waitFor(() -> count(page(brand, 0)) == 2);
        assertEquals(View.GONE, chips.getVisibility());
    }

    @Test
    public void aModelNoLongerSoldIsOnTheBrandsNotOnSalePage() {
        // Opened straight from an intent carrying brandId b4, without passing through the garage.
        BrandMotorActivity brand = open(BrandMotorActivity.class, new Intent().putExtra("brandId", "b4"));
        waitFor(() -> count(page(brand, 1)) == 1);
        waitFor(() -> pageEmpty(brand, 0));
    }

    @Test
    public void garageChannelsOpenHotAndNewListsAndABrandListLeadingToModels() {
        RecyclerView garage = garage();
        android.app.Activity main = (android.app.Activity) garage.getContext();
        View header = garageHeader(garage);
        ViewGroup recommend = (ViewGroup) ((ViewGroup) header.findViewById(R.id.group_recommend)).getChildAt(0);

        recommend.getChildAt(1).performClick(); // 新车: newest first, with market time
        ChannelMotorActivity fresh = next(main, ChannelMotorActivity.class);
        // The two channels share ChannelMotorActivity and differ in which badge their rows show,
        // so each one asserts one view visible and the other gone.
        RecyclerView list = loaded(fresh, R.id.rv, 4);
        // The list is laid out first because findViewByPosition only returns views that are
        // already laid out.
        layout(list);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("雷霆 LT650", text(first, R.id.tv_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_marketTime).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.v_saleRank).getVisibility());

        // The clicks go to the garage header captured before the channel screens opened, not to
        // the channel screen.
        recommend.getChildAt(0).performClick(); // 热销车: rank badges, no market time
        ChannelMotorActivity hot = next(main, ChannelMotorActivity.class);
        RecyclerView hotList = loaded(hot, R.id.rv, 4);
        layout(hotList);
        View top = hotList.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, top.findViewById(R.id.v_saleRank).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.tv_marketTime).getVisibility());

        ((ViewGroup) header.findViewById(R.id.group_topChannel)).getChildAt(1).performClick(); // 品牌大全
        ChannelBrandActivity brands = next(main, ChannelBrandActivity.class);
        // Four brands load; row 0 is 风驰, whose two models appear on the choose screen, and tapping
        // the first passes motorId m1 to the detail.
        RecyclerView brandList = loaded(brands, R.id.rv_brand, 4);
        tapRow(brandList, 0); // 风驰
        BrandMotorChooseActivity choose = next(brands, BrandMotorChooseActivity.class);
        RecyclerView models = loaded(choose, R.id.rv, 2);
        tapRow(models, 0);
        assertEquals("m1", nextIntent(choose, MotorDetailActivity.class).getStringExtra("motorId"));
    }
}
