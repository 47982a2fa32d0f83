/*
 * Holds a single string parameter value in the public field paraM_VALUE.
 */
package com.solrara.common.vo;

/**
 * 过滤，比如评价等起不到实际作用的数据参数
 */
public class BsParamFilter {
	public String paraM_VALUE;
}
