/*
 * Shows a paged news list for the id given in the "key_id" argument, fetching each page from the
 * server and keeping first pages in a file cache. Lazy loading starts a refresh once the
 * transition animation delay has passed. A refresh resets to page 1 and load-more raises
 * pageIndex, and both go through getAllFashionList. A page-1 success replaces the adapter's items
 * and re-saves the cache, while later pages are appended. A failure shows a message when items are
 * already on screen; otherwise it swaps the list for a reload view whose button requests the
 * current page again.
 */
package com.solrara.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.common.BaseErrorCode;
import com.solrara.common.base.BaseFragment;
import com.solrara.common.base.BaseListAdapter;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.widget.UDeletionView;
import com.solrara.lib.widget.list.XListView;
import com.solrara.news.NewsHttpClient;
import com.solrara.news.R;
import com.solrara.news.cache.FileCache;
import com.solrara.news.view.NewsItemView;
import com.solrara.news.vo.InformationListVo;
import com.solrara.news.vo.SpecialListForInspVo;

import java.util.ArrayList;

public class NewsFragment extends BaseFragment implements XListView.IXListViewListener {

	/** 异常状态显示区域 */
	private UDeletionView uDeletionView;

	private XListView mListView;

	private FileCache mCache;

	/**
	 * Read from "key_id" in init; it stays null when the fragment has no arguments.
	 */
	private String aid;
	/** 分页 */
	private int pageIndex = 1;

	@Override
	protected int genRootViewResource() {

		return R.layout.fragment_news;
	}

	@Override
	protected void initialView() {
		super.initialView();
		mListView = (XListView) findViewById(R.id.mListView);
		mCache = new FileCache(getContext());
		// init must run after mListView is assigned, because it wires the listener and the adapter
		// onto it.
		init();

	}

	@Override
	public void lazyLoad() {

		super.lazyLoad();
		// The delay is the integer resource transition_anim_during, taken as milliseconds by
		// postDelayed.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				mListView.startRefresh();
			}
		}, getResources().getInteger(R.integer.transition_anim_during));
	}

	public void init() {

		Bundle bundle = getArguments();
		if (bundle != null) {
			aid = bundle.getString("key_id");
		}
		// Pull-to-refresh then calls onRefresh, and pulling up calls onLoadMore.
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setTopBtn(findViewById(R.id.topBtn));
		// The adapter is only created here, so getAllFashionList cannot run before initialView.
		adapter = new FashionNewsAdapter(getActivity());
		mListView.setAdapter(adapter);
	}

	/**
	 * 获取资讯列表
	 */
	private void getAllFashionList() {

		// One cache entry per id and page. For example, aid "12" on page 1 gives
		// "cache_solrara_news_12_1". A missing "key_id" puts "null" into the key.
		final String cacheKey = "cache_solrara_news_" + aid + "_" + pageIndex;
		// Holds the page this request is for, because pageIndex may change before the callback
		// runs.
		final int requestPage = pageIndex;
		// The cached list is shown only when page 1 loads into an empty adapter, so a refresh over
		// items already shown skips the cache.
		if (pageIndex == 1 && adapter.getCount() == 0) {
			ArrayList<InformationListVo> list = (ArrayList<InformationListVo>) mCache
					.readObject(cacheKey);
			if (list != null && list.size() > 0) {

				adapter.setData(list);
			}
		}
		NewsHttpClient.getSpecialListForInsp(aid, pageIndex,
				new OnJsonResultListener<SpecialListForInspVo>() {

					@Override
					public void onSuccess(SpecialListForInspVo obj) {

						// Both the refresh and load-more indicators are stopped, whichever one
						// started the request.
						stopRefresh();
						// Hides the reload view left by an earlier failure; nulling it makes
						// setNotWork build a new one next time.
						if (uDeletionView != null) {
							uDeletionView.setVisibility(View.GONE);
							uDeletionView = null;
						}
						// A missing or empty list shows the end hint and leaves the adapter
						// unchanged.
						if (obj == null || obj.list == null
								|| obj.list.size() == 0) {

							mListView.setPullEndShowHint(true);
							return;
						}

						// A first page replaces all items and becomes the new cache entry.
						if (pageIndex == 1) {
							adapter.removeAll();
							mCache.saveObject(obj.list, cacheKey);
						}
						adapter.addDatas(obj.list);
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {

						stopRefresh();
						// A failed later page is requested again on the next load-more.
						if (requestPage > 1 && pageIndex == requestPage) {
							// For example, if page 3 fails, pageIndex drops back to 2, so the next
							// onLoadMore asks for 3 again. If a refresh has changed pageIndex in
							// the meantime, it is left alone.
							pageIndex--;
						}
						// With items on screen only a message appears; with none, the list is
						// replaced by the reload view.
						if (adapter.getData() != null
								&& adapter.getData().size() > 0) {
							BaseErrorCode.showErrorMsg(getActivity(),
									errorCode, errorMsg);
						} else {

							setNotWork();
						}
					}
				});

	}

	@Override
	public void onRefresh() {

		if (mListView != null) {
			// Clears the end hint that an earlier empty page may have turned on.
			mListView.setPullEndShowHint(false);
		}
		pageIndex = 1;
		getAllFashionList();
	}

	@Override
	public void onLoadMore() {

		pageIndex++;
		getAllFashionList();
	}

	/** 停止刷新 */
	protected void stopRefresh() {

		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	private FashionNewsAdapter adapter;

	/**
	 * Row tag that keeps each recycled row's NewsItemView reachable.
	 */
	class ViewHolder {

		NewsItemView newsItemView;
	}

	protected class FashionNewsAdapter extends BaseListAdapter {

		public FashionNewsAdapter(Context context) {

			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new NewsItemView is built only when no recycled row is passed in; otherwise its
			// holder is read back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = new NewsItemView(NewsFragment.this.getActivity(), null);
				holder.newsItemView = (NewsItemView) convertView;
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Items are cast to InformationListVo, the type held by both the cached and the server
			// lists.
			InformationListVo vo = (InformationListVo) getItem(position);
			holder.newsItemView.setData(vo);

			return convertView;
		}

	}

	/**
	 * 请求失败 并没有数据显示
	 */
	public void setNotWork() {

		// The reload view is built once, then reused by making it visible again.
		if (uDeletionView == null) {
			uDeletionView = new UDeletionView(getActivity(), (ViewGroup) getView());
		}
		else {
			uDeletionView.setVisibility(View.VISIBLE);
		}
		mListView.setVisibility(View.GONE);
		uDeletionView.reload_btn.setVisibility(View.VISIBLE);
		uDeletionView.showNoNetworkConnections(new UDeletionView.UDeletionInterface() {

			@Override
			public void onClick(View v) {

				// A retry restores the list and requests the current pageIndex again after 300 ms.
				uDeletionView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						getAllFashionList();
					}
				}, 300);
			}
		});
	}

}
