/* Stand-in for Baidu LBS (com.baidu.location / com.baidu.mapapi.search), not served: the one position this
 * machine is at, read from Java system properties. Stand-in only, not part of Baidu's API. */
package com.baidu.location;

public final class ConfiguredPosition {

    private ConfiguredPosition() {
    }

    public static double latitude() {
        return Double.parseDouble(System.getProperty("location.lat", "31.230416"));
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty("location.lng", "121.473701"));
    }

    public static String province() {
        return System.getProperty("location.province", "上海市");
    }

    public static String city() {
        return System.getProperty("location.city", "上海市");
    }

    public static String district() {
        return System.getProperty("location.district", "黄浦区");
    }

    public static String address() {
        return System.getProperty("location.address", "上海市黄浦区人民大道200号");
    }

    public static String adCode() {
        return System.getProperty("location.adcode", "310101");
    }

    /** Name of the place at the position (what a POI search finds there). */
    public static String placeName() {
        return System.getProperty("location.name", "人民广场");
    }
}
