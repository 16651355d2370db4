/*
 * Loads the frog-security native library when the class is first used and exposes one native
 * string getter.
 */
package com.zenvevel.motorfans.security;

public class Security {
    static {
        System.loadLibrary("frog-security");
    }

    public static native String getSecret();
}
