/* Stand-in for Baidu Map SDK (com.baidu.mapapi.map), not served: makes MapStatusUpdates. */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
