/*
 * Serializable entry with a name, id and sort value, all strings.
 */
package com.solrara.news.vo;

import java.io.Serializable;

public class InformationTitleVo implements Serializable{
	
	public String name;
	public String id;
	public String sort;
	
}
