/*
 * Shows one exercise in a RecyclerView row: a title, one option row per parsed option, the correct
 * answer and analysis, navigation buttons, a collect toggle and a correction dialog. bind rebuilds
 * the option rows through addAnswerView and gives each row the clicked lambda. That lambda records
 * the choice with ExerciseStatisticsHelper, reveals the answer and disables every option through
 * setAnswerEnabled. On rebind, the answer stored by ExerciseStatisticsHelper.getAnswer restores
 * the answered state.
 */
package net.evnotec.tools.course.me.databank

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ItemExerciseBinding
import net.evnotec.tools.getColorCompat
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.utils.performAccessibilityFocused
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.vo.Exercise

class ExerciseViewHolder(private val binding: ItemExerciseBinding, private val preOrNextExercise: (Boolean, Int) -> Unit) : RecyclerView.ViewHolder(binding.root) {

    fun bind(exercise: Exercise, size: Int) {
        binding.exerciseTitle.text = "【${exercise.ordering}/${size}】${exercise.subject}"
        // Holders are recycled, so the option rows from the previously bound exercise must be
        // cleared or the new rows would pile up after them.
        binding.answerContainer.removeAllViews()
        val options = JsonUtils.fromJsonArray(exercise.options, String::class.java)

        // The correct answer and analysis show only after some answer exists; a null or empty
        // value hides both.
        fun setAnswerKeysVisible(str: String?) {
            if (str.isNullOrEmpty()) {
                binding.rightAnswer.visibility = View.GONE
                binding.exerciseAnalyze.visibility = View.GONE
            } else {
                binding.rightAnswer.visibility = View.VISIBLE
                binding.exerciseAnalyze.visibility = View.VISIBLE
            }
        }

        // Receives the full option text, such as "B. text". The choice counts as correct when that
        // text starts with exercise.answer, ignoring case: answer "b" matches "B. text". A wrong
        // pick moves accessibility focus to the correct answer. A correct pick announces success
        // and advances to the next exercise after 500 ms.
        val clicked: (String) -> Unit = {
            setAnswerKeysVisible(it)
            if (!it.startsWith(exercise.answer, ignoreCase = true)) {
                performAccessibilityFocused(binding.rightAnswer)
            } else {
                itemView.announceForAccessibility("回答正确")
                itemView.postDelayed({ preOrNextExercise(true, adapterPosition) }, 500)
            }
            setAnswerEnabled(false)
            ExerciseStatisticsHelper.answerExercise(exercise,it)
        }

        val userAnswer = ExerciseStatisticsHelper.getAnswer(exercise.id)
        // Only the first letter of the answer picks the standard option, so 'A' or 'a' maps to
        // index 0. An out-of-range letter gives a bad index and the lookup throws.
        val standardAnswer = options.get(Character.toUpperCase(exercise.answer[0]) - 'A')
        // Index 0 gives the prefix "A. " and index 2 gives "C. ". This three-character prefix is
        // what addAnswerView strips with substring(3).
        repeat(options.size) {
            val optionText = "${'A' + it}. ${options[it]}"
            addAnswerView(binding.answerContainer, optionText, standardAnswer, userAnswer, clicked)
        }
        // getItemDesc knows only A to D in either case; any other answer key gets no description.
        binding.rightAnswer.text = "正确答案：${exercise.answer} ${getItemDesc(exercise.answer)}"
        binding.exerciseAnalyze.text = exercise.answerKeys
        setAnswerKeysVisible(userAnswer)
        // The first row disables "previous" and the last row disables "next". The click listeners
        // read adapterPosition when clicked rather than at bind time.
        binding.previousExercise.isEnabled = adapterPosition > 0
        binding.nextExercise.isEnabled = adapterPosition < size - 1
        binding.previousExercise.setOnClickListener {
            preOrNextExercise(false, adapterPosition)
        }
        // The helper is queried on every call, so the label follows the state after each toggle.
        val collectText: () -> String = {
            if (ExerciseStatisticsHelper.isCollect(exercise.id)) "取消收藏"
            else "收藏本题"
        }
        binding.collection.text = collectText()
        binding.collection.setOnClickListener {
            if (ExerciseStatisticsHelper.isCollect(exercise.id)) {
                ExerciseStatisticsHelper.cancelCollect(exercise.id)
            } else {
                ExerciseStatisticsHelper.collect(exercise.id)
            }
            binding.collection.text = collectText()
        }
        binding.nextExercise.setOnClickListener {
            preOrNextExercise(true, adapterPosition)
        }
        binding.correction.setOnClickListener{
            showCorrectionDialog(exercise)
            // The button is disabled so a second dialog cannot open; the dismiss listener below
            // enables it again.
            it.isEnabled = false
        }
    }

    fun showCorrectionDialog(exercise: Exercise) {
        val dialogView = View.inflate(itemView.context, R.layout.dialog_input_code,null)
        (dialogView as? TextInputLayout)?.hint = "输入答案与反馈"
        val editView= dialogView.findViewById<AppCompatEditText>(R.id.edit_code)
        editView.hint = "请输入你认为的正确答案和说明"
        editView.setLines(4)
        val dialog = AppleThemeDialog(itemView.context)
                .setDialogTitle(R.string.correction)
                .setCustomView(dialogView)
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    val result = editView.editableText.toString()
                    correction(exercise,result)
                    dialog.dismiss()
                }
        // Both buttons call dismiss, so cancel and OK both re-enable the correction button.
        dialog.setOnDismissListener { binding.correction.isEnabled = true }
        dialog.show()
        editView.requestFocus()
    }

    fun correction(exercise: Exercise, result: String?) {
        // Null or empty input is dropped without any message. The helper reports its outcome
        // through the callback, which shows an alert.
        if (result.isNullOrEmpty()) return
        ExerciseStatisticsHelper.correctionExercise(exercise, result) { alertMessage(itemView.context, it) }
    }

    fun addAnswerView(parent: ViewGroup, itemValue: String,standardAnswer:String, clickedValue: String?, onAnswerClick: (String) -> Unit) {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_exercise_answer, parent, false)
        // Removes the "A. " prefix so the plain option text can be compared with standardAnswer.
        val optionValue = itemValue.substring(3)
        val isRightAnswer = optionValue == standardAnswer
        val answer = itemView.findViewById<TextView>(R.id.answer).apply { text = itemValue }
        val resultIcon = itemView.findViewById<ImageView>(R.id.result_icon).apply {
            if (isRightAnswer) setImageResource(R.drawable.ic_answer_right).also{contentDescription = "回答正确"}
            else setImageResource(R.drawable.ic_answer_error).also{contentDescription = "回答错误"}
        }
        val resultAction = {
            resultIcon.visibility = View.VISIBLE
            answer.setTextColor(itemView.context.getColorCompat(if (isRightAnswer) R.color.icon_third else R.color.colorRed))
        }
        // There are three cases. With no stored answer, the icon stays hidden and the row stays
        // clickable. When the stored answer is this row, its result shows and the row is disabled.
        // When it is another row, this row is disabled and shows no result.
        var enabled = true
        when {
            clickedValue.isNullOrEmpty()->{
                resultIcon.visibility = View.INVISIBLE
            }
            TextUtils.equals(clickedValue,itemValue) -> {
                resultAction()
                enabled = false
            }
            else -> enabled = false
        }
        itemView.isEnabled = enabled
        itemView.setOnClickListener {
            onAnswerClick(itemValue)
            // onAnswerClick runs first and disables all rows; then only the clicked row shows its
            // icon and colour.
            resultAction()
        }
        parent.addView(itemView)
    }

    fun setAnswerEnabled(boolean: Boolean) {
        // Applies to every child of the answer container, which holds only the option rows built
        // in bind.
        repeat(binding.answerContainer.childCount){
            binding.answerContainer.getChildAt(it).isEnabled = boolean
        }
    }

    companion object {
        fun create(parent: ViewGroup, preOrNextExercise: (Boolean, Int) -> Unit) =
            ExerciseViewHolder(ItemExerciseBinding.inflate(LayoutInflater.from(parent.context), parent, false), preOrNextExercise)
        // 根据字母获取文字描述
        fun getItemDesc(key: String): String = when (key) {
            "A" -> "第一项"
            "B" -> "第二项"
            "C" -> "第三项"
            "D" -> "第四项"
            "a" -> "第一项"
            "b" -> "第二项"
            "c" -> "第三项"
            "d" -> "第四项"
            else -> ""
        }
    }
}
