/*
 * An entry type with no fields, kept Serializable.
 */
package com.solrara.common.vo.collocation;

import java.io.Serializable;

/**
 * One entry of MBFunTempBannerVo.itemList. No field of it is read; it is Serializable because
 * MBFunTempBannerVo is.
 */
public class MBFUNProduct implements Serializable {

    /**
     * Fixed, so a serialized form still reads after the class changes.
     */
    private static final long serialVersionUID = 1L;

}
