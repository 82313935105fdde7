/*
 * Retrofit service for the file store. It offers a streamed download of a named resource and
 * multipart audio uploads to a full URL given on each call, with one part or several. Upload
 * replies come in the HttpResult envelope. create() builds a new Retrofit with a Gson converter on
 * every call.
 */
package net.evnotec.tools.network

import net.evnotec.tools.network.bean.HttpResult
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The app's file store: the offline voice's resource files are fetched from it by name. Audio
 * (MP3 under 10 MB) goes to the Joy127 host at a full URL; its reply's code 1 or 2 carries the link.
 */
interface OSSApi {
    @Streaming
    @GET("tts/{name}")
    fun downloadTTSSource(@Path("name") name: String): Call<ResponseBody>

    @Multipart
    @POST
    fun uploadAudioTo127(@Url url: String, @Part part: MultipartBody.Part): Call<HttpResult<MusicUploadResult>>

    @Multipart
    @POST
    fun uploadAudioTo127(@Url url: String, @Part parts: List<MultipartBody.Part>): Call<HttpResult<MusicUploadResult>>

    /** Joy127's answer: the uploaded file's link. */
    class MusicUploadResult {
        var link: String? = null
    }

    companion object {
        /**
         * Read at every access; Retrofit needs a base URL that ends in '/', or baseUrl throws.
         */
        private val BASE_URL get() = System.getProperty("evnotec.oss", "https://oss.example/")

        fun create(): OSSApi = Retrofit.Builder().baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create()).build().create(OSSApi::class.java)
    }
}
