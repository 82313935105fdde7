package net.evnotec.tools.network.bean.forum

import net.evnotec.tools.vo.Ad

/**
 * 分页信息和需要显示的广告
 *
 * @property data T? 列表
 * @property ad Ad? 广告
 */
data class PageData<T>(val data: T?, val ad: Ad?)
