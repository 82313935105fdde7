/*
 * Shows a full-screen reply dialog around a PostingView. The view gets a prefix from the fragment
 * arguments, an optional initial message and a suffix chosen from preferences and, for non-default
 * options, the user's VIP status. Local media are picked through UploadMusicManager, whose
 * activity results come back through this fragment. Publishing hands the generated text to the
 * callback after dismissing. The view binding exists only between onCreateView and onDestroyView.
 */
package net.evnotec.tools.forum

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import net.evnotec.tools.R
import net.evnotec.tools.databinding.DialogReplyBinding
import net.evnotec.tools.network.repository.UserRepository
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.PostingView

/** A system-recreated dialog gets no message and an empty callback. */
class PostingDialogFragment(
    private var message: String? = null, private val editCallback: (String) -> Unit = {}
) : DialogFragment() {

    private var _binding: DialogReplyBinding? = null

    // Throws outside the onCreateView to onDestroyView window; asynchronous callbacks that may run
    // later use _binding with a safe call instead.
    val binding
        get() = _binding!!

    // Stays null until onViewCreated, which is why the listener and onActivityResult reach it with
    // safe calls.
    private var uploadMusicManager: UploadMusicManager? = null

    // Builds a bare title-less Dialog with an empty placeholder layout; DialogFragment puts the
    // view from onCreateView into it as content.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val base = Dialog(requireActivity())
        base.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = RelativeLayout(activity)
        dialogView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        base.setContentView(dialogView)
        val window = base.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // -1 is MATCH_PARENT, so together with the transparent background the window fills the
            // screen without the default dialog frame.
            window.setLayout(-1, -1)
        }
        base.setTitle(R.string.reply_post)
        return base
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = DialogReplyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The first callback adds a picked media pair to the posting view. The second launches the
        // picker through this fragment so the result returns to onActivityResult. The last one
        // shows a message as a toast.
        uploadMusicManager =
            UploadMusicManager(requireContext(), {
                _binding?.posting?.addMediaSource(it.first, it.second)
            }, { intent, requestCode ->
                startActivityForResult(intent, requestCode)
            }) {
                ToastUtils.showShortToast(requireContext(), it)
            }
        binding.posting.setOnRequestLocalSourceListener(object :
            PostingView.OnRequestLocalSourceListener {
            override fun onRequestLocalSource() {
                uploadMusicManager?.start()
            }
        })
        binding.cancel.setOnClickListener { dismiss() }
        binding.publish.setOnClickListener { publish() }
        // Arguments are set only by create, so a directly constructed dialog gets a null prefix.
        binding.posting.prefix = arguments?.getCharSequence(KEY_PREFIX)
        getSuffix()
        // isEmpty is true for null, so the !! runs only on a non-null message.
        if (!TextUtils.isEmpty(message)) {
            binding.posting.setPostingText(message!!)
        }
    }

    // The "normal" option sets defaultSuffix at once without a user lookup. Any other option
    // fetches the user: a VIP gets the VIP text, the custom text, or an empty suffix for an
    // unknown option. A non-VIP or a failed lookup gets defaultSuffix. Example: the custom option
    // with no stored custom text yields the head followed by a single space.
    fun getSuffix() {
        val sharedPreferences = SharedPreferencesUtils.getSharedPreferences(requireContext())
        val suffixKey = sharedPreferences.getString(
            getString(R.string.pref_forum_publish_suffix_key),
            getString(R.string.pref_forum_publish_suffix_default)
        )
        if (TextUtils.equals(
                suffixKey,
                getString(R.string.pref_forum_publish_suffix_normal)
            )
        ) {
            binding.posting.suffix = defaultSuffix
            return
        }
        val customSuffix =
            sharedPreferences.getString(getString(R.string.pref_forum_custom_suffix_key), null)
        // Both callbacks write through binding, so they need the view to still exist when they
        // run.
        UserRepository().getUser({
            if (it.isVip == true) {
                val text = when {
                    TextUtils.equals(
                        suffixKey,
                        getString(R.string.pref_forum_publish_suffix_vip)
                    ) -> {
                        "$DEFAULT_SUFFIX_HEAD 示例工具箱VIP会员"
                    }
                    TextUtils.equals(
                        suffixKey,
                        getString(R.string.pref_forum_publish_suffix_custom)
                    ) -> {
                        "$DEFAULT_SUFFIX_HEAD ${customSuffix ?: ""}"
                    }
                    else -> ""
                }
                binding.posting.suffix = text
            } else {
                binding.posting.suffix = defaultSuffix
            }
        }, {
            binding.posting.suffix = defaultSuffix
        })
    }

    // Empty generated text shows a toast and leaves the dialog open. Otherwise the dialog is
    // dismissed before the callback receives the text.
    fun publish() {
        val text = binding.posting.generatePostingText()
        if (text.isEmpty()) {
            ToastUtils.showShortToast(requireContext(), R.string.empty_input)
            return
        }
        dismiss()
        editCallback(text)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Every result is forwarded so that results from pickers the manager launched reach it.
        uploadMusicManager?.handleActivityResult(requestCode, resultCode, intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val KEY_PREFIX = "prefix"
        private const val DEFAULT_SUFFIX_HEAD = "本楼来自"
        private const val URL =
            "[url=https://download.example/v2/download/apk?packageName=net.evnotec.tools&isV8a=false]示例工具箱[/url]"

        fun create(
            message: String?, prefix: CharSequence?, suffix: CharSequence?,
            listener: (text: String) -> Unit
        ): PostingDialogFragment {
            // message and listener live only in the constructor, while prefix goes into the
            // arguments Bundle, which is restored when the fragment is recreated.
            return PostingDialogFragment(message, listener).apply {
                arguments = bundleOf(
                    KEY_PREFIX to prefix,
                    "suffix" to suffix
                )
            }
        }

        /**
         * Recomputed on each read. For every forumId value it is DEFAULT_SUFFIX_HEAD, a space and
         * the URL link markup.
         */
        val defaultSuffix: String
            get() = when (InjectorUtils.forumId) {
                "zd" -> "$DEFAULT_SUFFIX_HEAD $URL"
                else -> "$DEFAULT_SUFFIX_HEAD $URL"
            }
    }
}
