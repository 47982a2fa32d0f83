/*
 * Exercises the system settings screen, which is opened from the host through LoginActivityProxy.
 * The tests cover the sound and vibration switches kept in SettingVo, the image-cache size and
 * clearing it, the about screen, and logging out. Only the logout test needs a user, so only it
 * logs in, and it keeps a MainActivity open to watch the drawer header change.
 */
package com.solrara.login;

import android.content.Context;
import android.media.AudioManager;
import android.widget.Checkable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.setting.SettingVo;
import com.solrara.login.activity.ActAbout;
import com.solrara.login.activity.SystemSettingsActivity;
import com.solrara.news.activity.MainActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingsJobsTest extends LoginTestSupport {

    private SystemSettingsActivity settings() {
        LoginActivityProxy.gotoSystemSettingsActivity(host);
        return next(host, SystemSettingsActivity.class);
    }

    @Test
    public void soundAndVibrationSwitchesPersist() {
        SystemSettingsActivity a = settings();
        click(a, R.id.sound_switch_button);
        // Each switch starts off and one click turns it on; the stored SettingVo already shows
        // both as on right after the clicks.
        click(a, R.id.varbe_switch_button);
        SettingVo vo = (SettingVo) BaseDbHelper.getInstall().getVo(SettingVo.class, SettingVo.class);
        assertTrue(vo.openAudio && vo.openShock);
        // A second settings screen is built from scratch, so its checked switches come from the
        // stored values rather than the first screen's state.
        SystemSettingsActivity again = settings();
        assertTrue(((Checkable) again.findViewById(R.id.sound_switch_button)).isChecked());
        assertTrue(((Checkable) again.findViewById(R.id.varbe_switch_button)).isChecked());
        // with sound on, the screen leaves music playing
        assertFalse(((AudioManager) again.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void clearCacheEmptiesImageCache() throws Exception {
        // A 2048-byte file is put into ImageLoader's disk cache before settings opens, so the
        // cache size shown starts above zero.
        File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
        dir.mkdirs();
        File cached = new File(dir, "cached-image");
        try (FileOutputStream o = new FileOutputStream(cached)) {
            o.write(new byte[2048]);
        }
        final SystemSettingsActivity a = settings();
        // The size field shows the loading text until the size has been computed, so the test
        // waits before clearing.
        waitFor(() -> !text(a, R.id.settings_cache_num).equals(a.getString(R.string.u_loading)));
        click(a, R.id.ll_clear_cache);
        clickInDialog("确定");
        // After clearing, the size reads 0.00B and the planted file is gone from disk.
        waitFor(() -> text(a, R.id.settings_cache_num).equals("0.00B"));
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsVersion() {
        SystemSettingsActivity a = settings();
        click(a, R.id.ll_about_us);
        ActAbout about = next(a, ActAbout.class);
        assertEquals(about.getString(R.string.app_name) + " " + CommonUtil.getVersionName(about),
                text(about, R.id.settings_about_version));
    }

    @Test
    public void logOutClearsUserAndDrawerOffersLogin() {
        loadConfigAndLogin();
        MainActivity main = open(MainActivity.class, null);
        assertEquals("小明", text(main, R.id.tv_username));
        SystemSettingsActivity a = settings();
        click(a, R.id.tv_logout);
        clickInDialog("确定");
        assertEquals("退出账号成功!", toast());
        assertNull(BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class));
        // main was opened before logout and is never rebuilt, so its drawer header switching to
        // the login prompt shows it reacts to logout while open.
        assertEquals(main.getString(R.string.login_now), text(main, R.id.tv_username));
    }
}
