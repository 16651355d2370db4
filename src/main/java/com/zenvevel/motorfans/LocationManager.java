/*
 * Wraps a location client that either takes a single fix or sends periodic updates, and delivers
 * results to one listener on the main thread. The constructor registers the inner
 * MyLocationListener and prepares a shared option object. startOnce and startNotify set that
 * object's scan span, apply it, start the client and request a location. Each callback copies its
 * fields, posts them to the main handler, and treats a fixed set of error codes as failure. In
 * one-shot mode it then calls stop, which clears the listener and stops the client.
 */
package com.zenvevel.motorfans;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationManager {


    LocationClient mLocationClient;
    /**
     * Results are posted through this handler so that listener callbacks run on the main thread,
     * whatever thread the client reports on.
     */
    Handler mainHandler=new Handler(Looper.getMainLooper());
    /**
     * Cleared by stop. The posted runnable null-checks it, so a result that arrives after stop is
     * dropped.
     */
    FullLocationListener mListener;
    LocationClientOption option;
    /**
     * True only after startOnce, so the first delivered result stops the client.
     */
    boolean onceLocation;

    private LocationManager(Context context) {
        mLocationClient = new LocationClient(context.getApplicationContext());
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);

        //定位配置信息
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        option.setCoorType("GCJ02"); //可选，设置返回经纬度坐标类型，默认gcj02
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        // 5*60*1000 = 300000 ms, which is five minutes.
        option.setWifiCacheTimeOut(5*60*1000);
        option.setEnableSimulateGps(false);
    }

    /**
     * Each call creates a separate client with no shared instance, so every caller must keep and
     * stop its own.
     */
    public static LocationManager newInstance(Context context) {
        return new LocationManager(context);
    }

    public void startOnce(FullLocationListener listener){
        mListener=listener;
        onceLocation=true;
        // The option object is shared, so the span is reset here in case startNotify set it to
        // 10000 earlier.
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    public void startNotify(FullLocationListener listener){
        mListener=listener;
        onceLocation=false;
        // 10000 ms gives one update every ten seconds, above the 1000 ms minimum noted in the
        // constructor.
        option.setScanSpan(10000);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    public void enableLocInForeground(int id, Notification notification){
        mLocationClient.enableLocInForeground(id, notification);
    }

    public void disableLocInForeground(){
        //取消前台定位
        mLocationClient.disableLocInForeground(true);
        //重启setScanSpan参数设置的定时任务
        mLocationClient.restart();
    }

    public void stop(){
        mListener=null;
        mLocationClient.stop();
    }


    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location){
            // Read on the reporting thread and captured as finals for the main-thread runnable.
            final int errorCode=location.getLocType();
            final double latitude=location.getLatitude();    //获取纬度信息
            final double longitude=location.getLongitude();    //获取经度信息
            final String city=location.getCity();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null listener means stop already ran; the result is discarded, but the
                    // one-shot stop below still runs.
                    if(mListener!=null) {
                        // 定位失败的错误码
                        if (errorCode == 62 || errorCode == 63
                                || errorCode == 67 || errorCode == 167
                                || errorCode == 162 || errorCode == 505) {
                            mListener.onFailure();
                        } else {
                            mListener.onSuccess(city, latitude, longitude);
                        }
                    }
                    // In single-fix mode, the first result stops the client, whether it succeeded
                    // or failed.
                    if(onceLocation){
                        stop();
                    }
                }
            });
        }
    }
}
