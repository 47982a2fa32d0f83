/*
 * Carries where a banner tap leads: an H5 URL, a native item or a category, chosen by type and
 * is_h5. Instances are built by the constructors or by parse, which lets Gson fill the public
 * fields by name from a reply's "jump" object.
 */
package com.solrara.common.vo;

import android.text.TextUtils;

import com.solrara.lib.log.SolraraLogger;
import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class BannerJumpVo implements Serializable {

    /**
     * 类型：1跳H5地址，2跳商品，3跳分类商品
     */
    public String type;
    /**
     * id：apliance_id or category_id
     */
    public String tid;

    public String id;

    /**
     * 0为h5,1为native
     */
    public String is_h5;

    public String url;

    public String name;

    public boolean flag;

    public String imageUrl;

    /**
     * @param is_h5 0为h5,1为native
     * @param url
     * @param type  类型：1跳H5地址，2跳商品，3跳分类商品
     * @param tid   id：apliance_id or category_id（0-为全部，1-男士，2-女士，4-生活）
     */
    public BannerJumpVo(String is_h5, String url, String type, String tid) {
        // Leaves id, name and imageUrl null and flag false.
        this.is_h5 = is_h5;
        this.url = url;
        this.type = type;
        this.tid = tid;
    }

    public BannerJumpVo(String type, String tid, String id, String is_h5, String url, String name, boolean flag,
                        String imageUrl) {
        this.type = type;
        this.tid = tid;
        this.id = id;
        this.is_h5 = is_h5;
        this.url = url;
        this.name = name;
        this.flag = flag;
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        String str = "bannerJump type = " + type + ", tid = " + tid + ", id = " + id + ", is_h5 = " + is_h5 + ", url = "
                + url + ", name = " + name + ", flag = " + String.valueOf(flag) + ", imageUrl = " + imageUrl;

        return str;
    }

    /**
     * 解析json中"jump"节点所跳转到的地址
     * {"code":0,"jump":{"type":2,"id":"497","name":"欢乐派对限时秒杀","cat_id":0}}
     *
     * @param json
     * @return 解析失败或json为空时返回null
     */
    public static BannerJumpVo parse(String json) {
        BannerJumpVo bjv = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject rootObj = new JSONObject(json);
                // A missing "jump" key throws and is caught, so parse returns null.
                Object jumpObj = rootObj.get("jump");
                String jumpStr = jumpObj.toString();
                Gson gson = new Gson();
                // Gson matches JSON keys to field names, ignores keys with no matching field, and
                // reads numbers into String fields as text. The sample above yields type "2", id
                // "497" and the name, and drops cat_id.
                bjv = gson.fromJson(jumpStr, BannerJumpVo.class);
            } catch (Exception e) {
                e.printStackTrace();
                SolraraLogger.e("error to parse json params:" + json, e);
            }
        }
        return bjv;
    }
}
