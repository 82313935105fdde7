/*
 * Hosts the Compose chat page: onCreate sets MaterialTheme content around AIChatPage and hands it
 * the activity-scoped view model, and createIntent builds the launch intent.
 */
package net.evnotec.tools.AI.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import app.ai2.AiChatService
import dagger.hilt.android.AndroidEntryPoint

/**
 * AI 视频分析: the chat screen (Compose), on its view model; the graph hands it the shared
 * AiChatService (AIChatActivityInjector).
 */
@AndroidEntryPoint
class AIChatActivity : Hilt_AIChatActivity() {
    /**
     * lateinit: reading it before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var settings: AiChatService

    /**
     * Created lazily on first use inside setContent, and kept across configuration changes.
     */
    internal val viewModel: AIChatViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                AIChatPage(viewModel)
            }
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, AIChatActivity::class.java)
    }
}
