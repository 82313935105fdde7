/*
 * Wraps the news endpoints of ToolsApi: categories, channels, article content and paged article
 * lists. The callback variants hand the Retrofit call to subscribeServerResponse together with the
 * caller's success and error lambdas. The plain variants run the call on the calling thread and
 * return the raw Response.
 */
package net.evnotec.tools.network.repository

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.ToolsApi
import retrofit2.Response

class NewsRepository {
    private val api: ToolsApi = ServiceLocator.getInstance().toolsApi

    fun getCats(callback: (List<ToolsApi.NewsChannels>) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(api.getNewsCat(), callback, error)
    }

    fun getChannels(ch: String, callback: (List<ToolsApi.NewsChannels>) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(api.getNewsChannels(ch), callback, error)
    }

    fun getNewsContentAsync(
        ch: String,
        url: String,
        hasImage: Boolean,
        callback: (String) -> Unit,
        error: (String) -> Unit
    ) {
        subscribeServerResponse(api.getNewsContentAsync(ch, url, hasImage), callback, error)
    }

    /**
     * Retrofit's execute() blocks until the response arrives and throws IOException on network
     * failure, so this must not run on the main thread.
     */
    fun getNewsContent(ch: String, url: String, hasImage: Boolean): Response<HttpResult<String>> {
        return api.getNewsContent(ch, url, hasImage).execute()
    }

    fun getNewsListAsync(ch: String, page: Int, time: String, callback: (List<ToolsApi.NewsSummary>) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(api.getNewsListAsync(ch, page, time), callback, error)
    }

    /**
     * Blocking like getNewsContent; the caller unwraps the HttpResult and checks its code itself.
     */
    fun getNewsList(ch: String, page: Int, time: String): Response<HttpResult<List<ToolsApi.NewsSummary>>> {
        return api.getNewsList(ch, page, time).execute()
    }
}
