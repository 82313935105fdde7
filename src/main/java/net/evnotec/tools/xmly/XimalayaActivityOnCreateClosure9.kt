/*
 * Task for IOExecutor that runs XmlyUserManager's synchronous refresh on its thread and returns
 * that refresh's Boolean result.
 */
package net.evnotec.tools.xmly

import net.evnotec.tools.IOExecutor
import net.evnotec.tools.xmly.user.XmlyUserManager

object XimalayaActivityOnCreateClosure9 : IOExecutor.IOTask<Boolean> {
    override fun run(): Boolean {
        return XmlyUserManager.refreshSync()
    }
}
