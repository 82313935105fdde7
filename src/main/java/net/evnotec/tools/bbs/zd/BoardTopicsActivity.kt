/*
 * Shows the topics of one forum board as swipeable pages, one per sub-category, with tabs above
 * them. The board comes either as a parcelable extra or is looked up by its fid through the view
 * model's board list. setupBoard builds the pager and tabs and stores the board. The publish
 * button reads that stored board and the selected tab to pre-fill a new post.
 */
package net.evnotec.tools.bbs.zd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.firstOrNull
import app.ui.handleZdResponseActivity
import net.evnotec.tools.TotalBoardsViewModel
import net.evnotec.tools.databinding.ActivityBoardTopicsBinding
import net.evnotec.tools.network.bean.zd.EditPost
import net.evnotec.tools.network.bean.zd.ForumBoard
import net.evnotec.tools.network.bean.zd.SubTypes
import net.evnotec.tools.R
import app.dialog.showLoadingDialog
import app.util2.AccessibilityHelper

@AndroidEntryPoint
class BoardTopicsActivity : Hilt_BoardTopicsActivity() {

    /**
     * Inflated lazily, the first time onCreate touches it in setContentView.
     */
    private val binding by lazy {
        ActivityBoardTopicsBinding.inflate(layoutInflater)
    }

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    companion object BoardTopicsIntents {

        /**
         * A typeId1 greater than 0 preselects the tab whose category id equals it.
         */
        fun createIntentByFid(context: Context, fid: Int, typeId1: Int): Intent {
            return Intent(context, BoardTopicsActivity::class.java).apply {
                putExtra("_fid", fid)
                putExtra("type_id_1", typeId1)
            }
        }

        fun createIntentByBoard(context: Context, board: ForumBoard): Intent {
            return Intent(context, BoardTopicsActivity::class.java).apply {
                putExtra("_board", board)
            }
        }
    }

    private val viewModel by viewModels<TotalBoardsViewModel>()

    /**
     * Stays null until setupBoard finishes, so publish clicks are ignored while a board is still
     * loading.
     */
    private var currentBoard: ForumBoard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.backImage.setOnClickListener { onBackClicked(it) }
        // API 33 and above use the typed lookup; older versions fall back to the deprecated one.
        val board = if (AccessibilityHelper.isTiramisuOrAbove()) {
            intent.getParcelableExtra("_board", ForumBoard::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<ForumBoard>("_board")
        }
        // Without a board, the fid is the fallback key; -1 marks it as absent, and the screen
        // closes at once.
        if (board == null) {
            val fid = intent.getIntExtra("_fid", -1)
            if (fid == -1) {
                finish()
                return
            }
            val typeId1 = intent.getIntExtra("type_id_1", 0)
            loadBoardById(fid, typeId1)
        } else {
            setupBoard(board)
        }
        binding.searchImage.setOnClickListener { onPublishClicked(it) }
    }

    private fun loadBoardById(fid: Int, typeId1: Int) {
        val dialog = showLoadingDialog(this)
        lifecycleScope.launch {
            // Only the first emission of the board list is used, or null if the flow ends empty.
            // The dialog closes before the result is handled.
            val boards = viewModel.loadBoards().firstOrNull()
            dialog.dismiss()
            // On success, finds the board whose fid matches, or finishes the activity when none
            // does.
            this@BoardTopicsActivity.handleZdResponseActivity(
                boards,
                isToast = true,
                finishOnConfirm = true,
                onSuccess = { list ->
                    (list as List<*>).filterIsInstance<ForumBoard>().firstOrNull { board -> board.fid == fid }?.apply {
                        setupBoard(this, typeId1)
                    } ?: finish()
                }
            )
        }
    }

    private fun setupBoard(board: ForumBoard, typeId1: Int = 0) {
        binding.titleText.text = board.name
        title = board.name
        // With no categories there is one page with a default SubTypes and no tab bar.
        if (board.types?.typeid1.isNullOrEmpty()) {
            binding.tabLayout.visibility = View.GONE
            binding.pager.adapter =
                BoardTopicsPagerAdapter(this, board.fid.toString(), listOf(SubTypes()))
        } else {
            // Works on a copy and replaces the first category with an "all posts" entry. For
            // example, [A,B,C] becomes [All,B,C], so tab i still matches typeid1[i] for every i of
            // 1 or more.
            val array = arrayListOf<SubTypes>()
            array.addAll(board.types!!.typeid1!!)
            // 去掉第一个分类，在首位放入新的分类项
            array.removeAt(0)
            array.add(0, SubTypes().apply { name = getString(R.string.all_posts) })
            binding.pager.adapter =
                BoardTopicsPagerAdapter(this, board.fid.toString(), array)
            array.forEach { _ ->
                binding.tabLayout.addTab(binding.tabLayout.newTab())
            }
            TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
                tab.text = array[position].name
            }.attach()

            // indexOfFirst returns -1 when no id matches, and the range check then leaves the
            // default tab. An id held only by the replaced first category is never found.
            if (typeId1 > 0) {
                val selectedIdx = array.indexOfFirst { it.id == typeId1 }
                if (selectedIdx in 0..<array.size) {
                    binding.tabLayout.selectTab(binding.tabLayout.getTabAt(selectedIdx))
                }
            }
        }
        currentBoard = board
    }

    /**
     * Builds one BoardTopicsFragment per sub-category, keyed by the board fid and that category's
     * id.
     */
    class BoardTopicsPagerAdapter(
        activity: FragmentActivity,
        private val fid: String,
        private val subTypes: List<SubTypes>,
    ) :
        FragmentStateAdapter(activity) {

        override fun createFragment(position: Int): Fragment {
            return BoardTopicsFragment.newInstance(
                fid,
                subTypes[position].id
            )
        }

        override fun getItemCount(): Int {
            return subTypes.size
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onPublishClicked(view: View) {
        val board = currentBoard ?: return
        val post = EditPost().apply {
            fid = board.fid
            val currentTabPos = binding.tabLayout.selectedTabPosition
            // Sets typeid1 only when there are at least two categories. Tab 0 ("all posts") maps
            // to the first category that was kept, and tab n maps to typeid1[n]. For example, with
            // [A,B,C], tab 0 gives B and tab 2 gives C.
            if ((board.types?.typeid1?.size ?: 0) > 1) {
                // 首个标签对应新增的项，此时取下标 1 的分类
                typeid1 = if (currentTabPos == 0) {
                    board.types!!.typeid1!![1].id
                } else {
                    board.types!!.typeid1!![currentTabPos].id
                }
            }
        }
        startActivity(PublishZDTopicActivity.createIntent(this, post))
    }
}
