/*
 * View model exposing mutable LiveData for a reading screen's title, content and progress, with no
 * initial values set.
 */
package net.evnotec.tools.read.ui.read

import android.app.Application
import androidx.lifecycle.MutableLiveData
import net.evnotec.tools.read.base.BaseViewModel

class ReadBookViewModel(application: Application) : BaseViewModel(application) {

    val titleLiveData = MutableLiveData<String>()

    val contentLiveData = MutableLiveData<String>()

    val progressLiveData = MutableLiveData<Int>()


}
