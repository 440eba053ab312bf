/* Stand-in for Baidu Map SDK (com.baidu.mapapi.model), not served: a geographic coordinate. */
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LatLng{" + latitude + "," + longitude + "}";
    }
}
