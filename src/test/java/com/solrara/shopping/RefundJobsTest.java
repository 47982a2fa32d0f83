/*
 * Drives the refund and return jobs against the stub server from a logged-in start. It covers the
 * apply screens reached from an order detail's line buttons, the after-sales centre opened from My
 * orders, and the detail and shipment screens of one refund or return. Every screen is built from
 * the Intent its caller started, so a broken start fails in started() instead of passing
 * unnoticed. Each test then checks what the screen shows, the toast, and what the server stored;
 * newest reads the first of the refunds the server holds under "1001".
 */
package com.solrara.shopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solrara.shopping.ui.OrderActivity;
import com.solrara.shopping.ui.OrderApplayReturnGoodsActivity;
import com.solrara.shopping.ui.OrderApplyReturnMoneyActivity;
import com.solrara.shopping.ui.OrderDetailsActivity;
import com.solrara.shopping.ui.OrderExpressInfoActivity;
import com.solrara.shopping.ui.OrderReasonActivity;
import com.solrara.shopping.ui.RefundMoneyGoodsActivity;
import com.solrara.shopping.ui.ReturnDetailGoodsActivity;
import com.solrara.shopping.ui.ReturnDetailMoneyActivity;
import com.solrara.shopping.ui.fragment.FragmentRefundGoods;
import com.solrara.stubserver.OrderData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Refunds and returns, from the order detail's line buttons and the
 * after-sales centre of My orders.
 */
public class RefundJobsTest extends OrderJobsSupport {

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Builds the screen from that Intent and takes it through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Picks a reason on the picker the apply screen opens; the server's list is shown. */
    private void pickReason(Activity apply, int viewId, List<String> offered, String reason) {
        // Clicking the field opens the picker, which is built from the Intent that click started.
        apply.findViewById(viewId).performClick();
        OrderReasonActivity picker = start(OrderReasonActivity.class, started(apply));
        final ListView list = (ListView) picker.findViewById(R.id.lvReason);
        // The reasons come from the server, so the list is awaited before it is read.
        waitFor(() -> rows(list).getCount() > 0);
        List<Object> shown = new ArrayList<Object>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            shown.add(rows(list).getItem(i));
        }
        // List equality compares element by element and in order, so the picker must show exactly
        // the server's reasons, in the server's order.
        assertEquals(offered, shown);
        // The reason's index in the server's list doubles as the click position, which holds only
        // while the picker's list has no header views.
        list.performItemClick(null, offered.indexOf(reason), 0);
        // The pick is done once the apply screen's reason field shows the chosen reason.
        waitFor(() -> texts(apply.findViewById(R.id.tv_refund_case)).contains(reason));
    }

    private static int count(OrderDetailsActivity detail, String text) {
        // Counts the visible texts equal to text: two lines each with a 取消退款 button give 2.
        return Collections.frequency(texts(root(detail)), text);
    }

    private OrderData.Refund newest() {
        // Index 0 is taken as the newest refund, the one the test has just submitted.
        return orders().refunds("1001").get(0);
    }

    @Test
    public void r1r3_refundNeedsReasonFromServerList() {
        loadConfigAndLogin();
        OrderDetailsActivity detail = detail("SO202403120002");
        click(root(detail), "申请退款");
        OrderApplyReturnMoneyActivity apply = start(OrderApplyReturnMoneyActivity.class, started(detail));
        // Submitting with no reason picked stops at the toast, before anything is sent.
        apply.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择退款原因", toast());

        pickReason(apply, R.id.linear_refund_case, orders().data().refundReasons, "拍错了/多拍了");
        ((EditText) apply.findViewById(R.id.edit_return_money_description)).setText("想换款");
        apply.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> apply.isFinishing());
        assertEquals("提交成功", toast());
        // Type, line, reason and remark are joined in one string so a single assertion shows all
        // four.
        assertEquals("1 300201 拍错了/多拍了 想换款", newest().type + " " + newest().lineId + " "
                + newest().reason + " " + newest().remark);
        // The detail reloads after the submit: the line that already had a refund and the newly
        // refunded one each show 取消退款, giving 2.
        waitFor(() -> count(detail, "取消退款") == 2);
    }

    @Test
    public void applyReturnOfReceivedGoods() {
        loadConfigAndLogin();
        OrderDetailsActivity detail = detail("SO202403010004");
        click(root(detail), "申请退货");
        OrderApplayReturnGoodsActivity apply = start(OrderApplayReturnGoodsActivity.class, started(detail));
        pickReason(apply, R.id.linear_return_case, orders().data().returnReasons, "质量问题");
        // One press on the minus button; the stored qty of 1 below is what the test expects after
        // it.
        apply.findViewById(R.id.subtractBtn).performClick();
        apply.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> apply.isFinishing());
        assertEquals("提交成功", toast());
        assertEquals("2 300401 质量问题 1", newest().type + " " + newest().lineId + " " + newest().reason
                + " " + newest().qty);
        // The returned line now offers 取消退货 exactly once.
        waitFor(() -> count(detail, "取消退货") == 1);
    }

    /** After-sales centre from the 售后 action of My orders; its list of the given tab (0 退款, 1 退货). */
    private ListView afterSales(RefundMoneyGoodsActivity centre, int index) {
        ((ViewPager) centre.findViewById(R.id.viewpager)).setCurrentItem(index);
        // A one-slot array so the polling lambda can hand the list out.
        final ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Fragment page : centre.getSupportFragmentManager().getFragments()) {
                // The two sides of == pick the page: index 1 wants a FragmentRefundGoods, and
                // index 0 wants any other fragment with a view. For index 0, a FragmentRefundGoods
                // gives true == false and is passed over. The loop never stops early, so the last
                // match wins.
                if ((page instanceof FragmentRefundGoods) == (index == 1) && page.getView() != null) {
                    list[0] = (ListView) page.getView().findViewById(R.id.list_view);
                }
            }
            // Polls until that page's list has at least one row.
            return list[0] != null && rows(list[0]).getCount() > 0;
        });
        return list[0];
    }

    private RefundMoneyGoodsActivity centre() {
        OrderActivity orders = myOrders("ALL");
        // The 售后 text on My orders opens the after-sales centre.
        click(root(orders), "售后");
        return start(RefundMoneyGoodsActivity.class, started(orders));
    }

    @Test
    public void afterSalesCentreListsRefundsAndReturns() {
        loadConfigAndLogin();
        RefundMoneyGoodsActivity centre = centre();
        // Row 0 is rendered straight from the adapter, with no parent, and its texts are read; tab
        // 0 is the 退款 side.
        List<String> refund = texts(rows(afterSales(centre, 0)).getView(0, null, null));
        assertTrue(refund.toString(), refund.containsAll(Arrays.asList("SO202403120002", "已申请", "￥99", "纯棉圆领T恤")));
        List<String> ret = texts(rows(afterSales(centre, 1)).getView(0, null, null));
        assertTrue(ret.toString(), ret.containsAll(Arrays.asList("SO202402200005", "待填写物流单号", "￥99")));
    }

    @Test
    public void refundDetailFromAfterSalesCentre() {
        loadConfigAndLogin();
        RefundMoneyGoodsActivity centre = centre();
        ListView list = afterSales(centre, 0);
        // Clicking the row's 已申请 text opens the refund's detail, which is started from the centre
        // itself.
        click(rows(list).getView(0, null, list), "已申请");
        ReturnDetailMoneyActivity detail = start(ReturnDetailMoneyActivity.class, started(centre));
        // Waits for the refund's number, which arrives with the server's answer, before checking
        // the rest.
        waitFor(() -> texts(root(detail)).contains("TK202403124001"));
        assertTrue(texts(root(detail)).containsAll(Arrays.asList("99元", "不想要了", "拍错了颜色", "400-000-0000")));
    }

    /** Return 4002 (waiting for the shipment) from its line in the order detail. */
    private ReturnDetailGoodsActivity returnDetail() {
        OrderDetailsActivity order = detail("SO202402200005");
        // The order's returned line offers 退货详情, and the Intent that click started opens the
        // return's detail.
        click(root(order), "退货详情");
        Intent intent = started(order);
        ReturnDetailGoodsActivity detail = start(ReturnDetailGoodsActivity.class, intent);
        waitFor(() -> texts(root(detail)).contains("TH202402284002"));
        return detail;
    }

    @Test
    public void returnDetailFromOrderLine() {
        loadConfigAndLogin();
        assertTrue(texts(root(returnDetail())).containsAll(Arrays.asList("待填写物流单号", "99元", "尺码不合适")));
    }

    @Test
    public void cancelRefundFromOrderLine() {
        loadConfigAndLogin();
        OrderDetailsActivity detail = detail("SO202403120002");
        click(root(detail), "取消退款");
        confirm("确定");
        // After the cancel, both lines offer 申请退款 again, and the server keeps the refund's state
        // as "-1".
        waitFor(() -> count(detail, "申请退款") == 2);
        assertEquals("-1", orders().refund("4001").state);
    }

    /** A return with no shipment yet, opened from its order, shows the edit-express button. */
    @Test
    public void returnShipmentSendsCourierAndNumber() {
        loadConfigAndLogin();
        ReturnDetailGoodsActivity detail = returnDetail();
        View edit = detail.findViewById(R.id.btn_edit_express);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent intent = started(detail);
        OrderExpressInfoActivity express = start(OrderExpressInfoActivity.class, intent);
        express.findViewById(R.id.ll_express_company).performClick();
        // The courier list is an AlertDialog shown after the click, so the test waits for it to
        // appear.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog couriers = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1, the second entry, is the courier the assertion below expects, 圆通速递.
        shadowOf(couriers).clickOnItem(1);
        ((EditText) express.findViewById(R.id.edit_express_no)).setText("YT0001");
        express.findViewById(R.id.btn_express_submit).performClick();
        waitFor(() -> express.isFinishing());
        assertEquals("提交成功", toast());
        // The first shipment the server stored for refund 4002.
        OrderData.Shipment sent = orders().refund("4002").shipments.get(0);
        assertEquals("圆通速递 YT0001", sent.expressName + " " + sent.expressNo);
    }
}
