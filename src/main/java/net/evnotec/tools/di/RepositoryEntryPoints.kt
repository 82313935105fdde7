/*
 * Hilt entry point on the singleton component, so code that Hilt does not inject can fetch the
 * forum user and forum repositories from the application graph.
 */
package net.evnotec.tools.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import net.evnotec.tools.network.repository.EvnotecForumRepository
import net.evnotec.tools.network.repository.ForumUserRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface RepositoryEntryPoints {

    /**
     * 论坛用户仓库
     */
    fun forumUserRepository(): ForumUserRepository

    /**
     * 社区仓库（上传）
     */
    fun evnotecForumRepository(): EvnotecForumRepository
}
