package com.galdaro.client;

/**
 * Custom permission name; its suffix is this application's package name, com.galdaro.client.
 */
public final class Manifest {
    public static final class permission {
        public static final String client = "getui.permission.GetuiService.com.ztwy.client";
    }
}
