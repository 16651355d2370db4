package com.zenvevel.motorfans;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Generated permission name for MiPush message delivery.
         */
        public static final String MIPUSH_RECEIVE="com.zenvevel.motorfans.permission.MIPUSH_RECEIVE";
    }
}
