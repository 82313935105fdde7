/*
 * Declares a Retrofit service for a forum REST API covering login, settings, topics, comments,
 * uploads, users, follows, collects, tags, notifications and complaints, and builds its
 * implementation in create(). create() joins an OkHttp client, with a logging interceptor and
 * ForumHeaderAddInterceptor, to Retrofit with a Gson converter, resolving every relative path
 * against a base URL read from a system property. All methods are suspend functions, so they run
 * inside a coroutine, and each maps to a single HTTP request.
 */
package net.evnotec.tools.network

import java.util.concurrent.TimeUnit

import net.evnotec.tools.network.bean.forum.Comment
import net.evnotec.tools.network.bean.forum.ForumFollow
import net.evnotec.tools.network.bean.forum.ForumPageInfo
import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.network.bean.forum.ForumUser
import net.evnotec.tools.network.bean.forum.LoginResult
import net.evnotec.tools.network.bean.forum.NotificationDto
import net.evnotec.tools.network.bean.forum.Tag
import net.evnotec.tools.network.bean.forum.TagTopics
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.network.bean.forum.TopicDetail
import net.evnotec.tools.network.bean.forum.UserCollects
import net.evnotec.tools.network.bean.forum.UserComments
import net.evnotec.tools.network.bean.forum.UserTopics
import net.evnotec.tools.network.bean.forum.UserWithFollowStats
import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call returns a ForumResponse (a missing body throws, which the repositories catch), so callers must handle the
 * success state inside the response. Endpoints with a JSON body take a prebuilt RequestBody, so
 * the caller does the serialization that the declared Content-Type header describes.
 */
interface EvnotecForumApi {

    @POST("loginByToken")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun loginByToken(@Body body: RequestBody): ForumResponse<LoginResult>

    @PUT("settings")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun updateUserInfo(@Body body: RequestBody): ForumResponse<Any>

    /**
     * Retrofit leaves out a query parameter whose value is null, so with the default highScore the
     * request carries only tab and pageNo.
     */
    @GET("index")
    suspend fun indexTopics(
        @Query("tab") tab: String,
        @Query("pageNo") pageNo: Int,
        @Query("highScore") highScore: Boolean? = null
    ): ForumResponse<ForumPageInfo<Topic>>

    @GET("topic/{id}")
    suspend fun getTopicDetail(@Path("id") topicId: Int): ForumResponse<TopicDetail>

    @POST("topic")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun createTopic(@Body body: RequestBody): ForumResponse<Topic>

    @PUT("topic/{id}")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun editTopic(
        @Path("id") topicId: Int,
        @Body body: RequestBody
    ): ForumResponse<Topic>

    @DELETE("topic/{id}")
    suspend fun deleteTopic(@Path("id") topicId: Int): ForumResponse<Any>

    /**
     * Retrofit adds each element of partList as its own multipart part and skips a null list; a
     * null zd is omitted from the query string like any null query value.
     */
    @Multipart
    @POST("upload")
    suspend fun uploadFile(
        @Part partList: List<MultipartBody.Part>?,
        @Query("type") type: String,
        @Query("zd") zd: Int?
    ): ForumResponse<Map<String, List<String>>>

    /**
     * Voting uses GET, so a client or proxy that retries or prefetches GET requests may repeat the
     * vote.
     */
    @GET("comment/{id}/vote")
    suspend fun voteComment(@Path("id") commentId: Int): ForumResponse<Int>

    @GET("topic/{id}/vote")
    suspend fun voteTopic(@Path("id") topicId: Int): ForumResponse<Int>

    @POST("comment")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun comment(@Body body: RequestBody): ForumResponse<Comment>

    @PUT("comment/{id}")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun editComment(
        @Path("id") commentId: Int,
        @Body body: RequestBody
    ): ForumResponse<Comment>

    @DELETE("comment/{id}")
    suspend fun deleteComment(@Path("id") commentId: Int): ForumResponse<Any>

    /**
     * Retrofit rejects a null path value with an IllegalArgumentException before any request is
     * sent, so the nullable username here and in the three paged user calls below must be non-null
     * at call time.
     */
    @GET("user/{username}")
    suspend fun getUserInfo(@Path("username") username: String?): ForumResponse<UserWithFollowStats>

    /**
     * Shares its resolved path with getUserInfo("info"), which requests the same user/info URL but
     * parses a different type.
     */
    @GET("user/info")
    suspend fun getLoginUser(): ForumResponse<ForumUser>

    @GET("user/{username}/comments")
    suspend fun getUserComments(
        @Path("username") username: String?,
        @Query("pageNo") page: Int
    ): ForumResponse<UserComments>

    @GET("user/{username}/topics")
    suspend fun getUserTopics(
        @Path("username") username: String?,
        @Query("pageNo") page: Int
    ): ForumResponse<UserTopics>

    @GET("user/{username}/collects")
    suspend fun getUserCollects(
        @Path("username") username: String?,
        @Query("pageNo") page: Int
    ): ForumResponse<UserCollects>

    @POST("follow/follow")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun follow(@Body body: RequestBody): ForumResponse<Any>

    @POST("follow/unfollow")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun unfollow(@Body body: RequestBody): ForumResponse<Any>

    /**
     * Same path as deleteCollect; only the HTTP verb chooses between adding and removing the
     * collect.
     */
    @POST("collect/{topicId}")
    suspend fun collectTopic(@Path("topicId") topicId: Int): ForumResponse<Any>

    @DELETE("collect/{topicId}")
    suspend fun deleteCollect(@Path("topicId") topicId: Int): ForumResponse<Any>

    @GET("topic/search")
    suspend fun searchTopics(
        @Query("keyword") keyword: String,
        @Query("pageNo") pageNo: Int
    ): ForumResponse<ForumPageInfo<Topic>>

    @GET("validTags")
    suspend fun getValidTags(): ForumResponse<List<Tag>>

    @GET("tag/{name}")
    suspend fun getTagTopic(
        @Path("name") tagName: String,
        @Query("pageNo") pageNo: Int
    ): ForumResponse<TagTopics>

    @POST("changeName")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun updateUserName(@Body body: RequestBody): ForumResponse<Any>

    @GET("follow/fans")
    suspend fun fans(@Query("pageNo") pageNo: Int): ForumResponse<ForumPageInfo<ForumFollow>>

    @GET("follow/followees")
    suspend fun follows(@Query("pageNo") pageNo: Int): ForumResponse<ForumPageInfo<ForumFollow>>

    @GET("follow/topics")
    suspend fun followeeTopics(@Query("pageNo") pageNo: Int): ForumResponse<ForumPageInfo<Topic>>

    /**
     * The same integer type is passed to markRead and getNotReadNotificationCount, so all three
     * calls agree on which notification category they touch.
     */
    @GET("notification/list")
    suspend fun getNotificationList(@Query("type") type: Int): ForumResponse<NotificationDto>

    @GET("notification/markRead")
    suspend fun markRead(@Query("type") type: Int): ForumResponse<Any>

    @GET("notification/notRead")
    suspend fun getNotReadNotificationCount(@Query("type") type: Int): ForumResponse<Int>

    @POST("addComplaint")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun addComplaint(@Body body: RequestBody): ForumResponse<String>

    companion object {
        // A getter, so the property is read on every access; setting evnotec.forum before create()
        // changes the target, and the literal is used when it is unset. Retrofit's baseUrl throws
        // unless the URL ends with "/", which the relative paths above need.
        private val BASE_URL get() = System.getProperty("evnotec.forum", "https://forum.example/api/")

        fun create(): EvnotecForumApi {
            // BASIC logs only the request and response lines with timing and size, not headers or
            // bodies.
            val interceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BASIC
            }

            // A timeout of zero means no limit in OkHttp, so writes and reads, including uploads,
            // wait indefinitely while only connecting is capped at 30 seconds. Application
            // interceptors run in the order added, so logging sees each request before
            // ForumHeaderAddInterceptor handles it.
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.MINUTES)
                .readTimeout(0, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(ForumHeaderAddInterceptor())
                .build()

            // Gson parses responses into the ForumResponse types; RequestBody arguments bypass it
            // and are sent as given.
            val retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            // Each call to create() builds a new OkHttpClient with its own connection pool and
            // dispatcher.
            return retrofit.create(EvnotecForumApi::class.java)
        }
    }
}
