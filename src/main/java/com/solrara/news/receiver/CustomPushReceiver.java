/*
 * Handles push-notification callbacks and acts only when a notification is clicked; every other
 * callback is left empty. When a click's custom content parses into a BannerJumpVo,
 * isMainActivityRunning decides the route. If some task has MainActivity as its base, MainActivity
 * is brought up and BannerJump runs on the parsed target. Otherwise the package's launch intent is
 * started, carrying the raw custom content as EXTRA_CUSTOM_CONTENT.
 */
package com.solrara.news.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.solrara.common.BannerJump;
import com.solrara.common.vo.BannerJumpVo;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.news.activity.MainActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.List;

/**
 * 
 * CustomPushReceiver
 *
 */
public class CustomPushReceiver extends XGPushBaseReceiver {

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult registerResult) {
		
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage textMessage) {
		
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
    	// 获取自定义内容
		if (context == null || message == null) {
			return;
		}
		//操作,通知栏被点击
		if (message.getActionType() == 0L) {
			String customContent = message.getCustomContent();
			// When parse returns null, nothing is started and nothing is logged.
			BannerJumpVo vo = BannerJumpVo.parse(customContent);
			if (vo != null) {
				if (isMainActivityRunning(context)) {
					// A receiver context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required
					// to start activities from it. MainActivity is started before the jump, so the
					// jump target is launched after it.
					Intent mainIntent = new Intent(context, MainActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mainIntent);
					BannerJump.bannerJump(context, vo, Intent.FLAG_ACTIVITY_NEW_TASK);
				} else {
					SolraraLogger.d("app process is dead, restarting... package:" + context.getPackageName());
					// With no MainActivity task, the app starts from its launcher entry.
					// RESET_TASK_IF_NEEDED lets an old task be reset, and the unparsed
					// customContent string travels with the intent rather than the vo.
					Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
					launchIntent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
					context.startActivity(launchIntent);
				}
				
				SolraraLogger.d("click notification to jump, params: " + vo.toString());
			}
		}
		//操作,通知被清除
		else if (message.getActionType() == 2L) 
		{
			//不执行任务操作
		}
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult showedResult) {
		
	}
	
	/**
	 * Returns true when any running task has MainActivity as its base activity, comparing
	 * canonical class names. A MainActivity that sits higher in a task does not count. The first
	 * match stops the scan, and a miss is logged once after the loop.
	 */
	public boolean isMainActivityRunning(Context context){
		boolean isAlive = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> appList = am.getRunningTasks(Integer.MAX_VALUE);
		for (RunningTaskInfo runningTaskInfo : appList) {
			ComponentName baseActivity = runningTaskInfo.baseActivity;
			String className = MainActivity.class.getCanonicalName();
			if (className.equals(baseActivity.getClassName()) == true) {
				isAlive = true;
				SolraraLogger.i(className+"is running");
				break;
			}
		}
		if (isAlive == false) {
			SolraraLogger.i("MainActivity is not running");
		}
		return isAlive;
	}

}
