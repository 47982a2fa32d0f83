/*
 * Lets the buyer rate each product of one order. init fetches the order's existing comments, and
 * showProducts builds one row per order detail, passing each row that detail and the comments.
 * updateSubmit and submitAppraise read flag, appraiseRating and appraiseContent straight from
 * those same detail objects, so whatever the rows record there decides the button state and what
 * gets posted. Rows report each change through the activity's handler. A successful post
 * broadcasts two refresh actions and closes the screen.
 */
package com.solrara.shopping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrara.common.base.BaseActivity;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.vo.shopping.CommentCreateDtoVo;
import com.solrara.common.vo.shopping.CommentListFilterVo;
import com.solrara.common.vo.shopping.OrderDetailFilterVo;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.widget.OrderAppraiseProductItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单评价: one OrderAppraiseProductItemView per product of the order ("key_order_tail"). Products
 * already reviewed, or refunded/returned/cancelled, come up read-only (the row sets their flag to
 * "1"); the others take stars and a text. With no open product this is only a view of the reviews.
 */
public class OrderAppraiseActivity extends BaseActivity implements IInt, View.OnClickListener {

    /**
     * Comment source type of a product, the type ProductCommentsFragment lists product comments by.
     */
    private static final String COMMENT_SOURCE_TYPE = "2";

    /**
     * The parcelled order from the intent. Its detail list is both the source of the rows and the
     * holder of each product's rating and text.
     */
    private OrderFilterVo orderFilter;

    private LinearLayout llProducts;

    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_order_appraise);
        llProducts = (LinearLayout) findViewById(R.id.ll_appraise_products);
        btnSubmit = (Button) findViewById(R.id.btn_appraise_submit);
        btnSubmit.setOnClickListener(this);
        intTopBar();
        init();
    }

    @Override
    public void intTopBar() {
        TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
        toptitlebarview.setTtileTxt("商品评价");
        toptitlebarview.showActionBtn0(View.GONE);
        toptitlebarview.showActionBtn1(View.GONE);
    }

    /**
     * Loads the order's existing reviews first: they decide which rows are locked.
     */
    @Override
    public void init() {
        // The extra must be present: getId is called on it right away.
        orderFilter = getIntent().getParcelableExtra("key_order_tail");
        showLoadingDialog();
        // Rows are built only once the comments arrive. On failure no rows are built, and the
        // submit button keeps whatever state the layout gave it.
        ShopAndOrderHttpClient.getOrderAppraise(orderFilter.getId(), new OnJsonResultListener<List<CommentListFilterVo>>() {
            @Override
            public void onSuccess(List<CommentListFilterVo> vo) {
                closeLoadingDialog();
                showProducts(vo);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
                CustomToast.createToast(OrderAppraiseActivity.this,
                        TextUtils.isEmpty(msg) ? "加载评价失败" : msg, CustomToast.TOAST_FAIL).show();
            }
        });
    }

    private void showProducts(List<CommentListFilterVo> comments) {
        // Clears earlier rows so that a second load does not add duplicates.
        llProducts.removeAllViews();
        List<OrderDetailFilterVo> details = orderFilter.getOrderDetailList();
        for (int i = 0; i < details.size(); i++) {
            // Every detail gets a row, locked or not. i is the row's index in getOrderDetailList,
            // which is also the order updateSubmit and submitAppraise walk.
            OrderAppraiseProductItemView itemView = new OrderAppraiseProductItemView(this, null);
            // Position and comments must be in place before setData.
            itemView.setPostion(i);
            itemView.setCommentListFilterVos(comments);
            // Rows send their messages to this activity's handler, which lands in handleMessage
            // below.
            itemView.setCallHandler(getHander());
            itemView.setData(details.get(i));
            llProducts.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Must run after every row's setData, because that is where rows lock reviewed products by
        // setting the flag. hasOpen depends on those flags.
        updateSubmit();
    }

    /**
     * The submit button shows while a product is still open and is enabled once one of them has
     * stars.
     */
    private void updateSubmit() {
        boolean hasOpen = false;
        boolean hasRating = false;
        for (OrderDetailFilterVo detail : orderFilter.getOrderDetailList()) {
            // Only "1" locks a product. Any other flag value, null included, counts as open.
            if (!"1".equals(detail.getFlag())) {
                hasOpen = true;
                if (detail.appraiseRating > 0) {
                    hasRating = true;
                }
            }
        }
        // Example: with three products, two locked and one open with 0 stars, the button shows but
        // is disabled. Giving that one 4 stars enables it. With all three locked the button is
        // hidden.
        btnSubmit.setVisibility(hasOpen ? View.VISIBLE : View.GONE);
        btnSubmit.setEnabled(hasRating);
    }

    /**
     * The rows send what == 0 whenever their stars or text change.
     */
    @Override
    protected void handleMessage(Message msg) {
        // The base class handles its own messages first; only what == 0 is handled here.
        super.handleMessage(msg);
        if (msg.what == 0) {
            updateSubmit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_appraise_submit) {
            submitAppraise();
        }
    }

    /**
     * Posts one review per open product that has stars; open products without stars are left for
     * later.
     */
    private void submitAppraise() {
        List<CommentCreateDtoVo> commentCreateDtoVos = new ArrayList<CommentCreateDtoVo>();
        for (OrderDetailFilterVo detail : orderFilter.getOrderDetailList()) {
            // This is the same test updateSubmit uses to enable the button. Products skipped here
            // are left untouched and can be reviewed on a later visit.
            if ("1".equals(detail.getFlag()) || detail.appraiseRating <= 0) {
                continue;
            }
            CommentCreateDtoVo commentCreateDto = new CommentCreateDtoVo();
            commentCreateDto.setContent(detail.appraiseContent);
            commentCreateDto.setSatisfactionIndex(detail.appraiseRating);
            // A saved review is matched back to its product by this id (OrderAppraiseProductItemView).
            commentCreateDto.setSourceId(detail.getOrderProductCls().getProductInfo().getProdNum());
            commentCreateDto.setSourceType(COMMENT_SOURCE_TYPE);
            // Every comment carries the same order id, and all of them go in one post.
            commentCreateDto.setOrderid(orderFilter.getId());
            commentCreateDtoVos.add(commentCreateDto);
        }
        if (commentCreateDtoVos.size() == 0) {
            CustomToast.createToast(this, "请为商品评分", CustomToast.TOAST_WARNING).show();
            return;
        }
        // Disabled while the post runs so a second tap cannot send the list twice. It is
        // re-enabled only on failure, because success finishes the activity.
        btnSubmit.setEnabled(false);
        showLoadingDialog("正在提交...");
        ShopAndOrderHttpClient.postOrderAppraiseDatas(commentCreateDtoVos, new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String vo) {
                closeLoadingDialog();
                CustomToast.createToast(OrderAppraiseActivity.this, "评价成功", CustomToast.TOAST_SUCCESS).show();
                // The order lists and an open order detail reload.
                sendBroadcast(new Intent("refreshData"));
                sendBroadcast(new Intent("refreshorderdetail"));
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
                // The ratings and texts are still on the detail objects, so a retry sends them
                // again unchanged.
                btnSubmit.setEnabled(true);
                CustomToast.createToast(OrderAppraiseActivity.this,
                        TextUtils.isEmpty(msg) ? "评价失败" : msg, CustomToast.TOAST_FAIL).show();
            }
        });
    }

}
