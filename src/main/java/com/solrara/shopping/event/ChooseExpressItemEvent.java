/*
 * Carries one chosen ExpressFilterVo in a public field that the constructor sets.
 */
package com.solrara.shopping.event;

import com.solrara.shopping.bean.order.ExpressFilterVo;

/**
 * description: 选择物流信息
 */

public class ChooseExpressItemEvent {
    public ExpressFilterVo expressFilterVo;

    public ChooseExpressItemEvent(ExpressFilterVo exf) {
        this.expressFilterVo = exf;
    }
}
