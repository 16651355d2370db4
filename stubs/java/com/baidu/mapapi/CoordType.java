// Stand-in for the Baidu Map SDK's CoordType: the coordinate system of the points the app passes.
package com.baidu.mapapi;

public enum CoordType {
    GCJ02
}
