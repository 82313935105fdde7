/*
 * Lets the user load an image from the gallery or the camera, then touch it to read the color of
 * the pixel under the finger, showing a swatch and the closest color name from ColorUtil. When the
 * screen is created, a loading dialog stays up while AdRepository fetches an ad. A returned ad
 * blocks the screen behind a dialog that offers a video ad or a VIP page, and a fetch error closes
 * the activity. Each chosen image goes through setDetectImage, which clears the sampled bitmap and
 * arms a one-shot layout listener that snapshots the view as rendered, so touches are sampled in
 * view coordinates. The camera path first checks the camera permission and uses a single cache
 * file for both the capture and the result.
 */
package net.evnotec.tools.misc

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap
import net.evnotec.tools.AdActivity
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityColorDetectionBinding
import net.evnotec.tools.network.repository.AdRepository
import net.evnotec.tools.user.VipActivity
import app.util2.BitmapUtils
import net.evnotec.tools.utils.ColorUtil
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.Ad
import java.io.File
import java.io.IOException

class ColorDetectionActivity : DisplayHomeAsUpActivity() {
    private lateinit var binding: ActivityColorDetectionBinding
    /**
     * A snapshot of detectImage as drawn on screen, not the decoded source image. It is null until
     * a chosen image has been laid out, and while it is null handTouchEvent ignores all input.
     */
    private var bitmap: Bitmap? = null
    /**
     * Created once in onCreate and registered again by every setDetectImage call. It removes
     * itself on its first callback, so each new image gives exactly one snapshot.
     */
    private lateinit var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * Uptime in milliseconds of the last event that was sampled; used for the 200 ms throttle.
     */
    private var lastHandleTime: Long = 0
    /**
     * Set only in the fallback branch of onActivityResult. If it is true by the time the ad
     * arrives, the ad dialog is skipped.
     */
    private var valid = false

    private val loadingDialog = LoadingDialog()

    private val requiredPermissions: Array<String>
        get() {
            return arrayOf(
                Manifest.permission.CAMERA
            )
        }

    /**
     * Asks only for the permissions not yet granted, and asks nothing if all are held. The answer
     * comes back in onRequestPermissionsResult under PERMISSION_REQUESTS.
     */
    private fun getRuntimePermissions() {
        val allNeededPermissions = ArrayList<String>()
        for (permission in requiredPermissions) {
            if (!isPermissionGranted(this, permission)) {
                allNeededPermissions.add(permission)
            }
        }
        if (!allNeededPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                this, allNeededPermissions.toTypedArray(), PERMISSION_REQUESTS
            )
        }
    }

    private fun allPermissionsGranted(): Boolean {
        for (permission in requiredPermissions) {
            if (!isPermissionGranted(this, permission)) {
                return false
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityColorDetectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.fromGallery.setOnClickListener { fromGallery() }
        binding.takePhoto.setOnClickListener {
            if (!allPermissionsGranted()) {
                getRuntimePermissions()
            } else {
                dispatchTakePictureIntent()
            }
        }
        // Touch and hover share one handler, so both a finger and a hovering pointer sample
        // colors.
        binding.detectImage.setOnTouchListener { _, event -> handTouchEvent(event) }
        binding.detectImage.setOnHoverListener { _, event -> handTouchEvent(event) }

        // Shown before the ad request. Both callbacks below dismiss it.
        loadingDialog.create(this).show()

        val repository = AdRepository()
        // On success with a non-null ad, and only while valid is still false, the gate dialog
        // opens and a view is recorded for that ad's id. A null ad leaves the screen usable. On
        // error the message is shown as a toast and the activity closes.
        repository.getAd(onSuccess = {
            loadingDialog.dismissDialog()
            if (it != null && !valid) {
                alertVipDialog(ad = it)
                repository.addViews(it.id)
            }
        }, onError = {
            loadingDialog.dismissDialog()
            ToastUtils.showShortToast(applicationContext, it)
            finish()
        })


        // The snapshot waits for layout so that drawToBitmap sees the view at its final size with
        // the new image. Removing the listener first keeps it from firing on every later layout
        // pass.
        onGlobalLayoutListener = (object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.detectImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                bitmap = binding.detectImage.drawToBitmap()
            }
        })
    }

    /**
     * Returns false, so the event is not consumed, when there is no snapshot, when the event is
     * null, or when less than 200 ms have passed since the last handled event.
     */
    private fun handTouchEvent(event: MotionEvent?): Boolean {
        if (bitmap == null) {
            return false
        }

        event?.let {
            val currentTime = SystemClock.uptimeMillis()
            if (currentTime - lastHandleTime < 200) {
                return false
            }
            lastHandleTime = currentTime

            // Clamps the coordinates into the bitmap: a negative value becomes 0, and a value past
            // the edge becomes the last pixel. For example, x 1085.7 on a bitmap 1080 wide becomes
            // 1079, and x -3 becomes 0.
            var x = 0
            var y = 0
            if (it.x >= 0) x = it.x.toInt()
            if (it.y >= 0) y = it.y.toInt()
            if (x >= bitmap!!.width) x = bitmap!!.width - 1
            if (y >= bitmap!!.height) y = bitmap!!.height - 1
            val pixelColor = bitmap!!.getPixel(x, y)
            val r = Color.red(pixelColor)
            val g = Color.green(pixelColor)
            val b = Color.blue(pixelColor)
            binding.detectColor.setBackgroundColor(pixelColor)
            // The matched name is both shown and announced to accessibility services.
            ColorUtil.getCloestColor(r, g, b).let { color ->
                binding.colorName.text = color
                binding.colorName.announceForAccessibility(color)
            }
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == SELECT_PHOTO && resultCode == Activity.RESULT_OK -> {
                // The picked content URI from the result intent is passed on as it is.
                setDetectImage(BitmapUtils.getBitmapFromContentUri(contentResolver, data?.data))
            }
            requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK -> {
                // The camera writes to the file given in EXTRA_OUTPUT, so the image is read back
                // from that same temp.jpg through the same provider authority, not from the result
                // intent.
                val imageFile = createImageFile()
                val uri = FileProvider.getUriForFile(
                    this, "net.evnotec.tools.providers.FileProvider", imageFile
                )
                setDetectImage(BitmapUtils.getBitmapFromContentUri(contentResolver, uri))
            }
            // Leaving the ad screen without RESULT_OK closes this activity, so backing out of the
            // ad does not unlock the screen.
            requestCode == RUNK_RY && resultCode != Activity.RESULT_OK -> {
                finish()
            }
            else -> {
                valid = true
            }
        }
    }

    private fun fromGallery() {
        val pickIntent = Intent(Intent.ACTION_PICK, null)
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(pickIntent, SELECT_PHOTO)
    }

    /**
     * Does nothing when no camera app can handle the intent or when the output file cannot be
     * created.
     */
    private fun dispatchTakePictureIntent() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(packageManager) != null) {
            val imageFile = try {
                createImageFile()
            } catch (ex: IOException) {
                null
            }

            imageFile?.also {
                val imageUri = FileProvider.getUriForFile(
                    this, "net.evnotec.tools.providers.FileProvider", it
                )
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(intent, TAKE_PHOTO)
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        return File(externalCacheDir, "temp.jpg")
    }

    /**
     * The order matters. The bitmap is cleared first so that touches during the swap are not
     * sampled from the old image. The listener is armed before setImageBitmap and requestLayout so
     * the coming layout pass takes the new snapshot.
     */
    private fun setDetectImage(bitmap: Bitmap?) {
        binding.detectColor.visibility = View.VISIBLE
        this.bitmap = null
        binding.detectImage.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        binding.detectImage.setImageBitmap(bitmap)
        binding.detectImage.requestLayout()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The photo flow resumes only when every requested permission was granted; an empty
        // result, as on a cancelled prompt, does not pass this check.
        if (requestCode == PERMISSION_REQUESTS && grantResults.isNotEmpty() && grantResults.all { it != PackageManager.PERMISSION_DENIED }) {
            dispatchTakePictureIntent()
        }
    }

    /**
     * Builds a dialog that cannot be cancelled and has three exits. Close finishes the activity.
     * The video button opens AdActivity for a result under RUNK_RY, which onActivityResult
     * handles. The VIP button opens VipActivity and finishes this one.
     */
    private fun alertVipDialog(ad: Ad) {
        val dialog = Dialog(this, R.style.AppleThemeDialog)
        val view: View = View.inflate(this, R.layout.dialog_ad_alert, null)
        view.findViewById<View>(R.id.close).setOnClickListener {
            dialog.dismiss()
            finish()
        }

        val message = view.findViewById<TextView>(R.id.message)
        // These texts replace whatever the dialog layout defines for the message and both buttons.
        message.text = "看1个小视频，免费使用颜色识别"

        val viewVip = view.findViewById<TextView>(R.id.button_view)
        viewVip.text = "看小视频免费使用"
        viewVip.setOnClickListener {
            dialog.dismiss()
            val intent = AdActivity.intentFor(this, ad = ad)
            startActivityForResult(intent, RUNK_RY)
        }

        val beVip = view.findViewById<TextView>(R.id.button_vip)
        beVip.text = "开通VIP会员免广告"
        beVip.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, VipActivity::class.java))
            finish()
        }

        dialog.setCancelable(false)
        dialog.setTitle(R.string.tips)
        dialog.setContentView(view)
        dialog.show()
    }

    companion object {
        private const val TAG = "ColorDetectionActivity"
        private const val PERMISSION_REQUESTS = 1
        private const val SELECT_PHOTO = 101
        private const val TAKE_PHOTO = 102
        private const val RUNK_RY = 103

        /**
         * The permission is force-unwrapped, so a null value throws. Each outcome is logged under
         * TAG.
         */
        fun isPermissionGranted(context: Context, permission: String?): Boolean {
            if (ContextCompat.checkSelfPermission(context, permission!!)
                == PackageManager.PERMISSION_GRANTED
            ) {
                Log.i(TAG, "Permission granted: $permission")
                return true
            }
            Log.i(TAG, "Permission NOT granted: $permission")
            return false
        }
    }
}
