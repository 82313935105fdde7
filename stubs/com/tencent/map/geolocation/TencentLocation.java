/*
 * Stand-in for the Tencent location SDK (outside code with no registry): only the members the app
 * calls. The stand-in has no location fix to give.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    String getCity();

    String getCityCode();

    double getLongitude();

    double getLatitude();
}
