/*
 * Handles a successful blacklist load by logging the record count and passing the users to the
 * activity's adapter setup.
 */
package net.evnotec.tools.bbs

import com.tencent.mars.xlog.Log
import net.evnotec.tools.network.bean.forum.ForumBlackUser

class LoadSuccessCallback(private val activity: BlacklistManagerActivity) :
    (List<ForumBlackUser>) -> Unit {

    override fun invoke(users: List<ForumBlackUser>) {
        Log.i("BlacklistManager", "拉取黑名单成功，记录数=${users.size}")
        // An empty list is logged with a count of 0 and is still handed to setupAdapter.
        activity.setupAdapter(users)
    }
}
