/*
 * Shows one DataBank passed in through the intent, then loads the banks listed under its id and
 * its purchase state from DataBankViewModel. onCreate registers observers on the model's LiveData
 * before it starts either load. A loading dialog stays up until dataBanks or error emits. bind
 * fills the header and wires the buy button to DataBankPaymentActivity.
 */
package net.evnotec.tools.course.me.databank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.databinding.ActivityDataBankBinding
import net.evnotec.tools.utils.priceSpan
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.DataBank

class DataBankActivity : DisplayHomeAsUpActivity() {

    companion object {
        /**
         * Uses the same "data_bank" key that onCreate reads back with getParcelableExtra.
         */
        fun intentFor(context: Context, dataBank: DataBank): Intent {
            return Intent(context, DataBankActivity::class.java).also {
                it.putExtra("data_bank", dataBank)
            }
        }
    }

    private val binding by lazy {
        ActivityDataBankBinding.inflate(layoutInflater)
    }

    private val model: DataBankViewModel by viewModels {
        ViewModelProvider.NewInstanceFactory()
    }

    private val loadingDialog = LoadingDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val dataBank = intent.getParcelableExtra<DataBank>("data_bank")
        // Without a bank there is nothing to show or load, so the activity closes before any
        // observer or dialog is set up.
        if (dataBank == null) {
            finish()
            return
        }
        model.dataBanks.observe(this, Observer {
            loadingDialog.dismissDialog()
            binding.bankList.adapter = DataBankAdapter(it)
        })
        model.error.observe(this, Observer {
            loadingDialog.dismissDialog()
            binding.bankList.adapter = DataBankAdapter(emptyList())
        })
        // Only a true value changes the button; a false leaves the purchase area as bind set it.
        model.hasPurchase.observe(this, Observer {
            if (it) {
                binding.buttonBuy.text = "已购买"
                binding.buttonBuy.isEnabled = false
                binding.price.visibility = View.INVISIBLE
            }
        })

        bind(dataBank)
        title = dataBank.name
        loadingDialog.create(this).show()
        model.getDataBanksByPid(dataBank.id)
        model.checkPurchase(dataBank.id)
    }

    private fun bind(dataBank: DataBank) {
        binding.bankName.text = dataBank.name
        binding.validTime.text = "习题有效时间:${dataBank.startTime} 至 ${dataBank.endTime}"
        // When purchase is unsupported the whole buy area is hidden, so the hasPurchase observer's
        // changes are not visible.
        if (dataBank.supportPurchase) {
            val (text, cd) = priceSpan(this, dataBank.originPrice, dataBank.endPrice)
            binding.price.text = text
            binding.price.contentDescription = cd
            binding.buttonBuy.setOnClickListener {
                startActivity(DataBankPaymentActivity.intentFor(this, dataBank.id))
            }
        } else {
            binding.buyContainer.visibility = View.GONE
        }

    }
}
