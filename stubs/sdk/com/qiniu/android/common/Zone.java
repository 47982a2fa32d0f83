/*
 * Stand-in for the Qiniu SDK's Zone. The real SDK sends to the cloud's fixed hosts and asks
 * public DNS servers by fixed IP address, which no run here may do; the stand-in uploads to the
 * stand-in server instead, whatever the zone.
 */
package com.qiniu.android.common;

/**
 * A region of upload hosts.
 */
public class Zone {

    /** The first region. Uploads go to the stand-in server in any region. */
    public static final Zone zone0 = new Zone();

    private Zone() {
    }
}
