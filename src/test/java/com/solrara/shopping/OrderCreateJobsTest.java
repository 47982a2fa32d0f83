/*
 * Runs order confirmation and payment against the stub server and PayTask. openConfirmation()
 * loads 1001's bag through the HTTP client and passes every line with the 587 total to the bag
 * helper's checkout. It then builds the confirmation screen from the Intent the checkout starts,
 * recording the order count first so created() can find the order a submit adds. Tests check what
 * the page shows, the invoice and pay-type choices, the stored order, the Alipay order info handed
 * to PayTask and its signature, and which screen each pay result leads to. The pay result status
 * is set on the PayTask class per test and cleared after each one.
 */
package com.solrara.shopping;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solrara.JobTestSupport;
import com.solrara.common.BaseConfig;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.vo.shopping.ShoppingCartFilter;
import com.solrara.common.web.BaseWebDetailActivity;
import com.solrara.shopping.bussiness.ShopCartHelperV4;
import com.solrara.shopping.ui.OrderActivity;
import com.solrara.shopping.ui.OrderCreateActivity;
import com.solrara.stubserver.OrderData;
import com.solrara.stubserver.OrderRoutes;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.net.URLDecoder;
import java.util.List;

import static com.solrara.shopping.CartJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order confirmation and payment jobs (coupons are hidden for this app). The confirmation opens
 * with the Intent the bag's checkout builds for all of 1001's lines (T-shirt 99 x1, trousers
 * 259 x2, 587 after the server's promotion).
 */
public class OrderCreateJobsTest extends JobTestSupport {

    private OrderCreateActivity page;
    /**
     * The number of orders 1001 had before the page opened; created() waits for one more than
     * this.
     */
    private int ordersBefore;

    @After
    public void unpaid() {
        // The pay result is set on the PayTask class itself, so it is reset after every test to
        // keep one test's status out of the next.
        PayTask.setResultStatus(null);
    }

    private void openConfirmation() {
        loadConfigAndLogin();
        // A one-element array lets the callback pass the list out of the anonymous class; null
        // means no answer yet.
        final Object[] bag = new Object[1];
        com.solrara.shopping.ShopAndOrderHttpClient.getShoppingCarList(new OnJsonResultListener<List<ShoppingCartFilter>>() {
            @Override
            public void onSuccess(List<ShoppingCartFilter> vo) {
                bag[0] = vo;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed bag load is turned into a test failure.
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> bag[0] != null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        @SuppressWarnings("unchecked")
        List<ShoppingCartFilter> lines = (List<ShoppingCartFilter>) bag[0];
        // The helper gets the whole bag and the 587 total that the server's promotion gives for
        // it. The Intent it starts is the one the confirmation is built from.
        ShopCartHelperV4.getInstance().banlanceProduct(from, lines, "587");
        Intent intent = shadowOf(from).getNextStartedActivity();
        ordersBefore = orders().orders("1001").size();
        page = Robolectric.buildActivity(OrderCreateActivity.class, intent).setup().get();
        // The seeded default receiver's name appearing marks the default address as loaded.
        waitFor(() -> "小明".equals(text(R.id.tv_receiver_persion)));
    }

    private OrderRoutes orders() {
        return OrderRoutes.of(server);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        assertTrue(page.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The order the page created: the user's newest one, after waiting for it. */
    private OrderData.Order created() {
        waitFor(() -> orders().orders("1001").size() == ordersBefore + 1);
        OrderData.Order newest = null;
        for (OrderData.Order o : orders().orders("1001")) {
            // Ids are compared as numbers, so the largest id wins whatever order the store lists
            // the orders in. A non-numeric id would throw.
            if (newest == null || Long.parseLong(o.id) > Long.parseLong(newest.id)) {
                newest = o;
            }
        }
        return newest;
    }

    private String payInfoOf(final String orderNo) {
        // Waits until PayTask holds order info naming this order number, so an earlier payment's
        // info is not taken.
        waitFor(() -> PayTask.lastOrderInfo() != null && PayTask.lastOrderInfo().contains(orderNo));
        return PayTask.lastOrderInfo();
    }

    @Test
    public void confirmationShowsLinesDefaultAddressFreightAndTotal() {
        openConfirmation();
        assertEquals(2, ((ListView) page.findViewById(R.id.lv_shopping_product)).getAdapter().getCount());
        assertTrue(text(R.id.tv_receiver_address).contains("南山区 科技园路1号A座1001"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_receiver_default).getVisibility());
        // 587 is above the free-freight line of 99.
        assertEquals("¥0.00", text(R.id.tv_fee));
        assertEquals("¥587.00", text(R.id.tv_payamount));
        // Three items: one T-shirt and two trousers.
        assertEquals("共3件", text(R.id.tv_qty));
    }

    @Test
    public void companyInvoiceNeedsANameThenGoesWithTheOrder() {
        openConfirmation();
        click(R.id.relative_invoice);
        // Choosing company makes the invoice need a title. Submitting without one only shows a
        // toast and creates no order.
        page.findViewById(R.id.chek_comp).performClick();
        assertEquals("公司", text(R.id.tv_invoice_info));
        click(R.id.btnConfirm);
        assertEquals("您还没有输入公司名称", toast());
        assertEquals(ordersBefore, orders().orders("1001").size());
        ((EditText) page.findViewById(R.id.edit_comp_info)).setText("深圳某某公司");
        click(R.id.btnConfirm);
        assertEquals("深圳某某公司", created().invoiceTitle);
    }

    @Test
    public void weChatTileBecomesThePayType() {
        openConfirmation();
        // The config's DEFAULT_PAY_TYPE is ZFB.
        assertEquals(Boolean.TRUE, page.findViewById(R.id.zfb_linear).getTag());
        click(R.id.wx_linear);
        assertEquals(Boolean.TRUE, page.findViewById(R.id.wx_linear).getTag());
        assertEquals(Boolean.FALSE, page.findViewById(R.id.zfb_linear).getTag());
        click(R.id.btnConfirm);
        assertEquals("WX", created().payType);
    }

    @Test
    public void submitCreatesOrderFromBagLines() {
        openConfirmation();
        click(R.id.btnConfirm);
        OrderData.Order order = created();
        assertEquals(2, order.lines.size());
        assertEquals("科技园路1号A座1001", order.address);
        // The ordered lines are removed from the server's cart.
        assertTrue(server.cartLines("1001").isEmpty());
        // The bag is told to reload once the app has the answer.
        waitFor(() -> {
            // Searches every broadcast the application sent for the bag-refresh action.
            for (Intent i : shadowOf(page.getApplication()).getBroadcastIntents()) {
                if (BaseConfig.SHOPCART_REFLUSH_DATA_ACTION.equals(i.getAction())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void refusedOrderShowsServerReasonAndCanBeSentAgain() {
        openConfirmation();
        // Stock is lowered after the page opened, so the page's own checks pass and the refusal
        // comes from the server. The button stays enabled for another try.
        server.sku("6900202132501").stock = 1;
        click(R.id.btnConfirm);
        waitFor(() -> "休闲长裤 库存不足".equals(toast()));
        assertTrue(page.findViewById(R.id.btnConfirm).isEnabled());
        assertEquals(ordersBefore, orders().orders("1001").size());
    }

    @Test
    public void alipaySignsWithConfigKeyAndUnpaidGoesToWaitingPay() throws Exception {
        openConfirmation();
        click(R.id.btnConfirm);
        OrderData.Order order = created();
        String info = payInfoOf(order.orderNo);
        // With no result status set, the test expects the cancel toast.
        waitFor(() -> "您已取消支付".equals(toast()));
        // The order info is the signed content followed by &sign="…"; only the part before that
        // marker was signed.
        int at = info.indexOf("&sign=\"");
        String content = info.substring(0, at);
        assertTrue(content.contains("partner=\"" + BaseConfig.Alipay_partner_id + "\""));
        assertTrue(content.contains("out_trade_no=\"" + order.orderNo + "\""));
        assertTrue(content.contains("total_fee=\"587.0\""));
        // 7 is the length of &sign=" so the signature runs from just after the opening quote to
        // the next quote. It is URL-decoded here and Base64-decoded for verification.
        String sign = URLDecoder.decode(info.substring(at + 7, info.indexOf('"', at + 7)), "UTF-8");
        // The signature must verify with SHA1withRSA against BaseConfig.Alipay_public_key over the
        // UTF-8 bytes of the content.
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(BaseConfig.Alipay_public_key, Base64.DEFAULT))));
        verifier.update(content.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
        // An unpaid order opens the order list on its WaitingPay tab and stays at status 0 on the
        // server.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("WaitingPay", next.getStringExtra("key_order_state_index"));
        assertEquals(0, orders().orderStatus(order.id));
    }

    @Test
    public void weChatNotInstalledAsksToInstallAndStays() {
        openConfirmation();
        click(R.id.wx_linear);
        click(R.id.btnConfirm);
        // The order is still created before the WeChat check. The page then stays put with its
        // button enabled.
        created();
        waitFor(() -> "请下载微信客户端!".equals(toast()));
        assertTrue(page.findViewById(R.id.btnConfirm).isEnabled());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void secondTapPaysTheSameOrderAgain() {
        // Status 8000 is set before the page opens. The test expects it to end in the processing
        // toast and to leave the page open.
        PayTask.setResultStatus("8000");
        openConfirmation();
        click(R.id.btnConfirm);
        final OrderData.Order order = created();
        payInfoOf(order.orderNo);
        waitFor(() -> "正在处理中".equals(toast()));
        // Counting toasts tells the second processing toast apart from the first, which would
        // otherwise still be the latest.
        final int shown = ShadowToast.shownToastCount();
        click(R.id.btnConfirm);
        waitFor(() -> ShadowToast.shownToastCount() > shown && "正在处理中".equals(toast()));
        payInfoOf(order.orderNo);
        // The second tap pays the order already created instead of making another one.
        assertEquals(ordersBefore + 1, orders().orders("1001").size());
        assertFalse(page.isFinishing());
    }

    @Test
    public void payUnpaidOrderFromItsRow() {
        loadConfigAndLogin();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the order list on its WaitingPay tab through the same proxy the app uses.
        ShopAndOrderActivityProxy.gotoMyOrder(from, "WaitingPay");
        final OrderActivity list = Robolectric.buildActivity(OrderActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> CartJobsTest.withText(list.getWindow().getDecorView(), "去付款") != null);
        tap(list.getWindow().getDecorView(), "去付款");
        // The row's pay button opens a dialog, and its pay-now action hands that row's order to
        // PayTask.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即支付");
        String info = payInfoOf("SO202403150001");
        // This amount is written with two decimals, unlike the 587.0 from the confirmation page.
        assertTrue(info.contains("total_fee=\"99.00\""));
        waitFor(() -> "您已取消支付".equals(toast()));
        assertEquals("WaitingPay", shadowOf(list).getNextStartedActivity().getStringExtra("key_order_state_index"));
    }

    @Test
    public void paidResultOpensSuccessPage() {
        openConfirmation();
        // Status 9000 is set after the page opens but before submit. The order must reach status
        // 1, and the success page must open with the order number in its URL.
        PayTask.setResultStatus("9000");
        click(R.id.btnConfirm);
        final OrderData.Order order = created();
        waitFor(() -> orders().orderStatus(order.id) == 1);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BaseWebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("shareUrl").endsWith("order-success.html?orderId=" + order.orderNo));
    }
}
