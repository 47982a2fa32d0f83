/*
 * Stand-in for the app's own backend (which can't be had): config, news, user, media/upload,
 * product, comment, cart, promotion, wish list and log endpoints, plus the files, images and
 * pages it serves.
 */
package com.solrara.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.solrara.stubserver.StubServer.Reply;
import static com.solrara.stubserver.StubServer.json;
import static com.solrara.stubserver.StubServer.mb;
import static com.solrara.stubserver.StubServer.mbFail;
import static com.solrara.stubserver.StubServer.mbList;
import static com.solrara.stubserver.StubServer.mbOk;
import static com.solrara.stubserver.StubServer.my;
import static com.solrara.stubserver.StubServer.myFail;
import static com.solrara.stubserver.StubServer.obj;
import static com.solrara.stubserver.StubServer.returncode;

/** The core routes of the stand-in server (everything but the order side). */
class CoreRoutes {
    /** The config URL is {@code <server>api.php?m=Config&a=getConfig}. */
    static final String CONFIG_ACTION = "getConfig";
    static final int NEWS_PAGE_SIZE = 10;
    static final int COMMENT_PAGE_SIZE = 10;
    /** Text messages a mobile may get before the daily-limit answer. */
    static final int SMS_DAILY_LIMIT = 3;

    static void register(final StubServer s) {
        // ------------------------------------------------------------ config
        s.onMy("Config", CONFIG_ACTION, req -> my(obj("code", "0", "config", config(s))));

        // ------------------------------------------------------------ news
        s.onMy("Special", "getSpecialListForInsp", req -> {
            JsonArray attr = new JsonArray();
            for (Seed.Channel c : s.seed().channels) {
                attr.add(obj("id", c.id, "name", c.name, "sort", String.valueOf(c.sort)));
            }
            JsonArray list = new JsonArray();
            String aid = req.param("aid");
            if (aid != null && !aid.isEmpty()) {
                int page = Math.max(1, req.intParam("pageIndex", 1));
                int index = 0;
                for (Seed.News n : s.seed().news) {
                    if (!n.channel.equals(aid)) {
                        continue;
                    }
                    if (index >= (page - 1) * NEWS_PAGE_SIZE && index < page * NEWS_PAGE_SIZE) {
                        list.add(obj("id", n.id, "title", n.title, "img", s.imageUrl(n.img),
                                "url", s.url("news/" + n.id + ".html")));
                    }
                    index++;
                }
            }
            return my(obj("layout", 0, "attr", attr, "list", list));
        });

        // ------------------------------------------------------------ user
        s.on("User", "logincheck", returncode("2", "请重新登录"), req -> {
            Seed.User u = s.userByMobile(req.param("login_account", ""));
            if (u == null || !u.password.equals(req.param("password", ""))) {
                return returncode("2", "账号或密码错误");
            }
            JsonObject o = returncode("0", null);
            o.addProperty("token", s.newSession(u.id));
            o.addProperty("cartNumber", cartCount(s, u.id));
            o.add("info", userInfo(s, u));
            return o;
        });
        s.onMB("User", "LoginWithRegisterExternal", req -> {
            String key = req.param("LoginProviderName", "") + ":" + req.param("ProviderLoginKey", "");
            if (req.param("ProviderLoginKey", "").isEmpty()) {
                return mbFail("登录失败");
            }
            Seed.User u = null;
            for (Seed.User each : s.users()) {
                if (key.equals(each.externalKey)) {
                    u = each;
                }
            }
            if (u == null) {
                u = new Seed.User();
                u.id = String.valueOf(s.nextId());
                u.externalKey = key;
                u.mobile = "";
                u.password = "";
                u.nickName = req.param("nickName", "用户" + u.id);
                u.photo = req.param("headPortrait", "");
                u.sex = "";
                u.birthday = "";
                u.signature = "";
                s.users().add(u);
            }
            JsonArray claims = new JsonArray();
            claims.add(obj("claimType", "MB.MasterOfDesigner.HeadPortrait", "claimValue", s.imageUrl(u.photo)));
            claims.add(obj("claimType", "MB.MasterOfDesigner.UserSignature", "claimValue", nz(u.signature)));
            return mb(obj("userId", u.id, "nickName", u.nickName, "userName", u.id,
                    "token", s.newSession(u.id), "sex_id", nz(u.sex), "birthday", nz(u.birthday),
                    "cartNumber", cartCount(s, u.id), "userClaims", claims));
        });
        s.on("User", "getcode", returncode("2", "请重新登录"), req -> {
            String mobile = req.param("account", "");
            String from = req.param("from", "1");
            if (!mobile.matches("1\\d{10}")) {
                return returncode("1", "手机号格式不正确");
            }
            boolean known = s.userByMobile(mobile) != null;
            if ("1".equals(from) && known) {
                return returncode("2", "手机号已注册");
            }
            if ("2".equals(from) && !known) {
                return returncode("2", "账号不存在");
            }
            if (s.smsCount(mobile) >= SMS_DAILY_LIMIT) {
                return returncode("6", "今日短信已达上限");
            }
            s.makeSmsCode(mobile, from);
            return returncode("0", null);
        });
        s.on("User", "mobilenumactive", returncode("1", "注册失败"), req -> {
            String mobile = req.param("mobile_num", "");
            String code = s.smsCode(mobile, "1");
            if (s.userByMobile(mobile) != null) {
                return returncode("2", "手机号已注册,请直接登陆!");
            }
            if (code == null || !code.equals(req.param("active_code", ""))) {
                return returncode("1", "验证码错误");
            }
            String password = req.param("mobile_pwd", "");
            if (password.length() < 6 || password.length() > 12) {
                return returncode("1", "密码长度应为6-12位");
            }
            s.consumeSmsCode(mobile, "1");
            Seed.User u = new Seed.User();
            u.id = String.valueOf(s.nextId());
            u.mobile = mobile;
            u.phone = mobile;
            u.password = password;
            u.nickName = req.param("nick_name", mobile);
            u.invitationCode = req.param("invitation_code", "");
            u.photo = "";
            u.sex = "";
            u.birthday = "";
            u.signature = "";
            s.users().add(u);
            return returncode("0", null);
        });
        s.on("User", "findpassword", returncode("1", "找回密码失败"), req -> {
            String mobile = req.param("account", "");
            Seed.User u = s.userByMobile(mobile);
            if (u == null) {
                return returncode("2", "账号不存在");
            }
            String code = s.smsCode(mobile, "2");
            if (code == null || !code.equals(req.param("code", ""))) {
                return returncode("1", "验证码错误");
            }
            s.consumeSmsCode(mobile, "2");
            u.password = String.valueOf(100000 + (int) (Math.random() * 900000));
            s.endSessions(u.id);
            s.sendSms(mobile, "新密码 " + u.password);
            return returncode("0", null);
        });
        s.onMy("User", "UserUpdateProfile", req -> {
            Seed.User u = req.user();
            if (req.has("NickName")) {
                u.nickName = req.param("NickName");
            }
            if (req.has("UserSignature")) {
                u.signature = req.param("UserSignature");
            }
            if (req.has("HeadPortrait")) {
                u.photo = req.param("HeadPortrait");
            }
            if (req.has("Birthday")) {
                u.birthday = req.param("Birthday");
            }
            if (req.has("real_name")) {
                u.realName = req.param("real_name");
            }
            if (req.has("country")) {
                u.country = req.param("country");
            }
            if (req.has("province")) {
                u.province = req.param("province");
            }
            if (req.has("city")) {
                u.city = req.param("city");
            }
            if (req.has("county")) {
                u.county = req.param("county");
            }
            if (req.has("phone")) {
                u.phone = req.param("phone");
            }
            if (req.has("Gender")) {
                u.sex = req.param("Gender");
            }
            return my("");
        });
        s.onMy("User", "updateUserImg", req -> {
            req.user().photo = req.param("newImg", "");
            return my("");
        });
        s.onMy("User", "updateUserNickname", req -> {
            req.user().nickName = req.param("newName", "");
            return my("");
        });
        s.onMB("User", "UserPasswordReset", req -> {
            Seed.User u = req.user();
            if (!u.password.equals(req.param("oldPasswordHash", ""))) {
                return mbFail("原密码错误");
            }
            String password = req.param("passwordHash", "");
            if (!password.equals(req.param("repeatPasswordHash", ""))) {
                return mbFail("两次输入的密码不一致");
            }
            if (password.length() < 6 || password.length() > 12) {
                return mbFail("密码长度应为6-12位");
            }
            u.password = password;
            s.endSessions(u.id);
            return mbOk();
        });

        // ------------------------------------------------------------ media
        s.onMy("Media", "getQiniuToken", req -> my(s.newUploadToken()));

        // ------------------------------------------------------------ product
        s.onMy("Product", "getProductDetails", req -> {
            Seed.Product p = s.product(req.param("code", ""));
            if (p == null) {
                return myFail(0, "商品不存在");
            }
            return my(productDetail(s, p, req.userOrNull()));
        });
        s.onMy("Product", "getRecommedProductListNew", req -> {
            JsonArray list = new JsonArray();
            for (String code : s.seed().recommended) {
                Seed.Product p = s.product(code);
                if (p != null) {
                    list.add(obj("product_url", s.imageUrl(mainImage(p)), "product_sys_code", p.code,
                            "product_name", p.name, "price", p.salePrice, "market_price", p.marketPrice,
                            "status", p.status, "stock_num", stock(p), "brand_id", p.brandId,
                            "brandName", p.brand));
                }
            }
            return my(obj("productList", list));
        });
        s.onMy("Comment", "getCommentList", req -> {
            String code = req.param("tid", "");
            int page = Math.max(0, req.intParam("page", 0));
            JsonArray list = new JsonArray();
            int index = 0;
            for (Seed.Comment c : s.seed().comments) {
                if (!c.product.equals(code)) {
                    continue;
                }
                if (index >= page * COMMENT_PAGE_SIZE && index < (page + 1) * COMMENT_PAGE_SIZE) {
                    Seed.User u = s.user(c.user);
                    list.add(obj("id", c.id, "info", c.info, "create_time", c.createTime, "user_id", c.user,
                            "nick_name", u == null ? "" : u.nickName,
                            "head_img", s.imageUrl(u == null || nz(u.photo).isEmpty() ? "avatar_default.png" : u.photo),
                            "score", c.score));
                }
                index++;
            }
            return my(list);
        });
        s.onMB("Product", "ProductFilter", req -> {
            List<Object> results = new ArrayList<Object>();
            for (String code : req.param("prodClsIdList", "").split(",")) {
                Seed.Product p = s.product(code.trim());
                if (p != null) {
                    for (Seed.Sku sku : p.skus) {
                        results.add(productInfo(s, p, sku));
                    }
                }
            }
            return mbList(results);
        });

        // ------------------------------------------------------------ wish list
        s.onMy("Wish", "likeWish", req -> {
            Seed.User u = req.user();
            String code = req.param("tempId", "");
            if (s.product(code) == null) {
                return myFail(0, "商品不存在");
            }
            if (s.wishes(u.id).contains(code)) {
                return my(-1);
            }
            Seed.Wish w = new Seed.Wish();
            w.id = String.valueOf(s.nextId());
            w.userId = u.id;
            w.product = code;
            s.seed().wishes.add(w);
            return my(1);
        });
        s.onMy("Wish", "delLikeWish", req -> {
            Seed.User u = req.user();
            String id = req.param("tempId", "");
            for (Iterator<Seed.Wish> it = s.seed().wishes.iterator(); it.hasNext(); ) {
                Seed.Wish w = it.next();
                if (w.userId.equals(u.id) && (w.id.equals(id) || w.product.equals(id))) {
                    it.remove();
                    return my(1);
                }
            }
            return my(-1);
        });

        // ------------------------------------------------------------ cart
        s.onMB("Cart", "ShoppingCartStaticFilter", req -> {
            Seed.User u = req.user();
            return mb(obj("count", cartCount(s, u.id), "userId", u.id));
        });
        s.onMB("Cart", "ShoppingCartCreateList", req -> {
            Seed.User u = req.user();
            // One entry per activity of the product, all for the same SKU and quantity: the
            // quantity is added once per barcode, the activity ids are kept together.
            Map<String, JsonObject> byBarcode = new LinkedHashMap<String, JsonObject>();
            Map<String, String> aids = new LinkedHashMap<String, String>();
            for (JsonElement e : req.jsonArray("lstCreateDto")) {
                JsonObject dto = e.getAsJsonObject();
                String barcode = str(dto, "barcode");
                String aid = str(dto, "aid");
                if (!byBarcode.containsKey(barcode)) {
                    byBarcode.put(barcode, dto);
                    aids.put(barcode, aid.isEmpty() ? "0" : aid);
                } else if (!aid.isEmpty() && !"0".equals(aid)) {
                    aids.put(barcode, "0".equals(aids.get(barcode)) ? aid : aids.get(barcode) + "," + aid);
                }
            }
            if (byBarcode.isEmpty()) {
                return mbFail("请选择商品");
            }
            for (Map.Entry<String, JsonObject> e : byBarcode.entrySet()) {
                Seed.Sku sku = s.sku(e.getKey());
                Seed.Product p = s.productOfSku(e.getKey());
                int qty = toInt(str(e.getValue(), "Qty"));
                if (sku == null || !"2".equals(p.status)) {
                    return mbFail("商品已下架");
                }
                if (qty < 1) {
                    return mbFail("数量不正确");
                }
                Seed.CartLine line = lineWithBarcode(s, u.id, sku.barcode, -1);
                if ((line == null ? 0 : line.qty) + qty > sku.stock) {
                    return mbFail("商品库存不足");
                }
            }
            for (Map.Entry<String, JsonObject> e : byBarcode.entrySet()) {
                int qty = toInt(str(e.getValue(), "Qty"));
                Seed.CartLine line = lineWithBarcode(s, u.id, e.getKey(), -1);
                if (line != null) {
                    line.qty += qty;
                } else {
                    line = new Seed.CartLine();
                    line.id = s.nextId();
                    line.userId = u.id;
                    line.barcode = e.getKey();
                    line.qty = qty;
                    line.price = s.skuPrice(e.getKey());
                    String cid = str(e.getValue(), "cid");
                    line.cid = cid.isEmpty() ? "0" : cid;
                    line.aid = aids.get(e.getKey());
                    s.seed().carts.add(line);
                }
            }
            return mbOk();
        });
        s.onMB("Cart", "ShoppingCartFilter", req -> {
            Seed.User u = req.user();
            List<Object> rows = new ArrayList<Object>();
            for (Seed.CartLine line : s.cartLines(u.id)) {
                rows.add(cartRow(s, line));
            }
            return mbList(rows);
        });
        s.onMB("Promotion", "PlatFormDisAmount", req -> {
            req.user();
            return mb(promotionTotals(s, req.jsonArray("cartList")));
        });
        s.onMB("Cart", "ShoppingCartUpdate", req -> {
            Seed.User u = req.user();
            Seed.CartLine line = line(s, u.id, req.param("ID", ""));
            if (line == null) {
                return mbFail("购物袋中没有该商品");
            }
            int qty = req.intParam("QTY", 0);
            Seed.Sku sku = s.sku(line.barcode);
            if (qty < 1) {
                return mbFail("数量不正确");
            }
            if (sku == null || qty > sku.stock) {
                return mbFail("商品库存不足");
            }
            line.qty = qty;
            return mbOk();
        });
        s.onMB("Cart", "updateProductFromCartV2", req -> {
            Seed.User u = req.user();
            JsonArray items = req.jsonArray("productAry");
            if (items.size() == 0) {
                return mbFail("请选择商品");
            }
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                Seed.CartLine line = line(s, u.id, str(item, "id"));
                Seed.Sku sku = s.sku(str(item, "barcode"));
                int qty = toInt(str(item, "num"));
                if (line == null) {
                    return mbFail("购物袋中没有该商品");
                }
                if (sku == null || !s.productOfSku(sku.barcode).code.equals(s.productOfSku(line.barcode).code)) {
                    return mbFail("商品不存在");
                }
                if (qty < 1) {
                    return mbFail("数量不正确");
                }
                Seed.CartLine same = lineWithBarcode(s, u.id, sku.barcode, line.id);
                if ((same == null ? 0 : same.qty) + qty > sku.stock) {
                    return mbFail("商品库存不足");
                }
            }
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                Seed.CartLine line = line(s, u.id, str(item, "id"));
                String barcode = str(item, "barcode");
                int qty = toInt(str(item, "num"));
                Seed.CartLine same = lineWithBarcode(s, u.id, barcode, line.id);
                if (same != null) {
                    // The bag already holds the new colour/size: the two lines become one.
                    same.qty += qty;
                    s.seed().carts.remove(line);
                } else {
                    line.barcode = barcode;
                    line.qty = qty;
                    line.price = s.skuPrice(barcode);
                }
            }
            return mbOk();
        });
        s.onMB("Cart", "ShoppingCartDeleteList", req -> {
            Seed.User u = req.user();
            List<Seed.CartLine> gone = new ArrayList<Seed.CartLine>();
            for (String id : req.param("IDS", "").split(",")) {
                Seed.CartLine line = line(s, u.id, id.trim());
                if (line != null) {
                    gone.add(line);
                }
            }
            if (gone.isEmpty()) {
                return mbFail("删除失败");
            }
            s.removeCartLines(gone);
            return mbOk();
        });

        // ------------------------------------------------------------ log calls
        String[] logs = {"logcart", "logcollection", "loglogin", "logregister", "logbrowse", "logformation",
                "logfocus", "logshare", "logbrowseshare", "logorder"};
        for (final String a : logs) {
            s.onMy("Log", a, req -> {
                s.log(a + "?" + req.query);
                return my("");
            });
        }
    }

    // ---------------------------------------------------------------- config

    static JsonObject config(StubServer s) {
        String home = s.address();
        JsonObject banner = obj("banner", obj("img", s.imageUrl(s.seed().launchBanner), "url", s.url(s.seed().launchBannerUrl)),
                "picture", obj("img", s.imageUrl(s.seed().launchBanner)));
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("PHP_SERVER", home + "api.php?");
        c.put("PHP_SERVER_CONFIG_URLS", "{}");
        c.put("LAUNCH_DEFAULT_PAGE", "0");
        c.put("LAUNCH_BANNER", banner.toString());
        c.put("DEFAULT_PAY_TYPE", "ZFB");
        c.put("ORDER_TIME_OUT", "30");
        c.put("QINIU_HEAD_URL", home + "files/");
        c.put("LINKED_CHAT_URL", home + "page/chat.html?");
        c.put("ONLINE_SERVICE_URL", home + "page/chat.html?");
        c.put("HTML_ORDER_SUCCESS", home + "page/order-success.html");
        c.put("MEMBER_URL", home + "page/member.html");
        c.put("HELP_URL", home + "page/help.html");
        c.put("ABOUT_ME_URL", s.imageUrl("about.png"));
        c.put("CUSTOM_PHONE", "400-000-0000");
        c.put("U_ORDER_RETURN_OPEN", "1");
        c.put("PRODUCT_SHARE_URL", home + "page/product.html");
        c.put("COLLOCAL_SHARE_URL", home + "page/collocation.html");
        c.put("U_SHARE_BRAND_URL", home + "page/brand.html");
        c.put("U_SHARE_USER_URL", home + "page/user.html");
        c.put("U_SHARE_TOPIC_URL", home + "page/topic.html");
        c.put("HTML5_MY_INVITATIONCCODE", home + "page/invite.html");
        c.put("HTML5_FRIEND_INVITATIONCCODE", home + "page/invite-friend.html");
        c.put("MDTG_URL", home + "page/mdtg.html");
        c.put("ACTIVITY_RULES_URL", home + "page/rules.html");
        c.put("RECOMMEND_SALE_URL", home + "page/recommend.html");
        c.put("CART_SALES_TITLE", "");
        c.put("CART_WEB_URL", "");
        c.put("SPLASH_VIDEO_URL", "");
        c.put("IM_Default_Server", home + "im/");
        c.put("SIDEBAR", new JsonArray());
        c.put("SIDEBAR_NEW", "");
        c.put("SHOOPINGBAR", "");
        c.put("IS_SCAN_TV", "0");
        c.put("SCAN_TITLE", "");
        c.put("EXCHANGE_TICKET", "");
        c.put("APP_ID", "stub-app");
        c.put("HTTP_DOMAIN", home);
        c.put("HTTP_TOKEN", "soa/token");
        c.put("HTTPS_ADDRESS", "soa/");
        c.put("SOA_SECRET", "stub-secret");
        // Alipay: a key pair made at start, so the app's own order signing runs.
        c.put("alipay_notify_url", home + "alipay/notify");
        c.put("alipay_partner_id", "2088000000000000");
        c.put("alipay_seller_id", "seller@pay.invalid");
        c.put("alipay_public_key", s.alipayPublicKey);
        c.put("alipay_partner_private_key", s.alipayPrivateKey);
        c.put("PartnerID", "2088000000000000");
        c.put("SellerID", "seller@pay.invalid");
        c.put("PartnerPrivKey", s.alipayPrivateKey);
        c.put("ZFB_NOTIFY_URL", home + "alipay/notify");
        c.put("wechat_pre_order_url", home + "wxpay/preorder");
        c.put("WX_BEFORE_PAY_URL", home + "wxpay/preorder");
        c.put("WX_APP_ID", "wx0000000000000000");
        c.put("WX_APY_SINGN_KEY", "stub-wechat-sign-key");
        c.put("WX_PARNER_ID", "1900000000");
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Object> e : c.entrySet()) {
            o.add(e.getKey(), json(e.getValue()));
        }
        return o;
    }

    // ---------------------------------------------------------------- user

    static JsonObject userInfo(StubServer s, Seed.User u) {
        return obj("openid", u.id, "user_id", u.id, "nick_name", u.nickName,
                "mobile", nz(u.phone).isEmpty() ? u.mobile : u.phone, "login_account", u.mobile,
                "photo_path", s.imageUrl(nz(u.photo)), "sex_id", nz(u.sex), "birthday", nz(u.birthday),
                "real_name", nz(u.realName), "country", nz(u.country), "province", nz(u.province),
                "city", nz(u.city), "county", nz(u.county), "userSignature", nz(u.signature),
                "head_v_type", "0");
    }

    // ---------------------------------------------------------------- product

    static String mainImage(Seed.Product p) {
        return p.pictures.isEmpty() ? "" : p.pictures.get(0);
    }

    static int stock(Seed.Product p) {
        int total = 0;
        for (Seed.Sku sku : p.skus) {
            total += sku.stock;
        }
        return total;
    }

    static JsonObject productDetail(StubServer s, Seed.Product p, Seed.User user) {
        JsonObject cls = obj("code", p.code, "name", p.name, "showName", p.name, "sale_price", p.salePrice,
                "marketPrice", p.marketPrice, "stockCount", String.valueOf(stock(p)), "status", p.status,
                "statusname", "2".equals(p.status) ? "在售" : "已下架", "mainImage", s.imageUrl(mainImage(p)),
                "description", nz(p.description), "brand", nz(p.brand), "brandId", nz(p.brandId),
                "brandUrl", s.imageUrl("brand_logo.png"),
                "collocationShoppingIcon", "", "collocationShoppingEndTime", "0");
        JsonArray pics = new JsonArray();
        for (int i = 0; i < p.pictures.size(); i++) {
            pics.add(obj("filE_PATH", s.imageUrl(p.pictures.get(i)), "remark", "", "isMainImage", i == 0 ? "1" : "0"));
        }
        JsonArray clsPics = new JsonArray();
        for (Seed.Color c : p.colors) {
            clsPics.add(obj("filE_PATH", s.imageUrl(c.image), "remark", c.name, "isMainImage", "0"));
        }
        JsonArray activities = new JsonArray();
        for (Seed.Activity a : p.activities) {
            activities.add(obj("aid", a.aid, "json", a.aid, "type", a.type, "name", a.name,
                    "web_url", s.url(nz(a.webUrl)), "tag_img", "", "saleIcon", "", "endTime", "",
                    "activity_type", a.type));
        }
        JsonArray params = new JsonArray();
        for (Seed.Param param : p.parameters) {
            params.add(obj("name", param.name, "value", param.value));
        }
        JsonArray addPics = new JsonArray();
        if (p.sizeTable != null) {
            addPics.add(obj("image_url", s.imageUrl("size_chart.png"), "type", "2"));
        }
        int count = 0;
        int sum = 0;
        for (Seed.Comment c : s.seed().comments) {
            if (c.product.equals(p.code)) {
                count++;
                sum += toInt(c.score);
            }
        }
        String avg = count == 0 ? "0" : money(new BigDecimal(sum).divide(new BigDecimal(count), 1, RoundingMode.HALF_UP));
        JsonObject o = obj("clsInfo", cls, "isFavorite", "0", "proPicUrl", pics, "clsPicUrl", clsPics,
                "activity", activities, "parameters", params, "addPicUrl", addPics,
                "brandDispatchGoods", obj("img", s.imageUrl("promise.png"), "url", s.url("page/promise.html")),
                // The app's discount box shows at least one row: the points line is always sent.
                "integral", obj("integralInfo", "购买可得" + new BigDecimal(p.salePrice).intValue() + "积分",
                        "userLevel", "", "userName", user == null ? "" : user.nickName, "double", "1"),
                "commentCount", String.valueOf(count), "avgComment", avg);
        o.add("sizeTable", p.sizeTable == null ? null : json(p.sizeTable));
        return o;
    }

    static Seed.Color color(Seed.Product p, String id) {
        for (Seed.Color c : p.colors) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    static Seed.Size size(Seed.Product p, String id) {
        for (Seed.Size z : p.sizes) {
            if (z.id.equals(id)) {
                return z;
            }
        }
        return null;
    }

    /** One SKU as the app's ProductInfo. */
    static JsonObject productInfo(StubServer s, Seed.Product p, Seed.Sku sku) {
        Seed.Color c = color(p, sku.color);
        Seed.Size z = size(p, sku.size);
        String price = s.skuPrice(sku.barcode);
        return obj("id", toLong(sku.id), "lM_PROD_CLS_ID", toLong(p.id), "speC_ID", sku.size,
                "speC_NAME", z == null ? "" : z.name, "speC_CODE", z == null ? "" : z.code,
                "coloR_ID", sku.color, "coloR_NAME", c == null ? "" : c.name, "coloR_CODE", c == null ? "" : c.code,
                "coloR_FILE_PATH", s.imageUrl(c == null ? mainImage(p) : c.image),
                "proD_NAME", p.name, "proD_NUM", sku.barcode, "proD_CLS_NUM", p.code,
                "barcode_sys_code", sku.barcode, "lisT_QTY", sku.stock, "status", toInt(p.status),
                "branD_ID", toLong(p.brandId), "brand_name", nz(p.brand), "salE_PRICE", price, "price", price,
                "spec_price", "0", "activity_id", "0", "activity_icon", "", "activity_rule", "");
    }

    // ---------------------------------------------------------------- cart

    static int cartCount(StubServer s, String userId) {
        int count = 0;
        for (Seed.CartLine line : s.cartLines(userId)) {
            count += line.qty;
        }
        return count;
    }

    static Seed.CartLine line(StubServer s, String userId, String id) {
        for (Seed.CartLine line : s.cartLines(userId)) {
            if (String.valueOf(line.id).equals(id)) {
                return line;
            }
        }
        return null;
    }

    static Seed.CartLine lineWithBarcode(StubServer s, String userId, String barcode, long notId) {
        for (Seed.CartLine line : s.cartLines(userId)) {
            if (line.barcode.equals(barcode) && line.id != notId) {
                return line;
            }
        }
        return null;
    }

    /** A bag line as the app's ShoppingCartFilter. */
    static JsonObject cartRow(StubServer s, Seed.CartLine line) {
        Seed.Product p = s.productOfSku(line.barcode);
        Seed.Sku sku = s.sku(line.barcode);
        JsonObject info = productInfo(s, p, sku);
        info.addProperty("activity_id", nz(line.aid).isEmpty() ? "0" : line.aid);
        // In a bag line the app reads these two as the chosen colour and size ids.
        info.addProperty("coloR_CODE", sku.color);
        info.addProperty("speC_CODE", sku.size);
        JsonObject cartInfo = obj("id", line.id, "qty", line.qty, "coloR_ID", toLong(sku.color),
                "speC_ID", toLong(sku.size), "price", Float.parseFloat(s.skuPrice(line.barcode)),
                "collocatioN_ID", nz(line.cid).isEmpty() ? "0" : line.cid, "userId", line.userId,
                "designerId", "", "proD_ID", toLong(sku.id), "productCode", p.code, "sharE_SELLER_ID", "",
                "designerName", "");
        JsonObject salesInfo = obj("isShowSale", "0", "collSaleCount", "0", "catelist", new JsonArray());
        return obj("cartInfo", cartInfo, "proudctList", obj("productInfo", info), "salesInfo", salesInfo,
                "flag", "flag_content_item");
    }

    /**
     * Totals of the chosen bag lines ({@code [{"cid","aid","barcode","num"}]}): goods amount,
     * the promotion's discount when the threshold is met (shared over the lines by amount), no
     * freight in the bag.
     */
    static JsonObject promotionTotals(StubServer s, JsonArray cartList) {
        List<JsonObject> lines = new ArrayList<JsonObject>();
        List<BigDecimal> amounts = new ArrayList<BigDecimal>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : cartList) {
            JsonObject item = e.getAsJsonObject();
            String barcode = str(item, "barcode");
            BigDecimal price = new BigDecimal(s.skuPrice(barcode));
            BigDecimal amount = price.multiply(new BigDecimal(Math.max(0, toInt(str(item, "num")))));
            lines.add(item);
            amounts.add(amount);
            total = total.add(amount);
        }
        Seed.Promotion promo = s.seed().promotion;
        BigDecimal discount = BigDecimal.ZERO;
        if (promo != null && total.signum() > 0 && total.compareTo(new BigDecimal(promo.threshold)) >= 0) {
            discount = new BigDecimal(promo.discount);
        }
        JsonArray products = new JsonArray();
        BigDecimal left = discount;
        for (int i = 0; i < lines.size(); i++) {
            JsonObject item = lines.get(i);
            int num = Math.max(1, toInt(str(item, "num")));
            BigDecimal share;
            if (i == lines.size() - 1) {
                share = left;
            } else {
                share = total.signum() == 0 ? BigDecimal.ZERO
                        : discount.multiply(amounts.get(i)).divide(total, 2, RoundingMode.DOWN);
            }
            left = left.subtract(share);
            String barcode = str(item, "barcode");
            Seed.Product p = s.productOfSku(barcode);
            products.add(obj("barcode_sys_code", barcode, "product_sys_code", p == null ? "" : p.code,
                    "num", String.valueOf(num), "cid", str(item, "cid"), "aid", str(item, "aid"),
                    "sale_price", s.skuPrice(barcode), "market_price", p == null ? "0" : p.marketPrice,
                    "dec_price", money(share.divide(new BigDecimal(num), 2, RoundingMode.HALF_UP)),
                    "total_price", money(amounts.get(i).subtract(share)), "spec_price", "0"));
        }
        String text = discount.signum() > 0 ? promo.text : "";
        return obj("price", money(total.subtract(discount)), "totalPrice", money(total),
                "dec_price", money(discount), "trans_price", "0", "dec_trans_price", "0", "add_dec_price", "0",
                "code", promo == null ? "0" : promo.id, "Integral", "0", "tag_img", "",
                "activtity", obj("desContent", text, "decTransContent", ""), "productList", products);
    }

    // ---------------------------------------------------------------- files, images, pages

    /** Everything outside api.php: upload, files, images, pages. */
    static Object servePath(StubServer s, Request req) throws Exception {
        String path = req.path;
        if (path.equals("/qiniu/upload")) {
            return upload(s, req);
        }
        if (path.startsWith("/files/")) {
            String key = path.substring("/files/".length());
            byte[] data = s.file(key);
            if (data != null) {
                return new Reply(200, contentType(key, data), data);
            }
            return image(s, key);
        }
        if (path.startsWith("/images/")) {
            return image(s, path.substring("/images/".length()));
        }
        if (path.startsWith("/news/") && path.endsWith(".html")) {
            String id = path.substring("/news/".length(), path.length() - ".html".length());
            for (Seed.News n : s.seed().news) {
                if (n.id.equals(id)) {
                    return Reply.html(page(n.title, "<img src=\"" + s.imageUrl(n.img) + "\"/><p>" + esc(n.body) + "</p>"));
                }
            }
            return new Reply(404, "text/html; charset=utf-8", page("404", "").getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/page/chat.html")) {
            return Reply.html(page("在线客服", "<p>您好，" + esc(req.param("UserName", "")) + "，请问有什么可以帮您？</p>"
                    + "<p>咨询商品：" + esc(req.param("productCode", "")) + "</p>"));
        }
        if (path.equals("/page/order-success.html")) {
            return Reply.html(page("支付结果", "<p>订单 " + esc(req.param("orderId", "")) + " 已提交。</p>"));
        }
        if (path.equals("/page/product.html")) {
            Seed.Product p = s.product(req.param("productID", ""));
            return Reply.html(page(p == null ? "商品" : p.name, p == null ? "" : "<img src=\"" + s.imageUrl(mainImage(p))
                    + "\"/><p>￥" + p.salePrice + "</p>"));
        }
        if (path.startsWith("/page/") && path.endsWith(".html")) {
            String name = path.substring("/page/".length(), path.length() - ".html".length());
            return Reply.html(page(name, "<p>" + esc(name) + "</p>"));
        }
        if (path.equals("/wxpay/preorder")) {
            return wxPreOrder(s, req);
        }
        if (path.equals("/") || path.isEmpty()) {
            return Reply.html(page("stand-in server", "<p>config: " + esc(s.address() + "api.php?m=Config&a=" + CONFIG_ACTION) + "</p>"));
        }
        return new Reply(404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** The Qiniu stand-in upload: multipart token, key (optional), file. */
    static Reply upload(StubServer s, Request req) throws Exception {
        if (!"POST".equals(req.method) || !s.isUploadToken(req.param("token"))) {
            return Reply.json(401, obj("error", "bad token"));
        }
        byte[] data = req.file("file");
        if (data == null) {
            String text = req.param("file");
            if (text == null) {
                return Reply.json(400, obj("error", "no file"));
            }
            data = text.getBytes(StandardCharsets.UTF_8);
        }
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        StringBuilder hash = new StringBuilder();
        for (byte b : sha1.digest(data)) {
            hash.append(String.format("%02x", b));
        }
        // Without a key field the file is stored and reported under the hex SHA-1 of the whole
        // file. Qiniu instead gives both the default key and the returned hash as its own url-safe
        // base64 etag, so keys and hashes from here do not match real Qiniu ones.
        String key = req.param("key", hash.toString());
        s.putFile(key, data);
        System.out.println("[stub] stored upload " + key + " (" + data.length + " bytes)");
        return Reply.json(200, obj("key", key, "hash", hash.toString()));
    }

    static Reply image(StubServer s, String name) throws Exception {
        File file = new File(s.baseDir(), "images/" + name);
        if (name.contains("..") || name.contains("/") || !file.isFile()) {
            return new Reply(404, "text/plain; charset=utf-8", ("no image " + name).getBytes(StandardCharsets.UTF_8));
        }
        byte[] data = Files.readAllBytes(file.toPath());
        return new Reply(200, contentType(name, data), data);
    }

    /** WeChat pre-order (the app's pay screen asks for one before calling the WeChat SDK). */
    static Object wxPreOrder(StubServer s, Request req) {
        Seed.User u = req.userOrNull();
        if (u == null) {
            return StubServer.EXPIRED_MY;
        }
        long now = System.currentTimeMillis() / 1000;
        // The sign is a fixed text here. A real pre-order signs these fields with the merchant
        // key, and the WeChat app refuses a payment whose sign does not check out.
        return my(obj("appID", "wx0000000000000000", "parnerID", "1900000000",
                "prePayId", "wx" + s.nextId(), "noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())),
                "timestamp", now, "sign", "stub-sign", "order_no", req.param("order_no", req.param("out_trade_no", ""))));
    }

    static String contentType(String name, byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N') {
            return "image/png";
        }
        if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- small helpers

    static String nz(String text) {
        return text == null ? "" : text;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int toInt(String text) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Plain amount text: at most two decimals, no trailing zeros ("99", "29.5"). */
    static String money(BigDecimal value) {
        BigDecimal v = value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return v.signum() == 0 ? "0" : v.toPlainString();
    }

    /** A fresh RSA key pair as base64 PKCS#8 private key and X.509 public key. */
    static String[] makeRsaKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            return new String[] {
                    Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()),
                    Base64.getEncoder().encodeToString(pair.getPublic().getEncoded())};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
