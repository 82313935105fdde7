/*
 * Helpers for the reader's tests: start a replacement server and point ToolsApi at it, sign a
 * phone number in with an optional membership, and import a generated EPUB as the only book on the
 * shelf. start() must run first, because signIn builds its URLs from the server it returns and the
 * app's ToolsApi is rebuilt there.
 */
package net.evnotec.tools.read

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.ToolsApi
import resources.TokenManager
import server.ReplacementServer

/** The replacement server for the reader's tests, ToolsApi pointed at it, and its sign-in. */
object ReaderServer {
    /**
     * Port 0 takes any free port; the property must be set before ToolsApi.create() for the new
     * API to use this server's address.
     */
    fun start(): ReplacementServer = ReplacementServer.start(0).also {
        System.setProperty("evnotec.tools", it.url() + "tool/")
        // the application built its ServiceLocator's ToolsApi before the address was set
        ServiceLocator.getInstance().toolsApi = ToolsApi.create()
    }

    /** Signs up [phone] (a member when [vip]) and signs the app in as that user. */
    fun signIn(server: ReplacementServer, phone: String, vip: Boolean) {
        // Sends a form-encoded POST, adds the token header only when a token is given, and returns
        // the body as UTF-8; HttpURLConnection throws on an error status, which fails the test.
        fun post(path: String, form: String, token: String? = null): String {
            val c = java.net.URL(server.url() + "tool/" + path).openConnection() as java.net.HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            token?.let { c.setRequestProperty("token", it) }
            c.outputStream.use { it.write(form.toByteArray()) }
            return c.inputStream.readBytes().toString(Charsets.UTF_8)
        }
        // Logs in with the fixed password pw and reads the token from data.token of the JSON
        // reply.
        val token = com.google.gson.JsonParser.parseString(post("user/login", "phone=$phone&password=pw"))
            .asJsonObject["data"].asJsonObject["token"].asString
        if (vip) {
            // A code V plus the phone, worth 30 days, is created through the admin path and then
            // redeemed with the user's own token.
            post("admin/redeemCode", "code=V$phone&days=30")
            post("user/exchange", "code=V$phone", token)
        }
        // Setting the token makes the app act as this user.
        TokenManager.getInstance().setToken(token)
    }

    /** Empties the shelf and imports an EPUB [name] whose one section is [html], with a plain PNG of the given size at each picture path; the book. */
    fun importEpub(app: android.content.Context, name: String, html: String, pictures: Map<String, Pair<Int, Int>>) = run {
        // Clearing on a worker thread and waiting keeps the single() call below from seeing an
        // earlier test's books.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit { database.AppDatabaseProvider.getDatabase().clearAllTables() }.get()
        val epub = nl.siegmann.epublib.domain.Book().apply {
            pictures.forEach { (path, size) ->
                val png = java.io.ByteArrayOutputStream().also {
                    // Each picture is an all-black RGB image of the given width and height,
                    // encoded as PNG through ImageIO.
                    javax.imageio.ImageIO.write(java.awt.image.BufferedImage(size.first, size.second, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
                }.toByteArray()
                addResource(nl.siegmann.epublib.domain.Resource(png, path))
            }
            addSection("第1卷", nl.siegmann.epublib.domain.Resource(html.toByteArray(), "c1.xhtml"))
        }
        // The EPUB is written to the app's cache directory under the given name, then imported
        // from there as a file Uri.
        val file = java.io.File(app.cacheDir, name).apply { outputStream().use { nl.siegmann.epublib.epub.EpubWriter().write(epub, it) } }
        net.evnotec.tools.read.model.localBook.LocalBook.importFiles(listOf(android.net.Uri.fromFile(file)), 0L) {}
        // single() throws unless the import left exactly one book.
        database.AppDatabaseProvider.getDatabase().bookDao().getAll().single()
    }
}
