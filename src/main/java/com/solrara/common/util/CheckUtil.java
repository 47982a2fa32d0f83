/*
 * Holds regular expressions for phone numbers, email, digits, mobile numbers, domain-style logins
 * and names, plus two UI helpers built on the AppMsg banner. checkInput validates the login
 * account and password fields in order and reports the first problem. showAppMsgTip turns counts
 * of new articles and products into a short Chinese message shown at the top of the screen.
 */
package com.solrara.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.devspark.appmsg.AppMsg;
import com.solrara.common.R;
import com.solrara.common.vo.HomeRefreshQtyVo;

public class CheckUtil {
    public static String regPhone;
    public static String regEmail;
    public static String regNum;
    public static String regMobile;
    public static String regLdap;
    public static String regName;

    static {
        // Accepts 11 digits, a 7-8 digit number, or a 3-4 digit area code, a dash and 7-8 digits,
        // each of the latter optionally followed by a dash and a 1-4 digit extension, e.g.
        // 010-12345678-123.
        regPhone = "((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)";
        regEmail = "^([a-zA-Z0-9_\\.-])+@([a-zA-Z0-9_-])*(\\.([a-zA-Z0-9])+)+$";
        // The * lets the empty string match as well.
        regNum = "^[0-9]*$";
        // A 1 followed by ten more digits, e.g. 13800000000.
        regMobile = "^(1[0-9]{10})$";

        regLdap = "^([a-zA-Z0-9_\\.-])+\\\\([a-zA-Z0-9_-])+$";
        // Letters, digits, underscore, whitespace, parentheses and CJK ideographs in the range
        // 4E00 to 9FA5.
        regName = "^[\\s0-9a-zA-Z_\\(\\)\u4e00-\u9fa5]+$";
    }

    /**
     * Checks the account first, then the password, and stops at the first problem: it shows an
     * alert, focuses that field and returns false. An account passes if it is an email, a mobile
     * number or contains any backslash; regLdap itself is not applied.
     */
    public static boolean checkInput(Activity context, EditText txtAcc, EditText txtPwd) {
        boolean isCheck = false;

        if (txtAcc.getText().toString().equals("")) {
            AppMsg.makeText(context, context.getResources().getString(R.string.txt_input_account),
                    AppMsg.STYLE_ALERT).show();
            txtAcc.requestFocus();
        } else if ((!txtAcc.getText().toString().matches(regEmail))
                && (!txtAcc.getText().toString().matches(regMobile))
                && (txtAcc.getText().toString().indexOf("\\") == -1)) {
            AppMsg.makeText(context, context.getResources().getString(R.string.txt_error_account),
                    AppMsg.STYLE_ALERT).show();
            txtAcc.requestFocus();
        } else if (txtPwd.getText().toString().equals("")) {
            AppMsg.makeText(context,
                    context.getResources().getString(R.string.txt_input_password),
                    AppMsg.STYLE_ALERT).show();
            txtPwd.requestFocus();
        } else {
            isCheck = true;
        }

        return isCheck;
    }

    /**
     * Builds a refresh summary from the two counts and shows it at the top of the screen, offset
     * by marginTop; context must be an Activity because of the cast below.
     */
    public static void showAppMsgTip(Context context, HomeRefreshQtyVo homeRefreshQtyVos, int marginTop) {
            AppMsg.Style style = new AppMsg.Style(3000, R.color.tip);
            StringBuilder stringBuilder = new StringBuilder();

            // Null counts read as 0, while a non-numeric string makes parseInt throw
            // NumberFormatException.
            int specialNum = Integer.parseInt(CommonUtil.isNull(homeRefreshQtyVos.specialNum) ? "0"
                    : homeRefreshQtyVos.specialNum);
            int productNum = Integer.parseInt(CommonUtil.isNull(homeRefreshQtyVos.productNum) ? "0"
                    : homeRefreshQtyVos.productNum);

            if (specialNum > 0) {

                if (specialNum > 20) {
                    stringBuilder.append("为您更新20+篇资讯");
                } else {
                    stringBuilder.append("为您更新" + specialNum + "篇资讯");
                }
            }

            // Counts above 20 show as 20+, and product text is joined to any article text with a
            // comma, e.g. 5 articles and 30 products give 为您更新5篇资讯,20+件单品.
            if (productNum > 0) {
                if (productNum > 20) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",20+件单品");
                    } else {
                        stringBuilder.append("为您更新20+件单品");
                    }
                } else {
                    if (stringBuilder.length() > 0) {
                        stringBuilder
                                .append("," + productNum + "件单品");
                    } else {
                        stringBuilder.append("为您更新" + productNum + "件单品");
                    }
                }
            }

            // When both counts are zero or less the builder stays empty and no message is shown.
            if (stringBuilder.length() > 0) {
                AppMsg appMsg = AppMsg.makeText((Activity) context,
                        stringBuilder.toString(), style);

                FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP);
                mLayoutParams.setMargins(0, marginTop, 0, 0);
                appMsg.setLayoutParams(mLayoutParams);
                appMsg.setAnimation(R.anim.u_scale_alpha_in, R.anim.u_alpha_out);
                appMsg.show();
            }

    }
}
