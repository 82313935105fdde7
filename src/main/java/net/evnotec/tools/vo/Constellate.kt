/*
 * Holds horoscope readings for five periods (today, tomorrow, this week, this month and this
 * year), each stored as an Info made of string fields, and turns them into display text. The outer
 * toList needs all five periods set. It stamps each Info with its period title and returns them in
 * a fixed order. Info.toList turns one reading into labelled lines and skips empty fields. Its
 * time field goes through timeFormat, which uses DateUtils to rewrite compact date strings in
 * Chinese date form.
 */
package net.evnotec.tools.vo

import app.util2.DateUtils

class Constellate {

    var day: Info? = null//今日运势
    var month: Info? = null//月运势
    var tomorrow: Info? = null//明日运势
    var week: Info? = null//本周运势
    var year: Info? = null//年运势

    /**
     * Every field defaults to an empty string, so toList can test isNotEmpty without null checks;
     * title's default is replaced whenever the outer toList runs.
     */
    class Info {
        var title: String = "本日运势"
        var day_notice: String = ""
        var general_txt: String = ""//运势简评
        var grxz: String = ""//贵人星座
        var love_star: String = ""//爱情指数
        var love_txt: String = ""//爱情运势
        var lucky_direction: String = ""//吉利方位
        var lucky_num: String = ""//幸运数字
        var lucky_time_color: String = ""//吉利颜色
        var money_star: String = ""//财富指数
        var money_txt: String = ""//财富运势
        var summary_star: String = ""//综合指数
        var time: String = ""//时间
        var lucky_time: String = ""//吉时
        var lucky_color: String = ""//吉色
        var work_star: String = ""//工作指数
        var work_txt: String = ""//工作运势

        /**
         * Splits on "-": two parts are treated as a range, with each part parsed as yyyyMMdd,
         * reformatted, and the two rejoined with "-"; three or more parts give an empty string.
         */
        fun timeFormat(time: String): String {
            val arr = time.split("-")
            return if (arr.size == 2) {
                DateUtils.formatDate(
                    DateUtils.parseTime(
                        arr[0],
                        "yyyyMMdd"
                    ), "yyyy年MM月dd日"
                ) + "-" + DateUtils.formatDate(
                    DateUtils.parseTime(arr[1], "yyyyMMdd"),
                    "yyyy年MM月dd日"
                )
            } else if (arr.size == 1) {
                // A single part is classified by its length, and an empty input ends up here with
                // length 0 and comes back unchanged as "".
                val str = arr[0]
                when (str.length) {
                    4 -> {//年份
                        str + "年"
                    }
                    6 -> {//月份
                        DateUtils.formatDate(
                            DateUtils.parseTime(
                                str,
                                "yyyyMM"
                            ), "yyyy年MM月"
                        )
                    }
                    8 -> {//日期
                        DateUtils.formatDate(
                            DateUtils.parseTime(
                                str,
                                "yyyyMMdd"
                            ), "yyyy年MM月dd日"
                        )
                    }
                    else -> str
                }
            } else {
                ""
            }
        }

        /**
         * The output order is fixed and differs from the field declaration order; each entry is
         * the label, a full-width colon and the value, so an Info with every field empty yields an
         * empty list, and title and lucky_time_color are never included.
         */
        fun toList(): MutableList<String> {
            val list = mutableListOf<String>()
            if (grxz.isNotEmpty()) {
                list.add("贵人星座：$grxz")
            }
            if (summary_star.isNotEmpty()) {
                list.add("综合指数：$summary_star")
            }
            if (love_star.isNotEmpty()) {
                list.add("爱情指数：$love_star")
            }
            if (money_star.isNotEmpty()) {
                list.add("财富指数：$money_star")
            }
            if (work_star.isNotEmpty()) {
                list.add("工作指数：$work_star")
            }
            if (lucky_num.isNotEmpty()) {
                list.add("幸运数字：$lucky_num")
            }
            if (lucky_time.isNotEmpty()) {
                list.add("吉时：$lucky_time")
            }
            if (lucky_direction.isNotEmpty()) {
                list.add("吉利方位：$lucky_direction")
            }
            if (day_notice.isNotEmpty()) {
                list.add("今日提醒：$day_notice")
            }
            if (general_txt.isNotEmpty()) {
                list.add("运势简评：$general_txt")
            }
            if (love_txt.isNotEmpty()) {
                list.add("爱情运势：$love_txt")
            }
            if (work_txt.isNotEmpty()) {
                list.add("工作运势：$work_txt")
            }
            if (money_txt.isNotEmpty()) {
                list.add("财富运势：$money_txt")
            }
            // Only non-empty time reaches timeFormat, so its empty-input branch is not hit from
            // here.
            if (time.isNotEmpty()) {
                list.add("时间：${timeFormat(time)}")
            }
            if (lucky_color.isNotEmpty()) {
                list.add("吉色：$lucky_color")
            }
            return list
        }
    }

    /**
     * Each !! throws NullPointerException if that period is null, abandoning the partly built
     * list; titles are written into the same Info objects the fields hold, so they persist after
     * the call.
     */
    fun toList(): MutableList<Info> {
        val list = mutableListOf<Info>()
        day!!.let {
            it.title = "今日运势"
            list.add(it)
        }
        tomorrow!!.let {
            it.title = "明日运势"
            list.add(it)
        }
        week!!.let {
            it.title = "本周运势"
            list.add(it)
        }
        month!!.let {
            it.title = "本月运势"
            list.add(it)
        }
        year!!.let {
            it.title = "本年运势"
            list.add(it)
        }

        return list
    }

}
