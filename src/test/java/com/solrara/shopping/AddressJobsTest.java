/*
 * Drives the delivery-address screens as a user would. Each test opens the order confirmation for
 * one bag line and taps its receiver to reach the address list, then picks, adds, edits, makes
 * default or deletes an address. The screens are built one at a time with Robolectric, so the
 * Intent each screen starts is read back and used to build the next one, and deliver() passes a
 * finished screen's result back. Outcomes are checked on screen (rows, toasts, receiver text) and
 * in the stub server's stored addresses for user 1001.
 */
package com.solrara.shopping;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrara.common.manager.AddressManager;
import com.solrara.shopping.ui.AddReceviceAddressActivity;
import com.solrara.shopping.ui.OrderCreateActivity;
import com.solrara.shopping.ui.ReceivingAddressActivity;
import com.solrara.stubserver.OrderData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Delivery addresses, reached from the receiver area of the order
 * confirmation of one bag line.
 */
public class AddressJobsTest extends OrderJobsSupport {

    /**
     * Shared across the steps of one test and set by openAddresses(); every test must call it
     * first.
     */
    private OrderCreateActivity create;
    private ReceivingAddressActivity addresses;
    private ListView list;
    /**
     * The Intent that started the list, kept so deliver() can pair the list's result with the
     * request that opened it.
     */
    private Intent toList;

    /** Order confirmation of bag line 2001, then a tap on its receiver: the address list, loaded. */
    private void openAddresses() {
        loadConfigAndLogin();
        ShopAndOrderActivityProxy.gotoOrderCreate(host(),
                "[{\"id\":\"2001\",\"barcode\":\"6900101112201\",\"QTY\":\"1\",\"PRICE\":\"99\","
                        + "\"unitPrice\":\"99\",\"productName\":\"纯棉圆领T恤\",\"collocatioN_ID\":\"0\","
                        + "\"PROMOTION_ID\":\"\"}]", "99");
        create = Robolectric.buildActivity(OrderCreateActivity.class, started(null)).setup().get();
        final TextView receiver = (TextView) create.findViewById(R.id.tv_receiver_persion);
        // The receiver text turning into the seeded default receiver's name shows that the
        // confirmation's address load has finished before the receiver area is tapped.
        waitFor(() -> "小明".equals(receiver.getText().toString()));
        create.findViewById(R.id.relative_receiver).performClick();
        // Kept in the field because pickAddressForOrder later hands the list's result back against
        // this same Intent.
        toList = started(create);
        addresses = Robolectric.buildActivity(ReceivingAddressActivity.class, toList).setup().get();
        list = (ListView) addresses.findViewById(R.id.list_view);
        // The seed holds two addresses for 1001. Waiting on the row count and then checking
        // shown() makes sure both rows are laid out on screen, not only loaded.
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals(2, shown().size());
    }

    /** The address rows the list shows on screen, after a layout pass. */
    private List<View> shown() {
        // Runs pending main-looper work so the list has laid out its latest data before its
        // children are read.
        ShadowLooper.idleMainLooper();
        assertTrue("address list not on screen", list.isShown());
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Maps a child index to a data position. For example, with one header and first
            // visible position 0, child 0 is the header at -1 and is skipped, and child 1 is row
            // 0. Footers land at or past the row count and are skipped too.
            int position = list.getFirstVisiblePosition() + i - list.getHeaderViewsCount();
            if (position >= 0 && position < rows(list).getCount()) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    /** The shown row of an address, by name. */
    private View row(String name) {
        // Only rows currently on screen are searched, so a row scrolled out of view fails with an
        // AssertionError instead of returning null.
        for (View row : shown()) {
            if (texts(row).contains(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private List<OrderData.Address> saved() {
        // The stub server's stored addresses for user 1001, in the order the store keeps them.
        return orders().addresses("1001");
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void deliver(Activity from, Activity to, Intent started) {
        // The two screens are built separately, so nothing routes results between them. The
        // finished screen's result code and data are replayed into the starter together with the
        // Intent that started it.
        ShadowActivity finished = shadowOf(from);
        shadowOf(to).receiveResult(started, finished.getResultCode(), finished.getResultIntent());
    }

    @Test
    public void pickAddressForOrder() {
        openAddresses();
        View row = row("王芳");
        // Clicking at the row's own list position runs the list's item-click handler as a tap
        // would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue(addresses.isFinishing());
        // The confirmation's receiver only changes once this result is handed back. Reading the
        // text before this would still show the old receiver.
        deliver(addresses, create, toList);
        assertEquals("王芳", ((TextView) create.findViewById(R.id.tv_receiver_persion)).getText().toString());
    }

    @Test
    public void addAddressRefusesEmptyNameAndBadPhone() {
        openAddresses();
        click(root(addresses), "新增收货地址");
        Intent intent = started(addresses);
        AddReceviceAddressActivity add = Robolectric.buildActivity(AddReceviceAddressActivity.class, intent).setup().get();
        // The area picker is only opened after AddressManager has a province list to show.
        waitFor(() -> !AddressManager.getInstance().getProvinceList().isEmpty());
        // With every field empty, the form must report the name error first.
        click(root(add), "完成");
        assertEquals(add.getString(R.string.receiving_name_err), toast());
        ((EditText) add.findViewById(R.id.edit_receiver)).setText("李雷");
        ((EditText) add.findViewById(R.id.recever_phone)).setText("12345");
        // With a name but a five-digit phone, the second phone error is shown instead.
        click(root(add), "完成");
        assertEquals(add.getString(R.string.receiving_phone_err2), toast());
        ((EditText) add.findViewById(R.id.recever_phone)).setText("13700000007");
        add.findViewById(R.id.tv_my_inareal).performClick();
        // Confirming the picker without changing it keeps its initial selection, which must read
        // as this province-city-district text.
        confirm("确定");
        assertEquals("广东省-深圳市-南山区", ((TextView) add.findViewById(R.id.tv_my_inareal)).getText().toString());
        ((EditText) add.findViewById(R.id.edit_address_detail)).setText("海岸城2栋");
        click(root(add), "完成");
        waitFor(() -> add.isFinishing());
        assertEquals(add.getString(R.string.status_add_success), toast());
        // The new address is appended after the two seeded ones, so it is index 2. Province, city
        // and county are stored separately and joined here for one comparison.
        OrderData.Address a = saved().get(2);
        assertEquals("李雷 13700000007 广东省深圳市南山区海岸城2栋", a.name + " " + a.mobile + " " + a.province
                + a.city + a.county + a.address);
        // Delivering the add screen's result makes the list reload to three rows.
        deliver(add, addresses, intent);
        waitFor(() -> rows(list).getCount() == 3);
        // the new address is the last row: scroll down to it
        list.setSelection(list.getHeaderViewsCount() + 2);
        row("李雷");
    }

    @Test
    public void editAddress() {
        openAddresses();
        // The edit control inside the second seeded address's row opens the add screen in edit
        // mode, prefilled with that address.
        row("王芳").findViewById(R.id.layuot_edit).performClick();
        AddReceviceAddressActivity edit = Robolectric.buildActivity(AddReceviceAddressActivity.class,
                started(addresses)).setup().get();
        EditText detail = (EditText) edit.findViewById(R.id.edit_address_detail);
        assertEquals("天河路100号", detail.getText().toString());
        detail.setText("天河路200号");
        click(root(edit), "完成");
        waitFor(() -> edit.isFinishing());
        assertEquals("修改地址成功!", toast());
        // This reads the whole address store rather than the user's filtered list, and index 1 is
        // the edited address there.
        assertEquals("天河路200号", orders().data().addresses.get(1).address);
    }

    @Test
    public void setDefaultAddress() {
        openAddresses();
        row("王芳").findViewById(R.id.layout_receice_defaule_address).performClick();
        waitFor(() -> "设为默认地址成功!".equals(toast()));
        // After the change, the assertions expect address 2102 to be listed first for the user and
        // flagged default with "1".
        assertEquals("2102", saved().get(0).id);
        assertEquals("1", saved().get(0).isDefault);
    }

    @Test
    public void deleteAddressAfterConfirm() {
        openAddresses();
        row("王芳").findViewById(R.id.layuot_delete).performClick();
        // The row is only removed after the dialog's 确认. Then the list drops to one row and the
        // store to one address.
        confirm("确认");
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals(1, shown().size());
        assertEquals(addresses.getString(R.string.txt_del_conv_suc), toast());
        assertEquals(1, saved().size());
    }
}
