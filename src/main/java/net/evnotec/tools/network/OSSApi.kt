package net.evnotec.tools.network

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming
import java.util.concurrent.TimeUnit

/**
 * The app's file host (object storage): the offline voice files of the built-in TTS engine.
 */
interface OSSApi {
    /** One voice file by name, streamed. */
    @Streaming
    @GET("tts/{name}")
    fun downloadTTSSource(@Path("name") name: String): Call<ResponseBody>

    companion object {
        private val BASE_URL get() = System.getProperty("evnotec.oss", "https://oss.example/")

        fun create(): OSSApi {
            val client = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(10, TimeUnit.MINUTES).build()
            return Retrofit.Builder().baseUrl(BASE_URL).client(client).build().create(OSSApi::class.java)
        }
    }
}
