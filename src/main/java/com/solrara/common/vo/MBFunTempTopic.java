/*
 * Plain holder of the four topic fields a share needs; nothing here checks or fills them.
 */
package com.solrara.common.vo;

/**
 * A topic as ShareProxy.shareTopic shares it: id goes into the link, name is the title, big_img
 * the image and info the text.
 */
public class MBFunTempTopic {

    public String id;

    public String name;

    public String big_img;

    public String info;

}
