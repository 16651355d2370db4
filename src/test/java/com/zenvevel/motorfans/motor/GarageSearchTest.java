package com.zenvevel.motorfans.motor;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.motor.TabMotorAdapter;
import com.zenvevel.motorfans.ui.motor.motor.BrandMotorActivity;
import com.zenvevel.motorfans.ui.motor.search.ConditionSearchActivity;
import com.zenvevel.motorfans.ui.motor.search.KeywordSearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** D1 garage home, D2 keyword search with history, D3 condition search. */
public class GarageSearchTest extends MotorTestCase {

    @Test
    public void garageHomeShowsCountChannelsBrandsAndOpensTheirScreens() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_motor);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("motor");
        RecyclerView rv = tab.getView().findViewById(R.id.rv);
        waitFor(() -> count(rv) == 5);
        layout(rv);
        View header = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("更多条件，共6台摩托车", text(header, R.id.tv_moreCondition));
        assertEquals(3, ((ViewGroup) header.findViewById(R.id.group_topChannel)).getChildCount());
        assertEquals(3, ((ViewGroup) header.findViewById(R.id.group_channelBrand)).getChildCount());
        // label plus the first four types
        assertEquals(5, ((ViewGroup) header.findViewById(R.id.group_motorModel)).getChildCount());
        // brands by initial: Aurora first
        assertEquals("Aurora", ((TabMotorAdapter) rv.getAdapter()).getItem(1).getBrandName());

        tapRow(rv, 2);
        assertEquals("b1", next(main, BrandMotorActivity.class).getIntent().getStringExtra("brandId"));
        header.findViewById(R.id.tv_moreCondition).performClick();
        next(main, ConditionSearchActivity.class);
        tab.getView().findViewById(R.id.v_search).performClick();
        next(main, KeywordSearchActivity.class);
    }
}
