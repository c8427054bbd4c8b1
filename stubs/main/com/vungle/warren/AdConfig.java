// Stand-in for Vungle's AdConfig (an ad SDK that can't be had here).
package com.vungle.warren;

public class AdConfig {
}
