/*
 * Hosts the shopping-cart fragment. onCreate reads the "isShowBack" and "key_is_promotion" intent
 * flags, both defaulting to true, and passes them as arguments to a new ShopCartFragment. The
 * fragment is added only when savedInstanceState is null, because after recreation the fragment
 * manager restores the existing one and adding again would stack a second copy. The activity
 * registers with the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.solrara.shopping.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solrara.common.base.BaseFragmentActivity;
import com.solrara.common.event.BaseEvent;
import com.solrara.shopping.R;
import com.solrara.shopping.ui.fragment.ShopCartFragment;

import de.greenrobot.event.EventBus;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseFragmentActivity {
	/** 购物车主页面根布局 */
	public LinearLayout shopcart_linear;
	/** 购物车主页面 */
	private FrameLayout content;
	/** 是否显示返回 */
	private boolean isShowBack;
	
	/**
	 * The initializer is overwritten in onCreate from the intent, which also defaults to true.
	 */
	private boolean isShowPromotionView= true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_shopcart_activity);
		shopcart_linear = (LinearLayout) findViewById(R.id.shopcart_linear);
		content = (FrameLayout) findViewById(R.id.content);
		// 默认状态下是TRUE
		isShowBack = getIntent().getBooleanExtra("isShowBack", true);		
		isShowPromotionView= getIntent().getBooleanExtra("key_is_promotion", true);
		if (savedInstanceState == null) initFragment();

		/**
		 * 注册eventbus
		 * */
		EventBus.getDefault().register(this);
	}

	/**
	 * 加载购物车Fragment
	 */
	private void initFragment() {
		FragmentTransaction trasaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment shopcartFragment = new ShopCartFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isShowBack", isShowBack);
		bundle.putBoolean("key_is_promotion", isShowPromotionView);
		shopcartFragment.setArguments(bundle);
		// Placed in the FrameLayout with id content. The flags travel in the arguments bundle, so
		// the fragment receives them again when it is restored.
		trasaction.add(R.id.content, shopcartFragment);
		trasaction.show(shopcartFragment);
		trasaction.commit();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so no events reach the activity while it is being
		// torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * eventbus事件接收函数
	 * 
	 * @param baseEvent
	 */
	public void onEventMainThread(BaseEvent baseEvent) {

	}

}
