/*
 * Extracts plain text from slide decks with Apache POI: extractPpt reads the older binary format
 * through HSLF, and extractPptx reads the XML format through XSLF. Both return an empty string for
 * a null stream. Both log and swallow any exception, so text gathered before a failure is still
 * returned, and both close the stream in finally.
 */
package app.document

import textutil.Logger2
import org.apache.poi.hslf.usermodel.HSLFSlideShow
import org.apache.poi.hslf.usermodel.HSLFTextShape
import org.apache.poi.xslf.usermodel.XMLSlideShow
import org.apache.poi.xslf.usermodel.XSLFTextShape
import java.io.InputStream

/**
 * Holds no state; each call reads one stream to the end and closes it.
 */
class SlideTextExtractor {

    /**
     * 提取PPT（旧版本*.ppt）文件中的文本内容
     * @param inputStream PPT文件的输入流
     * @return 提取的文本内容
     */
    fun extractPpt(inputStream: InputStream?): String {
        if (inputStream == null) return ""

        val stringBuilder = StringBuilder()

        try {
            // 使用HSLFSlideShow打开PPT文件
            val ppt = HSLFSlideShow(inputStream)
            // 获取所有幻灯片
            val slides = ppt.slides
            Logger2.info("PptTextExtractor", "PPT总页数: ${slides.size}")
            // 遍历每一张幻灯片提取文本
            for (slide in slides) {
                // 添加幻灯片标题（如果有）
                val title = slide.title
                // The title is added on its own line before the shapes' text.
                if (title != null && title.isNotEmpty()) {
                    stringBuilder.append(title).append("\n")
                }
                // 遍历幻灯片中的所有形状（可能包含文本）
                val shapes = slide.shapes
                // Only text shapes are read; shapes of other types are skipped.
                val textShapes = shapes.filterIsInstance<HSLFTextShape>()
                // 提取文本框中的内容
                for (textShape in textShapes) {
                    val textPlarographs = textShape.textParagraphs
                    // A shape with no paragraphs adds nothing, not even the blank line.
                    if (textPlarographs.isNotEmpty()) {
                        for (textParagraph in textPlarographs) {
                            // 提取段落中的文本
                            val textRuns = textParagraph.textRuns
                            for (textRun in textRuns) {
                                val text = textRun.rawText
                                // Runs of one paragraph are joined with no separator, so spacing
                                // comes only from the text itself.
                                if (text.isNotEmpty()) {
                                    stringBuilder.append(text)
                                }
                            }
                            // 段落换行
                            stringBuilder.append("\n")
                        }
                        // 形状结束换行
                        stringBuilder.append("\n")
                    }
                }
            }

            // 关闭PPT文件
            ppt.close()

        } catch (e: Exception) {
            Logger2.error("PptTextExtractor", "提取PPT内容失败: ${e.message}")
            e.printStackTrace()
        } finally {
            try {
                inputStream.close()
            } catch (e: Exception) {
                // 忽略关闭流时的异常
            }
        }

        // After an exception this holds the slides read before the failure.
        return stringBuilder.toString()
    }

    /**
     * 提取PPTX（新版本*.pptx）文件中的文本内容
     * @param inputStream PPTX文件的输入流
     * @return 提取的文本内容
     */
    fun extractPptx(inputStream: InputStream?): String {
        if (inputStream == null) return ""

        val stringBuilder = StringBuilder()

        try {
            // 使用XMLSlideShow打开PPTX文件
            val pptx = XMLSlideShow(inputStream)
            // 获取所有幻灯片
            val slides = pptx.slides
            Logger2.info("PptTextExtractor", "PPTX总页数: ${slides.size}")
            // 遍历每一张幻灯片提取文本
            for (slide in slides) {
                // 遍历幻灯片中的所有形状
                val shapes = slide.shapes
                // Each text shape's whole text is added once, followed by a blank line; empty
                // shapes add nothing.
                val textShapes = shapes.filterIsInstance<XSLFTextShape>()
                // 提取文本框中的内容
                for (slideShape in textShapes) {
                    val textShape = slideShape as XSLFTextShape
                    val text = textShape.text
                    if (text.isNotEmpty()) {
                        stringBuilder.append(text).append("\n\n")
                    }
                }
            }

            // 关闭PPTX文件
            pptx.close()

        } catch (e: Exception) {
            // Only the message is logged here; the stack trace goes to standard error.
            Logger2.error("PptTextExtractor", "提取PPTX内容失败: ${e.message}")
            e.printStackTrace()
        } finally {
            try {
                inputStream.close()
            } catch (e: Exception) {
                // 忽略关闭流时的异常
            }
        }

        return stringBuilder.toString()
    }
}
