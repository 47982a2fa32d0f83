/*
 * A region links to its parent only by number: it goes into the childrenList of the region whose
 * id equals its parenT_ID, e.g. a city with parenT_ID 5 sits under the province with id 5.
 */
package com.solrara.common.vo;

import java.util.List;

/**
 * One region of the address tree, as the server sends them in one flat list. AddressManager links
 * them by parenT_ID into childrenList: provinces (level 2) hold cities (level 3), which hold
 * areas (level 4).
 */
public class RegionVo {

    /**
     * Compared with == against parenT_ID, so both stay primitive.
     */
    public int id;

    public int parenT_ID;

    /**
     * 2 省, 3 市, 4 区/县
     */
    public int regioN_LEVEL;

    public String regioN_NAME;

    /**
     * Not sent by the server; AddressManager fills it.
     */
    public List<RegionVo> childrenList;

}
