/*
 * Wraps the `ToolsApi` calls for assorted server features in three styles. Some are callback
 * methods that pass the api call and two callbacks to the base class's `subscribeServerResponse`.
 * Some are suspend methods that run the call inside `safeRequest` and return its result or its
 * data. Others wrap that `safeRequest` result in `asFlow`. Uploads are either in-memory bytes
 * turned into multipart parts by `getMultiples` or a stream sent through `UploadRequestBody` with
 * progress reporting. The only state is the `api` instance given at construction.
 */
package net.evnotec.tools.network.repository

import android.os.Build
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.UploadRequestBody
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.vo.Constellate
import net.evnotec.tools.vo.GarbageSortingDto
import net.evnotec.tools.vo.LunarCalendarData
import net.evnotec.tools.vo.SolarTerms
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Injected with an api instance. The no-argument constructor builds one with `ToolsApi.create()`
 * instead.
 */
class MiscRepository @Inject constructor(
    private val api: ToolsApi
) : NetworkRepository() {
    /** For the view models that make their own repository. */
    constructor() : this(ToolsApi.create())

    /**
     * Builds a body holding one form field named "file" with the given file name and the bytes as
     * its content. Only its parts are returned, which are what the upload calls take. The default
     * name "file" is what `saveAccout` sends.
     */
    private fun getMultiples(
        data: ByteArray,
        fileName: String = "file"
    ): List<MultipartBody.Part> {
        val builder = MultipartBody.Builder()
            .addFormDataPart(
                "file", fileName,
                data.toRequestBody("multipart/form-data".toMediaTypeOrNull())
            )
        // The body is built only to extract its parts; the built body itself is discarded.
        return builder.build().parts
    }

    /**
     * Returns a cold flow: the download runs only when collected, on the IO dispatcher because of
     * `flowOn`. A failure is handed to the catch handler instead of reaching the collector.
     */
    suspend fun downloadTally(url: String) = flow {
        emit(api.downloadFileWithDynamicUrlSync(url))
    }.catch(MiscRepositoryDownloadTallyClosure3()).flowOn(Dispatchers.IO)

    /**
     * `logo` defaults to null. The server's string result goes to `callback` and an error message
     * goes to `error`.
     */
    fun generateQrcode(text: String, logo: String? = null, callback: (String) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(
            api.generateQrcode(text, logo),
            {
                callback(it)
            }, {
                error(it)
            })
    }

    /** The text of a Word file, converted on the server; null when the server gives none. */
    suspend fun getWordText(data: ByteArray, fileName: String): String? =
        safeRequest { api.getWordText(getMultiples(data, fileName)) }.data

    /** The text of a PDF parsed in the cloud; [progress] is told the bytes sent and the total. */
    suspend fun getPdfText(input: InputStream, fileName: String, progress: (Int, Int) -> Unit): HttpResult<String>? =
        safeRequest { api.getPdfText(MultipartBody.Part.createFormData("file", fileName, UploadRequestBody(input, progress))) }

    /**
     * `safeRequest` runs when this suspend method is called, before the flow exists. Collecting
     * the returned flow does not repeat the request, and the same holds for every `asFlow` method
     * below.
     */
    suspend fun getBackupSettings() = asFlow(safeRequest { api.getBackupSettings() })

    /**
     * Same callback pattern: `date` goes to the api, and the parsed `Constellate` or an error text
     * is delivered.
     */
    fun getConstellate(date: String, callback: (Constellate) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(
            api.getConstellate(date),
            {
                callback(it)
            }, {
                error(it)
            })
    }

    fun getGarbageSorting(name: String, callback: (GarbageSortingDto) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(
            api.getGarbageSorting(name),
            {
                callback(it)
            }, {
                error(it)
            })
    }

    /** The city of the address the request comes from; null when the server can't tell. */
    suspend fun locationFromIp(): net.evnotec.tools.vo.LocationByIp? = safeRequest { api.locationFromIp() }.data

    /**
     * Looks up the given IP string. This differs from `locationFromIp`, which uses the caller's
     * own address.
     */
    fun getIpLoc(ip: String, callback: (String) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(
            api.getIpLoc(ip),
            {
                callback(it)
            }, {
                error(it)
            })
    }

    /**
     * The list of `SolarTerms` for the period named by `date` is passed to `callback`.
     */
    fun getJieQiYear(date: String, callback: (List<SolarTerms>) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(
            api.getJieQiYear(date),
            {
                callback(it)
            }, {
                error(it)
            })
    }

    fun getJoke(callback: (String) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(
            api.getJoke(),
            {
                callback(it)
            }, {
                error(it)
            })
    }

    fun getJzw(callback: (ToolsApi.Jzw) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(
            api.getJzw(),
            {
                callback(it)
            }, {
                error(it)
            })
    }

    fun getLocation(phone: String, callback: (String) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(
            api.getPhoneLocation(phone),
            {
                callback(it)
            }, {
                error(it)
            })
    }

    fun getLunar(date: String, callback: (LunarCalendarData) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(
            api.getLunar(date),
            {
                callback(it)
            }, {
                error(it)
            })
    }

    /**
     * `songmid` may be null and is forwarded as is. The non-null assertion throws inside the
     * `safeRequest` block when the api returns null.
     */
    suspend fun getLyrics(songmid: String?, name: String) =
        asFlow(safeRequest { api.getLyrics(songmid, name)!! })

    /**
     * Sends this device's `Build.MODEL` string to the server.
     */
    suspend fun getModelName() = asFlow(safeRequest { api.getModelName(Build.MODEL) })

    /**
     * The account bytes are uploaded under the default file name "file".
     */
    suspend fun saveAccout(data: ByteArray) = asFlow(safeRequest { api.saveAccout(getMultiples(data)) })

    suspend fun searchLyrics(keyword: String) = asFlow(safeRequest { api.searchLyrics(keyword) })
}
