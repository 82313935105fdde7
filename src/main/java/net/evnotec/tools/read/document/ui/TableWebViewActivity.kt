/*
 * Shows an HTML table fragment, read from the cache file that DocumentTableViewerActivity
 * provides, in a full-screen WebView titled from the launching intent. A lifecycle coroutine reads
 * the file on the IO dispatcher. addTableAttributes then rebuilds each opening table tag with
 * border and spacing attributes. applyStyledPage wraps the result in a complete page whose CSS
 * colors come from theme color resources. Only after both steps finish does the main thread load
 * the page, so the WebView never shows the raw fragment.
 */
package net.evnotec.tools.read.document.ui

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import resources.ColorIds
import resources.StringIds
import java.util.regex.Matcher
import java.util.regex.Pattern

class TableWebViewActivity : DisplayHomeAsUpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)

        // 从Intent中获取标题并设置
        val title = intent.getStringExtra("android.intent.extra.TITLE")
        // The extra is optional; without it the activity keeps its default title, which
        // applyStyledPage later reuses inside the page's title tag.
        if (!title.isNullOrEmpty()) {
            this.title = title
        }

        // 配置WebView设置
        webView.settings.apply {
            javaScriptEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            javaScriptCanOpenWindowsAutomatically = true
            // Together with the two lines below, this blocks file access from the page, so its
            // content comes only from the string passed to loadDataWithBaseURL.
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            allowFileAccess = false
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()

        // 在协程中执行文件IO和文本替换操作
        lifecycleScope.launch {
            val finalData = withContext(Dispatchers.IO) {
                // 从文件加载表格html
                val file = DocumentTableViewerActivity.getCacheFile(this@TableWebViewActivity)
                // A missing file yields an empty body, so the page still loads with only the
                // styles and title.
                val dataString = if (file.exists()) {
                    file.readText()
                } else {
                    ""
                }
                
                // 应用自定义格式
                val formattedData = addTableAttributes(dataString)
                applyStyledPage(formattedData)
            }
            // This runs back on the lifecycleScope main dispatcher once the IO work returns; a
            // null base URL loads the page as about:blank.
            webView.loadDataWithBaseURL(null, finalData, "text/html", "UTF-8", null)
        }
    }

    // 将颜色从资源 ID 转换为十六进制字符串
    fun getColorHex(colorRes: Int): String {
        // The mask drops the alpha byte, so 0xFF123456 becomes "#123456"; a translucent color
        // loses its transparency in the CSS.
        return ContextCompat.getColor(applicationContext, colorRes)
            .let { String.format("#%06X", 0xFFFFFF and it) }
    }

    // 使颜色变浅的函数
    fun lightenColor(color: String, factor: Float): String {
        // Moves each channel toward 255 by the given fraction: #404040 with factor 0.2 gives 64 +
        // 191 × 0.2 = 102.2, truncated to 102, so #666666. Factor 0 keeps the color and 1 gives
        // white, while coerceIn keeps results for factors outside that range within 0..255. Input
        // with fewer than six hex digits or non-hex characters falls into the catch and yields
        // white.
        try{
            val hex = color.replace("#", "")
            val r = hex.substring(0, 2).toInt(16)
            val g = hex.substring(2, 4).toInt(16)
            val b = hex.substring(4, 6).toInt(16)

            val newR = (r + (255 - r) * factor).toInt().coerceIn(0, 255)
            val newG = (g + (255 - g) * factor).toInt().coerceIn(0, 255)
            val newB = (b + (255 - b) * factor).toInt().coerceIn(0, 255)

            return String.format("#%02X%02X%02X", newR, newG, newB)
        }catch (e: Exception){
            return "#FFFFFF"
        }
    }

    // 为每个table标签加上边框属性，并保留其class和id属性
    fun addTableAttributes(data: String): String {
        // The \b stops matches on tags such as <tablex but accepts <table> and <table ...>;
        // matching ignores case, so <TABLE> is rebuilt too.
        val tablePattern = Pattern.compile("<table\\b[^>]*>", Pattern.CASE_INSENSITIVE)
        val tableMatcher: Matcher = tablePattern.matcher(data)

        val result = StringBuffer()
        while (tableMatcher.find()) {
            val tableTag = tableMatcher.group()
            val classPattern = Pattern.compile("class\\s*=\\s*[\"'][^\"']*[\"']", Pattern.CASE_INSENSITIVE)
            val idPattern = Pattern.compile("id\\s*=\\s*[\"'][^\"']*[\"']", Pattern.CASE_INSENSITIVE)

            val classMatcher = classPattern.matcher(tableTag)
            val idMatcher = idPattern.matcher(tableTag)

            // Only the first class and id attributes survive; every other attribute, such as width
            // or style, is dropped from the rebuilt tag.
            val classAttr = if (classMatcher.find()) classMatcher.group() else ""
            val idAttr = if (idMatcher.find()) idMatcher.group() else ""

            // For example, <table width="5" class='x' id="t"> becomes <table border="1"
            // cellspacing="0" class='x' id="t">.
            val newTag = "<table border=\"1\" cellspacing=\"0\"" +
                    (if (classAttr.isNotEmpty()) " $classAttr" else "") +
                    (if (idAttr.isNotEmpty()) " $idAttr" else "") + ">"
            tableMatcher.appendReplacement(result, newTag)
        }
        // This copies the text after the last match; with no table tags, the input comes back
        // unchanged.
        tableMatcher.appendTail(result)
        return result.toString()
    }

    /**
     * Builds the full HTML document: a style block colored from ColorIds, with the row hover
     * background moved 20% of the way to white, followed by the table markup in the body.
     */
    fun applyStyledPage(htmlData: String): String {
        // 使用 indent 和 trim 来格式化样式
        val styles = """
            <style type="text/css">
                body {
                    background-color: ${getColorHex(ColorIds.background)};
                }
                .custom-styled-table {
                    width: 100%;
                    border-collapse: collapse;
                    color: ${getColorHex(ColorIds.text)};
                    background-color: ${getColorHex(ColorIds.background)};
                    font-family: Arial, sans-serif;
                    margin: 10px 0;
                }
                .custom-styled-table th {
                    background-color: ${getColorHex(ColorIds.background)};
                    color: ${getColorHex(ColorIds.text)};
                    padding: 12px;
                    text-align: left;
                    border: 1px solid ${getColorHex(ColorIds.border)};
                    font-weight: bold;
                }
                .custom-styled-table td {
                    padding: 10px;
                    border: 1px solid ${getColorHex(ColorIds.border)};
                    background-color: ${getColorHex(ColorIds.background)};
                }
                .custom-styled-table tr:hover td {
                    background-color: ${lightenColor(getColorHex(ColorIds.background), 0.2f)};
                    transition: background-color 0.3s ease;
                }
                .custom-styled-table caption {
                    caption-side: top;
                    padding: 10px;
                    font-weight: bold;
                    background-color: ${getColorHex(ColorIds.background)};
                    color: ${getColorHex(ColorIds.text)};
                }
            </style>
        """.trimIndent()

        // 给表格标签添加样式类
        val formattedHtml = htmlData.replace("<table", "<table class=\"custom-styled-table\"")
        // Falls back to the app name only when the activity title is null.
        val title = title ?: getString(StringIds.app_name)
        // 构建完整的 HTML 页面
        return """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="UTF-8">
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <title>$title</title>
                $styles
            </head>
            <body>
                $formattedHtml
            </body>
            </html>
        """.trimIndent()
    }
}
