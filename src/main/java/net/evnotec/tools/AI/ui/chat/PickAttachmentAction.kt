package net.evnotec.tools.AI.ui.chat

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

// 选择附件
fun PickAttachmentAction(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context
): () -> Unit = {
    launcher.launch(createIntent(context))
}
