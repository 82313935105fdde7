package net.evnotec.tools.read

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.ToolsApi
import resources.TokenManager
import server.ReplacementServer

/** The replacement server for the reader's tests, ToolsApi pointed at it, and its sign-in. */
object ReaderServer {
    fun start(): ReplacementServer = ReplacementServer.start(0).also {
        System.setProperty("evnotec.tools", it.url() + "tool/")
        // the application built its ServiceLocator's ToolsApi before the address was set
        ServiceLocator.getInstance().toolsApi = ToolsApi.create()
    }

    /** Signs up [phone] (a member when [vip]) and signs the app in as that user. */
    fun signIn(server: ReplacementServer, phone: String, vip: Boolean) {
        fun post(path: String, form: String, token: String? = null): String {
            val c = java.net.URL(server.url() + "tool/" + path).openConnection() as java.net.HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            token?.let { c.setRequestProperty("token", it) }
            c.outputStream.use { it.write(form.toByteArray()) }
            return c.inputStream.readBytes().toString(Charsets.UTF_8)
        }
        val token = com.google.gson.JsonParser.parseString(post("user/login", "phone=$phone&password=pw"))
            .asJsonObject["data"].asJsonObject["token"].asString
        if (vip) {
            post("admin/redeemCode", "code=V$phone&days=30")
            post("user/exchange", "code=V$phone", token)
        }
        TokenManager.getInstance().setToken(token)
    }
}
