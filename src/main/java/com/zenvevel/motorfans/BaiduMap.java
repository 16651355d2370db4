/*
 * Initializes the Baidu map SDK with the application context, turns on HTTPS and sets GCJ02
 * coordinates.
 */
package com.zenvevel.motorfans;

import android.content.Context;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

public class BaiduMap {
    public static void init(Context context) {
        SDKInitializer.initialize(context.getApplicationContext());
        SDKInitializer.setHttpsEnable(true);
        // 设置使用的坐标类型，此处为GCJ02坐标
        SDKInitializer.setCoordType(CoordType.GCJ02);
    }
}
