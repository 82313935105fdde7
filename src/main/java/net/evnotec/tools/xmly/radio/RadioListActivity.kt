/*
 * Shows a paged list of radios, chosen either by radio type and optional province code or by
 * category, depending on the "list_type" extra set by one of the two intent builders. The view
 * model's results feed the adapter, and the list's scroll listener asks the view model for further
 * pages. A loading dialog stays up until the first result or error arrives. Tapping a radio starts
 * playback, opens the play screen and stores the loaded list on XimalayaRequest.radios.
 */
package net.evnotec.tools.xmly.radio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.databinding.ActivityXmlyRadioBinding
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.xmly.XimalayaRequest
import net.evnotec.tools.xmly.XmlyPlayManager

class RadioListActivity : DisplayHomeAsUpActivity() {
  companion object {

    /**
     * Builds an intent for list_type 1; the view model leaves out a null or empty provinceCode
     * when it builds the request.
     */
    fun intentForType(
      context: Context,
      title: String,
      radioType: Int,
      provinceCode: String? = null
    ): Intent {
      val intent = Intent(context, RadioListActivity::class.java)
      intent.putExtra(Intent.EXTRA_TITLE, title)
      intent.putExtra("radio_type", radioType)
      intent.putExtra("province_code", provinceCode)
      intent.putExtra("list_type", 1)
      return intent
    }

    /**
     * Builds an intent for list_type 2, which lists radios by category.
     */
    fun intentForCategory(context: Context, title: String, categoryId: Long): Intent {
      val intent = Intent(context, RadioListActivity::class.java)
      intent.putExtra(Intent.EXTRA_TITLE, title)
      intent.putExtra("radio_category_id", categoryId)
      intent.putExtra("list_type", 2)
      return intent
    }
  }

  private val binding by lazy { ActivityXmlyRadioBinding.inflate(layoutInflater) }
  private val model: RadioListViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
  private val adapter by lazy {
    RadioAdapter(Glide.with(this@RadioListActivity)) { radio ->
      XmlyPlayManager.playRadio(radio)
      val startIntent = Intent(
        this@RadioListActivity, RadioPlayActivity::class.java
      )
      startActivity(startIntent)
      // Hands the whole list loaded so far to XimalayaRequest, not just the tapped radio.
      XimalayaRequest.radios = model.reposResult.value
    }
  }
  private val loadingDialog: LoadingDialog = LoadingDialog()
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    title = intent.getStringExtra(Intent.EXTRA_TITLE)
    // The view model passes the same growing list instance for every page, so the full refresh is
    // called after each submit to show the appended rows.
    model.reposResult.observe(this) {
      loadingDialog.dismissDialog()
      adapter.submitList(it)
      adapter.notifyDataSetChanged()
    }
    model.error.observe(this) {
      loadingDialog.dismissDialog()
    }
    binding.list.adapter = adapter
    binding.list.setupScrollListener(model)
    // The dialog is shown before the request starts and is dismissed by whichever observer fires
    // first.
    loadingDialog.create(this).show()
    // A missing or unknown list_type reads as 0 and closes the activity without loading.
    when (intent.getIntExtra("list_type", 0)) {
      1 -> {
        val radioType = intent.getIntExtra("radio_type", 1)
        val provinceCode = intent.getStringExtra("province_code")
        model.getRadios(radioType, provinceCode)
      }
      2 -> {
        val categoryId = intent.getLongExtra("radio_category_id", 0)
        model.getRadiosByCategory(categoryId)
      }
      else -> finish()
    }
  }


}
