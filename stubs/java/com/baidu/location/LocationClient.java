/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient); the SDK is not on Maven Central.
 * There is no positioning here: the position comes from setLocation(lat, lng) (a test) or from the system property
 * "baidu.location" = "lat,lng" (a run). Like the SDK, start() and requestLocation() on a started client report a
 * result to the registered listeners on the main thread: a network fix (161) when a position is set, else 62
 * (no position could be had).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static Double latitude;
    private static Double longitude;

    static {
        String prop = System.getProperty("baidu.location");
        if (prop != null && prop.contains(",")) {
            String[] parts = prop.split(",");
            setLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    /** The position the stand-in reports (bd09ll). */
    public static synchronized void setLocation(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }

    /** No position: results report failure (62). */
    public static synchronized void clearLocation() {
        latitude = null;
        longitude = null;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        Log.d("LocationClient", "start " + option);
        report();
    }

    public void stop() {
        started = false;
    }

    /** @return 0 when a result will be reported, 6 when the client is not started (SDK codes) */
    public int requestLocation() {
        if (!started) {
            return 6;
        }
        report();
        return 0;
    }

    private void report() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation();
                synchronized (LocationClient.class) {
                    if (latitude != null && longitude != null) {
                        location.setLocType(BDLocation.TypeNetWorkLocation);
                        location.setLatitude(latitude);
                        location.setLongitude(longitude);
                    }
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
