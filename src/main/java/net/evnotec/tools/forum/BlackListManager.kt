/*
 * Keeps an in-memory map from forum platform to blacklisted user ids alongside the repository.
 * getBlackList rebuilds the map from a fresh fetch, while add and delete edit it as they call the
 * repository. isInBlackList reads only the map, so it returns false until getBlackList or add has
 * filled it.
 */
package net.evnotec.tools.forum

import net.evnotec.tools.network.repository.ForumRepository
import net.evnotec.tools.vo.ForumBlackUser

object BlackListManager {
    private val repository = ForumRepository()
    private var blackListMap = HashMap<String, HashSet<Int>>()

    //请求黑名单数据，并更新内部缓存
    suspend fun getBlackList(): List<ForumBlackUser> {
        // Clearing first makes the cache hold only what this fetch returns; if the fetch throws,
        // the map is left empty.
        blackListMap.clear()
        val blackList = repository.getBlackList()
        for (item in blackList) {
            if (blackListMap[item.forumPlat] == null) {
                blackListMap[item.forumPlat] = HashSet()
            }
            blackListMap[item.forumPlat]?.add(item.blackUid)
        }
        return blackList
    }

    //添加黑名单，并更新内部缓存
    fun add(uid: String?, platform: String, remark:String?, callback: (isSuccess: Boolean, errorCode:Int, msg:String) -> Unit) {
        repository.add(uid, platform, remark, { isSuccess ->
            if (isSuccess) {
                if (blackListMap[platform] == null) {
                    blackListMap[platform] = HashSet()
                }
                blackListMap[platform]?.add(uid!!.toInt())
            }
            // Results from the first callback always carry error code 0; real codes come only
            // through the second callback.
            callback(isSuccess, 0, if (isSuccess) "添加成功" else "添加失败")
        }, { errorCode, msg ->
            callback(false, errorCode, msg)
        })
    }

    //删除黑名单，并更新内部缓存
    fun delete(blackUsers: List<ForumBlackUser>) {
        if (blackUsers.isEmpty()) {
            return
        }

        val sb = StringBuilder()
        //更新内部缓存
        for (blackUser in blackUsers) {
            sb.append(",").append(blackUser.id)
            // Cache entries are removed at once, before the delete request is made.
            blackListMap[blackUser.forumPlat]?.remove(blackUser.blackUid)
        }
        // Drops the leading comma, so ids 3 and 7 give "3,7". The early return on an empty list
        // means there is always a character to delete.
        sb.deleteCharAt(0)
        val ids = sb.toString()
        repository.deleteIds(ids, {
            //删除成功

        }) {
            //删除失败
        }
    }

    //判断某个用户（根据Uid）是否在黑名单中
    fun isInBlackList(platform: String, fUid: String?):Boolean{
        val uid = try {
            // A null uid becomes 0, and a non-numeric uid returns false straight away.
            fUid?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            return false
        }
        return blackListMap[platform]?.contains(uid) ?: false
    }
}
