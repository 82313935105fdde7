package net.evnotec.tools.forum

import android.content.Context
import net.evnotec.tools.forum.am.AMForumDataSource
//waits import net.evnotec.tools.forum.zd.ZDForumDataSource

object InjectorUtils {
    /**
     * Last forum id passed to provideDataSource; the no-argument overload and the blacklist check
     * read it.
     */
    var forumId = ""
    fun provideForumHomeViewModel(dataSource: ForumDataSource)= ForumHomeViewModel.Factory(dataSource)

    fun provideDataSource(context: Context, forumId: String): ForumDataSource {
        this.forumId = forumId
        // Any id other than "zd" gets the AM data source, including "evnotec" and the empty
        // default.
        return when (forumId) {
//waits             "zd" -> ZDForumDataSource(context.applicationContext)
            else -> AMForumDataSource(context.applicationContext)
        }
    }

    fun provideDataSource(context: Context): ForumDataSource =
            provideDataSource(context, forumId)

    /**
     * Unknown ids give an empty description.
     */
    fun getDescFromForumId(forumId: String): String = when (forumId) {
        "zd" -> "争渡论坛"
        "am" -> "爱盲论坛"
        "evnotec" -> "天坦社区"
        else -> ""
    }

}
