/*
 * Gets the CameraX process camera provider lazily on the first read of providerLiveData, and
 * publishes it on the main thread through LiveData, or publishes null if getting it failed.
 */
package net.evnotec.tools.vision

import android.app.Application
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Hands the process camera provider to the camera screen once CameraX has it ready. The provider
 * is asked for on first read and then kept for the life of the view model.
 */
class CameraXViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Null until providerLiveData is first read; after that, every read returns this same
     * LiveData.
     */
    private var cameraProviderLiveData: MutableLiveData<ProcessCameraProvider?>? = null

    val providerLiveData: LiveData<ProcessCameraProvider?>
        get() {
            cameraProviderLiveData?.let { return it }
            val liveData = MutableLiveData<ProcessCameraProvider?>()
            cameraProviderLiveData = liveData
            val future = ProcessCameraProvider.getInstance(getApplication())
            future.addListener({
                // If the future failed, runCatching turns the exception into a null value, so
                // observers must handle null.
                liveData.value = runCatching { future.get() }.getOrNull()
            }, ContextCompat.getMainExecutor(getApplication()))
            return liveData
        }
}
