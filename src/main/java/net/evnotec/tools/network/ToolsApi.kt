/*
 * Describes the tools back end as a Retrofit interface, where each method maps one HTTP endpoint
 * to a Kotlin call, and create() builds the object that runs them. Each request passes through an
 * OkHttp client with a header interceptor and a logger whose output is dropped. Gson then parses
 * the JSON reply, mostly into HttpResult wrappers. Three call styles coexist: suspend functions
 * return the parsed body, Observable methods use the RxJava 2 adapter and send nothing until
 * subscribed, and Call methods leave the caller to run execute() or enqueue(). Methods with a @Url
 * parameter send to the address the caller passes instead of a path under the base URL.
 */
package net.evnotec.tools.network

import android.os.Parcelable
import io.reactivex.Observable
import kotlinx.parcelize.Parcelize
import net.evnotec.tools.vo.ToolsProduct
import java.util.concurrent.TimeUnit
import net.evnotec.tools.db.entities.Drug
import net.evnotec.tools.db.entities.Poetry
import net.evnotec.tools.vo.bazi.BaZiRecord
import net.evnotec.tools.db.entities.Song
import net.evnotec.tools.network.bean.AiGatewayToken
import net.evnotec.tools.network.bean.BackupAccount
import net.evnotec.tools.network.bean.BarcodeInfo
import net.evnotec.tools.network.bean.GoodsBarcode
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.bean.MedicineBarcode
import net.evnotec.tools.network.bean.Models
import net.evnotec.tools.network.bean.EvnotecAd
import net.evnotec.tools.network.bean.TencentCloudOCR
import net.evnotec.tools.network.bean.User
import net.evnotec.tools.network.bean.forum.ForumBlackUser
import retrofit2.converter.gson.GsonConverterFactory
import net.evnotec.tools.note.api.dto.NoteDetailDto
import net.evnotec.tools.note.api.dto.NoteGroupDto
import net.evnotec.tools.note.api.dto.NoteListDto
import net.evnotec.tools.read.vo.EBook
import net.evnotec.tools.read.vo.EbookTag
import net.evnotec.tools.vo.AppVer
import net.evnotec.tools.vo.Constellate
import net.evnotec.tools.vo.CourseOrderConfirm
import net.evnotec.tools.vo.DataBank
import net.evnotec.tools.vo.DataBankOrderDto
import net.evnotec.tools.vo.Exercise
import net.evnotec.tools.vo.ExerciseAndRecord
import net.evnotec.tools.vo.LastPractice
import net.evnotec.tools.vo.UserExercise
import net.evnotec.tools.vo.GarbageSortingDto
import net.evnotec.tools.vo.Lecturer
import net.evnotec.tools.vo.LunarCalendarData
import net.evnotec.tools.vo.PageInfo
import net.evnotec.tools.vo.PdfParseResult
import net.evnotec.tools.vo.BaiKe
import net.evnotec.tools.vo.BaiKeSearchItem
import net.evnotec.tools.vo.CloudFile
import net.evnotec.tools.vo.covid.CovidQuery
import net.evnotec.tools.vo.covid.CovidRiskInfo
import net.evnotec.tools.vo.covid.Hsjg
import net.evnotec.tools.vo.covid.Province
import net.evnotec.tools.vo.covid.XinGuanData
import net.evnotec.tools.vo.PageInfoDrug
import net.evnotec.tools.vo.SolarTerms
import net.evnotec.tools.vo.TrainingClass
import net.evnotec.tools.vo.TrainingCourse
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Paths without a leading slash are resolved against BASE_URL. Several endpoints are declared
 * twice, once per call style, so a changed path or parameter must be changed in both declarations.
 */
interface ToolsApi {

    @FormUrlEncoded
    @POST("course/valid")
    fun checkCourseValid(@Field("courseId") courseId: Int): Observable<HttpResult<Boolean>>

    /**
     * The Observable from Retrofit is cold, so the view is only counted once a caller subscribes.
     */
    @GET("course/views")
    fun addViews(@Query("classId") classId: Int): Observable<HttpResult<Boolean>>

    @GET("course/classes")
    fun getCourseClasses(@Query("courseId") courseId: Int): Observable<HttpResult<List<TrainingClass>>>

    @GET("misc/lyrics/search")
    suspend fun searchLyrics(@Query("keyword") keyword: String?): HttpResult<List<Song>>

    /**
     * The reply comes back as a raw ResponseBody, not parsed by Gson. The caller must read and
     * close it, and a null keyword drops the srchtxt field.
     */
    @FormUrlEncoded
    @POST
    fun amSearch(@Url url: String, @Field("srchtxt") keyword: String?): Call<ResponseBody>

    /**
     * Each map entry becomes one form field. The map type allows no null keys or values, which
     * Retrofit would reject.
     */
    @FormUrlEncoded
    @POST
    fun loginAM(@Url url: String, @FieldMap params: Map<String, String>): Call<ResponseBody>

    /** The tools back end reading a member's replies on the AM forum, for when reading the page fails. */
    @GET("forum/am/replyPosts")
    suspend fun getAMUserReplyPosts(
        @Query("uid") uid: String?,
        @Query("cookie") cookie: String?,
        @Query("page") page: Int
    ): HttpResult<net.evnotec.tools.vo.PageInfo<net.evnotec.tools.vo.am.AMReplyThread>>

    @GET("models/get")
    suspend fun getModelName(@Query("model") model: String): HttpResult<Models>

    /**
     * The parts go out exactly as the caller built them, including their names and content types.
     * getBackupSettings reads back the same BackupAccount type.
     */
    @Multipart
    @POST("bak/saveAccount")
    suspend fun saveAccout(@Part partList: List<MultipartBody.Part>?): HttpResult<BackupAccount>

    @GET("bak/getAccount")
    suspend fun getBackupSettings(): HttpResult<BackupAccount>

    /**
     * The type argument is sent under the field name myType, and pageSize under limit, so the
     * server sees names that differ from the Kotlin ones.
     */
    @FormUrlEncoded
    @POST("misc3/getShowapi?")
    suspend fun searchDrug(
        @Field("myType") type: String,
        @Field("page") page: Int,
        @Field("limit") pageSize: Int,
        @Field("keyword") keyword: String,
    ): HttpResult<PageInfoDrug<Drug>>

    /**
     * A null songmid is left out of the query, while name is always sent.
     */
    @GET("misc/lyrics/get")
    suspend fun getLyrics(@Query("songmid") songmid: String?, @Query("name") name: String): HttpResult<String>

    /** A Word file (.doc/.docx) sent as the multipart part "file"; the reply holds its text. */
    @Multipart
    @POST("misc2/wordToText")
    suspend fun getWordText(@Part partList: List<MultipartBody.Part>?): HttpResult<String>

    /** The text of a PDF parsed in the cloud (members only). */
    @Multipart
    @POST("misc2/pdfToText")
    suspend fun getPdfText(@Part part: MultipartBody.Part): HttpResult<String>

    /** The user's earlier cloud PDF parses, a page at a time. */
    @GET("misc2/pdfHistory")
    suspend fun getParsePdfHistory(@Query("page") page: Int): HttpResult<PageInfo<PdfParseResult>>

    @GET("ebook/getBooks")
    suspend fun searchEBook(@Query("bookName") bookName: String): HttpResult<List<EBook>>

    @GET("ebook/getTags")
    suspend fun getMedicineBookTags(): HttpResult<List<EbookTag>>

    /**
     * The tag goes out as a plain query string, to pair with the tags getMedicineBookTags returns.
     */
    @GET("ebook/getBooksByTag")
    suspend fun getBooksByTag(@Query("tag") tag: String): HttpResult<List<EBook>>

    /**
     * Three barcode lookups share the code parameter: this one posts a form and returns
     * BarcodeInfo, while the two GETs below return goods-specific and medicine-specific types.
     */
    @FormUrlEncoded
    @POST("misc2/barCode")
    suspend fun getBarcodeInfo(@Field("code") code: String): HttpResult<BarcodeInfo>

    @GET("misc2/getBarCodeInfoGoods")
    suspend fun getGoodsBarcode(@Query("code") code: String): HttpResult<GoodsBarcode>

    @GET("misc2/getBarCodeInfo")
    suspend fun getMedicineBarcode(@Query("code") code: String): HttpResult<MedicineBarcode>

    /**
     * A null text or logo is left out of the query, and the reply data is a String.
     */
    @GET("misc/qrcode")
    fun generateQrcode(@Query("text") text: String?, @Query("logo") logo: String?): Observable<HttpResult<String>>

    @GET("misc/getPhoneLoc")
    fun getPhoneLocation(@Query("phone") phone: String): Observable<HttpResult<String>>

    @GET("misc/getIpLoc")
    fun getIpLoc(@Query("ip") ip: String): Observable<HttpResult<String>>

    /** The caller's city and position from the address the request comes from. */
    @GET("misc/getLocationByIp")
    suspend fun locationFromIp(): HttpResult<net.evnotec.tools.vo.LocationByIp>

    /**
     * searchTracks below takes the same four parameters. categoryId is a Long and calcDimension is
     * passed through unchanged.
     */
    @GET("xmly/searchAlbums")
    fun searchAlbums(
        @Query("keyword") keyword: String?, @Query("calcDimension") calcDimension: String,
        @Query("categoryId") categoryId: Long, @Query("page") page: Int
    ): Observable<HttpResult<net.evnotec.tools.vo.xmly.SearchResultList<net.evnotec.tools.vo.xmly.XmlyAlbum>>>

    @GET("xmly/searchTracks")
    fun searchTracks(
        @Query("keyword") keyword: String?, @Query("calcDimension") calcDimension: String,
        @Query("categoryId") categoryId: Long, @Query("page") page: Int
    ): Observable<HttpResult<net.evnotec.tools.vo.xmly.SearchResultList<com.ximalaya.ting.android.opensdk.model.track.Track>>>

    /**
     * Posts the refresh token, uid and deviceId, and returns the new values as a String-to-String
     * map. Any null argument is left out of the form.
     */
    @FormUrlEncoded
    @POST("xmly/refreshToken")
    fun refreshXmlyToken(
        @Field("refreshToken") refreshToken: String?, @Field("uid") uid: String?, @Field("deviceId") deviceId: String?
    ): Observable<HttpResult<Map<String, String>>>

    /**
     * Same endpoint and fields as refreshXmlyToken, but it returns a Call. Callers can execute it
     * on a worker thread where an Observable does not fit.
     */
    @FormUrlEncoded
    @POST("xmly/refreshToken")
    fun refreshXmlyTokenSync(
        @Field("refreshToken") refreshToken: String?, @Field("uid") uid: String?, @Field("deviceId") deviceId: String?
    ): Call<HttpResult<Map<String, String>>>

    @GET("misc/garbage")
    fun getGarbageSorting(@Query("name") name: String): Observable<HttpResult<GarbageSortingDto>>

    @GET("misc3/getJoke")
    fun getJoke(): Observable<HttpResult<String>>

    /**
     * The reply is parsed into the Jzw class declared below.
     */
    @GET("misc/jzw")
    fun getJzw(): Observable<HttpResult<Jzw>>

    @GET("course/lecturer")
    fun getLecturer(@Query("lecturerId") lecturerId: Int): Observable<HttpResult<Lecturer>>

    /**
     * Same endpoint as getClassInfo, in Observable form.
     */
    @GET("course/class")
    fun getClass(@Query("classId") classId: Int): Observable<HttpResult<TrainingClass>>

    @GET("course/class")
    suspend fun getClassInfo(@Query("classId") classId: Int): HttpResult<TrainingClass>

    /**
     * The Kotlin defaults fill the missing arguments and null queries are dropped. For example,
     * getNoteList() sends only pageNum=1&pageSize=20, and getNoteList(groupId = 3) adds groupId=3.
     */
    @GET("note/getList")
    suspend fun getNoteList(
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
        @Query("groupId") groupId: Int? = null,
        @Query("keyword") keyword: String? = null,
        @Query("orderBy") orderBy: String? = null,
    ): HttpResult<NoteListDto>

    @GET("note/get")
    suspend fun getNote(@Query("id") id: Int): HttpResult<NoteDetailDto>

    /**
     * Creation and update both return the reply data as a String. updateNote differs only in
     * sending noteId to name the note it replaces.
     */
    @FormUrlEncoded
    @POST("note/create")
    suspend fun createNote(
        @Field("title") title: String,
        @Field("content") content: String,
        @Field("groupId") groupId: Int,
    ): HttpResult<String>

    @FormUrlEncoded
    @POST("note/update")
    suspend fun updateNote(
        @Field("noteId") noteId: Int,
        @Field("title") title: String,
        @Field("content") content: String,
        @Field("groupId") groupId: Int,
    ): HttpResult<String>

    @FormUrlEncoded
    @POST("note/delete")
    suspend fun deleteNote(@Field("noteId") noteId: Int): HttpResult<String>

    @GET("noteGroup/getList")
    suspend fun getNoteGroupList(): HttpResult<List<NoteGroupDto>>

    @FormUrlEncoded
    @POST("noteGroup/create")
    suspend fun createNoteGroup(@Field("groupName") groupName: String): HttpResult<String>

    @FormUrlEncoded
    @POST("noteGroup/update")
    suspend fun updateNoteGroup(
        @Field("groupId") groupId: Int,
        @Field("groupName") groupName: String,
    ): HttpResult<String>

    /**
     * Retrofit turns the Boolean into the text true or false for the deleteNotes form field.
     */
    @FormUrlEncoded
    @POST("noteGroup/delete")
    suspend fun deleteNoteGroup(
        @Field("groupId") groupId: Int,
        @Field("deleteNotes") deleteNotes: Boolean,
    ): HttpResult<String>

    @POST("login/token")
    suspend fun getUserToken(): HttpResult<String>

    /**
     * If phone or password is null, that field is left out of the form instead of being sent
     * empty.
     */
    @FormUrlEncoded
    @POST("user/login")
    suspend fun login(@Field("phone") phone: String?, @Field("password") password: String?): HttpResult<User>

    @FormUrlEncoded
    @POST("login/byCode")
    suspend fun loginBy(@Field("code") code: String): HttpResult<User>

    @POST("user/logout")
    suspend fun logout(): HttpResult<String>

    /**
     * This is a POST with no body. getUserSync further down uses the same endpoint as a Call.
     */
    @POST("user/info")
    suspend fun getUser(): HttpResult<User>

    @GET("user/remaining")
    suspend fun getUserRemaining(): HttpResult<String>

    @GET("user/getTitle")
    suspend fun getUserTitles(@Query("userId") userId: Int): HttpResult<List<String>>

    @GET("course/get")
    fun getCourse(@Query("courseId") courseId: Int): Observable<HttpResult<TrainingCourse>>

    @GET("course/byType")
    fun getCourseByType(@Query("courseType") courseType: Int): Observable<HttpResult<List<TrainingCourse>>>

    @GET("course/children")
    fun getSubCourse(@Query("parentId") parentId: Int): Observable<HttpResult<List<TrainingCourse>>>

    @GET("course/examination")
    fun medicalExaminationCourse(): Observable<HttpResult<List<TrainingCourse>>>

    /**
     * The reply data is a plain list of Int values.
     */
    @POST("course/purchase")
    fun purchaseCourseList(): Observable<HttpResult<List<Int>>>

    @FormUrlEncoded
    @POST("order/courseOrder")
    fun confirmCourseOrder(@Field("courseId") courseId: Int): Observable<HttpResult<CourseOrderConfirm>>

    /**
     * A null channelId drops that field. In the Map<String, Any> reply, Gson parses JSON numbers
     * as Double, so a 1 comes back as 1.0.
     */
    @FormUrlEncoded
    @POST("order/payCourse")
    fun payCourse(
        @Field("courseId") courseId: Int,
        @Field("channelId") channelId: String?,
        @Field("amount") amount: Long,
    ): Observable<HttpResult<Map<String, Any>>>

    /**
     * vahSync and vah post the same two fields to the same endpoint: the first returns a Call to
     * execute, the second suspends.
     */
    @FormUrlEncoded
    @POST("misc2/vahl")
    fun vahSync(
        @Field("requestId") requestId: String,
        @Field("stream") stream: String,
    ): Call<HttpResult<Map<String, String>>>

    @FormUrlEncoded
    @POST("misc2/vahl")
    suspend fun vah(
        @Field("requestId") requestId: String,
        @Field("stream") stream: String,
    ): HttpResult<Map<String, String>>

    @GET("lunar/get")
    fun getLunar(@Query("date") date: String): Observable<HttpResult<LunarCalendarData>>

    @GET("poetry/get2")
    suspend fun getPoetry(@Query("id") id: Int): HttpResult<Poetry>

    /**
     * A null kw or type is left out of the query, and paging uses pageNum and pageSize.
     */
    @GET("poetry/getList2")
    suspend fun poetrySearch(
        @Query("kw") keyword: String?,
        @Query("type") type: String?,
        @Query("pageNum") page: Int,
        @Query("pageSize") pageSize: Int,
    ): HttpResult<PageInfo<Poetry>>

    @GET("misc/horoscope")
    fun getConstellate(@Query("star") star: String): Observable<HttpResult<Constellate>>

    @GET("lunar/getJieQiYear")
    fun getJieQiYear(@Query("year") year: String): Observable<HttpResult<List<SolarTerms>>>

    @GET("ad/get")
    suspend fun getAd(): HttpResult<EvnotecAd>

    /**
     * With data typed as Any, Gson builds maps, lists, strings or Doubles, depending on the JSON.
     */
    @FormUrlEncoded
    @POST("ad/click")
    suspend fun clickAd(@Field("adId") adId: Int): HttpResult<Any>

    @FormUrlEncoded
    @POST("ad/view")
    suspend fun addAdView(@Field("adId") adId: Int): HttpResult<Any>

    @GET
    suspend fun valid(@Url url: String): HttpResult<Boolean>

    /** AI 网关 Token 接口 **/
    @GET
    suspend fun getAiGatewayToken(@Url url: String): HttpResult<AiGatewayToken>

    @GET
    suspend fun getLatestAppVer(@Url url: String): HttpResult<AppVer>

    /**
     * The multipart parts go to the caller's address, and the data is parsed into a mutable list
     * of TencentCloudWord.
     */
    @Multipart
    @POST
    suspend fun tencentCloud(
        @Url url: String,
        @Part partList: List<MultipartBody.Part>?,
    ): HttpResult<MutableList<TencentCloudOCR.TencentCloudWord>>

    @Multipart
    @POST
    suspend fun imageCaptionPlug(
        @Url url: String,
        @Part partList: List<MultipartBody.Part>?,
    ): HttpResult<String>

    /**
     * Both POSTs send an empty body and return their data as a String.
     */
    @POST("misc2/xinghuoUrl")
    suspend fun imageCaptionIflytek(): HttpResult<String>

    @POST("misc2/getDescPicUrl")
    suspend fun getCaptioningUrl(): HttpResult<String>

    @GET
    @Streaming
    suspend fun downloadFileWithDynamicUrlSync(@Url fileUrl: String): Response<ResponseBody>

    @Multipart
    @POST
    suspend fun tencentCloudOcrPdf(
        @Url url: String,
        @Part partList: List<MultipartBody.Part>?,
    ): HttpResult<MutableList<TencentCloudOCR.TencentCloudTextDetection>>

    /** The blacklist as the older forum screens read it (vo.ForumBlackUser). */
    @GET("forum/blackList")
    suspend fun forumBlackList(): HttpResult<List<net.evnotec.tools.vo.ForumBlackUser>>

    /**
     * Observable form of addToForumBlacklist. A null blackNickname is left out of the form.
     */
    @FormUrlEncoded
    @POST("forum/blackUser/add")
    fun addForumBlackUser(
        @Field("forumPlat") forumPlat: String,
        @Field("blackUid") blackUid: Int,
        @Field("blackNickname") blackNickname: String?,
    ): Observable<HttpResult<Boolean>>

    /**
     * All ids go in one string field, as the caller formats them.
     */
    @FormUrlEncoded
    @POST("forum/blackUser/del")
    fun deleteForumBlackUser(@Field("ids") ids: String): Observable<HttpResult<Boolean>>

    /** 黑名单相关接口 **/
    @GET("forum/blackList")
    suspend fun forumBlacklist(): HttpResult<MutableList<ForumBlackUser>>

    /**
     * Suspend form of addForumBlackUser, with the same endpoint and fields.
     */
    @FormUrlEncoded
    @POST("forum/blackUser/add")
    suspend fun addToForumBlacklist(
        @Field("forumPlat") forumPlat: String,
        @Field("blackUid") blackUid: Int,
        @Field("blackNickname") blackNickname: String?,
    ): HttpResult<Boolean>

    @FormUrlEncoded
    @POST("forum/blackUser/del")
    suspend fun deleteForumBlackUsers(@Field("ids") ids: String): HttpResult<Boolean>

    /** The question banks under a parent bank (0: the top ones). */
    @GET("dataBank/list")
    fun getDataBankByPid(@Query("pid") pid: Int): Observable<HttpResult<List<DataBank>>>

    @GET("dataBank/exercises")
    fun getExercises(@Query("dataBankId") dataBankId: Int): Observable<HttpResult<List<Exercise>>>

    /** A bank's exercises with the user's last answer record and wrong answers/kept exercises. */
    @GET("dataBank/exerciseAndRecord")
    fun getExerciseAndRecord(@Query("dataBankId") dataBankId: Int): Observable<HttpResult<ExerciseAndRecord>>

    @GET("dataBank/userExercises")
    fun getUserExercises(): Observable<HttpResult<List<UserExercise>>>

    @GET("dataBank/lastPractice")
    fun getLastPractice(): Observable<HttpResult<LastPractice>>

    /**
     * Posts the exercise id and the description text as form fields.
     */
    @FormUrlEncoded
    @POST("dataBank/correction")
    fun correction(@Field("exerciseId") exerciseId: Int, @Field("desc") desc: String): Observable<HttpResult<String>>

    @GET("dataBank/hasPurchase")
    fun hasPurchase(@Query("dataBankId") dataBankId: Int): Observable<HttpResult<Boolean>>

    @FormUrlEncoded
    @POST("order/dataBankOrder")
    fun getDataBankOrderInfo(@Field("dataBankId") dataBankId: Int): Observable<HttpResult<DataBankOrderDto>>

    /**
     * Unlike payCourse, channelId here cannot be null, so the field is always sent.
     */
    @FormUrlEncoded
    @POST("order/payDataBank")
    fun payDataBank(
        @Field("dataBankId") dataBankId: Int,
        @Field("channelId") channelId: String,
        @Field("amount") amount: Long,
    ): Observable<HttpResult<Map<String, Any>>>

    @FormUrlEncoded
    @POST("dataBank/addAnswerRecord")
    fun addAnswerRecord(@FieldMap record: Map<String, String?>): Observable<HttpResult<Boolean>>

    /**
     * The same null-value rule as addAnswerRecord applies to this map.
     */
    @FormUrlEncoded
    @POST("dataBank/addUserExercise")
    fun addUserExercise(@FieldMap userExercise: Map<String, String?>): Observable<HttpResult<Boolean>>

    /** 脑筋急转弯：q 为题目，a 为答案 **/
    @GET("product/list")
    fun getProductList(): Observable<HttpResult<List<ToolsProduct>>>

    /**
     * As with the other payment calls, Gson gives any numbers in the reply map as Double.
     */
    @FormUrlEncoded
    @POST("order/payVip")
    fun payVip(@Field("productId") productId: Int, @Field("channelId") channelId: String): Observable<HttpResult<Map<String, Any>>>

    @FormUrlEncoded
    @POST("user/exchange")
    fun exchangeCode(@Field("code") code: String): Observable<HttpResult<String>>

    /**
     * Returning a Call lets the token refresh run synchronously on the calling thread.
     */
    @POST("login/refreshToken")
    fun refreshToken(): Call<HttpResult<String>>

    /**
     * Gson parses the reply data into a map of String keys to Boolean values.
     */
    @GET("fuli/status")
    fun fuLiStatus(): Observable<HttpResult<Map<String, Boolean>>>

    @POST("fuli/login")
    fun fuLiLogin(): Observable<HttpResult<Boolean>>

    @POST("fuli/firstOrder")
    fun fuLiFirstOrder(): Observable<HttpResult<Boolean>>

    @POST("fuli/dayOrder")
    fun fuLiDayOrder(): Observable<HttpResult<Boolean>>

    @GET("fuli/dayOrderStatus")
    fun dayOrderStatus(): Observable<HttpResult<Boolean>>

    /**
     * Gson fills q and a by field name. Both are nullable, so a reply without either key still
     * parses.
     */
    data class Jzw(var q: String?, var a: String?)

    /** 八字排盘：date 为 yyyyMMddHHmm 的出生时间（公历），sex 1 为男；结果记入排盘记录 **/
    @GET("bazi/paiPan")
    fun paiPan(@Query("name") name: String?, @Query("timezone") timezone: String?, @Query("date") date: String, @Query("sex") sex: Int): Observable<HttpResult<BaZiRecord>>

    /**
     * This deletion goes through a GET, and it takes the id as a String, while addBaZiRecordRemark
     * sends an Int id.
     */
    @GET("bazi/delete")
    fun deleteBazi(@Query("id") id: String): Observable<HttpResult<Boolean>>

    @FormUrlEncoded
    @POST("bazi/remark")
    fun addBaZiRecordRemark(@Field("id") id: Int, @Field("remark") remark: String): Observable<HttpResult<Boolean>>

    /** 当前用户的排盘记录 **/
    @GET("bazi/history")
    suspend fun recordHistory(): HttpResult<PageInfo<BaZiRecord>>

    /** 百科搜索：词条名与地址 **/
    @GET("baike/search")
    fun searchBaiKe(@Query("word") word: String): Observable<HttpResult<List<BaiKeSearchItem>>>

    /** 百科词条内容 **/
    @GET("baike/get")
    fun getBaiKe(@Query("url") url: String): Observable<HttpResult<BaiKe>>

    /** 新闻来源（站点）列表，每个站点以 ch 区分 **/
    @GET("news/getCat")
    fun getNewsCat(): Observable<HttpResult<List<NewsChannels>>>

    /** 站点 ch 下的频道 **/
    @GET("news/getChannels")
    fun getNewsChannels(@Query("ch") ch: String): Observable<HttpResult<List<NewsChannels>>>

    /** 文章正文（HTML），hasImage 为 false 时不带图片 **/
    @GET("news/getContent")
    fun getNewsContentAsync(@Query("ch") ch: String, @Query("url") url: String, @Query("hasImage") hasImage: Boolean): Observable<HttpResult<String>>

    /**
     * Call form of getNewsContentAsync, with the same endpoint and query parameters.
     */
    @GET("news/getContent")
    fun getNewsContent(@Query("ch") ch: String, @Query("url") url: String, @Query("hasImage") hasImage: Boolean): Call<HttpResult<String>>

    /** 频道 ch 的第 page 页文章；time 为上一页最后一篇的时间（按时间翻页的站点用） **/
    @GET("news/getList")
    fun getNewsListAsync(@Query("ch") ch: String, @Query("page") page: Int, @Query("time") time: String): Observable<HttpResult<List<NewsSummary>>>

    /**
     * Call form of getNewsListAsync. time is always sent, so callers pass a String even when it is
     * not used.
     */
    @GET("news/getList")
    fun getNewsList(@Query("ch") ch: String, @Query("page") page: Int, @Query("time") time: String): Call<HttpResult<List<NewsSummary>>>

    /** 用户信息（同步调用，须在后台线程） **/
    @POST("user/info")
    fun getUserSync(): Call<HttpResult<User>>

    /** 云空间用量：used 已用、remaining 剩余（字节） **/
    @GET("cloud/spaceInfo")
    fun getCloudSpaceInfo(): Observable<HttpResult<Map<String, Long>>>

    /** 云空间文件列表，第 page 页 **/
    @GET("cloud/list")
    suspend fun getCloudFiles(@Query("page") page: Int): HttpResult<PageInfo<CloudFile>>

    /** 上传文件到云空间（表单字段 file） **/
    @Multipart
    @POST("cloud/upload")
    fun uploadFile(@Part part: MultipartBody.Part): Call<HttpResult<CloudFile>>

    /** 把已传到 Joy127 的音频外链登记到云空间 **/
    @FormUrlEncoded
    @POST("cloud/uploadJoy127")
    fun uploadJoy127(@Field("filename") filename: String?, @Field("kbn") kbn: Long, @Field("filemd5") filemd5: String?): Observable<HttpResult<CloudFile>>

    /**
     * Despite its name, this one returns a Call, while uploadJoy127 above returns an Observable.
     * Both post the same three fields.
     */
    @FormUrlEncoded
    @POST("cloud/uploadJoy127")
    fun uploadJoy127Async(@Field("filename") filename: String?, @Field("kbn") kbn: Long, @Field("filemd5") filemd5: String?): Call<HttpResult<CloudFile>>

    @FormUrlEncoded
    @POST("cloud/delete")
    fun deleteFile(@Field("id") id: Int): Observable<HttpResult<Boolean>>

    /**
     * The reply carries the CloudFile record for the file.
     */
    @FormUrlEncoded
    @POST("cloud/rename")
    fun rename(@Field("id") id: Int, @Field("name") name: String): Observable<HttpResult<CloudFile>>

    /** 云空间不可用时的说明（可用时为空） **/
    @GET("cloud/valid")
    fun checkCloudValid(): Observable<HttpResult<String>>

    /** 出行政策查询支持的省份与城市 **/
    @GET("covid/citys")
    fun covidSupportCities(): Observable<HttpResult<List<Province>>>

    /** 两城市间的出行政策 **/
    @GET("covid/query")
    fun covidQuery(@Query("from") fromCityId: String, @Query("to") toCityId: String): Observable<HttpResult<CovidQuery>>

    /** 中高风险地区 **/
    @GET("covid/riskArea")
    fun covidRiskInfo(): Observable<HttpResult<CovidRiskInfo>>

    /** 城市的核酸检测机构 **/
    @GET("covid/hsjg")
    fun hsjg(@Query("cityId") cityId: String): Observable<HttpResult<List<Hsjg>>>

    /** 全国疫情数据与新闻 **/
    @GET("covid/xgData")
    fun getXinguanData(): Observable<HttpResult<XinGuanData>>

    /** 新闻站点或频道：name 为名称，ch 为编号 **/
    @kotlinx.parcelize.Parcelize
    data class NewsChannels(var name: String, var ch: String) : android.os.Parcelable

    /** 文章摘要：标题、地址、来源、发布时间（毫秒） **/
    data class NewsSummary(var title: String, var url: String?, var source: String?, var time: String?)

    /**
     * BASE_URL and the client setup belong to the companion, so callers reach the factory as
     * ToolsApi.create().
     */
    companion object {
        /**
         * The getter reads the evnotec.tools system property on every access and falls back to the
         * built-in address. Retrofit requires a base URL ending in a slash, so a value set through
         * the property must end with one too.
         */
        private val BASE_URL get() = System.getProperty("evnotec.tools", "https://toolbox.example/tool/")

        /**
         * Each call builds a new OkHttpClient and Retrofit instance, so callers that want one
         * shared client must keep the returned object.
         */
        fun create(): ToolsApi {
            // The logger receives each formatted line and discards it, so nothing reaches logcat.
            val logger = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    // 日志输出被丢弃
                }
            })
            // BODY level still makes the interceptor read request and reply bodies, even though
            // its output goes nowhere.
            logger.level = HttpLoggingInterceptor.Level.BODY

            // Added before the logger, so the logger sees the request as this interceptor leaves
            // it.
            val headerParamsAddInterceptor = HeaderParamsAddInterceptor()
            // Application interceptors run in the order they are added. A connect may wait up to
            // 30 minutes, and a read may wait up to 10 minutes between bytes.
            val client = OkHttpClient.Builder()
                .addInterceptor(headerParamsAddInterceptor)
                .addInterceptor(logger).connectTimeout(30, TimeUnit.MINUTES).readTimeout(10, TimeUnit.MINUTES).build()

            // Gson parses every reply body, and the RxJava 2 adapter handles the Observable
            // methods. Call and suspend methods need no adapter.
            return Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ToolsApi::class.java)
        }
    }
}
