/*
 * banner and picture have the same shape, an img and a url; either may be null when the JSON text
 * leaves it out.
 */
package com.solrara.common.vo;

/**
 * The launch banner from the config's LAUNCH_BANNER text. SplashActivity caches both images;
 * SplashAdvertiseFragment shows banner.img and opens banner.url on a tap.
 */
public class SplashBannerVo {

    public Item banner;

    public Item picture;

    public static class Item {

        public String img;

        public String url;

    }

}
