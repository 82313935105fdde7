/*
 * Hilt module in the activity component that supplies the forum and tools API clients;
 * @ActivityScoped gives each activity one instance of each, built by calling the type's create().
 */
package net.evnotec.tools.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.scopes.ActivityScoped
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.ToolsApi

@InstallIn(ActivityComponent::class)
@Module
class NetworkModels {

    /**
     * 后端论坛接口
     */
    @ActivityScoped
    @Provides
    fun provideEvnotecForumApi(): EvnotecForumApi {
        return EvnotecForumApi.create()
    }

    /**
     * 工具接口
     */
    @ActivityScoped
    @Provides
    fun provideToolsApi(): ToolsApi {
        return ToolsApi.create()
    }
}
