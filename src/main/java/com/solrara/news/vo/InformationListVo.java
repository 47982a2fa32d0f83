/*
 * Serializable news item: id, title, image URL and detail link URL.
 */
package com.solrara.news.vo;

import java.io.Serializable;

public class InformationListVo implements Serializable{

	public String id;
	public String title;
	public String img;
	public String url;
	
}
