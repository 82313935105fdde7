/*
 * Static guide screen: onCreate inflates the view-binding layout and shows its root, with no other
 * state or behaviour.
 */
package net.evnotec.tools.AI.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.evnotec.tools.databinding.ActivityAiChatGuideBinding

/** How to use the AI chat (opened by a long press on the chat's title). */
class AIChatGuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding object is not kept.
        setContentView(ActivityAiChatGuideBinding.inflate(layoutInflater).root)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, AIChatGuideActivity::class.java)
    }
}
