/*
 * Stand-in for XG push's XGPushService, which may not be used here: a plain Service that does
 * nothing, since no push connection can be made from here.
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push connection's service.
 */
public class XGPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
