package net.evnotec.tools.vo

/**
 * Both flags start false and are changed by the caller.
 */
class Ad {
  /** 是否是广告 */
  var isAd = false
  /** 是否已关闭 */
  var isClosed = false
}
