/*
 * Produces the text handed to the Alipay SDK. getOrderInfo lays out quoted key="value" pairs from
 * the order data and BaseConfig. sign signs that exact text with the partner key. pay then appends
 * the URL-encoded signature and its type. The BaseConfig values are read again on every call, so
 * the server config must be loaded before pay runs.
 */
package com.solrara.shopping.bussiness;

import android.util.Base64;

import com.solrara.common.BaseConfig;
import com.solrara.common.manager.WXManager;
import com.solrara.lib.log.SolraraLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付: builds the signed order string that the Alipay SDK's PayTask.pay takes. Partner,
 * seller, notify url and the partner's private key come from the server config (BaseConfig).
 */
public class ZFBManager {

    private static final String TAG = "ZFBManager";

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    private static ZFBManager instance;

    /**
     * The null check is repeated inside the class lock, so two threads racing on the first call
     * end up sharing one instance.
     */
    public static ZFBManager getInstance() {
        if (instance == null) {
            synchronized (ZFBManager.class) {
                if (instance == null) {
                    instance = new ZFBManager();
                }
            }
        }
        return instance;
    }

    private ZFBManager() {
    }

    /**
     * Returns the order info followed by its RSA signature, e.g.
     * partner="2088.."&seller_id=".."&out_trade_no="<orderNo>"&...&sign="<url-encoded>"&sign_type="RSA".
     * totalFee is in yuan.
     */
    public String pay(WXManager.GetPackageDatas datas) {
        String orderInfo = getOrderInfo(datas);
        // The signature covers orderInfo exactly as built, character for character. The sign and
        // sign_type pairs added below come after it and are not part of the signed text.
        String sign = sign(orderInfo, BaseConfig.Alipay_partner_private_key);
        try {
            // Base64 output can contain +, / and =, which encode to %2B, %2F and %3D. A failed
            // signature (null) becomes an empty sign value rather than the text "null". If
            // encoding throws, sign keeps its raw Base64 form.
            sign = sign == null ? "" : URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            SolraraLogger.e(TAG, "encode sign failed", e);
        }
        return orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
    }

    /**
     * Every value is wrapped in double quotes and pairs are joined by &. Values are appended
     * unescaped, and a null getter result shows up as the text null.
     */
    private String getOrderInfo(WXManager.GetPackageDatas datas) {
        StringBuilder sb = new StringBuilder();
        // 签约合作者身份ID
        sb.append("partner=\"").append(BaseConfig.Alipay_partner_id).append("\"");
        // 签约卖家支付宝账号
        sb.append("&seller_id=\"").append(BaseConfig.Alipay_seller_id).append("\"");
        // 商户网站唯一订单号
        sb.append("&out_trade_no=\"").append(datas.getOrderNo()).append("\"");
        // 商品名称
        sb.append("&subject=\"").append(datas.getSubject()).append("\"");
        // 商品详情
        sb.append("&body=\"").append(datas.getBody()).append("\"");
        // 商品金额
        sb.append("&total_fee=\"").append(datas.getTotalFee()).append("\"");
        // 服务器异步通知页面路径
        sb.append("&notify_url=\"").append(BaseConfig.Alipay_notify_url).append("\"");
        // 服务接口名称， 固定值
        sb.append("&service=\"mobile.securitypay.pay\"");
        // 支付类型， 固定值
        sb.append("&payment_type=\"1\"");
        // 参数编码， 固定值
        sb.append("&_input_charset=\"utf-8\"");
        // 未付款交易的超时时间
        sb.append("&it_b_pay=\"30m\"");
        return sb.toString();
    }

    /**
     * Signs content with SHA1withRSA using a PKCS8 private key given as Base64 text. Returns the
     * Base64 signature, or null when the key is missing or not a valid key.
     */
    private String sign(String content, String privateKey) {
        try {
            // Base64.DEFAULT accepts a stored key that contains line breaks. A null or undecodable
            // key throws here, and the catch below turns that into a null return.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on a single line so it fits inside the quoted sign
            // value.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            SolraraLogger.e(TAG, "sign order info failed", e);
        }
        return null;
    }

}
