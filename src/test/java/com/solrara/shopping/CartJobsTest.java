/*
 * Checks the shopping bag screen against the stub server's seeded bag of user 1001. openBag starts
 * the screen from the Intent NewsActivityProxy.gotoShopCart builds and waits for both seeded lines
 * and every pending answer; each test calls it first. Rows are found by product name through
 * row(), which lays the list out so its children exist, and other views are found by their shown
 * text through withText and tap. Results are checked on screen, on the server through serverQty
 * and cartLines, and in the badge count held in the static BaseConfig.SHOPPING_CART_NUM. Clicks
 * idle the main looper afterwards so posted UI work has run before any assertion.
 */
package com.solrara.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrara.JobTestSupport;
import com.solrara.common.BaseConfig;
import com.solrara.news.activity.NewShopCartActivity;
import com.solrara.news.activity.NewsProductDetailActivity;
import com.solrara.news.proxy.NewsActivityProxy;
import com.solrara.shopping.ui.OrderCreateActivity;
import com.solrara.stubserver.Seed;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shopping bag's jobs. Seed bag of 1001: T-shirt 99 x1, trousers 259 x2. */
public class CartJobsTest extends JobTestSupport {

    /**
     * These must equal the txtProductName text the seeded lines show, since row() finds rows by
     * that text.
     */
    private static final String SHIRT = "纯棉圆领T恤";
    private static final String TROUSERS = "休闲长裤";

    /**
     * Kept for the tests that recreate, pause or resume the bag; bag and list point at the first
     * instance it created.
     */
    private ActivityController<NewShopCartActivity> bagScreen;
    private NewShopCartActivity bag;
    private ListView list;

    /**
     * Opens the bag as the drawer does and waits for both lines, and for the rest of the bag's
     * loads, so that no loading dialog of theirs comes up over a later one.
     */
    private void openBag() {
        loadConfigAndLogin();
        // A plain activity stands in for the drawer the bag is normally opened from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewsActivityProxy.gotoShopCart(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        bagScreen = Robolectric.buildActivity(NewShopCartActivity.class, intent).setup();
        bag = bagScreen.get();
        list = (ListView) bag.findViewById(R.id.list_view_shopcart);
        // Rows exist only after the bag's list request is answered, so this polls row() until both
        // seeded products appear.
        waitFor(() -> row(SHIRT) != null && row(TROUSERS) != null);
        // Waiting for every other answer too keeps a late loading dialog from covering a dialog a
        // later step looks for.
        waitForAnswers();
    }

    /** The shown row of the product with this name, or null. */
    private View row(String name) {
        // A ListView makes its child rows only during layout, so each call measures and lays it
        // out again at 480 by 2000 pixels to reflect the adapter's current data.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Only laid-out rows are children; a line below the list's 2000 pixel bottom would not be
        // found and reads as null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.txtProductName);
            // contentEquals compares the shown CharSequence whatever its type, where equals would
            // fail against a styled text.
            if (t != null && name.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    private void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    private void editMode() {
        // The edit action is found by its text "编辑" inside the top bar rather than by an id.
        View action = withText(bag.findViewById(R.id.topBar), "编辑");
        assertTrue(action.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The first view under root that shows this text. */
    static View withText(View root, String text) {
        // Depth-first in child order: a parent's own text is checked before its children, and the
        // first match wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing this text, or the nearest parent that takes the click. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        // performClick is false when a view has no click listener, so the search climbs to the
        // first ancestor that handles it; the text must be shown, or v is null.
        while (!v.performClick()) {
            v = (View) v.getParent();
        }
        ShadowLooper.idleMainLooper();
    }

    private int serverQty(String barcode) {
        // A barcode with no line on the server reads as 0, which is how the delete and size-change
        // tests see a removed line.
        for (Seed.CartLine line : server.cartLines("1001")) {
            if (line.barcode.equals(barcode)) {
                return line.qty;
            }
        }
        return 0;
    }

    /** Taps 确定 on the shown delete confirmation, once the bag's loads and their dialogs are over. */
    private void confirmDialog() {
        // Loading dialogs from the bag's requests are shown dialogs too, so their answers are
        // awaited before the search for the confirmation.
        waitForAnswers();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Every shown dialog is searched for the question, since the latest dialog need not be
            // the confirmation.
            if (d.isShowing() && withText(d.getWindow().getDecorView(), "是否确定删除商品?") != null) {
                tap(d.getWindow().getDecorView(), "确定");
                return;
            }
        }
        throw new AssertionError("no delete confirmation shown");
    }

    @Test
    public void bagListsServerLinesAndCount() {
        openBag();
        assertEquals("×1", text(row(SHIRT), R.id.txtProductNum).getText().toString());
        assertEquals("×2", text(row(TROUSERS), R.id.txtProductNum).getText().toString());
        assertEquals("￥259", text(row(TROUSERS), R.id.txtProductPrice).getText().toString());
        // The badge counts quantities, not lines: 1 shirt plus 2 trousers gives 3.
        assertEquals(3, BaseConfig.SHOPPING_CART_NUM);
        // turned, the bag still holds one cart page
        bagScreen.recreate();
        // After recreation the bag must hold exactly one cart fragment; a restored fragment plus a
        // newly added one would make 2.
        assertEquals(1, bagScreen.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void selectAllThenOneShowsServerPromotionTotal() {
        openBag();
        final TextView total = (TextView) bag.findViewById(R.id.txtCountPrice);
        click(bag.getWindow().getDecorView(), R.id.chkAll);
        // 99 + 2 x 259 = 617, at least 300: the server takes 30 off.
        waitFor(() -> total.getText().toString().equals("￥587"));
        // Unticking the shirt leaves 2 x 259 = 518, still at least 300, so the total becomes 518 -
        // 30 = 488.
        click(row(SHIRT), R.id.chkProduct);
        waitFor(() -> total.getText().toString().equals("￥488"));
    }

    @Test
    public void plusInEditModeSavesQuantityOnServer() {
        openBag();
        editMode();
        final View shirt = row(SHIRT);
        click(shirt, R.id.addBtn);
        // In edit mode, plus saves at once: the shirt's server quantity goes from 1 to 2.
        waitFor(() -> serverQty("6900101112201") == 2);
        waitFor(() -> "2".contentEquals(text(shirt, R.id.itemNumTxt).getText()));
        // The badge follows the new total: 2 shirts plus 2 trousers gives 4.
        assertEquals(4, BaseConfig.SHOPPING_CART_NUM);
        click(row(TROUSERS), R.id.subtractBtn);
        // Minus likewise saves: the trousers go from 2 to 1 on the server.
        waitFor(() -> serverQty("6900202132501") == 1);
    }

    @Test
    public void changeSizeThroughBuyDialog() {
        openBag();
        editMode();
        // Tapping a line's size and colour area in edit mode opens the buy dialog for that line.
        click(row(SHIRT), R.id.edit_linear_sizecolor);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog asks for the product a second after it opens.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> withText(dialog.getWindow().getDecorView(), "S") != null);
        // The size option is found by its shown text "S" inside the dialog.
        tap(dialog.getWindow().getDecorView(), "S");
        dialog.findViewById(com.solrara.common.R.id.buyBtn).performClick();
        // Changing size replaces the line: the old barcode's quantity drops to 0 and the new
        // barcode's line holds the single shirt.
        waitFor(() -> serverQty("6900101112201") == 0 && serverQty("6900101112101") == 1);
        // The row is looked up again, since the reloaded list may make a new view for the line.
        waitFor(() -> "尺码:S".contentEquals(text(row(SHIRT), R.id.edit_txtProductSize).getText()));
    }

    @Test
    public void buyDialogOpensOnTheLinesOwnColourAndSize() {
        // the seed's second line, the trousers, in 卡其/30 (stock 7)
        server.cartLines("1001").get(1).barcode = "6900202142401";
        openBag();
        editMode();
        click(row(TROUSERS), R.id.edit_linear_sizecolor);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final TextView stock = (TextView) dialog.findViewById(com.solrara.common.R.id.itemKuchunTxt);
        waitFor(() -> stock.getText().length() > 0);
        // The stock shown is that of the barcode set above, so the dialog opened on the line's own
        // colour and size.
        assertEquals("库存7件", stock.getText().toString());
        // 确定 unchanged keeps the line as it was
        dialog.findViewById(com.solrara.common.R.id.buyBtn).performClick();
        waitForAnswers();
        // The quantity stays at 2 after 确定 with nothing changed.
        assertEquals(2, serverQty("6900202142401"));
    }

    @Test
    public void swipeAndEditDeleteRemoveLinesAndBadgeFollows() {
        openBag();
        View shirt = row(SHIRT);
        long t = SystemClock.uptimeMillis();
        // The swipe runs through the vertical middle of the shirt row, so the list treats it as a
        // gesture on that row.
        float y = shirt.getTop() + shirt.getHeight() / 2f;
        // The finger goes from x 400 to x 100 in two moves within 30 ms, a leftward swipe; idling
        // one second lets the row's delete action open.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The row is looked up again and the swipe's "删除" action is tapped inside it.
        tap(row(SHIRT), "删除");
        confirmDialog();
        // After the delete the badge is 2, the trousers' quantity alone.
        waitFor(() -> serverQty("6900101112201") == 0 && BaseConfig.SHOPPING_CART_NUM == 2);
        waitFor(() -> row(SHIRT) == null);

        editMode();
        click(row(TROUSERS), R.id.chkProduct);
        // In edit mode the delete-all button removes the lines that are ticked, here only the
        // trousers.
        click(bag.getWindow().getDecorView(), R.id.btnAllDelete);
        confirmDialog();
        // With both lines gone the server bag is empty and the badge is 0.
        waitFor(() -> server.cartLines("1001").isEmpty() && BaseConfig.SHOPPING_CART_NUM == 0);
    }

    @Test
    public void checkoutNeedsASelectedLineThenOpensConfirmation() {
        openBag();
        click(bag.getWindow().getDecorView(), R.id.btnSubmit);
        // With nothing ticked, checkout only shows this toast and starts no screen.
        assertEquals("您还没有选中商品", toast());
        assertEquals(null, shadowOf(bag).getNextStartedActivity());
        click(row(TROUSERS), R.id.chkProduct);
        final TextView total = (TextView) bag.findViewById(R.id.txtCountPrice);
        // The trousers alone are 518, at least 300, so 30 comes off: 488.
        waitFor(() -> total.getText().toString().equals("￥488"));
        click(bag.getWindow().getDecorView(), R.id.btnSubmit);
        Intent next = shadowOf(bag).getNextStartedActivity();
        assertEquals(OrderCreateActivity.class.getName(), next.getComponent().getClassName());
        // The amount handed to order creation is the total after the promotion, as a string.
        assertEquals("488", next.getStringExtra("key_shopcart_amount"));
        List<?> lines = next.getParcelableArrayListExtra("key_shoppingcart_list");
        // Only the ticked line is passed on to order creation.
        assertEquals(1, lines.size());
    }

    @Test
    public void lineOpensItsProduct() {
        openBag();
        click(row(TROUSERS), R.id.imgProduct);
        Intent next = shadowOf(bag).getNextStartedActivity();
        assertEquals(NewsProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row's image opens the product of that line; the trousers' product code is "100202".
        assertEquals("100202", next.getStringExtra("prcode"));
        // left in edit mode and come back to: the bag reloads out of edit mode, and a row tap
        // opens its product
        editMode();
        // Pausing and resuming makes the bag reload; waitForAnswers lets that reload finish before
        // rows are read.
        bagScreen.pause().resume();
        waitForAnswers();
        View trousers = row(TROUSERS);
        int position = list.getPositionForView(trousers);
        // The position and id come from the list, so the item click reaches the row tapped here.
        list.performItemClick(trousers, position, list.getItemIdAtPosition(position));
        assertEquals("100202", shadowOf(bag).getNextStartedActivity().getStringExtra("prcode"));
    }

    @Test
    public void quantityAndStockRulesStopBeforeTheServer() {
        // The trousers' variant now has 1 in stock while their line holds 2.
        server.sku("6900202132501").stock = 1;
        openBag();
        click(row(TROUSERS), R.id.chkProduct);
        // Ticking a line over its stock is refused with a toast.
        assertEquals("商品库存不足", toast());
        click(bag.getWindow().getDecorView(), R.id.chkAll);
        // Ticking all, while one line is over its stock, gives a separate message.
        assertEquals("部分商品库存不足", toast());
        editMode();
        click(row(TROUSERS), R.id.addBtn);
        // Plus past the stock is stopped on the client.
        assertEquals("购买数量超过库存", toast());
        click(row(SHIRT), R.id.subtractBtn);
        // Minus is stopped at a quantity of 1.
        assertEquals("商品数量不能少于1件", toast());
        // Both server quantities are unchanged, so every rule above was applied before any request
        // was sent.
        assertEquals(2, serverQty("6900202132501"));
        assertEquals(1, serverQty("6900101112201"));
    }
}
