/*
 * Declares static methods implemented in the native library, which Java code calls for startup,
 * per-frame work, resizing, touch, pause, accelerometer, text input, console messages, dpi and
 * key-indexed exchanges. Only bsendcode is a plain Java field.
 */
package com.welsatec.util;

// Class and method names are bound by the native library.
public class g {
    public static native void init(int width, int height);

    public static native void oneframe();

    public static native void resize(int width, int height, boolean portrait);

    public static native void onTouch(int event, int id, int x, int y);

    public static native void onPause(boolean pause);

    public static native void OnAccelerometer(float x, float y, float z);

    public static native void OnInputText(String text, int event);

    public static native void OnConsole(String key, String param);

    public static boolean bsendcode;

    public static native void f(int key, String data);

    public static native String i(int key);

    public static native boolean a(int key);

    public static native boolean b(int key);

    public static native void SetDpi(float dpi);
}
