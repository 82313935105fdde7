/*
 * Shows the signed-in user's profile and two album tabs, and handles logout. onCreate registers
 * observers on the view model, then either loads the user when a refresh token exists or starts
 * XmlyAuthActivity with request code 222. onActivityResult loads the user after a successful login
 * and otherwise closes the screen. loadUser shows loadingDialog, and either LiveData observer
 * dismisses it, so a user or an error message both end the loading state. A logout failure is
 * reported through model.message, so it reaches the same alert path.
 */
package net.evnotec.tools.xmly.user

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.tabs.TabLayoutMediator
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager
import com.ximalaya.ting.android.opensdk.datatrasfer.ILoginOutCallBack
import com.ximalaya.ting.android.opensdk.model.user.XmBaseUserInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.dp2px
import net.evnotec.tools.getColorCompat
import net.evnotec.tools.databinding.ActivityXmlyUserBinding
import utils.TimeUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertMessage

class XmlyUserActivity : DisplayHomeAsUpActivity() {

    val binding: ActivityXmlyUserBinding by lazy {
        ActivityXmlyUserBinding.inflate(layoutInflater)
    }
    val model: XmlyUserViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    /**
     * Created and shown in loadUser. Dismissed by the userInfo and message observers.
     */
    private val loadingDialog = LoadingDialog()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Every new user value rebinds the whole header and rebuilds the tab pager.
        model.userInfo.observe(this) {
            loadingDialog.dismissDialog()
            bindUser(it)
        }
        model.message.observe(this) {
            loadingDialog.dismissDialog()
            alertMessage(this, it)
        }
        binding.buttonLogout.setOnClickListener { showLogoutDialog() }
        val accessTokenManager = AccessTokenManager.getInstanse()
        // isEmpty is true for both null and an empty token, so either one sends the user to the
        // auth screen.
        if (!TextUtils.isEmpty(accessTokenManager.refreshToken)) {
            loadUser()
        } else {
            // The code 222 must match the check in onActivityResult, or a successful login would
            // close this screen.
            startActivityForResult(Intent(this, XmlyAuthActivity::class.java), 222)
        }
    }

    fun loadUser() {
        loadingDialog.create(this).show()
        model.getUser()
    }

    fun bindUser(xmBaseUserInfo: XmBaseUserInfo) {
        binding.username.text = xmBaseUserInfo.nickName
        if (xmBaseUserInfo.isVip()) {
            binding.iconVip.visibility = View.VISIBLE
            binding.endTime.text =
                "到期时间：${TimeUtils.getTimeStringDefault(xmBaseUserInfo.vipExpiredAt)}"
        } else {
            binding.iconVip.visibility = View.GONE
            binding.endTime.visibility = View.GONE
        }
        Glide.with(this)
            .load(xmBaseUserInfo.avatarUrl)
            .optionalTransform(RoundedCorners(binding.avatar.dp2px(5)))
            .into(binding.avatar)
        val tabNames = arrayOf("我的订阅", "已购专辑")
        // Each bind installs a new adapter and attaches a new mediator, replacing the previous
        // pages.
        binding.viewPager.adapter = UserViewPageAdapter(this)
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = tabNames[position]
        }.attach()
    }

    fun showLogoutDialog() {
        AppleThemeDialog(this).setDialogTitle(R.string.dialog_message_logout)
            .setPositiveButton(android.R.string.ok) { it, _ ->
                it.dismiss()
                logout()
            }.setPositiveButtonTextColor(getColorCompat(R.color.colorRed))
            .setNegativeButton(android.R.string.cancel) { it, _ -> it.dismiss() }.show()
    }

    class UserViewPageAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        /**
         * Fixed at two pages, which must match the size of tabNames and the branches of
         * createFragment.
         */
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> SubscribeAlbumFragment()
                1 -> BoughtAlbumsFragment()
                else -> throw IndexOutOfBoundsException("total count is $itemCount,position is $position")
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Backing out of the auth screen returns RESULT_CANCELED, and any other request code also
        // lands here. Either way this screen closes instead of staying empty.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            loadUser()
        } else {
            finish()
        }
    }

    fun logout() {
        val accessTokenManager = AccessTokenManager.getInstanse()
        accessTokenManager.loginOut(object : ILoginOutCallBack {
            override fun onSuccess() {
                // Local state is cleared only after the SDK confirms the logout.
                XmlyUserManager.logout()
                finish()
            }

            override fun onFail(code: Int, errorMessage: String?) {
                // Posting to message makes the observer dismiss the loading dialog and show an
                // alert while the screen stays open. For example, code 500 with a null message
                // ends the text with "500," and nothing after it.
                model.message.value = "退出失败，错误:$code,${errorMessage ?: ""}"
            }
        })
    }
}
