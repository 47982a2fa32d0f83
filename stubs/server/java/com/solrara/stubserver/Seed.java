/*
 * Stand-in for the app's own backend (which can't be had): the data it keeps, as read from
 * stubs/server/data/seed.json. Fields are public so the routes and the tests can read them.
 */
package com.solrara.stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The seed data file of the stand-in server and the records it is made of. After a load the
 * server changes these objects in place as requests arrive; {@link StubServer#reset()} loads
 * the file again.
 */
public class Seed {
    public List<User> users = new ArrayList<User>();
    public List<Channel> channels = new ArrayList<Channel>();
    public List<News> news = new ArrayList<News>();
    public List<Product> products = new ArrayList<Product>();
    public List<Comment> comments = new ArrayList<Comment>();
    public List<CartLine> carts = new ArrayList<CartLine>();
    public List<Wish> wishes = new ArrayList<Wish>();
    /** Codes of the products the product page recommends, in order. */
    public List<String> recommended = new ArrayList<String>();
    /** The whole-bag promotion the bag totals apply. */
    public Promotion promotion;
    /** The launch banner image (a name in images/) and the page it opens. */
    public String launchBanner;
    public String launchBannerUrl;

    /** An account: the mobile number is also the login account. */
    public static class User {
        public String id;
        public String mobile;
        public String password;
        public String nickName;
        public String photo;
        public String sex;
        public String birthday;
        public String signature;
        public String realName;
        public String country;
        public String province;
        public String city;
        public String county;
        public String phone;
        public String invitationCode;
        /** Key of the outside sign-in (QQ / WeChat) that made this account, if any. */
        public String externalKey;
    }

    /** A news channel (a tab on the news screen). */
    public static class Channel {
        public String id;
        public String name;
        public int sort;
    }

    /** One news item of a channel; its page is served at news/&lt;id&gt;.html. */
    public static class News {
        public String id;
        public String channel;
        public String title;
        public String img;
        public String body;
    }

    /** A product (style) with its colours, sizes and SKUs. */
    public static class Product {
        public String code;
        public String id;
        public String name;
        public String brand;
        public String brandId;
        public String description;
        public String salePrice;
        public String marketPrice;
        /** "2" = on sale. */
        public String status;
        /** Image names in images/; the first is the main image. */
        public List<String> pictures = new ArrayList<String>();
        public List<Color> colors = new ArrayList<Color>();
        public List<Size> sizes = new ArrayList<Size>();
        public List<Sku> skus = new ArrayList<Sku>();
        public List<Param> parameters = new ArrayList<Param>();
        /** Size table, one list per column (first entry = column title); may be absent. */
        public List<List<String>> sizeTable;
        /** Activities shown on the product page (type "2" rows open their page). */
        public List<Activity> activities = new ArrayList<Activity>();
    }

    public static class Activity {
        public String aid;
        public String type;
        public String name;
        public String webUrl;
    }

    /** Spend at least {@code threshold} on the chosen bag lines and get {@code discount} off. */
    public static class Promotion {
        public String id;
        public String threshold;
        public String discount;
        public String text;
    }

    public static class Color {
        public String id;
        public String code;
        public String name;
        /** Image name in images/. */
        public String image;
    }

    public static class Size {
        public String id;
        public String code;
        public String name;
    }

    /** One colour and size of a product; the barcode is what the cart and orders name. */
    public static class Sku {
        public String id;
        public String barcode;
        public String color;
        public String size;
        public int stock;
        /** Price of this SKU; the product's sale price when absent. */
        public String price;
    }

    public static class Param {
        public String name;
        public String value;
    }

    public static class Comment {
        public String id;
        public String product;
        public String user;
        public String info;
        public String score;
        public String createTime;
    }

    /** A line of a user's shopping bag. */
    public static class CartLine {
        public long id;
        public String userId;
        public String barcode;
        public int qty;
        public String price;
        public String cid;
        public String aid;
    }

    /** A product on a user's wish list. */
    public static class Wish {
        public String id;
        public String userId;
        public String product;
    }
}
