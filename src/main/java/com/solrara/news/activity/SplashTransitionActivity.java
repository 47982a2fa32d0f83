/*
 * Picks the first screen after the splash: a welcome pager on first install or after a version
 * upgrade, otherwise the advertisement screen. The jump target received under "banner_jump" is
 * forwarded unchanged as the fragment argument, and the fragment is added to the splashContent
 * container. The decision is kept in the "welcome" preferences as the last seen version code and a
 * show flag.
 */
package com.solrara.news.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solrara.common.base.BaseFragmentActivity;
import com.solrara.common.interfaces.IInt;
import com.solrara.news.R;
import com.solrara.news.fragment.SplashAdvertiseFragment;
import com.solrara.news.fragment.SplashBanerPageFragment;

/**
 * 启动页过渡加载类(由启动页加载跳转到欢迎页或者广告页)
 */
public class SplashTransitionActivity extends BaseFragmentActivity implements IInt{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_transition);
        init();
    }

    @Override
    public void intTopBar() {
        
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void init() {
        Fragment fg = null;
        Bundle args = new Bundle();
        // Copies the extra even when it is null, so the chosen fragment gets the key either way
        // and must cope with a null target.
        args.putSerializable("banner_jump", getIntent().getSerializableExtra("banner_jump"));
        if(shouldShowWelcome()){
            fg = new SplashBanerPageFragment();
        }else{
            fg = new SplashAdvertiseFragment();
        }
        fg.setArguments(args);
        // Added rather than replaced, with no back stack entry.
        getSupportFragmentManager().beginTransaction().add(R.id.splashContent, fg).commit();
    }
    
    /*
     * 是否需要显示欢迎页
     */
    private boolean shouldShowWelcome() {
        // Traced cases: on first run the stored version is the default -1, so the current code is
        // stored and the welcome shows. Stored 5 with current 6 stores 6 and shows. Stored 6 with
        // current 6 shows only when the show flag is false, and resets the flag to true. Stored 7
        // with current 6 does not show. If package info cannot be read, nothing shows and nothing
        // is written.
        boolean showWelcome = false;
        SharedPreferences sharedPreferences = getSharedPreferences("welcome",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int lastVersionCode = sharedPreferences.getInt("version", -1);
        Boolean isShowStatus = sharedPreferences.getBoolean("show", true);
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        if(packageInfo != null){
            // A stored code of 0 or below is treated as a first run, the same as the -1 default.
            if (lastVersionCode > 0) {
                int currentVersionCode = packageInfo.versionCode;
                if (lastVersionCode == currentVersionCode) {
                    if (!isShowStatus) {
                        editor.putBoolean("show", true);
                        editor.apply();
                        showWelcome = true;
                    }
                } else if (lastVersionCode < currentVersionCode) {
                    // 最近保存的版本号小于当前版本号，说明已经升级过了，在sharedpreferences进行更新
                    editor.putInt("version", packageInfo.versionCode);
                    editor.putBoolean("show", true);
                    editor.apply();// 版本号更新了，需要改成可以显示欢迎界面
                    showWelcome = true;// 显示欢迎界面
                }
            } else {
                // 初次运行
                editor.putInt("version", packageInfo.versionCode);
                editor.putBoolean("show", true);
                editor.apply();
                showWelcome = true;// 显示欢迎界面
            }
        }
        return showWelcome;
    }
}
