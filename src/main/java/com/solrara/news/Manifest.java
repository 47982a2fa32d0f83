package com.solrara.news;

/**
 * Permission name is prefixed with the application id com.solrara.news.
 */
public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.solrara.news.permission.MIPUSH_RECEIVE";
  }
}
