package net.evnotec.tools.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

/**
 * The app's file store: the offline voice's resource files are fetched from it by name.
 */
interface OSSApi {
    @Streaming
    @GET("tts/{name}")
    fun downloadTTSSource(@Path("name") name: String): Call<ResponseBody>

    companion object {
        private val BASE_URL get() = System.getProperty("evnotec.oss", "https://oss.example/")

        fun create(): OSSApi = Retrofit.Builder().baseUrl(BASE_URL).build().create(OSSApi::class.java)
    }
}
