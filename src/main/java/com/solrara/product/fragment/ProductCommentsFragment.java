/*
 * Shows a paged list of product comments for the "tid" argument, with a score bar built from the
 * "commentCount" and "avgComment" arguments. onViewCreated reads the arguments, builds the views
 * in init, and starts a refresh at once. onRefresh resets pageIndex to 0 and onLoadMore advances
 * it; both then call getPrductComments, which asks BaseHttpClient for that page. A successful page
 * 0 replaces the adapter's data and later pages append to it, while a failure moves pageIndex back
 * so the same page can be requested again. Each response ends by stopping both the refresh and the
 * load-more indicators.
 */
package com.solrara.product.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrara.common.BaseErrorCode;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.base.BaseFragment;
import com.solrara.common.base.BaseListAdapter;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.collocation.CommentInfo;
import com.solrara.lib.widget.list.XListView;
import com.solrara.product.R;
import com.solrara.product.view.CommentItemView;

import java.util.List;

public class ProductCommentsFragment extends BaseFragment implements XListView.IXListViewListener, IInt {

    private XListView listView;

    private CommentsAdapter commentsAdapter;

    private Context mContext;

    private View mBackTop;
    /**
     * Zero-based page last requested; onRefresh resets it, onLoadMore raises it, and a failed
     * request rolls it back.
     */
    private int pageIndex = 0;

    private String tid;

    private String commentCount;
    private String avgComment;
    private TextView tvAvgComment;
    private RatingBar ratingBar;

    private View topBtn;
    private View nodataLayout;
    private View networkErrorView;

    @Override
    protected int genRootViewResource() {
        return R.layout.fragment_product_comments;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be set before this point; FragmentProductDetailBottom supplies all
        // three keys.
        tid = getArguments().getString("tid");
        commentCount = getArguments().getString("commentCount");
        avgComment = getArguments().getString("avgComment");
        init();
        intTopBar();
        // Starting a refresh leads to onRefresh, which loads page 0.
        listView.startRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void init() {
        nodataLayout = findViewById(R.id.nodataLayout);
        networkErrorView = findViewById(R.id.view_network_error);
        mBackTop = findViewById(R.id.topBtn);
        mBackTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listView.setSelectionFromTop(0, 0);
            }
        });

        View scoreLayoutBar = findViewById(R.id.score_bar);
        // The bar appears only when commentCount parses to more than zero; an empty count, zero,
        // or a value that fails to parse (for example "abc", caught below) hides it.
        if (TextUtils.isEmpty(commentCount)) {
            scoreLayoutBar.setVisibility(View.GONE);
        } else {
            try {
                int count = Integer.parseInt(commentCount);
                if (count > 0) {
                    tvAvgComment = (TextView) findViewById(R.id.text_comment_score);
                    ratingBar = (RatingBar) findViewById(R.id.ratingbar);
                    if (!TextUtils.isEmpty(avgComment)) {
                        // A bad avgComment also throws here and lands in the catch, which hides
                        // the whole bar. For avgComment "4.5" the text becomes "综合评价:4.5" and the
                        // stars take CommonUtil.getRatingBarValue(4.5).
                        float averageScore = Float.parseFloat(avgComment);
                        tvAvgComment.setText("综合评价:" + averageScore);
                        ratingBar.setRating(CommonUtil.getRatingBarValue(averageScore));
                    } else {
                        // Without an average the stars are cleared, but the score text keeps its
                        // layout default.
                        ratingBar.setRating(0);
                    }
                    scoreLayoutBar.setVisibility(View.VISIBLE);
                } else {
                    scoreLayoutBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                scoreLayoutBar.setVisibility(View.GONE);
            }
        }

        listView = (XListView) findViewById(R.id.list_view);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        commentsAdapter = new CommentsAdapter(mContext);
        listView.setAdapter(commentsAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button shows once the first visible row index reaches 10: at 9 it stays
                // gone, and at 10 it appears.
                topBtn.setVisibility(firstVisibleItem >= 10 ? View.VISIBLE : View.GONE);
            }
        });

        // This is the same R.id.topBtn view as mBackTop, so both fields point at one button.
        topBtn = findViewById(R.id.topBtn);
        topBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listView.setSelectionFromTop(0, 0);
            }
        });
    }

    private class CommentsAdapter extends BaseListAdapter {

        private LayoutInflater inflater;
        private Context context;

        public CommentsAdapter(Context context) {
            super(context);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Each new row is a CommentItemView kept in the holder; recycled rows reuse it and
            // only get new data.
            if (view == null) {
                holder = new ViewHolder();
                view = new CommentItemView(context, null);
                holder.commentItemView = (CommentItemView) view;
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            CommentInfo commentInfo = (CommentInfo) getItem(position);
            holder.commentItemView.setData(commentInfo);
            return view;
        }

    }

    private void getPrductComments() {

        // Sends the current pageIndex; the result arrives on one of the two callbacks below.
        BaseHttpClient.getCommentList(tid, "2", pageIndex, new OnJsonResultListener<CommentInfo[]>() {

            @Override
            public void onSuccess(CommentInfo[] result) {
                // An empty first page shows the no-data layout; an empty later page instead shows
                // the end-of-list hint.
                if (result == null || result.length == 0) {
                    if(pageIndex==0){
                        nodataLayout.setVisibility(View.VISIBLE);
                    }else{
                        listView.setPullEndShowHint(true);
                    }
                } else {
                    nodataLayout.setVisibility(View.GONE);
                }

                List resultList = CommonUtil.objectListToArray(result);

                // Page 0 clears the old rows, so a pull-to-refresh never duplicates comments;
                // other pages append.
                if (pageIndex == 0) {
                    commentsAdapter.removeAll();
                    commentsAdapter.setData(resultList);
                } else {
                    commentsAdapter.addDatas(resultList);
                }

                stopRefresh();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // MSG_TYPE_ERROR_2 shows the network-error view; any other code shows the no-data
                // layout.
                if(errorCode==BaseErrorCode.MSG_TYPE_ERROR_2){
                    networkErrorView.setVisibility(View.VISIBLE);
                }else{
                    nodataLayout.setVisibility(View.VISIBLE);
                }
                // Rolling back means the next load-more asks for the same page again; for example,
                // a failed page 3 returns to 2, and the next load-more requests 3. Page 0 stays at
                // 0.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                BaseErrorCode.showErrorMsg(mContext, errorCode, msg);
                stopRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clears both overlays and the end-of-list hint from earlier loads before fetching again
        // from page 0.
        nodataLayout.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        listView.setPullEndShowHint(false);
        pageIndex = 0;
        getPrductComments();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getPrductComments();
    }

    protected void stopRefresh() {
        // Both indicators are stopped because either kind of load may have started the request.
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void intTopBar() {

    }

    static class ViewHolder {
        CommentItemView commentItemView;
    }
}
