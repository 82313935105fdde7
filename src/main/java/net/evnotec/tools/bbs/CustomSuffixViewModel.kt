/*
 * Fetches the model name from the injected repository; CustomPostSuffixActivity takes the first
 * emitted value to possibly replace the suffix.
 */
package net.evnotec.tools.bbs

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.MiscRepository

@HiltViewModel
class CustomSuffixViewModel @Inject constructor(private val repository: MiscRepository) :
    ViewModel() {

    suspend fun fetchModelName() = repository.getModelName()

}
