/*
 * Maps numeric result codes to user-facing messages and shows them as short toasts. getCodeMsg
 * builds a shared static map on its first call. For a code it does not know, it falls back to a
 * generic network message, or in debug builds to "未知错误:" plus the code. The public three-argument
 * showErrorMsg is the entry point, and it routes into the two narrower overloads. The code-only
 * overload also handles codes -101 and -103: it clears the stored user record and consults
 * LoginManager, which decides whether a toast appears at all.
 */
package com.solrara.common;

import android.content.Context;

import com.solrara.common.manager.LoginManager;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.UserVo;
import com.solrara.lib.log.SolraraLogger;

import java.util.HashMap;
import java.util.Map;

/***
 * -100:参数错误
 -110:内容长度不正确
 -101:登录失效,请重新登录!
 -102:验证码验证错误!
 -103:请您登录
 -104:签名错误!
 -1001:手机格式错误!
 -1000:网络错误
 -2006:上传图片失败
 负数：
 -1:解析数据失败,请重试!
 -2:网络错误,请稍后重试!
 -3:参数错误,请重试!

 正数:
 100:消息发送成功
 */
public class BaseErrorCode {
    /**
     * The first four constants are not final; map keys are their values at the moment getCodeMsg
     * first runs.
     */
    public static int MSG_TYPE_100 = 100;

    //解析错误
    public static int MSG_TYPE_ERROR_1 = -1;
    //网络错误
    public static int MSG_TYPE_ERROR_2 = -2;
    //参数错误
    public static int MSG_TYPE_ERROR_3 = -3;
    //参数错误
    public static final int MSG_TYPE_ERROR_100 = -100;
    //内容长度不正确
    public static final int MSG_TYPE_ERROR_110 = -110;
    //网络错误
    public static final int MSG_TYPE_ERROR_1000 = -1000;
    //登录失效,请重新登录!
    public static final int MSG_TYPE_ERROR_101 = -101;
    //验证码验证错误
    public static final int MSG_TYPE_ERROR_102 = -102;
    ////请您登录,需要登陆操作
    public static final int MSG_TYPE_ERROR_103 = -103;
    ////签名错误!
    public static final int MSG_TYPE_ERROR_104 = -104;
    /**
     * Phone number format error.
     */
    public static final int MSG_TYPE_ERROR_1001 = -1001;
    //上传图片错误
    public static final int MSG_TYPE_ERROR_2006 = -2006;
    /**
     * Null until the first getCodeMsg call, which fills it; every later call reuses the same map.
     */
    public static Map<Integer, String> errorMap;

    /**
     * Looks the code up in the lazily built map. For example, -2 gives "网络错误，请稍后重试!" and 100 gives
     * the success text.
     */
    public static String getCodeMsg(int code) {
        if (errorMap == null) {
            errorMap = new HashMap<Integer, String>();
            errorMap.put(MSG_TYPE_100, "消息发送成功！");
            errorMap.put(MSG_TYPE_ERROR_1, "解析数据失败，请重试!");
            errorMap.put(MSG_TYPE_ERROR_2, "网络错误，请稍后重试!");
            errorMap.put(MSG_TYPE_ERROR_3, "参数错误，请重试!");
            errorMap.put(MSG_TYPE_ERROR_100, "参数错误，请重试!");
            ////内容长度不正确
            errorMap.put(MSG_TYPE_ERROR_110, "内容长度不正确，请重试!");
            //网络错误
            errorMap.put(MSG_TYPE_ERROR_1000, "网络错误，请重试!");
            errorMap.put(MSG_TYPE_ERROR_101, "登录失效,请重新登录!");
            //验证码验证错误
            errorMap.put(MSG_TYPE_ERROR_102, "验证码验证错误!");
            // Both branches store the same text, so the debug flag does not change the message for
            // -103.
            if (BaseConfig.DEBUG) {
                //请您登录,需要登陆操作
                errorMap.put(MSG_TYPE_ERROR_103, "请您登陆");//需要登陆操作
            } else {
                errorMap.put(MSG_TYPE_ERROR_103, "请您登陆");
            }
            //签名错误
            errorMap.put(MSG_TYPE_ERROR_104, "签名错误!");
            errorMap.put(MSG_TYPE_ERROR_1001, "手机格式格式错误!");
            errorMap.put(MSG_TYPE_ERROR_2006, "上传图片失败，请稍后重试！");
        }
        // For an unmapped code such as -999, a debug build returns "未知错误:-999" and a release build
        // returns the generic retry text.
        String msg = errorMap.get(code);
        if (msg == null) {
            if (BaseConfig.DEBUG) {
                msg = "未知错误:" + code;
            } else {
                msg = "可能网络错误,请稍后重试!";
            }
        }

        return msg;
    }

    /**
     * Treats -101 and -103 as a lost session; any other code just toasts its mapped text when a
     * context is present.
     */
    private static void showErrorMsg(Context context, int code) {
        if (code == MSG_TYPE_ERROR_101 || code == MSG_TYPE_ERROR_103) {
            // The stored user record is cleared before LoginManager is consulted, whichever way
            // the login check goes.
            BaseDbHelper.getInstall().clearVo(UserVo.class);
            // If LoginManager reports a login page is needed, it is only marked as opened and no
            // toast is shown. Otherwise the toast is suppressed while a login page is marked open.
            if(LoginManager.checkNeedOpenLogin())
            {
                LoginManager.setLoginPageIsOpend();
            } else {
                if(context!=null && !LoginManager.getLoginPageIsOpend())
                {
                    CommonUtil.showShortToast(context, getCodeMsg(code));
                }
            }
        } else{
            if(context!=null)
            {
                CommonUtil.showShortToast(context, getCodeMsg(code));
            }
        }
    }
    /**
     * Shows server text unchanged, but ignores null, the empty string and the literal text "null".
     */
    public static void showErrorMsg(Context context,String msg) {
        if(msg==null || msg.equals("") || msg.equals("null")){
        }else{
            if(context!=null)
            {
                CommonUtil.showShortToast(context,msg);
            }
        }
    }

    /**
     * A null context is only logged; the toast calls below each check it, so nothing is shown
     * then.
     */
    public static void showErrorMsg(Context context,final int code,final String msg){
        if(context==null)
        {
            SolraraLogger.e("error: context is null");
        }

        if(code==MSG_TYPE_ERROR_1 || code==MSG_TYPE_ERROR_2 ){
        }else
        {
            showErrorMsg(context,code);
        }

        // With no usable server text the mapped message is shown here; for -1 and -2 this is their
        // only toast.
        if (msg==null || msg.equals("") || msg.equals("null")){
            showErrorMsg(context,code);
            SolraraLogger.e("@@@@@@@@@@@@@@@@@@@@@@@@协议报错，code:"+code+"  对应类:"+(context == null?"":context.toString()));
        }else{
            showErrorMsg(context,msg);
            SolraraLogger.e("@@@@@@@@@@@@@@@@@@@@@@@@协议报错，code:" + code + "  对应类:" + (context == null?"":context.toString()) + " \nmsg:" + msg);
        }
    }
}
