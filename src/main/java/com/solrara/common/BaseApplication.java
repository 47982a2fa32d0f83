/*
 * Application subclass whose onCreate initialises analytics, networking, image loading, the
 * database helper, sharing, the device id, an optional SQLite manager and the screen metrics
 * stored in BaseConfig. It also keeps a static list of activities that other code registers and
 * removes, so that finishActivity can close every one still listed. Static fields such as
 * mainContext, mSqlite and androidDeviceId are assigned only in onCreate, so they stay null before
 * it runs.
 */
package com.solrara.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.solrara.common.db.SQLiteManager;
import com.solrara.common.proxy.ShareProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.util.StorageUtils;
import com.solrara.lib.log.SolraraLogger;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

  private static final String TAG = BaseApplication.class.getSimpleName();
  /**
   * Set in onCreate; null until then.
   */
  public static Context mainContext = null;
  /**
   * App全局Activity管理
   */
  private static List<Activity> list = new ArrayList<>();
  private static String DB_NAME = "shop_data_info_db";
  /**sqlite数据库对象**/
  public static SQLiteManager mSqlite;

  /**
   * 每个设备唯一标识
   **/
  public static String androidDeviceId;

  @Override
  public void onCreate() {
    super.onCreate();
    //主context
    mainContext = getApplicationContext();
    //TalkingData分析
    TCAgent.init(mainContext);
    TalkingDataAppCpa.init(mainContext, "YOUR_TALKINGDATA_APP_ID",
        CommonUtil.getChannelCode(mainContext));
    //网络请求初始化
    BaseHttpClient.init(this);
    //图片加载器初始化缓存机制
    initUniversalImageLoader(this);
    //数据库初始化
    BaseDbHelper.init(mainContext);
    //分享初始化
    ShareProxy.init(mainContext);
    //手机设备信息
    androidDeviceId = CommonUtil.getUUid(mainContext);

    // 创建sqlite数据库
    mSqlite = Boolean.parseBoolean(getResources().getString(R.string.is_open_sqlite))
        ? SQLiteManager.getInstance(getApplicationContext()) : null;
    BaseConfig.screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    BaseConfig.screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    // Float division of the pixel width by 750. For example, a 1080-pixel-wide screen gives 1.44.
    BaseConfig.screenScale = BaseConfig.screenWidth/750.0f;
  }

  /**
   * 图片加载器初始化缓存机制
   */
  // 使用ImageLoader时先要建一个ImageLoader的配置文件
  public void initUniversalImageLoader(Context context) {
    // The cache path is concatenated directly, so it must end with a separator for the folder to
    // sit inside it.
    File file = new File(StorageUtils.GetCachePath() + "imageloadCatch/");

    long maxMemory = Runtime.getRuntime().maxMemory();
    // The cast applies to maxMemory before both divisions, so the cache gets a sixteenth of the
    // heap limit: 268435456 bytes gives 16777216.
    int cacheSize = (int) maxMemory / 8 / 2;// 取1/16App内存作为缓存
    SolraraLogger.d("initUniversalImageLoader cacheSize = " + cacheSize);
    // 配置一般缓存参数
    ImageLoaderConfiguration config =
        new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800)
            // 内存缓存文件的最大长宽
            .threadPoolSize(5)
            // 线程池内加载的数量
            .threadPriority(Thread.NORM_PRIORITY - 1)
            // 设置当前线程的优先级
            .denyCacheImageMultipleSizesInMemory()
            // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
            .memoryCache(new LruMemoryCache(cacheSize))
            // 缓存策略你可以选择不同的缓存策略
            .diskCacheSize(200 * 1024 * 1024)
            // 缓存最大值定义
            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
            // 将保存的时候的URI名称用MD5 加密
            .tasksProcessingOrder(QueueProcessingType.FIFO)
            // 任务处理顺序
            .diskCacheFileCount(100)
            // 缓存的文件数量
            .diskCache(new UnlimitedDiskCache(file))
            // 自定义缓存路径
            .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
            .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 10 * 1000))
            // connectTimeout (5 s),readTimeout (10 s)超时时间
            .writeDebugLogs()
            .build();// 开始构建
    // 全局初始化此配置
    ImageLoader.getInstance().init(config);
  }


  public static void removeActivity(Activity activity) {
    list.remove(activity);
  }

  public static void addActivity(Activity activity) {
    list.add(activity);
  }

  public static List<Activity> getActivitys() {
    return list;
  }

  /**
   * Calls finish on each listed activity but leaves it in the list; removal depends on
   * removeActivity being called.
   */
  public static void finishActivity() {
    for (Activity activity : list) {
      if (activity != null) {
        activity.finish();
      }
    }
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // attachBaseContext runs before onCreate, so classes in secondary dex files are available to
    // everything onCreate initialises.
    MultiDex.install(this);
  }
}
