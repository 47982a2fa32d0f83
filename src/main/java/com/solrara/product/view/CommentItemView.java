/*
 * Shows one comment row: the commenter's nickname, the message text, a relative time and an avatar
 * loaded through ImageLoader. The layout is inflated and its child views are looked up once in the
 * constructor. After that, setData fills them from a CommentInfo, and the list owner toggles the
 * divider through setSpiltVisibility.
 */
package com.solrara.product.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.interfaces.IData;
import com.solrara.common.util.IntervalUtil;
import com.solrara.common.vo.collocation.CommentInfo;
import com.solrara.lib.widget.CircleImageView;
import com.solrara.product.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 每一条反馈的Item
 *
 */
public class CommentItemView extends RelativeLayout implements IData {


    private TextView username;

    private TextView message;

    private TextView time;

    private CircleImageView userHead;

    private View viewSpilt;

    /**
     * Only the inflation constructor with an AttributeSet exists. The layout must be inflated into
     * this view before init(), because init() finds the children by id.
     */
    public CommentItemView(Context context,AttributeSet attrs){
        super(context,attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_item_comment_list,this);
        init();
    }

    private void init() {
        this.username = (TextView) this.findViewById(R.id.text_username);
        this.message = (TextView) this.findViewById(R.id.text_message);
        this.time = (TextView) this.findViewById(R.id.text_time);

        userHead = (CircleImageView) this.findViewById(R.id.iv_user_head);
        viewSpilt = this.findViewById(R.id.view_divider);
    }


    @Override
    public void setCallHandler(Handler cHandler) {

    }

    /**
     * Expects a CommentInfo. A null argument leaves every child view as it was.
     */
    @Override
    public void setData(Object vo) {
        if(vo != null) {
            CommentInfo commentInfo = (CommentInfo) vo;
            username.setText(commentInfo.nick_name);
            //这里要校验to_user_id ，如果to_user_id回复某人
            if(TextUtils.isEmpty(commentInfo.to_user_id ) || "null".equals(commentInfo.to_user_id)){
                message.setText(commentInfo.info);
            }else{
                String replyUser = commentInfo.to_user.nick_name;
                String content = "回复@"+replyUser+":"+commentInfo.info;

                // The prefix before the nickname is fixed, so the first "@" is at index 2. For
                // nickname "Ann" the content is "回复@Ann:hi", s is 2 and e is 2+3+1=6, so the span
                // covers "@Ann" and ends before the colon.
                int s = content.indexOf("@");
                int e = s+ replyUser.length()+1;

                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#FEC566"));
                // EXCLUSIVE_INCLUSIVE means text later inserted right after the nickname would
                // also take the color #FEC566, while text inserted before the "@" would not.
                builder.setSpan(yellowSpan,s,e,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                message.setText(builder);
            }
            // create_time is turned into a relative display string by IntervalUtil rather than
            // shown as a raw number.
            time.setText(IntervalUtil.getIntervalFromLong(commentInfo.create_time));


            String url = commentInfo.head_img;
            ImageLoader.getInstance().displayImage(url, userHead, BaseConfig.aImgLoaderOptions);

            userHead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }

    }


    /**
     * Takes a View visibility constant such as VISIBLE or GONE, so the owner can show or hide the
     * divider under this row.
     */
    public void setSpiltVisibility(int visibility) {
        viewSpilt.setVisibility(visibility);
    }
}
