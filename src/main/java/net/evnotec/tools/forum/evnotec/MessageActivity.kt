/*
 * Screen that shows a message as a list of HTML items: a bold title, then the pieces that
 * contentToListAsync makes from the content extra. Each emitted batch is appended, the adapter is
 * rebuilt and the list scrolls to the requested position. intentFor builds the Intent with the
 * three extras read here.
 */
package net.evnotec.tools.forum.evnotec

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.ui.VideoPlayActivity
import net.evnotec.tools.view.html.HtmlAdapter
import net.evnotec.tools.view.html.contentToListAsync

class MessageActivity : DisplayHomeAsUpActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_list)
        val list = findViewById<RecyclerView>(R.id.list)
        val title = intent.getStringExtra(Intent.EXTRA_TITLE)
        // Kept across emissions, so each batch extends the list and the title stays first.
        val newItems = mutableListOf<String>()
        newItems.add("<strong>$title</strong>")
        lifecycleScope.launch {
            val content = intent.getStringExtra("content")
            contentToListAsync(content).collectLatest {
                newItems.addAll(it)
                runOnUiThread {
                    // A new adapter is set on each emission; a tapped item opens VideoPlayActivity
                    // with its own title and url, which shadow the outer title.
                    list.adapter = HtmlAdapter(newItems) { title, url, _ ->
                        val intent = VideoPlayActivity.createIntent(this@MessageActivity, title, url)
                        startActivity(intent)
                    }
                    // This reads the activity's intent; a missing extra or 0 means no scroll.
                    val position = intent.getIntExtra("position", 0)
                    if (position > 0) {
                        list.scrollToPosition(position)
                    }
                }
            }
        }
    }

    companion object {
        fun intentFor(context: Context, title: String, content: String, position: Int): Intent {
            return Intent(context, MessageActivity::class.java).apply {
                putExtra(Intent.EXTRA_TITLE, title)
                putExtra("content", content)
                putExtra("position", position)
            }
        }
    }
}
