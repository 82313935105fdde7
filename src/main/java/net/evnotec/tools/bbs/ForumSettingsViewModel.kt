package net.evnotec.tools.bbs

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.UserRepository

/**
 * 论坛设置界面 ViewModel
 */
@HiltViewModel
class ForumSettingsViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel()
