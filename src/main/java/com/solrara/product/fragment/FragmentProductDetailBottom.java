/*
 * Shows the lower half of a product page as a tab bar whose tabs switch child fragments inside
 * R.id.content. setData stores the product, builds two or three tab labels depending on
 * hasParameters, and opens tab 0; each tab click then runs switchTab with the clicked position.
 * switchTab creates each child fragment lazily, keeps it in framents, and in one transaction hides
 * the previous child and shows the chosen one. The back-to-top button posts message 10 to the
 * handler given through setCallHandler. setData needs onAttach and onViewCreated to have run
 * first, because it uses both mSmartTabBar and mActivity.
 */
package com.solrara.product.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.solrara.common.base.BaseFragment;
import com.solrara.common.base.BaseFragmentActivity;
import com.solrara.common.interfaces.IData;
import com.solrara.common.vo.product.ProductDetailVo;
import com.solrara.lib.widget.tablayout.SmartTabBar;
import com.solrara.product.R;

public class FragmentProductDetailBottom extends BaseFragment implements IData {
    private BaseFragmentActivity mActivity;

    /**
     * The child fragment now on screen; switchTab pauses and hides it before showing the next one.
     */
    private BaseFragment currentFrament;
    private Handler handler;

    private ProductDetailVo mProductDetailVo;

    private SmartTabBar mSmartTabBar;

    /**
     * Cache indexed by tab position, filled on first visit; later clicks and later setData calls
     * reuse the cached fragment, so it keeps the arguments it was created with.
     */
    private BaseFragment[] framents = new BaseFragment[3];

    @Override
    protected int genRootViewResource() {
        return R.layout.fragment_product_detail_bottom;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSmartTabBar = (SmartTabBar) view.findViewById(R.id.stick_header);
        mSmartTabBar.setOnTabClickListener(mTabClickListener);

        // The button only forwards a request; if setCallHandler has not been called yet, a click
        // does nothing.
        View backTop = findViewById(R.id.topBtn);
        backTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 10;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseFragmentActivity, because switchTab uses its support fragment
        // manager to place the child fragments.
        mActivity = (BaseFragmentActivity) activity;
    }

    private void switchTab(int position) {
        // A single transaction hides the old child, adds the new one if needed, and shows the
        // target; it is committed only at the end.
        FragmentTransaction trancation = mActivity.getSupportFragmentManager().beginTransaction();
        if (currentFrament != null) {
            // Hiding a fragment does not change its lifecycle state, so the outgoing child is
            // paused by hand.
            currentFrament.onPause();
            trancation.hide(currentFrament);
        }

        Bundle extra = new Bundle();
        switch (position) {
            case 0:
                if (framents[position] == null) {
                    currentFrament = new ProductDetailFragment();
                    framents[position] = currentFrament;
                    // ProductDetailFragment reads the product back under this "data" key.
                    extra.putParcelable("data", mProductDetailVo);
                    currentFrament.setArguments(extra);
                    trancation.add(R.id.content, currentFrament);
                }
                break;
            case 1:
                // What position 1 holds depends on hasParameters, matching the labels from
                // setData: with parameters it is the parameters tab, and without them only two
                // labels exist, so position 1 is the comments tab.
                if (framents[position] == null) {
                    if (mProductDetailVo.hasParameters()) {
                        currentFrament = new ProductParametersFragment();
                        extra.putSerializable("data", mProductDetailVo.parameters);
                    } else {
                        currentFrament = new ProductCommentsFragment();
                        // These three keys are the ones ProductCommentsFragment reads in
                        // onViewCreated.
                        extra.putString("tid", mProductDetailVo.clsInfo.code);
                        extra.putString("commentCount", mProductDetailVo.commentCount);
                        extra.putString("avgComment", mProductDetailVo.avgComment);
                    }
                    framents[position] = currentFrament;
                    currentFrament.setArguments(extra);
                    trancation.add(R.id.content, currentFrament);
                }
                break;
            case 2:
                if (framents[position] == null) {
                    currentFrament = new ProductCommentsFragment();
                    framents[position] = currentFrament;
                    extra.putString("tid", mProductDetailVo.clsInfo.code);
                    extra.putString("commentCount", mProductDetailVo.commentCount);
                    extra.putString("avgComment", mProductDetailVo.avgComment);
                    currentFrament.setArguments(extra);
                    trancation.add(R.id.content, currentFrament);
                }
                break;
            default:
                break;
        }
        // Reading back from the cache lets a newly created tab and a revisited tab take the same
        // show path.
        currentFrament = framents[position];
        trancation.show(currentFrament);
        trancation.commit();
    }

    private SmartTabBar.OnTabClickListener mTabClickListener = new SmartTabBar.OnTabClickListener() {

        @Override
        public void onClick(View view, int position) {
            switchTab(position);
        }
    };

    @Override
    public void setData(Object vo) {
        mProductDetailVo = (ProductDetailVo) vo;
        // An empty or null count is shown as 0, so the label becomes "全部评价(0)".
        String commentCount = mProductDetailVo.commentCount;
        if (TextUtils.isEmpty(commentCount)) {
            commentCount = "0";
        }
        String[] datas;
        // Tab positions must line up with switchTab: three labels put comments at index 2, and two
        // labels put comments at index 1.
        if (mProductDetailVo.hasParameters()) {
            datas = new String[] { "单品详情", "单品参数", "全部评价(" + commentCount + ")" };
        } else {
            datas = new String[] { "单品详情", "全部评价(" + commentCount + ")" };
        }
        mSmartTabBar.setDataProvider(datas);
        // The first tab opens straight away, so this data also becomes the arguments of the cached
        // detail fragment.
        switchTab(0);
    }

    @Override
    public void setCallHandler(Handler handler) {
        this.handler = handler;
    }
}
