/*
 * Stand-in for TalkingData's TCAgent, which may not be used here: analytics are not sent, so
 * every call does nothing.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

/**
 * Counts app events.
 */
public class TCAgent {

    private TCAgent() {
    }

    public static void init(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label,
            Map<String, Object> params) {
    }
}
