// Stand-in for MoPub's MoPubLog (an ad SDK that can't be had here).
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        INFO
    }
}
