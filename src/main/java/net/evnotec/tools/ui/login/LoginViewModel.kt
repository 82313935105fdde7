/*
 * Passes both login forms straight to LoginRepository and returns its result unchanged;
 * LoginFragment takes the first emission of login.
 */
package net.evnotec.tools.ui.login

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.LoginRepository

/**
 * Login by phone and password, or by the code a sign-in app hands back; both return the server's
 * user with its token.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(private val repository: LoginRepository) : ViewModel() {
    suspend fun login(phone: String, password: String) = repository.login(phone, password)

    suspend fun loginFlow(code: String) = repository.loginBy(code)
}
