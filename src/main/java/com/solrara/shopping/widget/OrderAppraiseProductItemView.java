/*
 * Row view for rating and reviewing one ordered product. setData fills in the product details. It
 * then uses existing comments and the detail state to decide whether the review box and star bar
 * stay editable, and marks the order detail with flag "1" when they do not. Edits flow back
 * through MyTextWatcher and MyRatingBarChange, which copy the current text and rating into the
 * bound OrderDetailFilterVo and post message 0 to the handler from setCallHandler. setPostion and
 * setCommentListFilterVos must be called before setData, because it reads both.
 */
package com.solrara.shopping.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.interfaces.IData;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.shopping.CommentListFilterVo;
import com.solrara.common.vo.shopping.OrderDetailFilterVo;
import com.solrara.common.vo.shopping.OrderProductInfoVo;
import com.solrara.shopping.R;
import com.solrara.shopping.bussiness.OrderRetrurnGoodsMoneyFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

public class OrderAppraiseProductItemView extends LinearLayout implements IData {
    ImageView productImg;
    TextView txt_ProductName;
    TextView txt_product_price;
    TextView txt_product_qty;
    TextView txt_product_color;
    TextView txt_product_size;
    TextView tv_brandname;
    ImageView img_collocation;
    EditText edit_productAppraise;
    RatingBar rat_bar_product;
    /**
     * Receives what=0 after every text or rating change; when null, no message is sent.
     */
    private Handler mHandle;
    private List<CommentListFilterVo> commentListFilterVos;
    /**
     * Row position, copied into both view tags in setData; position 0 also makes the review box
     * focusable.
     */
    private int postion;
    /**
     * Kept so the next setData can detach it; otherwise a reused row would keep writing into the
     * previous order detail.
     */
    private MyTextWatcher mTextWatcher;

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public List<CommentListFilterVo> getCommentListFilterVos() {
        return commentListFilterVos;
    }

    public void setCommentListFilterVos(List<CommentListFilterVo> commentListFilterVos) {
        this.commentListFilterVos = commentListFilterVos;
    }

    public OrderAppraiseProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(
                R.layout.u_order_appraise_product_item, this);
        initView();
    }

    private void initView() {
        txt_ProductName = (TextView) this.findViewById(R.id.txtProductName);
        txt_product_price = (TextView) this.findViewById(R.id.txtProductPrice);
        txt_product_qty = (TextView) this.findViewById(R.id.txtProductNum);
        txt_product_color = (TextView) this.findViewById(R.id.txtProductColor);
        txt_product_size = (TextView) this.findViewById(R.id.txtProductSize);
        tv_brandname = (TextView) this.findViewById(R.id.tv_brandname);
        productImg = (ImageView) this.findViewById(R.id.img_product);
        img_collocation = (ImageView) this.findViewById(R.id.img_collocation);
        edit_productAppraise = (EditText) this.findViewById(R.id.edit_apparise_content);
        rat_bar_product = (RatingBar) this.findViewById(R.id.apparise_ratingbar);
    }

    @Override
    public void setCallHandler(Handler mHandler) {
        mHandle = mHandler;
    }

    @Override
    public void setData(Object vo) {
        // vo must be an OrderDetailFilterVo with non-null product and detail info, because both
        // are dereferenced below.
        OrderDetailFilterVo orderDetail = (OrderDetailFilterVo) vo;
        // Detached first so the setText below does not trigger the previous binding's watcher.
        if (mTextWatcher != null) {
            edit_productAppraise.removeTextChangedListener(mTextWatcher);
        }
        rat_bar_product.setTag(postion);
        edit_productAppraise.setTag(postion);

        OrderProductInfoVo resVo = orderDetail.getOrderProductCls()
                .getProductInfo();
        String prodID = orderDetail.getOrderProductCls().getProductInfo().getProdNum();
        // Maps the detail's state to an operation code; only "normal" leaves the review editable.
        String detailState = OrderRetrurnGoodsMoneyFactory.getOperationCode(orderDetail.getOrderDetailInfo().getState());
        txt_ProductName.setText(resVo.getProdName());
        txt_product_price.setText(String.format("￥%s", CommonUtil.decimalFormat(resVo.getSalePrice())));//原货品售价
        txt_product_qty.setText(String.format("x%s", orderDetail.getOrderDetailInfo().getOrderQty()));
        // 颜色-前缀
        txt_product_color.setText(CommonUtil.getColorOrSizeFormat(resVo.getColorName(), true));
        // 尺码-前缀
        txt_product_size.setText(CommonUtil.getColorOrSizeFormat(resVo.getSpecName(), false));

        tv_brandname.setVisibility(CommonUtil.isNull(resVo.getBrand_name()) ? GONE : VISIBLE);
        tv_brandname.setText(resVo.getBrand_name());
        String imgUrl = CommonUtil.getSoaThumUrl(resVo
                .getColorFilePath(), 120, 120);
        ImageLoader.getInstance().displayImage(imgUrl,
                productImg, BaseConfig.aImgLoaderOptions);
        // The activity icon is hidden when it is empty or when the app name matches the one
        // excluded here; otherwise it is loaded and shown.
        if (CommonUtil.isNull(resVo.getActivity_icon()) || "youfannews".equals(ApplicationInfo.getInstance().getAppName())) {
            img_collocation.setVisibility(GONE);
        } else {
            ImageLoader.getInstance().displayImage(resVo.getActivity_icon(), img_collocation, BaseConfig.aImgLoaderOptions);
            img_collocation.setVisibility(VISIBLE);
        }
        // When comments exist, a non-normal state locks the inputs. The first comment whose source
        // id equals the product number fills in the text and stars, locks the inputs and ends the
        // loop. With no comments, the state alone decides editability.
        if (commentListFilterVos != null && commentListFilterVos.size() > 0) {
            for (CommentListFilterVo commentListFilterVo : commentListFilterVos) {
                if (!detailState.equals("normal")) {
                    edit_productAppraise.setEnabled(false);
                    rat_bar_product.setEnabled(false);
                    // Flag "1" is set on the detail in every path that locks the inputs.
                    orderDetail.setFlag("1");
                }
                if (commentListFilterVo.getSoureID().equals(prodID)) {
                    edit_productAppraise.setEnabled(false);
                    edit_productAppraise.setText(commentListFilterVo.getContent());
                    // The satisfaction index must be an integer string; Integer.parseInt throws
                    // NumberFormatException otherwise.
                    rat_bar_product.setRating(Integer.parseInt(commentListFilterVo.getSatisfactionIndex()));
                    rat_bar_product.setEnabled(false);
                    orderDetail.setFlag("1");
                    break;
                }
            }
        } else {
            if (!detailState.equals("normal")) {
                edit_productAppraise.setEnabled(false);
                rat_bar_product.setEnabled(false);
                orderDetail.setFlag("1");
            } else {

                // Only the first row is made focusable in touch mode.
                if (postion == 0) {
                    edit_productAppraise.setFocusable(true);
                    edit_productAppraise.setFocusableInTouchMode(true);
                }
                edit_productAppraise.setEnabled(true);
                rat_bar_product.setEnabled(true);
            }

        }
        // Both listeners write into this orderDetail. The text watcher from the previous setData call
        // is removed, and the rating listener replaces the previous one.
        mTextWatcher = new MyTextWatcher(orderDetail);
        edit_productAppraise.addTextChangedListener(mTextWatcher);
        rat_bar_product.setOnRatingBarChangeListener(new MyRatingBarChange(orderDetail));

    }

    //监听评价内容变动
    class MyTextWatcher implements TextWatcher {

        private CharSequence temp;
        private OrderDetailFilterVo orderDetailFilterVo;

        public MyTextWatcher(OrderDetailFilterVo ordf) {
            orderDetailFilterVo = ordf;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stored for afterTextChanged, which TextWatcher calls after onTextChanged for each
            // edit.
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The rating is read back from the bar so that the stored pair holds both current
            // values, not just the one that changed.
            String content = temp.toString().trim();
            float rating = rat_bar_product.getRating();
            //存储 离开当前界面时保留用户输入数据
            orderDetailFilterVo.appraiseRating = rating;
            // The text is trimmed, so whitespace-only input is stored as an empty string.
            orderDetailFilterVo.appraiseContent = content;
            if (mHandle != null) {
                Message msg = Message.obtain();
                msg.what = 0;
                mHandle.sendMessage(msg);
            }


        }
    }

    //监听评价星级
    class MyRatingBarChange implements RatingBar.OnRatingBarChangeListener {
        private OrderDetailFilterVo orderDetailFilterVo;

        public MyRatingBarChange(OrderDetailFilterVo ordf) {

            orderDetailFilterVo = ordf;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Reads the current text so that content and rating are saved together, matching what
            // the text watcher stores.
            String appraiseContent = edit_productAppraise.getText().toString().trim();
            orderDetailFilterVo.appraiseRating = rating;
            orderDetailFilterVo.appraiseContent = appraiseContent;
            if (mHandle != null) {
                Message msg = Message.obtain();
                msg.what = 0;
                mHandle.sendMessage(msg);
            }
        }


    }

}
