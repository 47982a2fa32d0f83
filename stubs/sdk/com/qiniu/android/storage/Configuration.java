/*
 * Stand-in for the Qiniu SDK's Configuration (see Zone for why the SDK itself is not used).
 */
package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;

/**
 * Upload settings. The stand-in sends every file in one request, so only the two timeouts count.
 */
public final class Configuration {

    final int connectTimeout;
    final int responseTimeout;

    private Configuration(Builder builder) {
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
    }

    /**
     * Builds a {@link Configuration}. Timeouts are in seconds, 10 and 60 unless set.
     */
    public static class Builder {

        private int connectTimeout = 10;
        private int responseTimeout = 60;

        /** The stand-in never splits a file, so the chunk size changes nothing. */
        public Builder chunkSize(int size) {
            return this;
        }

        /** The stand-in never splits a file, so the threshold changes nothing. */
        public Builder putThreshhold(int size) {
            return this;
        }

        public Builder connectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder responseTimeout(int timeout) {
            responseTimeout = timeout;
            return this;
        }

        /** Every zone uploads to the stand-in server. */
        public Builder zone(Zone zone) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
