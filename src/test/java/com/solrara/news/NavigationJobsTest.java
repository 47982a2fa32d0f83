/*
 * Opens MainActivity with openMain and reaches the screens of other packages only through the UI.
 * The drawer is opened and tapped, each Intent the app starts is followed with follow, and list
 * rows are found by laying out the list and matching their texts. Content that loads from the
 * server, such as bag lines, totals and order rows, is awaited with waitFor before it is clicked
 * or asserted.
 */
package com.solrara.news;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrara.login.activity.ULoginActivity;
import com.solrara.news.activity.MainActivity;
import com.solrara.news.activity.NewsProductDetailActivity;
import com.solrara.shopping.ui.OrderActivity;
import com.solrara.shopping.ui.OrderCreateActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each area's screens reached from the main screen as a user reaches them: login from the drawer
 * header, a product from a bag line, the bag and its checkout, and my orders from the drawer.
 */
public class NavigationJobsTest extends NewsTestSupport {

    @Test
    public void login_drawerHeaderOpensLoginAndHeaderThenShowsUser() {
        loadConfig();
        MainActivity main = openMain();
        openDrawer(main);
        main.findViewById(R.id.view_header).performClick();
        // Frames are drawn after the header tap, as openDrawer does, before the started login
        // screen is followed.
        drawFrames(main);
        Activity login = follow();
        assertEquals(ULoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.txtAcc)).setText("13800000001");
        ((EditText) login.findViewById(R.id.txtPwd)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> login.isFinishing());
        // The main screen stays open during login, and its drawer then lists the user's name.
        assertTrue(texts(main.findViewById(R.id.leftContent)).contains("小明"));
    }

    @Test
    public void product_bagLineFromDrawerOpensProductDetail() {
        loadConfigAndLogin();
        MainActivity main = openMain();
        chooseInDrawer(main, R.id.nav_my_shopcart);
        ListView bag = (ListView) follow().findViewById(R.id.list_view_shopcart);
        // The seeded bag holds two lines, and rows() strips any header wrapping so the count
        // covers only those lines.
        waitFor(() -> bag.getAdapter() != null && rows(bag).getCount() == 2);
        shownRow(bag, "休闲长裤").findViewById(R.id.imgProduct).performClick();
        Activity product = follow();
        assertEquals(NewsProductDetailActivity.class, product.getClass());
        waitFor(() -> product.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals("休闲长裤", ((TextView) product.findViewById(R.id.productName)).getText().toString());
    }

    @Test
    public void bagAndOrder_drawerBagChecksOutToConfirmation() {
        loadConfigAndLogin();
        MainActivity main = openMain();
        chooseInDrawer(main, R.id.nav_my_shopcart);
        Activity bag = follow();
        ListView lines = (ListView) bag.findViewById(R.id.list_view_shopcart);
        waitFor(() -> lines.getAdapter() != null && rows(lines).getCount() == 2);
        // Checking the 休闲长裤 line selects it for checkout, and the total is then recomputed from
        // the server.
        shownRow(lines, "休闲长裤").findViewById(R.id.chkProduct).performClick();
        // 2 x 259, less the server's promotion
        TextView total = (TextView) bag.findViewById(R.id.txtCountPrice);
        // 2 × 259 is 518, and the expected 488 is 30 lower; the bag shows it as ￥488, while the
        // confirmation screen formats the same amount as ¥488.00.
        waitFor(() -> total.getText().toString().equals("￥488"));
        bag.findViewById(R.id.btnSubmit).performClick();
        Activity confirm = follow();
        assertEquals(OrderCreateActivity.class, confirm.getClass());
        TextView pay = (TextView) confirm.findViewById(R.id.tv_payamount);
        waitFor(() -> pay.getText().toString().equals("¥488.00"));
    }

    @Test
    public void myOrders_drawerOpensOrderList() {
        loadConfigAndLogin();
        MainActivity main = openMain();
        chooseInDrawer(main, R.id.nav_my_order);
        Activity orders = follow();
        assertEquals(OrderActivity.class, orders.getClass());
        // The drawer's order entry opens the list with state ALL.
        assertEquals("ALL", orders.getIntent().getStringExtra("key_order_state_index"));
        ListView list = (ListView) orders.findViewById(R.id.order_list_view);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0);
        // The first order row is built fresh from the unwrapped adapter, so it need not be on
        // screen.
        assertTrue(texts(rows(list).getView(0, null, list)).toString().contains("SO202403150001"));
    }

    /** The row the list shows for a line whose texts include this one. */
    private static View shownRow(ListView list, String text) {
        // Measuring to 480 by 2000 pixels and laying out makes the list create child views for the
        // rows that fit, since before layout it has no children; a line that falls below 2000
        // pixels is reported as not shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not shown");
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // With headers or footers, getAdapter returns a HeaderViewListAdapter; unwrapping it makes
        // counts and positions refer to the data lines only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
