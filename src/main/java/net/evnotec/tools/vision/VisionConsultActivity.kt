/*
 * onCreate seeds the request history with a user turn holding the photo, taken from
 * client.getImageBase64. If the photo has a description, it is added as an assistant turn. Each
 * send then adds the previous streamed answer and the new question, shows a waiting row, and
 * streams on an IO coroutine into ConsultResponseCallback. request and response hold the
 * conversation state that send and appendResponse share.
 */
package net.evnotec.tools.vision

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityVisionConsultBinding
import net.evnotec.tools.network.VivoBlueLMVisionAidClient
import net.evnotec.tools.network.bean.VivoGPTRequest
import net.evnotec.tools.ui.DefaultStatusBarActivity

/**
 * Follow-up questions about the captured photo: each question goes with the photo and the talk so
 * far to the vision model, and its answer is streamed into the list (ConsultResponseCallback).
 */
class VisionConsultActivity : DefaultStatusBarActivity() {
    internal val binding by lazy { ActivityVisionConsultBinding.inflate(layoutInflater) }
    internal val messageAdapter = ConsultMessageAdapter()
    /**
     * Set by send through compareAndSet, so a second tap cannot start a second request while one
     * runs; the input listener also reads it.
     */
    internal val sendingFlag = AtomicBoolean(false)
    internal var isLoading = false
    private val client by lazy { VivoBlueLMVisionAidClient(this, "YOUR_VIVO_APP_ID", "YOUR_VIVO_APP_KEY") }
    /**
     * Holds every turn sent so far and is reused for each request, so each question carries the
     * whole conversation.
     */
    private val request = VivoGPTRequest()
    /**
     * Collects the answer as it streams in; send moves it into request before asking the next
     * question.
     */
    private val response = StringBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Without an image extra, the file from CameraXLivePreviewActivity.getImageFile is used
        // instead.
        val image = intent.getParcelableExtra(EXTRA_IMAGE) ?: Uri.fromFile(CameraXLivePreviewActivity.getImageFile(this))
        val description = intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
        binding.messages.layoutManager = LinearLayoutManager(this)
        binding.messages.adapter = messageAdapter
        messageAdapter.add(ConsultMessageAdapter.Message(description, false, image))
        request.messages.add(
            VivoGPTRequest.Message(VivoBlueLMVisionAidClient.ROLE_USER, client.getImageBase64(image), VivoBlueLMVisionAidClient.CONTENT_IMAGE)
        )
        // An empty description adds no assistant turn, so the history starts with the photo alone.
        if (description.isNotEmpty()) {
            request.messages.add(
                VivoGPTRequest.Message(VivoBlueLMVisionAidClient.ROLE_ASSISTANT, description, VivoBlueLMVisionAidClient.CONTENT_TEXT)
            )
        }
        binding.input.doAfterTextChanged {
            binding.send.isEnabled = !sendingFlag.get() && !it.isNullOrEmpty()
        }
        binding.send.setOnClickListener { send() }
    }

    private fun send() {
        val question = binding.input.editableText.toString()
        // An empty question returns without touching the flag, because || stops before
        // compareAndSet runs.
        if (question.isEmpty() || !sendingFlag.compareAndSet(false, true)) return
        // The previous answer becomes part of the talk the next question is asked in.
        if (response.isNotEmpty()) {
            request.messages.add(
                VivoGPTRequest.Message(VivoBlueLMVisionAidClient.ROLE_ASSISTANT, response.toString(), VivoBlueLMVisionAidClient.CONTENT_TEXT)
            )
            response.clear()
        }
        request.messages.add(VivoGPTRequest.Message(VivoBlueLMVisionAidClient.ROLE_USER, question, VivoBlueLMVisionAidClient.CONTENT_TEXT))
        binding.input.setText("")
        binding.send.isEnabled = false
        messageAdapter.add(ConsultMessageAdapter.Message(question, true))
        // The waiting row is now the last one, at index itemCount - 1.
        messageAdapter.add(ConsultMessageAdapter.Message("…", false))
        messageAdapter.setSending(true)
        isLoading = true
        binding.messages.scrollToPosition(messageAdapter.itemCount - 1)
        // The callback receives this activity, the start time and a boolean ref that starts as
        // true.
        val callback = ConsultResponseCallback(this, SystemClock.uptimeMillis(), Ref.BooleanRef().apply { element = true })
        // The streaming call runs on Dispatchers.IO, off the main thread, in a coroutine tied to
        // this activity's lifecycleScope.
        lifecycleScope.launch(Dispatchers.IO) {
            client.sendRequestStream(request, callback)
        }
    }

    /** Keeps the streamed answer, to send it along with the next question. */
    fun appendResponse(msg: String) {
        response.append(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        client.release()
    }

    companion object {
        private const val EXTRA_IMAGE = "image_uri"

        fun newIntent(context: Context, image: Uri, text: String): Intent =
            Intent(context, VisionConsultActivity::class.java)
                .putExtra(EXTRA_IMAGE, image)
                .putExtra(Intent.EXTRA_TEXT, text)
    }
}
