/*
 * Routes a navigation request, given as a banner record or as a numeric type code with ids, to its
 * destination. bannerJump reads the record and takes one of two paths: the web path, which hands
 * the URL, title and image to ChangeActivityProxy, or jump2Page, which maps the type code to a
 * jump event. Most codes build a BaseJumpEvent, give it the flags and context, and post it on the
 * default EventBus for subscribers to act on; codes 29 and 37 act directly instead. Overloads
 * without flags pass 0.
 */
package com.solrara.common;

import android.content.Context;

import com.solrara.common.dialog.BuyDialog;
import com.solrara.common.event.jump.ActivitiesJumpEvent;
import com.solrara.common.event.jump.ActivityDetailJumpEvent;
import com.solrara.common.event.jump.BaseJumpEvent;
import com.solrara.common.event.jump.BrandDetailJumpEvent;
import com.solrara.common.event.jump.BrandSearchJumpEvent;
import com.solrara.common.event.jump.BrandsJumpEvent;
import com.solrara.common.event.jump.CollocationDetailJumpEvent;
import com.solrara.common.event.jump.IndexJumpEvent;
import com.solrara.common.event.jump.LoginJumpEvent;
import com.solrara.common.event.jump.MultipleBuyJumpEvent;
import com.solrara.common.event.jump.NewsJumpEvent;
import com.solrara.common.event.jump.NewsSearchJumpEvent;
import com.solrara.common.event.jump.OrderJumpEvent;
import com.solrara.common.event.jump.ProductDetailJumpEvent;
import com.solrara.common.event.jump.ProductSearchJumpEvent;
import com.solrara.common.event.jump.SettingJumpEvent;
import com.solrara.common.event.jump.ShopcartJumpEvent;
import com.solrara.common.event.jump.SpecialNewsJumpEvent;
import com.solrara.common.event.jump.TopicDetailJumpEvent;
import com.solrara.common.event.jump.TopicsJumpEvent;
import com.solrara.common.event.jump.UserInfoJumpEvent;
import com.solrara.common.proxy.ChangeActivityProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.BannerJumpVo;
import com.solrara.lib.log.SolraraLogger;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

public class BannerJump {

  /**
   * 跳转页面：is_h5为"1"时跳到h5页面，否则按type跳转
   */
  public static void bannerJump(Context mContext, BannerJumpVo bannerJumpVo) {
    bannerJump(mContext, bannerJumpVo, 0);
  }

  /**
   * 跳转页面：is_h5为"1"时跳到h5页面，否则按type跳转
   *
   * @param flags 跳转时使用的flags
   */
  public static void bannerJump(Context mContext, BannerJumpVo bannerJumpVo, int flags) {

    // Logs the whole record before any field is read.
    SolraraLogger.d(bannerJumpVo.toString());

    String type = bannerJumpVo.type;
    String tid = bannerJumpVo.tid;
    String is_h5 = bannerJumpVo.is_h5;
    String url = bannerJumpVo.url;
    String name = bannerJumpVo.name;
    // userID only appears in the H5 log line below and plays no part in the routing.
    String userID = CommonUtil.isUserMe();
    //如果是h5页面，跳到h5页面
    if (is_h5.equals("1")) {
      SolraraLogger.d("H5页面URL：" + url + userID);
      BannerJump.jump2Web(mContext, url, name, bannerJumpVo.imageUrl, flags);
    } else {
      SolraraLogger.d("不是H5页面类型:" + type + "TID:" + tid);
      // The tid is wrapped in a one-element array, so jump2Page always sees exactly one id from
      // this path.
      BannerJump.jump2Page(mContext, type, flags, new String[]{tid});
    }
  }


  /**
   * 根据url地址跳到h5页面
   *
   * @param url H5 url
   */
  public static void jump2Web(Context context, String url, String name, String imageUrl) {
    jump2Web(context, url, name, imageUrl, 0);
  }

  /**
   * 根据url地址跳到h5页面
   *
   * @param url H5 url
   */
  public static void jump2Web(Context context, String url, String name, String imageUrl, int flags) {
    ChangeActivityProxy.gotoWebDetailsActivity(context, url, name, imageUrl, flags);
  }

  public static void jump2Page(Context context, String type, String... tids) {
    jump2Page(context, type, 0, tids);
  }

  /**
   * type must parse as an int, or parseInt throws NumberFormatException. Codes with no case leave
   * jumpEvent null, so nothing happens. Apart from case 1, the cases that take an id read tids[0]
   * without checking the array length.
   */
  public static void jump2Page(Context context, String type, int flags, String... tids) {
    BaseJumpEvent jumpEvent = null;
    SolraraLogger.d(" bannerJump2 type = ", type);
    switch (Integer.parseInt(type)) {
      case 1:
        //资讯跳转
        if (tids.length != 1 || CommonUtil.isNull(tids[0])) {
          return;
        }
        // The id may carry a second comma-separated part. For "12,34" the detail event gets "12"
        // and the analytics event records "34"; with no comma, infoId is ["12"] and only the event
        // is posted.
        String[] infoId = tids[0].split(",");
        if (infoId == null) {
          return;
        }
        if (infoId.length >= 2) {
          TCAgent.onEvent(context, "资讯跳详情", "资讯ID = " + infoId[1]);
        }
        jumpEvent = new ProductDetailJumpEvent(infoId[0]);
        break;
      case 2:
        jumpEvent = new CollocationDetailJumpEvent(tids[0]);
        break;
      case 3:
      // Codes 3 and 41 both open the same brand detail event.
      case 41:
        jumpEvent = new BrandDetailJumpEvent(tids[0]);
        break;
      case 4:
        jumpEvent = new TopicDetailJumpEvent(tids[0]);
        break;
      case 7:
        jumpEvent = new ActivityDetailJumpEvent(tids[0]);
        break;
      case 8:
        jumpEvent = new BrandsJumpEvent();
        break;
      case 9:
        jumpEvent = new TopicsJumpEvent();
        break;
      case 10:
        jumpEvent = new SpecialNewsJumpEvent();
        break;
      case 13:
        jumpEvent = new ActivitiesJumpEvent();
        break;
      case 21:
        jumpEvent = new ShopcartJumpEvent();
        break;
      case 26:
        jumpEvent = new SettingJumpEvent();
        break;
      case 27:
        jumpEvent = new OrderJumpEvent("");
        break;
      case 29:
        new ChangeActivityProxy();
        // Opens contact support directly; jumpEvent stays null, so no event is posted.
        ChangeActivityProxy.openContactSupport(context);
        break;
      case 37:
        // Shows a purchase dialog for tids[0] with the other five data fields empty; like case 29,
        // this posts no event.
        BuyDialog buyDialog = new BuyDialog(context);
        buyDialog.setData(tids[0], "", "", "", "", "");
        buyDialog.show();
        break;
      case 39:
        jumpEvent = new LoginJumpEvent();
        break;
      case 42:
        jumpEvent = new MultipleBuyJumpEvent(tids[0]);
        break;
      case 43:
        jumpEvent = new UserInfoJumpEvent();
        break;
      case 44:
        jumpEvent = new ProductSearchJumpEvent(tids[0]);
        break;
      case 45:
        jumpEvent = new BrandSearchJumpEvent(tids[0]);
        break;
      case 46:
        jumpEvent = new NewsSearchJumpEvent(tids[0]);
        break;
      case 38:
        jumpEvent = new NewsJumpEvent();
        break;
    }
    // Flags and context are copied onto the event so subscribers can start the target with them.
    if (jumpEvent != null) {
      jumpEvent.setFlags(flags);
      jumpEvent.setContext(context);
      EventBus.getDefault().post(jumpEvent);
    }
  }


  /**
   * 登录
   */
  public static void jump2Login(Context context) {
    // Posts a login event with a context but without setting flags, unlike the jump2Page path.
    LoginJumpEvent jumpEvent = new LoginJumpEvent();

    jumpEvent.setContext(context);
    EventBus.getDefault().post(jumpEvent);
  }

  public static void jump2Index() {
    // Posts an index event built with a null argument and no context.
    EventBus.getDefault().post(new IndexJumpEvent(null));
  }
}
