/*
 * Shows a forum user's profile: it reads a user name from the launching intent, loads that user's
 * info and then their titles through ForumUserViewModel, and fills the header, the follow button
 * and a tabbed pager. On the logged-in user's own profile, taps on the header open editors for the
 * bio and avatar. Their results come back through the activity result launchers and go out again
 * through the view model. For other users a follow button switches between follow and unfollow,
 * guided by the shared `followed` flag. Each network response goes through handleDefault with a
 * small handler object that receives this activity, and the avatar bitmap sets the header and
 * status bar colours through Palette.
 */
package net.evnotec.tools.bbs.evnotec

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import app.util.MediaUploader
import app.ui.AvatarGenerator.createAvatar
import ui.handleDefault
import app.ui.StatusBarHelper.setStatusBarColor
import app.ui.showSingleChoiceBottomSheet
import app.dialog.createLoadingDialog
import app.forum.ForumLoginHelper
import app.forum.UserSession
import resources.ColorIds
import resources.StringIds
import textutil.formatTimestamp
import app.util2.pickDarkSwatch
import textutil.shouldUseLightStatusBarIcons
import app.util2.ToastUtils.showToast
import net.evnotec.tools.bbs.EditContentActivity
import net.evnotec.tools.bbs.UserTitlesAdapter
import net.evnotec.tools.databinding.ActivityForumUserBinding
import net.evnotec.tools.network.bean.forum.FollowStats
import net.evnotec.tools.network.bean.forum.ForumUser

@AndroidEntryPoint
class ForumUserActivity : Hilt_ForumUserActivity() {
    /**
     * Inflated on first access, which is the setContentView call in onCreate; later code always
     * sees the same binding instance.
     */
    internal val binding by lazy { ActivityForumUserBinding.inflate(layoutInflater) }
    private val loginHelper by lazy { ForumLoginHelper(this) }
    internal val viewModel: ForumUserViewModel by viewModels()
    /**
     * Created on first use and built on the view model's repository, so avatar uploads go through
     * the same repository as the other profile requests.
     */
    internal val mediaUploader by lazy { MediaUploader(viewModel.forumRepository) }

    /**
     * Mirrors whether the viewer follows the shown user; applyUserInfo sets it from stats.followed
     * and toggleFollow reads it to choose between follow and unfollow.
     */
    internal var followed = false

    /**
     * Holds the fan count last shown, taken from stats.fans in applyUserInfo.
     */
    internal var followerCount = 0
    /**
     * The result is passed to mediaUploader so a picked or captured image can be uploaded; the
     * upload callback set in applyUserInfo then reloads the avatar.
     */
    internal val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Registered as a property initializer, so registration happens during construction,
        // before the activity is started, as registerForActivityResult requires.
        mediaUploader.onPickResult(this, it.resultCode, it.data)
    }
    val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is handled; a missing extra becomes an empty string, so an update is
            // still sent with an empty bio.
            val text = result.data?.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
            updateBio(text)
        }
    }
    internal val userNameEditLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Unlike the bio launcher, a missing extra stays null and is passed through as null.
            val text = result.data?.getStringExtra(Intent.EXTRA_TEXT)
            updateUserName(text)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val userName = intent.getStringExtra(KEY_USER_NAME)
        // With no user name nothing can be loaded, so the activity closes; the return skips all
        // tab, header and request setup.
        if (userName.isNullOrEmpty()) {
            finish()
            return
        }

        // Own profile: three tabs, including the collect list. Anyone else: two tabs. The array
        // size becomes the adapter's item count, so position 2 (UserCollectFragment) is only
        // reachable on one's own profile.
        val tabTitles = if (userName == UserSession.getUsername()) {
            setTitle(getString(StringIds.my_profile_title))
            arrayOf(
                getString(StringIds.bbs_user_topic),
                getString(StringIds.bbs_comment_list_title),
                getString(StringIds.bbs_user_collect_list)
            )
        } else {
            setTitle(getString(StringIds.bbs_bar_title))
            arrayOf(getString(StringIds.bbs_user_topic), getString(StringIds.bbs_comment_list_title))
        }
        binding.menuButton.setOnClickListener { finish() }

        binding.viewPager.adapter = UserTabsAdapter(this, userName, tabTitles.size)
        // Labels each tab from tabTitles by position; attach runs after the adapter is set so the
        // tab count matches the pager.
        TabLayoutMediator(binding.tabBar, binding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()

        setStatusBarColor(this, getColor(ColorIds.header_background), 0)
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses. With a 400 px header the threshold is -(252), so the small title appears once
        // the header has scrolled up 252 px or more.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            binding.title.isVisible =
                verticalOffset <= -(binding.headerLayout.height * 0.63).toInt()
        })

        // The dialog is dismissed only after both requests below have returned.
        val loadingDialog = createLoadingDialog(this)

        lifecycleScope.launch {
            val response = viewModel.getUserInfo(userName).firstOrNull()
            val activity = this@ForumUserActivity
            val detail = response?.detail // 从 response 拿到 UserWithFollowStats 对象

            // 从 detail 中安全地获取 ForumUser，再从中获取 Evnotec_user_id
            val evnotecUserId = detail?.user?.evnotecUserId ?: 0 // 避免 null 为空时的异常

            // This request needs the ID from the first response, so the two requests run one after
            // the other; if detail or user is missing, titles are requested for ID 0.
            val titleResponse = viewModel.getUserTitles(evnotecUserId).firstOrNull()
            val userTitles = titleResponse?.data ?: emptyList<String>()

            loadingDialog.dismiss()
            // UserLoadedHandler carries the already fetched titles, so the handler has both
            // results together.
            activity.handleDefault(
                response,
                false,
                true,
                true,
                UserLoadedHandler(this@ForumUserActivity, userTitles)
            )
        }
    }

    fun follow(id: Int) {
        lifecycleScope.launch {
            val response = viewModel.follow(id).firstOrNull()
            // The response, together with a FollowToggleAction bound to this activity, is passed
            // to handleDefault.
            this@ForumUserActivity.handleDefault(
                response, true, false, false,
                FollowToggleAction(this@ForumUserActivity)
            )
        }
    }

    fun unfollow(id: Int) {
        lifecycleScope.launch {
            val response = viewModel.unfollow(id).firstOrNull()
            // The unfollowed ID is handed to UnfollowToggleAction along with the response.
            this@ForumUserActivity.handleDefault(
                response, false, false, false,
                UnfollowToggleAction(this@ForumUserActivity, id)
            )
        }
    }


    fun updateBio(bio: String) {
        val loadingDialog = createLoadingDialog(this)
        lifecycleScope.launch {
            // The loading dialog is dismissed after the first emission arrives, before
            // handleDefault runs.
            val response = viewModel.updateUserInfo(bio).firstOrNull()
            loadingDialog.dismiss()
            this@ForumUserActivity.handleDefault(
                response,
                true,
                false,
                false,
                BioUpdateAction(this@ForumUserActivity, bio)
            )
        }
    }

    internal fun toggleFollow(userId: Int) {
        // The choice depends on `followed`, which applyUserInfo sets from the loaded follow stats.
        if (followed) unfollow(userId) else follow(userId)
    }


    fun updateUserName(name: String?) {
        val loadingDialog = createLoadingDialog(this)

        lifecycleScope.launch {
            // Name may be null here when the editor returned no text.
            val response = viewModel.updateUserName(name).firstOrNull()

            loadingDialog.dismiss()
            this@ForumUserActivity.handleDefault(
                response,
                false,
                true,
                false,
                UserNameUpdateAction(this@ForumUserActivity, name)
            )
        }
    }

    internal fun applyUserInfo(
        user: ForumUser?,
        userTitles: MutableList<String>,
        followStats: FollowStats?
    ) {
        // A missing user ends the screen with a failure toast, so no header fields are filled.
        if (user == null) {
            showToast(this, StringIds.forum_user_fail)
            finish()
            return
        }
        // Absent follow stats are replaced by a default FollowStats, so the code below never needs
        // null checks on stats.
        val stats = followStats ?: FollowStats()

        binding.nickname.text = user.username
        binding.title.text = user.username
        // A null bio shows the edit placeholder; on one's own profile the next branch replaces it
        // with the tell-about-yourself prompt, because isNullOrEmpty also covers null.
        binding.brief.text = user.bio ?: getString(StringIds.edit_placeholder)
        binding.fansCount.text = getString(StringIds.fans_count, stats.fans.toString())
        binding.followCount.text = getString(StringIds.bbs_follows_count, stats.follows.toString())
        followerCount = stats.fans
        val loggedInUserId = UserSession.getUserId()
        // Own profile is detected by comparing the shown user's id with the session's user id, not
        // by name as in onCreate.
        if (user.id == loggedInUserId) {
            if (user.bio.isNullOrEmpty()) binding.brief.setText(StringIds.tell_about_yourself)
            binding.brief.setOnClickListener {
                // The editor is prefilled with the current bio, except when the view shows the
                // prompt text; then existing is null, so the editor never receives the prompt as
                // content.
                val existing = binding.brief.text?.toString().takeIf { it != getString(StringIds.tell_about_yourself) }
                val intent = EditContentActivity.createIntent(this, getString(StringIds.bbs_edit_info), existing)
                editLauncher.launch(intent)
            }
            binding.fansCount.setOnClickListener {
                startActivity(FollowsActivity.createIntent(this, true))
            }

            binding.followCount.setOnClickListener {
                startActivity(FollowsActivity.createIntent(this,false))
            }
            binding.userInfo.setOnClickListener{
                val options = arrayListOf(getString(StringIds.take_header_image), getString(StringIds.header_image_from_pictures))
                showSingleChoiceBottomSheet(
                    options,
                    getString(StringIds.change_header_image),
                    AvatarOptionsListener(this@ForumUserActivity, options) // ✅ 使用封装的监听器
                )
            }
            binding.follow.isVisible = false
            // After an upload, the avatar is reloaded from the returned URL; the captured user
            // supplies the name for the fallback avatar.
            mediaUploader.setCallback(object : MediaUploader.UploadCallback {
                override fun onUploaded(type: String, url: String) {
                    loadAvatar(url,user)
                }
            })
        } else {
            // Button text and tint both come from stats.followed, and the same flag seeds
            // `followed` for later toggles.
            val (text, colorRes) = if (stats.followed) {
                StringIds.followed to ColorIds.followed_button_tint
            } else {
                StringIds.follow to ColorIds.follow_button_tint
            }
            val color = getColor(colorRes)
            followed = stats.followed
            binding.follow.setText(text)
            binding.follow.isVisible = true
            binding.follow.backgroundTintList = ColorStateList.valueOf(color)
            binding.follow.setOnClickListener {
                // A logged-out viewer is sent through the login flow with a UserConfirmListener
                // for this user instead of toggling directly.
                if (UserSession.isLoggedIn()) {
                    toggleFollow(user.id)
                } else {
                    loginHelper.ensureLoggedIn(
                        openLoginScreen = true,
                        callback = UserConfirmListener(this@ForumUserActivity, user)
                    )
                }
            }
        }

        // The titles list is changed in place: two rows are appended after the server titles.
        // inTime is divided by 1000 before formatting, e.g. 1700000000000 becomes "1700000000".
        userTitles.add(getString(StringIds.join_time, formatTimestamp((user.inTime / 1000).toString())))
        userTitles.add(getString(StringIds.score, user.score))
        binding.topicList.adapter = UserTitlesAdapter(userTitles)
        binding.title.text = user.username
        binding.userInfo.contentDescription = user.username

        val avatar = user.avatar
        // With no avatar URL, a generated avatar is shown and flagged as default, so Palette
        // colouring is skipped.
        if (avatar.isNullOrEmpty()) {
            val defaultAvatar = createAvatar(this, user.username)
            showIcon(defaultAvatar, true)
        } else {
            loadAvatar(avatar,user)
        }
    }

    internal fun loadAvatar(url: String,user: ForumUser){
        // Loads as a bitmap so showIcon can run Palette on it; on error Glide shows an avatar
        // generated from the user name, and CircleCrop is applied as an optional transform.
        Glide.with(this@ForumUserActivity)
            .asBitmap()
            .load(url)
            .error(createAvatar(this@ForumUserActivity, user.username))
            .optionalTransform(CircleCrop())
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    showIcon(resource)
                }

                // Nothing to release here; the bitmap is held only by the avatar view.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * A default icon keeps the header_background colour set in onCreate and only adjusts the
     * status bar icons. A real avatar is analysed asynchronously, and its dark swatch, or
     * header_background if none is found, colours the app bar, header, title bar and status bar.
     */
    fun showIcon(iconBitmap: Bitmap, isDefaultIcon: Boolean = false) {
        binding.avatar.setImageBitmap(iconBitmap)
        if (isDefaultIcon) {
            if (shouldUseLightStatusBarIcons()) {
                WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
            }
            return
        }
        Palette.from(iconBitmap).generate { palette ->
            val color = palette?.pickDarkSwatch()?.rgb ?: getColor(ColorIds.header_background)
            binding.appBar.setBackgroundColor(color)
            binding.headerLayout.setBackgroundColor(color)
            binding.titleBar.setBackgroundColor(color)
            setStatusBarColor(this, color, 0)
            if (shouldUseLightStatusBarIcons()) {
                WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
            }
        }
    }

    class UserTabsAdapter(
        activity: FragmentActivity,
        private val userName: String?,
        private val itemCount: Int
    ) : FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
            // Fragments are chosen by position. An itemCount of 2 never asks for position 2, and
            // any position above 2 throws with the count and position in the message.
            return when (position) {
                0 -> UserTopicFragment.newInstance(userName)
                1 -> UserCommentFragment.newInstance(userName)
                2 -> UserCollectFragment.newInstance(userName)
                else -> throw IndexOutOfBoundsException("item count is $itemCount,position is $position")
            }
        }

        override fun getItemCount() = itemCount
    }

    companion object {
        /**
         * Intent extra read in onCreate; a null or empty value makes the activity finish at once.
         */
        const val KEY_USER_NAME = "user_name"
        fun createIntent(context: Context, userName: String?): Intent {
            val intent = Intent(context, ForumUserActivity::class.java)
            intent.putExtra(KEY_USER_NAME, userName)
            return intent
        }
    }

}
