/*
 * Shows one training course: onCreate sets up the layout and loading dialog, watches the view
 * model's error and course LiveData, and registers a listener with CourseJoinManager. When that
 * listener runs, it shows the dialog and asks CourseViewModel to load the course whose id came in
 * the intent; onCreate does not request the course itself. Both LiveData outcomes close the
 * dialog. A loaded course goes through bindCourse, which fills the text views, builds a spanned
 * price, reflects the joined state and sets up a ViewPager2 whose tabs follow whether the course
 * has a lecturer.
 */
package net.evnotec.tools.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import manager.CourseJoinManager
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.databinding.ActivityCourseBinding
import net.evnotec.tools.vo.TrainingCourse
import resources.ColorIds
import app.dialog.LoadingDialog
import app.dialog.createLoadingDialog
import net.evnotec.tools.utils.NumberUtils
import app.util2.ToastUtils

@AndroidEntryPoint
class CourseActivity : Hilt_CourseActivity() {
    private lateinit var binding: ActivityCourseBinding
    private lateinit var loadingDialog: LoadingDialog
    private val viewModel: CourseViewModel by viewModels()
    /** Registered with CourseJoinManager in onCreate and taken back in onDestroy. */
    private lateinit var joinListener: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is a placeholder title from the caller; bindCourse replaces it with the loaded
        // course name.
        title = intent.getStringExtra(EXTRA_TITLE)
        binding = ActivityCourseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadingDialog = createLoadingDialog(this)
        window.navigationBarColor = resources.getColor(ColorIds.NAVIGATION_BAR)
        /** 注册加载错误回调 */
        viewModel.errorMessageLiveData.observe(this) {
            // Errors and successes both dismiss the dialog that the join listener showed.
            loadingDialog.dismiss()
            ToastUtils.showToast(this, it)
        }
        /** 注册课程详情加载成功回调 */
        viewModel.courseLiveData.observe(this) {
            //设置页面布局
            loadingDialog.dismiss()
            // The observed value is assumed non-null; a null course would throw here.
            bindCourse(it!!)
        }
        binding.countText.setOnClickListener {
            // Clicks before any course has loaded are ignored.
            val course = viewModel.courseLiveData.value ?: return@setOnClickListener
            startActivity(CoursePaymentActivity.newIntent(it.context, course.courseId.toInt()))
        }
        //注册回调，回调时加载课程详情
        joinListener = {
            loadingDialog.show()
            viewModel.loadCourse(intent.getStringExtra(EXTRA_ID)!!.toInt())
        }
        CourseJoinManager.addListener(joinListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closed before the joined courses arrived: the manager no longer calls this screen.
        CourseJoinManager.removeListener(joinListener)
    }

    /**
     * Fills the whole screen from one course; it runs again on every LiveData update, so the
     * adapter and tab mediator are rebuilt each time.
     */
    private fun bindCourse(course: TrainingCourse) {
        title = course.courseName
        binding.titleText.text = course.courseName
        binding.dateText.text = "课程时间：" + course.startTime + " 至 " + course.endTime
        // An empty or null lecturer name hides this line, and further down it also removes the
        // lecturer tab.
        if (TextUtils.isEmpty(course.lecturerName)) {
            binding.teacherText.visibility = View.GONE
        } else {
            binding.teacherText.visibility = View.VISIBLE
            binding.teacherText.text = "主讲老师：" + course.lecturerName
        }
        val sb = SpannableStringBuilder()
        val red = resources.getColor(ColorIds.PRICE)
        val talkBackText: CharSequence
        // Prices are in hundredths, so 12990 becomes 129.9 before formatting; zero or a negative
        // value takes the free-course branch.
        if (course.originalPrice.toLong() > 0) {
            binding.infoLayout.visibility = View.VISIBLE
            val originPrice = NumberUtils.formatKeepTwoDecimals(course.originalPrice.toLong() / 100.0)
            // An end price of 0, or one equal to the original price, means there is no discount,
            // so only one red price is shown.
            if (course.endPrice == 0L || course.endPrice == course.originalPrice) {
                val text = "￥$originPrice"
                sb.append(text)
                sb.setSpan(
                    ForegroundColorSpan(red), 0, text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                talkBackText = "课程售价：" + originPrice + "元"
            } else {
                val discountedPrice = NumberUtils.formatKeepTwoDecimals(course.endPrice.toLong() / 100.0)
                val text = "￥$originPrice ￥$discountedPrice"
                sb.append(text)
                // The span indices assume a one-character currency sign. For an originPrice of
                // "129.90", the text is "￥129.90 ￥99.00": the strikethrough covers 0..7, which is
                // "￥129.90", and the red span runs from 7 to the end, covering the space and
                // "￥99.00".
                sb.setSpan(
                    ForegroundColorSpan(red), originPrice.length + 1, text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                sb.setSpan(
                    StrikethroughSpan(), 0, originPrice.length + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                talkBackText = "课程原价：" + originPrice + "元，优惠价：" + discountedPrice + "元"
            }
        } else {
            binding.infoLayout.visibility = View.GONE
            // append returns the builder itself, so the visible text and the spoken description
            // are the same unstyled free-course message.
            talkBackText = sb.append("当前为免费课程")
        }
        binding.priceText.text = sb
        binding.priceText.contentDescription = talkBackText
        binding.subtitleText.text = "课程状态：" + course.courseStateDesc
        // For a joined course, the buy button is disabled and relabelled, and the price is hidden.
        if (CourseJoinManager.isJoined(course.courseId.toInt())) { //已加入课程
            binding.countText.isEnabled = false
            binding.countText.text = "已加入"
            binding.priceText.visibility = View.GONE
        }
        val hasClass = course.hasClass
        val firstTabName = if (hasClass) "课时列表" else "课程目录"
        // Two tabs are used by default; a third, lecturer tab is added only when a lecturer name
        // exists.
        var tabNames = arrayOf(firstTabName, MORE_TAB_NAME)
        if (!TextUtils.isEmpty(course.lecturerName)) {
            tabNames = arrayOf(firstTabName, MORE_TAB_NAME, TEACHER_TAB_NAME)
        } else {
            // Without a lecturer the third tab is dropped, if the layout still holds a tab at
            // index 2.
            if (binding.tabLayout.tabCount > 2) binding.tabLayout.removeTabAt(2)
        }
        //绑定Tab和ViewPager
        val adapter = CoursePagerAdapter(this, course, tabNames.size)
        // The page count equals tabNames.size, so the mediator's tabNames[position] always stays
        // within bounds.
        binding.viewPager.adapter = adapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabNames[position]
        }.attach()
    }

    /**
     * Builds one page per tab position, with the page count fixed by the caller.
     */
    private class CoursePagerAdapter(
        activity: FragmentActivity, val course: TrainingCourse,
        private val itemCount: Int
    ) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return itemCount
        }

        /**
         * Positions map to the course list, the introduction, and then the lecturer page; any
         * other position throws.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> CourseListFragment.newInstance(
                    course.courseId.toInt(), course.hasClass
                )
                1 -> IntroductionFragment.newInstanceWithIntroduction(course.introduction)
                2 -> IntroductionFragment.newInstanceForLecturer(course.lecturerId.toInt())
                else -> throw IndexOutOfBoundsException(
                    "total count is " + itemCount + ",but position is " + position
                )
            }
        }
    }

    companion object {
        /**
         * 课程Id
         */
        private val EXTRA_ID = "id"

        /**
         * 课程名称
         */
        private val EXTRA_TITLE = "title"

        /**
         * 老师介绍Tab的名字
         */
        private val TEACHER_TAB_NAME = "老师介绍"

        /**
         * 介绍Tab的名字
         */
        private val MORE_TAB_NAME = "课程介绍"
        /**
         * courseId must be a decimal integer string, because the join listener parses it with
         * toInt.
         */
        fun newIntent(
            context: Context,
            courseId: String,
            title: String? = ""
        ): Intent {
            return Intent(context, CourseActivity::class.java).apply {
                putExtra(EXTRA_ID, courseId)
                putExtra(EXTRA_TITLE, title)
            }
        }
    }
}
