/*
 * Declares the forum's HTTP endpoints as Retrofit suspend functions and builds the client that
 * serves them. Reads send GET query parameters and writes send form-encoded POST bodies; Gson
 * turns each reply into the declared type. create() reads the base address from the system
 * property evnotec.zd, falling back to the public site, so setting that property before create()
 * sends every call elsewhere. Each request passes through the logging interceptor first and the
 * header interceptor second, in the order they are added.
 */
package net.evnotec.tools.network

import app.AppInitializer
import java.util.concurrent.TimeUnit
import net.evnotec.tools.network.bean.zd.Attendance
import net.evnotec.tools.network.bean.zd.ForumBoard
import net.evnotec.tools.network.bean.zd.ForumThread
import net.evnotec.tools.network.bean.zd.MyPost
import net.evnotec.tools.network.bean.zd.ZDUser
import net.evnotec.tools.vo.zd.ZDResponse
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 争渡论坛（www.zd.hk）接口。列表与详情用 GET，登录、发帖、回复、编辑用表单 POST；回复都包在
 * ZDResponse（status 1 为成功，message 为内容）里，校验令牌与签到直接返回各自的结果。
 */
interface ZDForumApi {

    /** 一页主题：版块 fid、当前页、总页数与本页列表。 */
    data class ZDPageInfo<T>(
        var fid: String?,
        var page: Int,
        var totalpage: Int,
        var threadlist: List<T>?
    )

    /** 令牌校验结果：code 0 为有效。 */
    data class ZdTokenVerificationResponse(var code: Int, var msg: String?)

    /** 签到结果：code 与提示，成功时 data 为签到信息。 */
    data class SignResult(var code: Int, var msg: String?, var data: Attendance?)

    /**
     * tab goes into the query exactly as given, and page is passed through as is, so the server
     * alone decides what a page of 0 or past totalpage returns.
     */
    @GET("home")
    suspend fun homeThreadList(
        @Query("tab") tab: String,
        @Query("page") page: Int
    ): ZDResponse<ZDPageInfo<ForumThread>>

    /**
     * typeid1 is a non-null Int, so it is always sent, even as 0; only nullable parameters can
     * drop out of a request.
     */
    @GET("forum")
    suspend fun boardTopics(
        @Query("fid") fid: String,
        @Query("typeid1") typeid1: Int,
        @Query("page") page: Int
    ): ZDResponse<ZDPageInfo<ForumThread>>

    /**
     * Retrofit leaves a null query parameter out, so a search without a token sends only keyword
     * and page.
     */
    @GET("search")
    suspend fun search(
        @Query("keyword") keyword: String,
        @Query("token") token: String?,
        @Query("page") page: Int
    ): ZDResponse<ZDPageInfo<ForumThread>>

    @GET("user/threads")
    suspend fun userThreadList(
        @Query("uid") uid: String,
        @Query("page") page: Int
    ): ZDResponse<ZDPageInfo<ForumThread>>

    @GET("user/posts")
    suspend fun userPostList(
        @Query("uid") uid: String,
        @Query("page") page: Int
    ): ZDResponse<ZDPageInfo<MyPost>>

    /**
     * The body is typed Any, so Gson hands callers nested maps and lists with every JSON number as
     * a Double, which callers must cast themselves.
     */
    @GET("thread")
    suspend fun getThreadDetails(
        @Query("tid") tid: String,
        @Query("page") page: Int
    ): ZDResponse<Any>

    /**
     * Same path as getThreadDetails; the extra uid query parameter is the only difference on the
     * wire.
     */
    @GET("thread")
    suspend fun getThreadDetailsByUid(
        @Query("tid") tid: String,
        @Query("page") page: Int,
        @Query("uid") uid: Int
    ): ZDResponse<Any>

    @GET("forums")
    suspend fun forumIndex(): ZDResponse<List<ForumBoard>>

    @GET("user")
    suspend fun getUserInfo(@Query("uid") uid: String): ZDResponse<ZDUser>

    /**
     * The fields travel URL-escaped in the request body as username=...&password=..., not in the
     * address.
     */
    @FormUrlEncoded
    @POST("login")
    suspend fun login(
        @Field("username") username: String,
        @Field("password") password: String
    ): ZDResponse<Any>

    /**
     * Retrofit omits a null form field, so a missing uid or zdck shortens the body rather than
     * sending the word null.
     */
    @FormUrlEncoded
    @POST("verify")
    suspend fun verifyToken(
        @Field("uid") uid: String?,
        @Field("zdck") zdck: String?
    ): ZdTokenVerificationResponse

    @FormUrlEncoded
    @POST("sign")
    suspend fun sign(
        @Field("uid") uid: String,
        @Field("token") token: String?,
        @Field("version") version: String
    ): SignResult

    /**
     * fid, message and subject drop out of the body when null, while typeid1 and typeid2 are
     * always sent.
     */
    @FormUrlEncoded
    @POST("thread/create")
    suspend fun postingThread(
        @Field("token") token: String?,
        @Field("fid") fid: Int?,
        @Field("message") message: String?,
        @Field("subject") subject: String?,
        @Field("typeid1") typeid1: Int,
        @Field("typeid2") typeid2: Int
    ): ZDResponse<Any>

    /**
     * Every field is nullable, so an edit can send only the fields it has; each null one is absent
     * from the body.
     */
    @FormUrlEncoded
    @POST("post/edit")
    suspend fun editPost(
        @Field("fid") fid: Int?,
        @Field("pid") pid: Int?,
        @Field("auth") auth: String?,
        @Field("message") message: String?,
        @Field("subject") subject: String?,
        @Field("typeid1") typeid1: Int?
    ): ZDResponse<Any>

    @FormUrlEncoded
    @POST("post/reply")
    suspend fun replyThread(
        @Field("fid") fid: Int?,
        @Field("tid") tid: Int?,
        @Field("auth") auth: String?,
        @Field("message") message: String?
    ): ZDResponse<Any>

    /**
     * Sends the same fields as replyThread plus the pid of the quoted post.
     */
    @FormUrlEncoded
    @POST("post/quote")
    suspend fun sitePost(
        @Field("fid") fid: Int?,
        @Field("tid") tid: Int?,
        @Field("pid") pid: Int?,
        @Field("auth") auth: String?,
        @Field("message") message: String?
    ): ZDResponse<Any>

    companion object {
        // A getter, not a stored value: the property is read again on each create() call, so a
        // client built later can use a changed address.
        private val BASE_URL get() = System.getProperty("evnotec.zd", "https://www.zd.hk/")

        // Each call builds a new OkHttpClient, with its own connection pool, and a new Retrofit
        // instance.
        fun create(): ZDForumApi {
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor().apply {
                    // BASIC logs the request line and the response status, time and size, without
                    // headers or bodies.
                    level = HttpLoggingInterceptor.Level.BASIC
                })
                // The ZD login token goes along as the "token" header while someone is logged in to
                // the forum, so that the forum knows who posts (postingThread names no forum user).
                .addInterceptor(HeaderParamsAddInterceptor { AppInitializer.provider.channel() })
                .build()
            // Retrofit requires the base URL to end with a slash, as the default does; a property
            // value without one makes baseUrl throw.
            return Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ZDForumApi::class.java)
        }
    }
}
