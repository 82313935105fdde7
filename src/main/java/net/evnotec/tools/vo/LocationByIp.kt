/*
 * Holder of a location; all three fields stay null until set.
 */
package net.evnotec.tools.vo

/**
 * 根据IP获取的位置；location 为 "经度,纬度"
 */
class LocationByIp {
    var city: String? = null
    var cityCode: String? = null
    var location: String? = null
}
