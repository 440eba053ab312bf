/* Stand-in for Baidu Map SDK (com.baidu.mapapi.map), not served: a change of the map's camera state. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
