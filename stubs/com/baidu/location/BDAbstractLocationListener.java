/* Stand-in for Baidu LBS location SDK (com.baidu.location), not served: base class for location listeners. */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
