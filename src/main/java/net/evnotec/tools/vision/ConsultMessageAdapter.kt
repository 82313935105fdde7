/*
 * Shows the consult conversation as RecyclerView rows backed by one shared list. add appends a
 * row. addMessage and updateMessage change an existing row in place by its index, which is how a
 * streamed answer grows. Each change notifies only the affected row, so the list should be changed
 * through these methods and not through messages directly.
 */
package net.evnotec.tools.vision

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.databinding.ItemVisionChatMessageBinding
import resources.LayoutIds

/**
 * The consult conversation: the photo with its description first, then the user's questions (on
 * the right) and the streamed answers (on the left). While an answer is being sent, the last row
 * is that answer.
 */
class ConsultMessageAdapter : RecyclerView.Adapter<ConsultMessageAdapter.Holder>() {
    /**
     * text is mutable so a streamed answer can grow in place. image is set for the photo row; the
     * other rows leave it null and hide the image view.
     */
    class Message(var text: String, val fromUser: Boolean, val image: Uri? = null)

    class Holder(val binding: ItemVisionChatMessageBinding) : RecyclerView.ViewHolder(binding.root)

    val messages = mutableListOf<Message>()
    private var sending = false

    fun setSending(sending: Boolean) {
        this.sending = sending
    }

    fun add(message: Message) {
        messages.add(message)
        notifyItemInserted(messages.size - 1)
    }

    /** Appends a streamed piece of text to the message at [position]. */
    fun addMessage(text: String, position: Int) {
        // An out-of-range position is ignored instead of throwing.
        val message = messages.getOrNull(position) ?: return
        message.text += text
        notifyItemChanged(position)
    }

    /** Replaces the text of the message at [position]. */
    fun updateMessage(text: String, position: Int) {
        val message = messages.getOrNull(position) ?: return
        message.text = text
        notifyItemChanged(position)
    }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_vision_chat_message, parent, false)
        return Holder(ItemVisionChatMessageBinding.bind(view))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        val binding = holder.binding
        // Only one side container is visible: the right one for user messages, the left one for
        // answers.
        binding.leftContainer.visibility = if (message.fromUser) View.GONE else View.VISIBLE
        binding.rightContainer.visibility = if (message.fromUser) View.VISIBLE else View.GONE
        binding.textView.text = message.text
        binding.subText.text = message.text
        binding.imageView.visibility = if (message.image != null) View.VISIBLE else View.GONE
        // Rows are recycled, so the visibility set just above also hides an image left over from
        // an earlier binding.
        message.image?.let { binding.imageView.setImageURI(it) }
    }
}
