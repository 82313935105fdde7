package app.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
//waits import net.evnotec.tools.network.repository.AdRepository
//waits import net.evnotec.tools.network.repository.ForumUserRepository
//waits import net.evnotec.tools.network.repository.RecognizeRepository
//waits import net.evnotec.tools.network.repository.UpdateRepository
//waits import net.evnotec.tools.network.repository.UserRepository
//waits import net.evnotec.tools.network.repository.ZDForumRepository

/**
 * Gives code outside Hilt injection access to singleton-scoped repositories from the application
 * component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface RepositoryEntryPoint {
    /**
     * Each getter returns the binding from SingletonComponent, so callers see the same instances
     * injected elsewhere.
     */
//waits     fun getRecognizeRepository(): RecognizeRepository
//waits     fun getAdRepository(): AdRepository
//waits     fun getUpdateRepository(): UpdateRepository
//waits     fun getForumUserRepository(): ForumUserRepository
//waits     fun getZDForumRepository(): ZDForumRepository

//waits     fun getUserRepository(): UserRepository
}
