/* Stand-in for Baidu Map SDK (com.baidu.mapapi.map), not served: what can be added to a map as an overlay. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
