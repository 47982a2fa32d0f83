/*
 * Contract for two setup calls, init and intTopBar.
 */
package com.solrara.common.interfaces;

public interface IInt {
    void init();
    void intTopBar();
}
