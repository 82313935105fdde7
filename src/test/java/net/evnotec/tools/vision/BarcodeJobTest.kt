/*
 * Robolectric tests of barcode lookup and its result screen. The lookup tests start a
 * ReplacementServer and point the tools base address at it. They set up users, VIP codes and goods
 * through raw HTTP calls, then query the recognize repository obtained from the Hilt entry point,
 * reading the first value of its flow. The screen tests pass a GoodsBarcode to
 * BarcodeResultActivity through an intent extra, then check the listed fields and the saved
 * history row.
 */
package net.evnotec.tools.vision

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.db.ToolsDatabase
import net.evnotec.tools.network.bean.GoodsBarcode
import net.evnotec.tools.ui.weight.list.SimpleTextAdapter
import net.evnotec.tools.vo.TYPE_RECOGNIZE_BARCODE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.ResourceIds
import resources.TokenManager
import server.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class BarcodeJobTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Error path: the server answers a lookup without a signed-in user with 403 (log in). */
    @Test
    fun barcodeLookupNeedsLogin() = runBlocking {
        val server = ReplacementServer.start(0)
        System.setProperty("evnotec.tools", server.url() + "tool/")
        // With the tokens cleared, the lookup goes out without a signed-in user.
        TokenManager.getInstance().clearTokens()
        val repository = EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getRecognizeRepository()
        // first() takes the lookup flow's first answer, whose code and message carry the server's
        // refusal.
        val result = repository.getBarcodeInfo("6901234567892").first()
        assertEquals(403, result.code)
        assertEquals("请先登录", result.msg)
        server.stop()
    }

    /** A VIP user's lookup finds the goods the server holds; an unknown code finds nothing; non-VIP is refused. */
    @Test
    fun barcodeLookupForVipFindsGoods() = runBlocking {
        val server = ReplacementServer.start(0)
        System.setProperty("evnotec.tools", server.url() + "tool/")
        val login = post(server.url() + "tool/user/login", "phone=13800000000&password=pw")
        val token = JsonParser.parseString(login).asJsonObject["data"].asJsonObject["token"].asString
        TokenManager.getInstance().setToken(token)
        // Seeds the goods through the admin endpoint; post() sends this as JSON because the body
        // starts with a brace.
        post(server.url() + "tool/admin/barCode", """{"goods":{"code":"6901234567892","goodsName":"矿泉水","ret_code":0}}""")
        val repository = EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getRecognizeRepository()
        // Signed in but not yet VIP, the lookup is refused with 401.
        assertEquals(401, repository.getBarcodeInfo("6901234567892").first().code)

        // Creates a 30-day redeem code and exchanges it with this user's token, which makes the
        // account VIP.
        post(server.url() + "tool/admin/redeemCode", "code=vip30&days=30")
        post(server.url() + "tool/user/exchange", "code=vip30", token)
        val found = repository.getBarcodeInfo("6901234567892").first()
        assertEquals(0, found.code)
        assertEquals("矿泉水", found.data!!.goods!!.goodsName)
        // An unknown code still returns data, but with both goods and drug null.
        val unknown = repository.getBarcodeInfo("6909999999999").first().data!!
        assertEquals(null, unknown.goods)
        assertEquals(null, unknown.drug)
        server.stop()
    }

    /**
     * The content type is chosen from the first character: a body starting with { is sent as JSON,
     * anything else as form fields, such as code=vip30&days=30.
     */
    private fun post(url: String, body: String, token: String? = null): String {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        if (token != null) c.setRequestProperty("token", token)
        c.setRequestProperty("Content-Type", if (body.startsWith("{")) "application/json" else "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.use { String(it.readBytes()) }
    }

    /** The result screen lists the goods' fields and keeps them in the recognition history. */
    @Test
    fun resultScreenListsGoodsAndSavesHistory() {
        // Among the listed fields only the name, trademark and price are set, so exactly three
        // lines are expected.
        val goods = GoodsBarcode().apply {
            ret_code = 0
            code = "6901234567892"
            goodsName = "矿泉水"
            trademark = "清泉"
            price = "2.00"
        }
        // Without this extra the screen closes, as the last test shows.
        val intent = Intent(app, BarcodeResultActivity::class.java).putExtra("data_goods_barcode", goods)
        val activity = Robolectric.buildActivity(BarcodeResultActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(ResourceIds.result_list)
        // The adapter's items are read directly, without laying out the list.
        val items = (list.adapter as SimpleTextAdapter).items
        assertEquals(listOf("产品名称：矿泉水", "品牌：清泉", "参考价格：2.00"), items)

        // A second handle on the tools database reads what the screen saved.
        val db = ToolsDatabase.buildDatabase(app)
        var saved = emptyList<String?>()
        // Saving happens asynchronously, so the history is polled up to 50 times, idling the main
        // looper and sleeping 20 ms between tries.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            saved = runBlocking { db.drugDao().observeLatest(TYPE_RECOGNIZE_BARCODE).first() }.map { it.result }
            if (saved.isNotEmpty()) break
            Thread.sleep(20)
        }
        db.close()
        // The saved result is the listed lines, each followed by a newline, as one string.
        assertEquals(listOf("产品名称：矿泉水\n品牌：清泉\n参考价格：2.00\n"), saved)
    }

    /** Without a barcode the screen closes at once. */
    @Test
    fun resultScreenWithoutBarcodeCloses() {
        val intent = Intent(app, BarcodeResultActivity::class.java)
        val activity = Robolectric.buildActivity(BarcodeResultActivity::class.java, intent).setup().get()
        // Checked right after setup(): with no extra, the activity is already finishing.
        assertTrue(activity.isFinishing)
    }
}
