// Stand-in for the Baidu Location SDK's LocationClientOption: the location settings the app makes.
// The stand-in LocationClient uses the scan span (0: one fix; 1000 ms or more: a fix every span).
package com.baidu.location;

public class LocationClientOption {

    /**
     * Only this mode exists in this stub, while the SDK's LocationMode also has battery-saving and
     * device-sensor modes.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode;
    String coorType;
    int scanSpan;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;
    boolean isNeedLocationPoiList;
    boolean openGps;
    boolean locationNotify;
    boolean ignoreKillProcess;
    boolean ignoreCacheException;
    int wifiCacheTimeOut;
    boolean enableSimulateGps;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    public void setWifiCacheTimeOut(int wifiCacheTimeOut) {
        this.wifiCacheTimeOut = wifiCacheTimeOut;
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }
}
