/* Stand-in for Baidu LBS location SDK (com.baidu.location), not served: the address part of a fix. */
package com.baidu.location;

public class Address {
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
