/*
 * Retrofit service that returns the day's covid figures as an RxJava 2 Observable of TianResult.
 * Every TianResult parameter has a default, so a reply with no code field reads as 0, which is not
 * success.
 */
package net.evnotec.tools.network

import io.reactivex.Observable
import net.evnotec.tools.vo.covid.TianNcov
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/**
 * The TianAPI data service (today's covid figures). Its replies are {code, msg, newslist}, code 200
 * for success. Build an instance through create().
 */
interface TianApi {

    /**
     * The adapter from RxJava2CallAdapterFactory.create() runs the call on the subscribing thread,
     * so callers must choose a scheduler; it emits one result and completes, or errors on a
     * non-2xx reply.
     */
    @GET("ncov/index")
    fun todayCovidDetail(): Observable<TianResult<List<TianNcov>>>

    /** TianAPI's reply envelope: code 200 is success, newslist the payload. */
    class TianResult<T>(
        var code: Int = 0,
        var msg: String? = null,
        var newslist: T? = null
    )

    companion object {
        // Read at each access and must end in '/'; create() also makes a fresh OkHttpClient with
        // no interceptors.
        private val BASE_URL get() = System.getProperty("evnotec.tianapi", "https://tianapi.example/")

        fun create(): TianApi = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(TianApi::class.java)
    }
}
