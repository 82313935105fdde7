/*
 * Holds four nullable device description strings, each starting as null.
 */
package net.evnotec.tools.vo

class DeviceInfo {
    var pinpai: String? = null //手机品牌
    var name: String? = null   //品牌型号
    var jixing: String? = null  //机型
    var wangluo: String?=null
}
