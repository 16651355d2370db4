/*
 * Walks through the shipping address flow from the me tab: the first address is added and is the
 * default, a second is added and made default, which moves it to the top, and one is deleted after
 * a confirm. Each save or delete on the detail screen is followed by newIntent on the list, and
 * the list rows are checked after it reloads. name and isDefault read a row's name and default
 * marker.
 */
package com.zenvevel.motorfans.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.user.address.AddressListActivity;
import com.zenvevel.motorfans.ui.user.address.detail.AddressDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Shipping addresses. */
public class AddressTest extends MarketCase {

    static String name(RecyclerView rv, int row) {
        View view = row(rv, row);
        // Gives null when no row view is returned for that position.
        return view == null ? null : text(view, R.id.tv_name);
    }

    static boolean isDefault(RecyclerView rv, int row) {
        // The default marker is a view that is only visible on the default address.
        return row(rv, row).findViewById(R.id.v_default).getVisibility() == View.VISIBLE;
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        signIn("骑士小王");
        MainActivity main = MallTest.meTab();
        click(main, R.id.v_address);
        AddressListActivity list = next(main, AddressListActivity.class);
        View root = list.getWindow().getDecorView();
        waitFor(() -> list(root) != null && list(root).getAdapter() != null);
        RecyclerView rv = list(root);
        // The user starts with no addresses.
        assertEquals(0, rv.getAdapter().getItemCount());

        // Save stays off until the region is picked too.
        click(list, R.id.v_addAddress);
        AddressDetailActivity add = next(list, AddressDetailActivity.class);
        // The default marker already has an image on a new address.
        assertNotNull(((ImageView) add.findViewById(R.id.v_default)).getDrawable());
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_tel, "13900000000");
        type(add, R.id.et_detail, "体育西路1号");
        // Name, phone and street alone leave save disabled; the region is still missing.
        assertFalse(add.findViewById(R.id.v_save).isEnabled());
        click(add, R.id.v_city);
        // The region picker is closed by clicking its confirm text, retried until that text is on
        // screen and clicked.
        waitFor(() -> clickText(add.findViewById(android.R.id.content), str(R.string.setting_logout_confirm)));
        assertFalse(text(add.getWindow().getDecorView(), R.id.et_city).isEmpty());
        assertTrue(add.findViewById(R.id.v_save).isEnabled());
        click(add, R.id.v_save);
        waitForToast(str(R.string.common_save_success));
        // The list is given a new intent after saving, and it reloads from that.
        newIntent(list, started(AddressListActivity.class));
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("张三", name(rv, 0));
        // The only address is the default one.
        assertTrue(isDefault(rv, 0));

        // A second address, then made the default through its edit screen: it moves first.
        addAddress(list, "李四");
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        layout(list);
        // A second, non-default address is listed after the default one.
        assertEquals("李四", name(rv, 1));
        tapRow(list, rv, 1, R.id.v_edit);
        AddressDetailActivity edit = next(list, AddressDetailActivity.class);
        waitFor(() -> "李四".equals(shown(edit.getWindow().getDecorView(), R.id.et_name)));
        type(edit, R.id.et_name, "李四四");
        // Toggles the default marker on this address before saving.
        click(edit, R.id.v_default);
        click(edit, R.id.v_save);
        waitForToast(str(R.string.common_save_success));
        newIntent(list, started(AddressListActivity.class));
        layout(list);
        // Once it becomes the default, the edited address moves to row 0, and the old default
        // loses its marker.
        waitFor(() -> "李四四".equals(name(rv, 0)));
        assertTrue(isDefault(rv, 0));
        assertFalse(isDefault(rv, 1));

        // Delete asks first.
        tapRow(list, rv, 1, R.id.v_edit);
        AddressDetailActivity delete = next(list, AddressDetailActivity.class);
        waitFor(() -> "张三".equals(shown(delete.getWindow().getDecorView(), R.id.et_name)));
        // The delete button opens a confirm dialog, and the text that confirm returns is checked
        // against the delete tip.
        click(delete, R.id.v_right);
        assertEquals(str(R.string.mine_address_detail_delete_tip), confirm(delete));
        // Address deletion shows the same success string that draft deletion uses.
        waitForToast(str(R.string.mine_draft_delete_success));
        newIntent(list, started(AddressListActivity.class));
        // One address is left after the delete.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
    }
}
