// Stand-in for the game's native library: a Robolectric shadow of g that keeps what OnConsole was sent.
package com.welsatec.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(g.class)
public class ShadowG {
    public static final List<String> console = new ArrayList<String>();

    @Implementation
    protected static void OnConsole(String key, String param) {
        console.add(key + "=" + param);
    }
}
