/*
 * Shows a user's avatar in a circular image. setHeadImg turns the head address into a sized
 * thumbnail address, loads it through the shared ImageLoader, and uses a status string to choose
 * an optional badge drawn over the image. The other overloads store the user id, make the border
 * transparent, set the border width or show a local drawable instead.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrara.common.BaseConfig;
import com.solrara.common.R;
import com.solrara.common.util.CommonUtil;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CircleUserHeadView extends FrameLayout {
    private String userId;

    private ImageView circle_user_head_v;
    private FrameLayout circleLayout;
    private CircleImageView head_image;

    public CircleUserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.circle_user_head_view, this);
        init();
    }

    private void init() {
        circle_user_head_v = (ImageView) findViewById(R.id.circle_user_head_v);
        circleLayout = (FrameLayout) findViewById(R.id.circleLayout);

        head_image = (CircleImageView) findViewById(R.id.head_image);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setHeadImg(String userId, String head, String name,String status) {
        this.userId = userId;
        setHeadImg(head,status);
    }

    /**
     * Does nothing when head is null or matches either of the two fixed addresses tested here, so
     * the image and badge keep their previous state. The width is 80 dp; heads on QINIU_DOMAIN go
     * through the Qiniu helper with a 100 dp height, and all others through the SOA helper as an
     * 80 dp square.
     */
    public void setHeadImg(String head,String is_not_only_user) {
        if (head != null
                && (head.indexOf("http://203.0.113.1/getfile/image/original") < 0)
                && !head.equals("http://203.0.113.2:5659/sources/account/HeadPortrait/defmale.png")) {
            int sizePx = CommonUtil.dip2px(getContext(), 80);
            String url ="";
            if (head.contains(BaseConfig.QINIU_DOMAIN )){
                int sizeHeghtPx = CommonUtil.dip2px(getContext(),100);
                url = CommonUtil.getQiniuThumUrl(sizePx,sizeHeghtPx,head);
            }else {
                url = CommonUtil.getSoaThumUrl(head,sizePx,sizePx);
            }
            ImageLoader.getInstance().displayImage(url, head_image, BaseConfig.userImgLoaderOptions,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed load is logged, and its pending display task on head_image is
                    // cancelled.
                    SolraraLogger.e("头像错误!: "+s);
                    ImageLoader.getInstance().cancelDisplayTask(head_image);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // Status 1 shows the brand_v badge and 2 the people_v badge; an empty value or any
            // other number leaves the badge as it was, and non-numeric text makes Integer.parseInt
            // throw NumberFormatException.
            if(!TextUtils.isEmpty(is_not_only_user)&&Integer.parseInt(is_not_only_user)==1){
                circle_user_head_v.setVisibility(View.VISIBLE);
                circle_user_head_v.setBackgroundResource(R.drawable.brand_v);
            }else if(!TextUtils.isEmpty(is_not_only_user)&&Integer.parseInt(is_not_only_user)==2) {
                circle_user_head_v.setVisibility(View.VISIBLE);
                circle_user_head_v.setBackgroundResource(R.drawable.people_v);
            }
        }
    }

    public void setHeadImg(String userId, String head, String name,
                           boolean isblank/* 边框颜色透明 */, String is_not_only_user) {
        this.userId = userId;
        setHeadImg(head,is_not_only_user);
        // The border changes right after the load is started, so it takes effect whatever the load
        // outcome.
        if (isblank) {
            head_image.setBorderColor(this.getResources().getColor(R.color.c_00000000));
        }
    }

    public void setHeadBorder(int bordlen) {
        // Negative widths are ignored; 0 is accepted.
        if (bordlen >= 0) {
            head_image.setBorderWidth(bordlen);
        }
    }

    public void setHeadImg(int rid) {
        head_image.setImageResource(rid);
    }

    /**
     * disable头像点击
     */
    public void disableClick() {
        // Only circleLayout's clickability changes.
        circleLayout.setClickable(false);
    }
}
