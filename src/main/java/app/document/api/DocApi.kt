/*
 * Declares the Retrofit service for document records, AI parsing, uploads and AI points, with a
 * nested factory that builds its OkHttp client and Retrofit instance. Callers go through
 * DocApi.factory.createApi(), and each endpoint is a suspend function whose annotated parameters
 * become form fields or query parameters, with Gson turning the body into an HttpResult wrapper.
 */
package app.document.api

import net.evnotec.tools.AI.data.model.AIPointsLog
import net.evnotec.tools.network.HeaderParamsAddInterceptor
import net.evnotec.tools.network.bean.AiVideoUploadConfig
import net.evnotec.tools.network.bean.HttpResult
import retrofit2.converter.gson.GsonConverterFactory
import net.evnotec.tools.read.document.model.DocParseRecord
import net.evnotec.tools.vo.PageInfo
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

interface DocApi {
    companion object {
        /**
         * Lets callers write DocApi.factory.createApi() without naming the nested object.
         */
        val factory: ApiFactory = ApiFactory
    }

    object ApiFactory {
        /**
         * Every call builds a new OkHttp client and Retrofit proxy; nothing is cached, so a caller
         * that wants one shared client must keep the returned DocApi.
         */
        fun createApi(): DocApi {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

            // The logging interceptor is added first, so it sees each request before
            // HeaderParamsAddInterceptor runs and each response after it returns. Connect is
            // limited to 30 s and each read to 10 minutes. A callTimeout of 0 means no overall
            // limit, so a slow server call ends only when a single read gap passes 10 minutes.
            val client = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(HeaderParamsAddInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.MINUTES)
                .callTimeout(0, TimeUnit.MILLISECONDS)
                .build()

            // The base URL comes from the system property "evnotec.docs" when set, else the
            // default. Retrofit resolves relative paths such as "doc/delete" against it, so it
            // must end with a slash.
            val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("evnotec.docs", "https://docs.service.example/ai2/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            return retrofit.create(DocApi::class.java)
        }
    }

    @FormUrlEncoded
    @POST("doc/delete")
    suspend fun deleteDocument(@Field("id") id: Int): HttpResult<String>

    @FormUrlEncoded
    @POST("doc/changeFilename")
    suspend fun changeFilename(
        @Field("id") id: Int,
        @Field("filename") filename: String
    ): HttpResult<DocParseRecord>

    @FormUrlEncoded
    @POST("doc/suggestTitle")
    suspend fun suggestTitle(@Field("content") content: String): HttpResult<String>

    @FormUrlEncoded
    @POST("doc/parseAi")
    suspend fun parseWithAi(
        @Field("id") id: Int,
        @Field("type") type: Int
    ): HttpResult<DocParseRecord>

    /**
     * This is the only endpoint under the "ai/" path; pageNum and pageSize go into the query
     * string.
     */
    @GET("ai/getPointsList")
    suspend fun getPointsList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): HttpResult<PageInfo<AIPointsLog>>

    @GET("doc/get")
    suspend fun getDocument(@Query("id") id: Int): HttpResult<DocParseRecord>

    /**
     * The id is sent in the query string together with the two paging values.
     */
    @GET("doc/getList")
    suspend fun getDocumentList(
        @Query("id") id: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
    ): HttpResult<PageInfo<DocParseRecord>>

    @FormUrlEncoded
    @POST("uploadRecord/notifyUploaded")
    suspend fun notifyUploaded(@Field("id") id: Int): HttpResult<String>

    /**
     * The form key here is "fileName", while makeUploadUrl sends "filename". The keys are sent
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("uploadRecord/create")
    suspend fun createUploadRecord(
        @Field("fileName") fileName: String,
        @Field("fileSize") fileSize: Long
    ): HttpResult<AiVideoUploadConfig>

    @FormUrlEncoded
    @POST("doc/makeUploadUrl")
    suspend fun makeUploadUrl(
        @Field("filename") fileName: String,
        @Field("md5") md5: String
    ): HttpResult<DocParseRecord>

    @FormUrlEncoded
    @POST("doc/uploaded")
    suspend fun markUploaded(
        @Field("id") id: Int,
        @Field("type") type: Int
    ): HttpResult<DocParseRecord>

}
