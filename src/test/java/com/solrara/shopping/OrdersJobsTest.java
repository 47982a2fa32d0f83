/*
 * Walks through the order screens: tab lists with paging, order detail, cancel, receipt, delete,
 * logistics, appraisal, and opening a product from an order line. Helpers inherited from
 * OrderJobsSupport open the screens, find views by their shown text and answer confirmation
 * dialogs. Each test logs in first, acts through the screens, and then checks both what is shown
 * and the stub server's order store, reached through orders().
 */
package com.solrara.shopping;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.solrara.common.widget.UDeletionView;
import com.solrara.news.activity.MainActivity;
import com.solrara.news.activity.NewsProductDetailActivity;
import com.solrara.shopping.ui.OrderActivity;
import com.solrara.shopping.ui.OrderAppraiseActivity;
import com.solrara.shopping.ui.OrderDetailsActivity;
import com.solrara.shopping.ui.OrderLogisticsActivity;
import com.solrara.stubserver.OrderData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My orders: started with the Intents ShopAndOrderActivityProxy builds, from
 * the seeded orders of 13800000001.
 */
public class OrdersJobsTest extends OrderJobsSupport {

    /** The row view the list's adapter makes for an order. */
    private static View row(ListView list, String orderNo) {
        // The row is found by its order number among the listed orders, so a test does not depend
        // on list order or on which rows are laid out.
        int position = orderNos(list).indexOf(orderNo);
        assertTrue(orderNo + " not listed", position >= 0);
        // getView with no view to reuse builds a fresh row from the adapter for that position; the
        // test's clicks go to this view.
        return rows(list).getView(position, null, list);
    }

    @Test
    public void tabsListOrdersByStateWithPaging() {
        loadConfigAndLogin();
        Gson gson = new Gson();
        for (int i = 0; i < 15; i++) {
            // A Gson round trip copies order 3006, so changing the copy leaves the seeded order as
            // it was.
            OrderData.Order old = gson.fromJson(gson.toJson(orders().order("3006")), OrderData.Order.class);
            old.id = "39" + i;
            // Fifteen copies get order numbers SO202301010010 to SO202301010024, created at 10:10
            // to 10:24 that day, all older than the seeded orders.
            old.orderNo = "SO2023010100" + (10 + i);
            old.createDate = "2023-01-01 10:" + (10 + i) + ":00";
            orders().data().orders.add(old);
        }
        OrderActivity activity = myOrders("ALL");
        ListView all = tab(activity, 0);
        // The first page shows 15 orders, with the newest seeded order at its top.
        assertEquals(15, rows(all).getCount());
        assertEquals("SO202403150001", orderNos(all).get(0));
        // The adapter's last item sits past the order rows; clicking it loads the next page.
        all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all).performClick();
        // After the second page the tab lists 21 orders.
        waitFor(() -> rows(all).getCount() == 21);
        // Orders run newest first, so the copy created at 10:10, the oldest, is last at index 20.
        assertEquals("SO202301010010", orderNos(all).get(20));

        // Each state tab lists exactly one seeded order.
        assertEquals("[SO202403150001]", orderNos(tab(activity, 1)).toString());
        assertEquals("[SO202403120002]", orderNos(tab(activity, 2)).toString());
        assertEquals("[SO202403080003]", orderNos(tab(activity, 3)).toString());
        assertEquals("[SO202403010004]", orderNos(tab(activity, 4)).toString());
    }

    @Test
    public void rowOpensItsDetail() {
        loadConfigAndLogin();
        List<String> shown = texts(root(detail("SO202403120002")));
        // The detail shows the address, the note, both lines with their refund actions, the amount
        // before and after the discount, and the label of the paid amount.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("待发货", "小明", "13800000001",
                "广东省 深圳市 南山区 科技园路1号A座1001", "请尽快发货", "休闲长裤", "申请退款", "纯棉圆领T恤",
                "退款详情", "取消退款", "¥358.00", "-¥30.00", "实付金额:", "¥328.00")));
    }

    @Test
    public void cancelUnpaidOrderAfterConfirm() {
        loadConfigAndLogin();
        OrderActivity activity = myOrders("WaitingPay");
        ListView list = tab(activity, 1);
        click(row(list, "SO202403150001"), "取消订单");
        confirm("确定");
        // The cancel reaches the store for order 3001, then the list reloads.
        waitFor(() -> orders().orderStatus("3001") == 8);
        waitFor(() -> rows(list).getCount() == 0);
        // With its only order cancelled the tab shows its empty text.
        assertTrue(texts(root(activity)).contains("您的订单为空"));
    }

    @Test
    public void confirmReceiptOfShippedOrder() {
        loadConfigAndLogin();
        OrderDetailsActivity detail = detail("SO202403080003");
        click(root(detail), "确认收货");
        confirm("是");
        // The detail screen closes itself once the receipt is confirmed.
        waitFor(() -> detail.isFinishing());
        assertEquals("确认收货成功", toast());
        assertEquals(6, orders().orderStatus("3003"));
    }

    @Test
    public void deleteFinishedOrder() {
        loadConfigAndLogin();
        OrderDetailsActivity detail = detail("SO202402200005");
        click(root(detail), "删除订单");
        confirm("确定");
        waitFor(() -> detail.isFinishing());
        assertEquals("删除成功", toast());
        assertTrue(orders().order("3005").deleted);
    }

    @Test
    public void logisticsOfShippedOrder() {
        loadConfigAndLogin();
        OrderDetailsActivity detail = detail("SO202403080003");
        click(root(detail), "查看物流");
        // started(detail) gives the Intent the detail screen started, which opens the logistics
        // screen.
        OrderLogisticsActivity logistics = Robolectric.buildActivity(OrderLogisticsActivity.class,
                started(detail)).setup().get();
        // The tracking is fetched after the screen opens, so the test waits for the carrier's name
        // to show.
        waitFor(() -> texts(root(logistics)).contains("顺丰速运"));
        assertTrue(texts(root(logistics)).containsAll(Arrays.asList("运单号：SF1234567890", "羊毛围巾",
                "【上海市】顺丰速运 已收取快件", "【深圳市】快件已到达 南山科技园营业部，正在派件")));
    }

    @Test
    public void appraiseReceivedOrderThenSeeIt() {
        loadConfigAndLogin();
        OrderDetailsActivity detail = detail("SO202403010004");
        click(root(detail), "评价");
        Intent intent = started(detail);
        OrderAppraiseActivity appraise = Robolectric.buildActivity(OrderAppraiseActivity.class, intent).setup().get();
        // The rating bar is not there right after setup, so the test waits for it before setting a
        // rating.
        waitFor(() -> appraise.findViewById(R.id.apparise_ratingbar) != null);
        ((RatingBar) appraise.findViewById(R.id.apparise_ratingbar)).setRating(4);
        ((EditText) appraise.findViewById(R.id.edit_apparise_content)).setText("面料舒服");
        appraise.findViewById(R.id.btn_appraise_submit).performClick();
        waitFor(() -> appraise.isFinishing());
        assertEquals("评价成功", toast());
        OrderData.Appraisal saved = orders().appraisals("3004").get(0);
        // The saved appraisal keeps both the text and the score of 4 given above.
        assertEquals("面料舒服 4", saved.info + " " + saved.score);

        // Opening the same Intent again shows the saved appraisal read-only, with the text box
        // disabled and the rating restored.
        OrderAppraiseActivity again = Robolectric.buildActivity(OrderAppraiseActivity.class, intent).setup().get();
        waitFor(() -> again.findViewById(R.id.edit_apparise_content) != null && "面料舒服".equals(
                ((EditText) again.findViewById(R.id.edit_apparise_content)).getText().toString()));
        EditText text = (EditText) again.findViewById(R.id.edit_apparise_content);
        assertFalse(text.isEnabled());
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.apparise_ratingbar)).getRating(), 0);
    }

    @Test
    public void orderLineOpensItsProduct() {
        loadConfigAndLogin();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        OrderDetailsActivity detail = detail("SO202403080003");
        ListView lines = (ListView) detail.findViewById(R.id.fv_shopping_product);
        // The item click gives no row view, only position 0 and id 0, which is enough for the
        // detail's handler.
        lines.performItemClick(null, 0, 0);
        Intent product = started(detail);
        assertEquals(NewsProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("100303", product.getStringExtra("prcode"));
        // The main screen built at the start is destroyed when the test ends.
        main.destroy();
    }

    @Test
    public void emptyTabShowsRowsOnceAReloadBringsThem() {
        loadConfigAndLogin();
        // With this judge status set, the WaitingJudge tab starts empty, as asserted below.
        orders().order("3004").judgeStatus = "3";
        OrderActivity activity = myOrders("WaitingJudge");
        waitForAnswers();
        assertTrue(texts(root(activity)).contains("您的订单为空"));
        // The receipt is confirmed from tab 3's row of order 3003, which moves that order into the
        // WaitingJudge tab.
        click(row(tab(activity, 3), "SO202403080003"), "确认收货");
        confirm("是");
        waitFor(() -> orders().orderStatus("3003") == 6);
        // the reload brings the row: the tab's page shows it, and no empty page is left over it
        ListView list = tab(activity, 4);
        ShadowLooper.idleMainLooper();
        ViewGroup page = list;
        // Climbs from the list to the page the ViewPager holds, so every child of that page can be
        // checked.
        while (!(page.getParent() instanceof ViewPager)) {
            page = (ViewGroup) page.getParent();
        }
        for (int i = 0; i < page.getChildCount(); i++) {
            // No UDeletionView, the empty page, may stay shown on the page once the reloaded rows
            // are there.
            assertFalse(page.getChildAt(i) instanceof UDeletionView && page.getChildAt(i).isShown());
        }
        // the first row's child: the list may start past its empty pull header
        View shown = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // The row must be on screen, not just in the adapter.
        assertTrue(shown.isShown() && texts(shown).contains("SO202403080003"));
    }
}
