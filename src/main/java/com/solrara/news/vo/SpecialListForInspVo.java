/*
 * Pairs a layout code with lists of title entries and news items.
 */
package com.solrara.news.vo;

import java.util.ArrayList;

public class SpecialListForInspVo {

	public int layout;
	public ArrayList<InformationTitleVo> attr;
	public ArrayList<InformationListVo> list;
	
}
