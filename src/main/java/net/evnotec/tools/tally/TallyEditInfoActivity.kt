/*
 * Edits or creates one tally record through a calculator-style keypad. onCreate reads an optional
 * TallyInfo from the intent, and init() copies it into the views and into mTallyType, noteDate and
 * the input flags. Afterwards the keypad's clicks go through onClick, which rebuilds the
 * expression text in tvAmount under the flags replaceAmountOnInput and expectingOperand. The save
 * key hands that text to TallyViewModel.calculateExpression and checks the result and the
 * category. It then updates the loaded record or adds a new one, and only the view model's
 * completion callback sets RESULT_OK and finishes.
 */
package net.evnotec.tools.tally

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import datepicker.DatePickerDialog
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import net.evnotec.tools.databinding.ActivityTallyEditInfoBinding
import net.evnotec.tools.vo.tally.TallyInfo
import net.evnotec.tools.vo.tally.TallyType
import resources.ResourceIds
import app.util2.DateUtils
import app.util2.ToastUtils

@AndroidEntryPoint
class TallyEditInfoActivity : BaseActivity(), View.OnClickListener {

    private var tallyInfo: TallyInfo? = null
    private lateinit var tvAmount: TextView
    /**
     * True right after a record is loaded, so the first key press overwrites the shown amount
     * instead of appending; the operator keys and delete clear it.
     */
    private var replaceAmountOnInput: Boolean = false
    /**
     * Set once the current number already holds a decimal point, which makes the dot key do
     * nothing; plus and minus clear it for the next number, and delete restores it from the
     * character it uncovers.
     */
    private var expectingOperand: Boolean = false
    /**
     * Chosen day in epoch milliseconds; it stays null for a new record until the picker is used,
     * and save then falls back to the current time.
     */
    private var noteDate: Long? = null
    private var typeId = -1
    /**
     * Only init() assigns this, from the loaded record's type fields; save checks isInitialized
     * before reading it.
     */
    private lateinit var mTallyType: TallyType
    private var kind: Int = 0

    private val viewModel: TallyViewModel by viewModels()

    private val binding by lazy {
        ActivityTallyEditInfoBinding.inflate(layoutInflater)
    }

    private fun showDatePicker() {
        // Opens on the current noteDate, or on now when none is set; a selection stores the new
        // milliseconds and refreshes the label and its spoken description together.
        DatePickerDialog(
            this,
            Date(noteDate ?: System.currentTimeMillis())
        ) { date, _ ->
            noteDate = date.time
            val label = DateUtils.getTimeString(date.time, "yyyy年MM月dd日")
            binding.infoText12.text = label
            binding.infoText12.contentDescription = "$label,点击选择"
        }.showPicker()
    }

    private fun init() {
        if (tallyInfo != null) {
            binding.extraLayout.visibility = View.VISIBLE
            // The record stores its day as a yyyyMMdd integer, so it is turned into a string and
            // parsed back to milliseconds for the picker and for save.
            noteDate = DateUtils.parseTime(tallyInfo!!.noteDate.toString(), "yyyyMMdd")
            val date = DateUtils.getTimeString(noteDate!!, "yyyy年MM月dd日")
            binding.infoText12.text = date
            binding.infoText12.contentDescription = "$date,点击选择"
            binding.infoText12.announceForAccessibility(date)
            // Two fixed decimals, so an amount of 12.5 shows as 12.50, matching the two-digit
            // limit the keypad enforces.
            val f = DecimalFormat("0.00")
            tvAmount.text = f.format(tallyInfo!!.amount)
            binding.editText.setText(tallyInfo!!.notes)
            typeId = tallyInfo!!.typeId
            // Rebuilt from the category copies held on the record, so saving without choosing
            // again keeps the same category.
            mTallyType = TallyType()
            mTallyType.id = typeId
            mTallyType.iconName = tallyInfo!!.typeIconName
            mTallyType.typeName = tallyInfo!!.typeName
            replaceAmountOnInput = true
        }
    }

    override fun onClick(view: View) {
        // Snapshot of the text before this key. Each branch builds the new text from it, so
        // operators are kept with a space on each side and later stripped three characters at a
        // time.
        val op = tvAmount.text.toString()
        when (view.id) {
            // Zero
            ResourceIds.keyZero -> {
                if (replaceAmountOnInput) {
                    replaceAmountOnInput = false
                    tvAmount.text = (view as TextView).text
                }

                // At most two decimals in the last number: for 12.34 the split gives 12 and 34,
                // the last part has length 2, and the key is ignored.
                val splitNumbers = op.split(".")
                if (splitNumbers.size > 1 && splitNumbers[splitNumbers.size - 1].trim().length == 2) {
                    return
                }

                // A lone 0 is not extended, so repeated zeros can't form 00.
                if (op.trim() != "0")
                    tvAmount.text = op + (view as TextView).text
            }

            // Other digits
            ResourceIds.keyOne, ResourceIds.keyTwo, ResourceIds.keyThree, ResourceIds.keyFour, ResourceIds.keyFive, ResourceIds.keySix, ResourceIds.keySeven, ResourceIds.keyEight, ResourceIds.keyNine -> {

                if (replaceAmountOnInput) {
                    replaceAmountOnInput = false
                    tvAmount.text = (view as TextView).text
                }
                val splitNumbers = op.split(".")
                if (splitNumbers.size > 1 && splitNumbers[splitNumbers.size - 1].trim().length == 2) {
                    return
                }
                // A lone 0 is replaced rather than extended, so pressing 5 on 0 gives 5, not 05.
                if (op.trim() == "0")
                    tvAmount.text = (view as TextView).text
                else
                    tvAmount.text = op + (view as TextView).text
            }
            // Dot
            ResourceIds.keyDot -> {

                if (replaceAmountOnInput) {
                    replaceAmountOnInput = false
                    tvAmount.text = "0" + (view as TextView).text
                    expectingOperand = true
                }

                if (!expectingOperand) {
                    // A dot right after an operator gets a leading zero, so 3 + becomes 3 + 0.
                    // rather than 3 + .
                    if (op.trim().endsWith("+") || op.trim().endsWith("-")) {
                        tvAmount.text = op + "0" + (view as TextView).text
                    } else {
                        tvAmount.text = op + (view as TextView).text
                    }
                }
                expectingOperand = true
            }
            // Plus
            ResourceIds.keyPlus -> {
                // Pressing the same operator twice changes nothing. Pressing the other one swaps
                // it by cutting the trailing space, operator and space, so 5 - followed by plus
                // becomes 5 +.
                if (!op.trim().endsWith("+")) {
                    if (op.trim().endsWith("-")) {
                        val tempText = op.substring(0, op.length - 3)
                        tvAmount.text = "$tempText + "
                    } else
                        tvAmount.text = op + " " + (view as TextView).text + " "
                }
                expectingOperand = false
                replaceAmountOnInput = false
            }
            // Minus
            ResourceIds.keyMinus -> {
                // Mirror of the plus branch: 5 + followed by minus becomes 5 -.
                if (!op.trim().endsWith("-")) {
                    if (op.trim().endsWith("+")) {
                        val tempText = op.substring(0, op.length - 3)
                        tvAmount.text = "$tempText - "
                    } else
                        tvAmount.text = op + " " + (view as TextView).text + " "
                }
                expectingOperand = false
                replaceAmountOnInput = false
            }
            // date
            ResourceIds.keyDate -> {
                showDatePicker()
            }
            // Delete
            ResourceIds.keyDelete -> {
                if (replaceAmountOnInput) {
                    replaceAmountOnInput = false
                    tvAmount.text = "0"
                } else if (op != "") {
                    // A single character can't be shortened to empty, so the display falls back to
                    // 0 and no decimal point is counted.
                    if (op.length == 1) {
                        expectingOperand = false
                        tvAmount.text = "0"
                    } else {
                        val sanitizedOp = op.trim()
                        if (sanitizedOp.endsWith(".")) {
                            expectingOperand = false
                        }
                        // The character before the one being removed: for 1.5 it is the dot, so
                        // the remaining 1. still holds a point and the dot key stays blocked.
                        val c = sanitizedOp.substring(sanitizedOp.length - 2, sanitizedOp.length - 1)
                        if (c == ".") {
                            expectingOperand = true
                        }
                        // Operators take three characters with their spaces, so they are removed
                        // whole; anything else loses one character.
                        if (sanitizedOp.endsWith("+") || sanitizedOp.endsWith("-")) {
                            tvAmount.text = op.substring(0, op.length - 3)
                        } else
                            tvAmount.text = op.substring(0, op.length - 1)
                    }
                }
            }

            // Save
            ResourceIds.keySave -> {
                // The whole expression, such as 12.5 + 3, is evaluated by the view model, and only
                // a positive result can be saved.
                val amount = viewModel.calculateExpression(tvAmount.text.toString())
                val bigDecimal = BigDecimal(amount)
                if (bigDecimal.toDouble() <= 0.0) {
                    ToastUtils.showToast(this, "金额需大于0")
                    return
                }
                // Only a loaded record sets the category; a new one has none to be saved under.
                if (!::mTallyType.isInitialized) {
                    ToastUtils.showToast(this, "请选择分类")
                    return
                }
                val amount2 = bigDecimal.toDouble()
                val notes = binding.editText.text.toString()
                // When no date was chosen and no record was loaded, the record is filed under the
                // current day.
                if (noteDate == null)
                    noteDate = System.currentTimeMillis()
                val calendar = Calendar.getInstance()
                calendar.time = Date(noteDate!!)
                val year = calendar.get(Calendar.YEAR)
                // Calendar months are zero-based, hence the +1 to store 1 to 12.
                val month = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                // Same yyyyMMdd integer form that init() parses back when the record is edited.
                val addDate = DateUtils.getTimeString(noteDate!!, "yyyyMMdd").toInt()
                // A loaded record is changed in place and passed to update, keeping its identity;
                // otherwise a fresh TallyInfo is added.
                if (tallyInfo != null) {
                    tallyInfo!!.typeId = mTallyType.id
                    tallyInfo!!.typeIconName = mTallyType.iconName
                    tallyInfo!!.typeName = mTallyType.typeName
                    tallyInfo!!.amount = amount2
                    tallyInfo!!.notes = notes
                    tallyInfo!!.noteDate = addDate
                    tallyInfo!!.year = year
                    tallyInfo!!.month = month
                    tallyInfo!!.day = day
                    tallyInfo!!.saveTime = System.currentTimeMillis()
                    tallyInfo!!.kind = kind
                    // The activity closes only from the view model's callback, so the caller sees
                    // RESULT_OK after the write completes.
                    viewModel.updateTallyInfo(tallyInfo!!) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                } else {
                    val info = TallyInfo(
                        typeId = mTallyType.id,
                        typeIconName = mTallyType.iconName,
                        typeName = mTallyType.typeName,
                        amount = amount2,
                        notes = notes,
                        noteDate = addDate,
                        year = year,
                        month = month,
                        day = day,
                        saveTime = System.currentTimeMillis(),
                        kind = kind
                    )
                    viewModel.addTallyInfo(info) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }
        // Reached by every branch that doesn't return early, so screen readers speak the resulting
        // amount after each key, even when the text is unchanged.
        tvAmount.announceForAccessibility(tvAmount.text.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Null when the activity is started to add a record; a present extra puts the screen into
        // edit mode in init().
        tallyInfo = intent.getSerializableExtra("tally_info") as TallyInfo?
        binding.infoText1.setOnClickListener(this)
        binding.infoText2.setOnClickListener(this)
        binding.infoText3.setOnClickListener(this)
        binding.infoText4.setOnClickListener(this)
        binding.infoText5.setOnClickListener(this)
        binding.infoText6.setOnClickListener(this)
        binding.infoText7.setOnClickListener(this)
        binding.infoText8.setOnClickListener(this)
        binding.infoText9.setOnClickListener(this)
        binding.infoText10.setOnClickListener(this)
        binding.infoText12.setOnClickListener(this)
        binding.tvAmount.setOnClickListener(this)
        binding.infoText19.setOnClickListener(this)
        binding.infoText13.setOnClickListener(this)
        binding.infoText18.setOnClickListener(this)
        binding.infoText16.setOnClickListener(this)
        binding.infoText15.setOnClickListener(this)
        // Must be assigned before init(), which writes the loaded amount into it.
        tvAmount = binding.tvAmount
        init()
    }

    companion object
}
