/*
 * Shows a list of forum tags or boards for one of two forums, chosen by the "_forum_id" extra that
 * createIntent sets. onCreate picks a loader. Each loader shows a loading dialog and takes the
 * first value from a view model flow in lifecycleScope. It then closes the dialog and passes the
 * response to that forum's handler, whose success callback puts a new adapter on boardList.
 * Tapping a row opens the topics screen for that tag or board.
 */
package net.evnotec.tools.bbs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import app.dialog.showLoadingDialog
import net.evnotec.tools.R
import net.evnotec.tools.TotalBoardsViewModel
import net.evnotec.tools.bbs.evnotec.TagTopicsActivity
import net.evnotec.tools.bbs.zd.BoardTopicsActivity
import net.evnotec.tools.databinding.ActivityTotalBoardsBinding
import net.evnotec.tools.network.bean.forum.Tag
import net.evnotec.tools.network.bean.zd.ForumBoard
import net.evnotec.tools.ui.weight.list.SimpleTextAdapter
import app.ui.handleForumResponse
import ui.handleZdResponse

@AndroidEntryPoint
class TotalBoardsActivity : Hilt_TotalBoardsActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    val binding by lazy {
        ActivityTotalBoardsBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModels<TotalBoardsViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Any extra other than "evnotec" or "zd", or none at all, matches no branch, so the screen
        // stays with an empty list and nothing is loaded.
        when (intent.getStringExtra("_forum_id")) {
            "evnotec" -> {
                setTitle(getString(R.string.total_evnotec_title))
                loadEvnotecTags()
            }
            "zd" -> {
                // This branch sets no title, so the activity keeps its default one.
                loadZdBoards()
            }
        }
    }

    fun loadEvnotecTags() {
        val dialog = showLoadingDialog(this)
        lifecycleScope.launch {
            // firstOrNull takes only the first emission and stops collecting, giving null if the
            // flow ends without emitting.
            val resp = viewModel.loadValidTags().firstOrNull()
            // The dialog is dismissed before the response is handled, so it closes whether the
            // load succeeded or not.
            dialog.dismiss()
            this@TotalBoardsActivity.handleForumResponse(
                resp,
                isToast = true,
                onSuccess = { tags ->
                    // Tags with the most topics come first
                    @Suppress("UNCHECKED_CAST") showTags((tags as List<Tag>).sortedByDescending { it.topicCount })
                }
            )
        }
    }

    fun loadZdBoards() {
        val dialog = showLoadingDialog(this@TotalBoardsActivity)
        lifecycleScope.launch {
            val resp = viewModel.loadBoards().firstOrNull()
            dialog.dismiss()
            // The explicit type argument gives onSuccess a typed list, so no cast is needed here,
            // unlike the tag path.
            this@TotalBoardsActivity.handleZdResponse<List<ForumBoard>>(
                resp,
                onSuccess = { boards ->
                    showBoards(boards)
                }
            )
        }
    }

    private fun showTags(tags: List<Tag>) {
        binding.boardList.adapter =
            TagAdapter(tags, Glide.with(this)) {
                startActivity(TagTopicsActivity.createIntent(this, it))
            }
    }

    fun showBoards(boards: List<ForumBoard>) {
        // Null names become empty strings rather than being dropped, so row positions stay equal
        // to indices in boards.
        binding.boardList.adapter = SimpleTextAdapter(
            boards.map { it.name ?: "" },
            clickable = true
        ) {
            // The callback receives the tapped row position, which indexes the same boards list
            // that was mapped above.
            startActivity(BoardTopicsActivity.createIntentByBoard(this, boards[it]))
        }
    }

    companion object {
        /**
         * The forumId must be "evnotec" or "zd" for the screen to load anything.
         */
        fun createIntent(context: Context, forumId: String): Intent {
            val intent = Intent(context, TotalBoardsActivity::class.java)
            intent.putExtra("_forum_id", forumId)
            return intent
        }
    }
}
