/*
 * Checks runtime permissions and asks for missing ones by starting PermissionRequestActivity,
 * keeping a granted and a denied callback keyed by an integer request code. requestPermissions
 * launches the request and stores the callbacks only when that code has none stored yet.
 * onPermissionResult, called with the same code, removes both callbacks. It then posts the granted
 * one to the main looper after 500 ms, or runs the denied one at once on the calling thread. The
 * two maps are shared by every caller of this singleton, so concurrent requests with the same code
 * share one callback slot.
 */
package net.evnotec.tools.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat

/**
 * Process permission request from outside the activity, get result let callback run with feedback.
 *
 */
object PermissionController {
    /**
     * Returns the singleton itself, giving callers an instance-style accessor to the same object.
     */
    val instance: PermissionController get() = this


    /**
     * A stored null value still counts as a key, so a request with no callbacks still reserves its
     * code until onPermissionResult removes it.
     */
    private val grantedCallbacks = HashMap<Int, Runnable?>()
    private val deniedCallbacks = HashMap<Int, Runnable?>()

    fun hasCameraPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun hasMediaAudioPermission(context: Context): Boolean {
        // From API 33 audio files are read under READ_MEDIA_AUDIO; older versions fall back to the
        // general external storage read permission.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            hasStoragePermission(context)
        }
    }

    fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean {
        // Returns true for an empty array and stops at the first permission that is not granted.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun hasNotificationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun hasStoragePermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hasRecordAudioPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    /**
     * True when the camera may be used. Otherwise the permission is asked for and false returned;
     * once it is granted, [activity]'s intent is started again.
     */
    fun ensurePermissions(activity: Activity): Boolean {
        if (hasCameraPermission(activity)) return true
        val context = activity.applicationContext
        // Copies the current intent so it can be relaunched later; NEW_TASK is added because it is
        // started from the application context rather than from an Activity.
        val intent = Intent(activity.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // No request code is passed, so this uses the default code 0 and shares that callback slot
        // with other default-code requests.
        requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), onGranted = Runnable {
            context.startActivity(intent)
        })
        return false
    }

    fun getMediaPermissions(): Array<String> {
        // Same version split as hasMediaAudioPermission, so requesting this array covers what that
        // check tests.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * requestPermissionsCallCount is the request code; it is passed to the request activity and
     * must come back unchanged in onPermissionResult for the callbacks to be found.
     */
    fun requestPermissions(
        context: Context,
        permissions: Array<out String>,
        rationale: String? = null,
        requestPermissionsCallCount: Int = 0,
        showRationale: Boolean = true,
        onGranted: Runnable? = null,
        onDenied: Runnable? = null
    ) {
        Log.v(
            "PermissionController",
            "Request permissions $permissions," +
                "request code $requestPermissionsCallCount"
        )
        context.startActivity(
            PermissionRequestActivity.createIntent(
                context, permissions, requestPermissionsCallCount, rationale, showRationale
            )
        )
        // 只保留第一次请求允许后的回调
        if (!grantedCallbacks.containsKey(requestPermissionsCallCount)) {
            // Both maps are written together so they stay in step; for example, two calls with
            // code 0 before any result keep the first call's callbacks and drop the second's.
            grantedCallbacks[requestPermissionsCallCount] = onGranted
            deniedCallbacks[requestPermissionsCallCount] = onDenied
        }
    }

    fun onPermissionResult(requestCode: Int, grantResult: Boolean) {
        // Removing both entries whatever the outcome frees the code for a new request; an unknown
        // code yields nulls and nothing runs.
        val grantedCallback = grantedCallbacks.remove(requestCode)
        val deniedCallback = deniedCallbacks.remove(requestCode)
        Log.v("PermissionController", "requestCode $requestCode permission result $grantResult")
        if (grantResult) {
            grantedCallback?.let {
                Log.v("PermissionController", "run act after result true")
                // The granted callback runs on the main thread after a 500 ms delay, while the
                // denied callback runs immediately on the caller's thread.
                handler.postDelayed(it, 500)
            }
        } else {
            deniedCallback?.run()
        }
    }

    /**
     * [Handler] on the main looper in order to run callbacks on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
}
