package com.solrara.common;

/**
 * Same guard as com.solrara.common.util.ClickGuard, under the name some views import.
 */
public class ClickGuard extends com.solrara.common.util.ClickGuard {
}
