/*
 * Exposes six network repositories from the singleton Hilt component to classes that cannot
 * receive constructor injection.
 */
package app.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import net.evnotec.tools.network.repository.AdRepository
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.network.repository.RecognizeRepository
import net.evnotec.tools.network.repository.UpdateRepository
import net.evnotec.tools.network.repository.UserRepository
import net.evnotec.tools.network.repository.ZDForumRepository

/**
 * Callers get an implementation through Hilt's EntryPointAccessors with an application context and
 * then call the getters; each one returns the binding the singleton graph holds for that type.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface RepositoryEntryPoint {
    fun getRecognizeRepository(): RecognizeRepository
    fun getAdRepository(): AdRepository
    fun getUpdateRepository(): UpdateRepository
    fun getForumUserRepository(): ForumUserRepository
    fun getZDForumRepository(): ZDForumRepository

    fun getUserRepository(): UserRepository
}
