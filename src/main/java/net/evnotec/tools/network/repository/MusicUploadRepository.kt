package net.evnotec.tools.network.repository

import java.io.IOException
import java.io.InputStream

import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.OSSApi
import net.evnotec.tools.network.UploadRequestBody

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 音乐上传仓库类
 * 负责处理音乐文件的上传逻辑
 */
class MusicUploadRepository {
    // 创建 OSSApi 实例
    private val api = OSSApi.create()

    /**
     * 上传音乐文件
     * @param data 音乐文件数据
     * @param fileName 文件名
     * @return 上传结果
     */
    @Throws(IOException::class)
    fun upload(data: ByteArray, fileName: String): HttpResult<OSSApi.MusicUploadResult>? {
        // 执行上传请求并返回结果
        return api.uploadAudioTo127(UPLOAD_URL, getMultiples(data, fileName)).execute().body()
    }

    /**
     * 通过输入流上传音乐文件，并提供进度回调
     * @param inputStream 音乐文件的输入流
     * @param fileName 文件名
     * @param progress 上传进度回调
     * @return 上传结果
     */
    fun uploadStream(
        inputStream: InputStream,
        fileName: String,
        progress: (Int, Int) -> Unit
    ): HttpResult<OSSApi.MusicUploadResult>? {
        // 创建带进度的请求体
        val body = MultipartBody.Part.createFormData(
            "file", fileName, UploadRequestBody(inputStream, progress)
        )
        // 执行上传请求并返回结果
        return api.uploadAudioTo127(UPLOAD_URL, body).execute().body()
    }

    /**
     * 构建文件上传请求所需的多部分请求体
     *
     * @param data 文件数据的字节数组，代表要上传的文件内容
     * @param fileName 文件名，作为 "file" 表单字段中的文件名
     * @return 多部分请求体的各个部分
     */
    private fun getMultiples(data: ByteArray, fileName: String): List<MultipartBody.Part> {
        // 构建请求体，MIME类型为"multipart/form-data"
        val body: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), data)
        // 构建多部分请求体，添加文件字段名、文件名以及文件内容
        return MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", fileName, body).build().parts
    }

    /**
     * Both upload methods post to this URL with a form field named "file"; upload and uploadStream
     * block on execute(), so they must run off the main thread, and body() is null for a non-2xx
     * response.
     */
    companion object {
        // 上传音乐的URL，包括API密钥
        private val UPLOAD_URL get() =
            System.getProperty("evnotec.joy127", "https://upload.example/api/music/uploads?apikey=YOUR_API_KEY")
    }
}
