/*
 * Plays one training class's media through MediaPlayService and lists the course's other classes
 * in tabs. The activity sends commands to the service as start intents with action strings. The
 * service reaches back through the SessionListener2 registered with PlayerCallback: it asks for
 * the session to play, hands over its ExoPlayer to setupPlayer, and reports play state. The view
 * model loads the class, and its observer drives showClass. Progress is saved every ten seconds,
 * paid classes are re-checked each minute, and moving to the previous or next class starts this
 * activity again for the new class id.
 */
package net.evnotec.tools.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.ImageButton
import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import datepicker.CustomDialog
import app.dialog.LoadingDialog
import app.dialog.createLoadingDialog
import java.util.UUID
import manager.CourseJoinManager
import net.evnotec.tools.MediaPlayService
import net.evnotec.tools.PlayerCallback
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityClassPlayBinding
import net.evnotec.tools.read.utils.observeEvent
import net.evnotec.tools.vo.TrainingClass
import resources.PageState
import app.ui.showSingleChoiceDialog
import app.util2.AesCipher
import app.util2.DateUtils
import app.util2.PrefsUtils
import app.util2.ToastUtils

/**
 * Implements CourseListFragment.ItemsListener so the list fragment hands back the course's
 * classes, which previous/next navigation and auto-advance index into.
 */
@AndroidEntryPoint
class ClassPlayActivity : Hilt_ClassPlayActivity(), CourseListFragment.ItemsListener {

    private lateinit var binding: ActivityClassPlayBinding
    private lateinit var aesUtil: AesCipher
    private lateinit var loadingDialog: LoadingDialog
    private val viewModel: ClassPlayViewModel by viewModels()
    /**
     * Set in showClass only when a class passes the purchase check; read by the progress listener
     * and onResume.
     */
    private var isPaid = false // 收费课程，播放中需要定期鉴权
    /**
     * Position in ms of the last progress save. Saving resumes only once playback passes this
     * value by more than 10 s. It is reset to 0 when a class ends or the class changes.
     */
    private var lastPosition = 0L
    /**
     * Mirrors the service's reported state via updatePlayIcon; while true, showClass does not
     * build a new session.
     */
    private var isPlaying = false
    private var playPauseButton: ImageButton? = null
    /**
     * Class id that onItemsLoaded looks for to set currentIndex.
     */
    private var pendingClassId = 0

    /**
     * Stays 0 until onItemsLoaded finds pendingClassId in the list.
     */
    private var currentIndex = 0
    private var classList = emptyList<TrainingClass>()

    /**
     * Its session is what the service receives from getPlayer, so it must be set before play() is
     * sent.
     */
    private val playbackListener = SessionListener2()

    /**
     * Shared by start, play, pause and stopService; only its action is changed, so no extras are
     * put on it.
     */
    private val serviceIntent by lazy {
        Intent(this, MediaPlayService::class.java)
    }

    /**
     * 显示班级信息
     */
    private fun showClass(tc: TrainingClass) {
        title = "第${tc.ordering}课 ${tc.className}"
        binding.titleText.text = "第${tc.ordering}课 ${tc.className}"
        binding.subtitleText.text = tc.courseName

        // The !! throws if uptime does not parse. A class whose uptime is later than now is not
        // played, but its tabs are still shown.
        val uptimeInMillis = DateUtils.parseDateToMillis(tc.uptime, "yyyy-MM-dd")!!
        if (uptimeInMillis > System.currentTimeMillis()) {
            ToastUtils.showToastRes(this, R.string.class_not_yet_learning)
        } else {
            // 未购买的收费课程不播放
            if (!tc.isPurchase && !tc.isFree) {
                // A paid class not yet bought stops the service with reset, shows the tabs and
                // returns before isPaid is changed.
                stop(true)
                setupTabs(tc)
                return
            }
            // Any non-free class, bought or not, gets the per-minute check.
            isPaid = !tc.isFree
            if (!isPlaying) {
                val url = aesUtil.decrypt(tc.url)
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showToastRes(this, R.string.media_address_empty)
                } else {
                    // The session starts at viewModel.lastPosition and carries the decrypted url.
                    val mediaInfo = PageState()
                    mediaInfo.title = tc.className
                    mediaInfo.url = url
                    mediaInfo.timestamp = viewModel.lastPosition
                    mediaInfo.enabled = true
                    playbackListener.session = mediaInfo
                    viewModel.saveCurrentRecord()
                    viewModel.recordView(tc.classId)
                    play()
                }
            }
        }
        setupTabs(tc)
    }

    private fun pause() {
        serviceIntent.action = "net.evnotec.tools.media.ACTION_PAUSE"
        startService(serviceIntent)
    }

    private fun play() {
        serviceIntent.action = "net.evnotec.tools.media.ACTION_PLAY"
        startService(serviceIntent)
    }

    /**
     * Builds a fresh intent so the speed extra does not stay on the shared serviceIntent.
     */
    private fun setSpeed(speed: Float) {
        val intent = Intent(this, MediaPlayService::class.java)
        intent.action = "net.evnotec.tools.media.ACTION_SET_SPEED"
        intent.putExtra("speed", speed)
        startService(intent)
    }

    /**
     * A fresh intent for the same reason; reset is passed through as an extra.
     */
    private fun stop(reset: Boolean) {
        val intent = Intent(this, MediaPlayService::class.java)
        intent.action = "net.evnotec.tools.media.ACTION_STOP"
        intent.putExtra("reset", reset)
        startService(intent)
    }

    private fun initAesUtil() {
        val keyStr = UUID.randomUUID().toString()
        aesUtil = AesCipher.create(keyStr, keyStr)
    }

    /**
     * Runs when the service attaches its player. The stored speed, default 1.0, is applied before
     * the control view is bound.
     */
    private fun setupPlayer(player: ExoPlayer) {
        val defaultPrefs =
            PrefsUtils.getDefaultPrefs(applicationContext)
        val defaultSpeed =
            defaultPrefs.getFloat(this.getString(R.string.key_play_speed), 1.0f)
        player.playbackParameters = PlaybackParameters(defaultSpeed)
        binding.durationText.text = "语速${defaultSpeed}倍"
        binding.playerControl.player = player
        binding.playerControl.setProgressUpdateListener { position: Long, bufferedPosition: Long ->
            if (!player.isPlaying) {
                return@setProgressUpdateListener
            }
            // Example: lastPosition 0 and position 10001 saves and sets lastPosition to 10001; the
            // next save needs more than 20001. After a backward seek nothing is saved until
            // playback passes lastPosition plus 10 s.
            if (position - lastPosition > 10000L) { // 每10秒保存一次进度
                lastPosition = position
                reportProgress()
            }
            if (!isPaid) return@setProgressUpdateListener
            val second = position / 1000
            // Example: position 120400 gives second 120, which is a multiple of 60, so validity is
            // checked with pausing the player as the action.
            if (second > 0L && second % 60 == 0L) { // 每1分钟做一次鉴权
                viewModel.checkValid { player.pause() }
            }
        }
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                Log.e("ExoPlayer", "playWhenReady: $playWhenReady  +$playbackState")
                // On end, position 0 is saved for the finished class. With 5 classes, index 3
                // advances to 4, while index 4 stops because 4 > 3. An empty list also stops,
                // since 0 > -2.
                if (playbackState == Player.STATE_ENDED) {
                    lastPosition = 0
                    reportProgress()
                    if (currentIndex > classList.size - 2) return
                    currentIndex++
                    val intent = ClassPlayActivity.createIntent(this@ClassPlayActivity, classList[currentIndex].classId)
                    startActivity(intent)
                }
            }
        })
        // The button toggles through MediaPlayService rather than calling the player directly.
        playPauseButton = binding.playerControl.findViewById(R.id.btn_play_pause)
        playPauseButton?.setOnClickListener {
            MediaPlayService.togglePlayback()
        }
        // Covers showClass having set the session before the service attached its player.
        if (playbackListener.session != null) play()
    }

    /**
     * 加载Fragment
     */
    private fun setupTabs(tc: TrainingClass) {
        CourseListFragment.newInstance(tc.courseId, true)
        val adapter = ClassPagerAdapter(this, tc)
        binding.viewPager.adapter = adapter
        // Titles are indexed by page position, so the array needs at least the adapter's two
        // entries.
        val tabTitles = resources.getStringArray(R.array.tab_names_courses)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    /**
     * 监听上一课/下一课的切换事件
     */
    private fun observeCourseSwitch() {
        // -1 moves back and 1 moves forward; any other value is ignored. Example with 3 classes:
        // index 0 cannot go back and index 2 cannot go forward.
        observeEvent<Int>("course_switch") { direction ->
            if (direction == -1) {
                if (currentIndex <= classList.size - 1 && currentIndex >= 1) {
                    currentIndex--
                    startActivity(createIntent(this, classList[currentIndex].classId))
                }
            } else if (direction == 1) {
                if (currentIndex <= classList.size - 2) {
                    currentIndex++
                    startActivity(createIntent(this, classList[currentIndex].classId))
                }
            }
        }
    }

    /**
     * pendingClassId is set from the opening intent in onCreate and again in onNewIntent, so
     * currentIndex is the position of the class with that id.
     */
    override fun onItemsLoaded(data: List<TrainingClass>) {
        // If no class matches, currentIndex keeps its previous value; with duplicate ids the last
        // match wins.
        classList = data
        data.forEachIndexed { index, tc ->
            if (tc.classId == pendingClassId) {
                currentIndex = index
            }
        }
    }

    private fun reportProgress() {
        // Nothing is saved until a class has been loaded.
        val classId = viewModel.trainingClass.value?.classId ?: return
        viewModel.saveStudyPosition(classId, lastPosition)
    }

    private fun showPayDialog(courseId: Int) {
        CustomDialog(this).setTitleResource(R.string.tips)
            .setMessageResource(R.string.pay_for_course)
            .setPositiveButton(R.string.confirm) { dialog, which ->
                dialog.dismiss()
                startActivity(CoursePaymentActivity.createIntent(this@ClassPlayActivity, courseId))
            }
            .setNegativeButton(android.R.string.cancel) { dialog, which ->
                dialog.dismiss()
            }.show()
    }

    /**
     * 显示选择播放速度的底部对话框
     */
    private fun showSpeedDialog() {
        // Only the first five speeds are offered; copyOfRange throws if the array is shorter.
        val speedArray = resources.getStringArray(R.array.speed).copyOfRange(0, 5)
        val displayValues = speedArray.map { "${it}倍播放" }.toTypedArray()
        val prefs =
            PrefsUtils.getDefaultPrefs(applicationContext)
        val speed = prefs.getFloat(this.getString(R.string.key_play_speed), 1.0f)
        var selected = 0
        // Exact float match against each entry; if none matches, the first entry is preselected.
        for (i in speedArray.indices) {
            if (speed == speedArray[i].toFloat()) {
                selected = i
                break
            }
        }

        // 切换倍速前先暂停播放
        val wasPlaying = isPlaying
        if (isPlaying) {
            pause()
        }
        showSingleChoiceDialog(
            displayValues.asList(),
            getString(R.string.menu_speed),
            selected,
        ) { dialog, it ->
            dialog.dismiss()
            val selectSpeed = speedArray[it].toFloat()
            // Committed synchronously so a later read of the key sees the new speed.
            prefs.edit(true) {
                putFloat(this@ClassPlayActivity.getString(R.string.key_play_speed), selectSpeed)
            }
            binding.durationText.text = "语速${selectSpeed}倍"

            // 先改变播放倍速再继续播放音频
            setSpeed(selectSpeed)
            // The speed is sent before play, so playback resumes at the chosen rate.
            if (wasPlaying) {
                play()
            }
        }
    }

    /**
     * Two pages: the course's class list and the study record; tc supplies the courseId.
     */
    class ClassPagerAdapter(activity: FragmentActivity, private val tc: TrainingClass) :
        FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> CourseListFragment.newInstance(tc.courseId, true)
                1 -> StudyRecordFragment()
                else -> throw IndexOutOfBoundsException("total count is ${itemCount},but position is $position")
            }
        }
    }

    /**
     * Stores the state read by showClass and showSpeedDialog, then swaps the icon and its
     * description.
     */
    private fun updatePlayIcon(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        if (isPlaying) {
            playPauseButton?.apply {
                contentDescription = getString(R.string.pause)
                setImageResource(R.drawable.ic_pause_circle)
            }
        } else {
            playPauseButton?.apply {
                contentDescription = getString(R.string.play)
                setImageResource(R.drawable.ic_play_circle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClassPlayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadingDialog = createLoadingDialog(this)
        initAesUtil()
        observeCourseSwitch()
        // Dismisses the loading dialog from onNewIntent. The pay prompt is separate from
        // showClass's check and uses CourseJoinManager instead of tc.isPurchase.
        viewModel.trainingClass.observe(this) { tc ->
            loadingDialog.dismiss()
            showClass(tc!!)
            // 检查课程是否已发布
            val uptimeInMillis = DateUtils.parseDateToMillis(tc.uptime, "yyyy-MM-dd")!!
            if (uptimeInMillis > System.currentTimeMillis()) {
                ToastUtils.showToastRes(this, R.string.class_not_yet_learning)
            } else if (CourseJoinManager.isJoined(tc.courseId).not() && tc.isFree.not()) {
                // 未加入的收费课程提示购买
                showPayDialog(tc.courseId)
            }
        }
        // A failed validity check stops the service with reset.
        viewModel.courseValid.observe(this) { isValid ->
            if (isValid.not()) {
                stop(true)
            }
        }
        viewModel.errorMessage.observe(this) {
            loadingDialog.dismiss()
            ToastUtils.showToast(this, it)
        }
        binding.durationText.setOnClickListener {
            showSpeedDialog()
        }
        // The id defaults to 0 when missing and is also stored as the last class id.
        val classId = intent.getIntExtra("class_id", 0)
        pendingClassId = classId
        viewModel.loadClass(classId)
        val spf =
            PrefsUtils.getDefaultPrefs(this)
        spf.edit {
            putInt(this@ClassPlayActivity.getString(R.string.key_last_class_id), classId)
        }

        // The callback is registered before the service is started.
        PlayerCallback.setInstance(playbackListener)
        startService(serviceIntent)
    }

    /**
     * Unbinds the player from the control view, stops the service and clears the callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.playerControl.player = null
        stopService(serviceIntent)
        PlayerCallback.setInstance(null)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // -1 when no class is loaded yet. Reopening the same class is ignored; a different one
        // resets progress, stops with reset and reloads.
        val classId = viewModel.trainingClass.value?.classId ?: -1
        pendingClassId = intent?.getIntExtra("class_id", -1)!!
        if (classId != pendingClassId) {
            // 切换课程则重置进度
            lastPosition = 0L
            stop(true)
            viewModel.loadClass(intent?.getIntExtra("class_id", 0) ?: 0)
            loadingDialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checks paid classes on return, passing no pause action.
        if (isPaid) {
            viewModel.checkValid {}
        }
    }

    /**
     * The bridge between MediaPlayService and this activity: it supplies the session, receives the
     * player and forwards play state.
     */
    inner class SessionListener2 : PlayerCallback {

        var session: PageState? = null

        override fun getPlayer(): PageState? {
            return session
        }

        override fun attachPlayer(player: ExoPlayer) {
            setupPlayer(player)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            updatePlayIcon(isPlaying)
        }
    }

    companion object {
        /**
         * The class_id extra is read by onCreate and onNewIntent.
         */
        fun createIntent(context: Context, classId: Int): Intent {
            return Intent(context, ClassPlayActivity::class.java).apply {
                putExtra("class_id", classId)
            }
        }
    }
}
