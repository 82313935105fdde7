/*
 * Holds the callback objects a topic details screen hands to views, flows and dialogs. Topic
 * content arrives as a flow of paragraph lists, which is rendered on the main thread into a
 * RecyclerView through HtmlAdapter, and capped inline at 100 paragraphs. Reply and comment results
 * come back through callbacks and are written into a CommentAdapter, with the username replaced by
 * the logged-in session's name. Complaint choices are shared through an AtomicReference, so a
 * selection made in a dialog callback can be read later by whoever holds the same reference.
 */
package net.evnotec.tools.bbs.evnotec

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.forum.UserSession
import display.displayText
import html.flowParagraphs
import util.showToast
import java.util.concurrent.atomic.AtomicReference
import kotlin.comparisons.compareValues
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.LayoutComplaintBinding
import net.evnotec.tools.databinding.LayoutViewReplyBinding
import net.evnotec.tools.network.bean.forum.Comment
import net.evnotec.tools.network.bean.forum.TopicDetail
import net.evnotec.tools.ui.MessageActivity
import net.evnotec.tools.ui.weight.html.HtmlAdapter
import resources.ResourceIds

class TopicDetailsActivity {
    /**
     * Singleton do-nothing callback, for APIs that require an action when none is wanted.
     */
    object NoOpAction : () -> Unit {
        override fun invoke() {}
    }

    /**
     * Forwards each received string to displayText, with the activity as its first argument.
     */
    class TextDisplayAction(private val activity: TopicDetailsActivity) : (String) -> Unit {
        override fun invoke(it: String) {
            displayText(activity, it)
        }
    }

    class ContentFlowLoader(
        private val topicDetail: TopicDetail,
        private val mediaHolder: MediaViewHolder,
        private val skeletonLayout: ViewGroup,
        private val flowRecyclerView: RecyclerView
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Each emitted paragraph list hides the skeleton placeholder and replaces the RecyclerView
         * adapter, so the newest emission decides what is shown.
         */
        override suspend fun invoke(coroutineScope: CoroutineScope) = with(mediaHolder) {
            flowParagraphs(topicDetail.topic?.content).collectLatest { paragraphs ->
                scope.launch(Dispatchers.Main) {
                    skeletonLayout.isGone = true
                    // Only the first 100 paragraphs are shown inline; the full text opens in MessageActivity
                    if (paragraphs.size > 100) {
                        itemView.findViewById<View>(ResourceIds.showFullContent).also {
                            it.isVisible = true
                        }.setOnClickListener {
                            val intent = MessageActivity.createIntent(itemView.context, topicDetail.topic?.title ?: "",
                                topicDetail.topic!!.content!!, 100)
                            itemView.context.startActivity(intent)
                        }
                        // With 150 paragraphs, the adapter gets indices 0 to 99, and the remaining
                        // 50 are reachable only through the full-content button.
                        flowRecyclerView.adapter = HtmlAdapter(paragraphs.subList(0, 100)) { title, url, i ->
                            clickHandler(title, url, i)
                        }
                    } else {
                        flowRecyclerView.adapter = HtmlAdapter(paragraphs) { title, url, i ->
                            clickHandler(title, url, i)
                        }
                    }
                }
            }
        }
    }

    class ComplaintTypeSelector(
        private val selectedTypeIndex: AtomicReference<Int?>,
        private val mBinding: LayoutComplaintBinding,
        private val items: Array<String>
    ) : (Int) -> Unit {
        /**
         * The last entry in items opens the free-text field. With four items, which = 3 shows
         * reportContent, and which = 1 hides it.
         */
        override fun invoke(which: Int) {
            selectedTypeIndex.set(which)
            val i = which == items.size - 1
            mBinding.reportContent.isGone = i.not()
        }
    }

    /**
     * Writes into the same kind of shared AtomicReference that ComplaintTypeSelector fills, so the
     * reader sees the latest value.
     */
    class IntRefSetter(private val targetRef: AtomicReference<Int?>) : (Int) -> Unit {
        override fun invoke(it: Int) {
            targetRef.set(it)
        }
    }

    /**
     * Inner class, so it can call the outer activity's refresh and reply-dialog methods and route
     * their results into this reply view's nested comment list.
     */
    inner class ReplyListener(
        private val viewBinding: LayoutViewReplyBinding,
        private val commentPosition: Int
    ) : CommentListener() {
        override fun refreshCommentDetail(childPosition: Int, parentPosition: Int) {
            refreshCommentAt(childPosition,
                completion = {
                    (viewBinding.recyclerView.adapter as? CommentAdapter)?.refreshItem(childPosition)
                })
        }

        override fun createSubComment(subPost: Comment, parentPosition: Int) {
            showReplyDialog(topicId = subPost.topicId, subPost, isSecondReply = true, onResult = {
                (viewBinding.recyclerView.adapter as? CommentAdapter)?.updateItem(it)
            })
        }

        override fun createReplyComment(commentId: Int, comment: Comment) {
            showReplyEditor(commentId, comment,
                onResult = {
                    val adapter = viewBinding.recyclerView.adapter
                    if (commentPosition == comment.id && adapter is CommentAdapter) {
                        adapter.insertChild(
                            it.apply {
                                /*设置为自己登录的名字*/
                                username = UserSession.getUsername()
                            }
                        )
                    }
                }
            )
        }
    }

    class CommentUsernameHandler(private val commentAdapter: CommentAdapter) : (Comment) -> Unit {
        override fun invoke(it: Comment) {
            // Mutates the received comment in place before inserting it, so the caller's object
            // also carries the session username.
            commentAdapter.insertChild(it.apply {
                username = UserSession.getUsername()
            })
        }
    }

    // Adapts a Kotlin function to a LiveData Observer
    class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
        override val functionDelegate: Function<*>
            get() = function

        /**
         * Two observers are equal when they wrap the same function, and hashCode follows the same
         * delegate, so equals and hashCode stay consistent.
         */
        override fun equals(other: Any?): Boolean =
            other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

        override fun hashCode(): Int = functionDelegate.hashCode()

        override fun onChanged(it: Any?) {
            function(it)
        }
    }

    class TopicLoadCallback(private val activity: TopicDetailsActivity, private val topicDetail: TopicDetail) : (Boolean, String?) -> Unit {
        override fun invoke(success: Boolean, errorMessage: String?) {
            if (success) {
                // On success the topic is reloaded by its id so the screen shows fresh data. This
                // requires topic to be non-null, or the call throws.
                activity.loadTopic(topicDetail.topic!!.id)
            } else {
                activity.showToast(errorMessage)
            }
        }
    }

    class InTimeComparator : Comparator<Comment> {
        override fun compare(o1: Comment, o2: Comment): Int {
            // Sorts by inTime in ascending order. If inTime is nullable, compareValues places null
            // values before all non-null ones.
            return compareValues(o1.inTime, o2.inTime)
        }
    }
}
