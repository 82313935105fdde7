/*
 * Reads the bank and an optional id list from the intent, asks the view model for the bank's
 * exercises and answer record, and shows them as horizontally snapping pages once they arrive. The
 * filtered list, the record and the resumable flag go to ExerciseStatisticsHelper.start before any
 * page appears. onDestroy calls its finish only if that start has run. A loading dialog covers the
 * wait, and whichever of the two observers fires first dismisses it.
 */
package net.evnotec.tools.course.me.databank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.databinding.ActivityExerciseBinding
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertLogin
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.vo.DataBank
import net.evnotec.tools.vo.Exercise

/**
 * Practises a question bank one exercise a page. A whole bank resumes from the last answer record
 * and its practice is uploaded when the screen closes; a list of exercise ids (wrong answers or
 * kept exercises) is practised on its own. Wrong answers and kept exercises are always uploaded.
 */
class ExerciseActivity : DisplayHomeAsUpActivity() {
    private val binding by lazy { ActivityExerciseBinding.inflate(layoutInflater) }
    private val model by viewModels<ExerciseViewModel> { ViewModelProvider.NewInstanceFactory() }
    private val loadingDialog = LoadingDialog()
    /**
     * Set only after ExerciseStatisticsHelper.start has run. A screen that closes before its data
     * loads, or finishes at once for lack of a bank, never calls finish.
     */
    private var started = false
    private var resumable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val dataBank = intent.getParcelableExtra<DataBank>("data_bank")
        if (dataBank == null) {
            finish()
            return
        }
        title = dataBank.name
        resumable = intent.getBooleanExtra("resumable", true)
        // "12,15," splits to "12", "15" and "", and the blank piece is dropped, giving [12, 15].
        // Every other piece must be an integer or toInt throws. With no extra the list is null,
        // which keeps every exercise.
        val only = intent.getStringExtra("exercises")?.split(",")?.filter { it.trim().isNotEmpty() }
            ?.map { it.trim().toInt() }
        binding.exerciseList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // With the horizontal layout this snaps the list to one exercise per screen.
        PagerSnapHelper().attachToRecyclerView(binding.exerciseList)
        model.exercisesAndRecord.observe(this) {
            loadingDialog.dismissDialog()
            val all = it.exercises ?: emptyList()
            val exercises = if (only == null) all else all.filter { e -> e.id in only }
            ExerciseStatisticsHelper.start(dataBank.id, exercises, it.record, it.userExercise, resumable)
            started = true
            binding.exerciseList.adapter = ExerciseAdapter(exercises) { next, position ->
                val target = if (next) position + 1 else position - 1
                // Previous on the first page or next on the last gives a target outside the list,
                // so the tap is ignored.
                if (target in exercises.indices) binding.exerciseList.scrollToPosition(target)
            }
            // A list practised without resume opens on its first page.
            val last = if (resumable) ExerciseStatisticsHelper.lastExercise() else null
            if (last != null) binding.exerciseList.scrollToPosition(exercises.indexOf(last))
        }
        model.message.observe(this) {
            loadingDialog.dismissDialog()
            // Code 403 asks the user to sign in; any other code only shows the text.
            if (it.first == 403) alertLogin(this, it.second) else alertMessage(this, it.second)
        }
        loadingDialog.create(this).show()
        model.getExercises(dataBank.id)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A rotation recreates the activity over the same view model, so only a real close
        // finishes the practice.
        if (started && !isChangingConfigurations) ExerciseStatisticsHelper.finish(resumable)
    }

    class ExerciseAdapter(
        private val items: List<Exercise>,
        private val preOrNextExercise: (Boolean, Int) -> Unit
    ) : RecyclerView.Adapter<ExerciseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ExerciseViewHolder.create(parent, preOrNextExercise)

        override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {
            holder.bind(items[position], items.size)
        }

        override fun getItemCount() = items.size
    }

    /**
     * Both intents carry the bank. onCreate reads a missing "exercises" extra as the whole bank
     * and a missing "resumable" as true.
     */
    companion object {
        /** The whole bank, resumed from the last practice. */
        fun intentFor(context: Context, dataBank: DataBank): Intent =
            Intent(context, ExerciseActivity::class.java).putExtra("data_bank", dataBank)

        /** Only the exercises whose ids are listed ("12,15,"); resumable as given. */
        fun intentFor(context: Context, dataBank: DataBank, exercises: String?, resumable: Boolean): Intent =
            intentFor(context, dataBank).putExtra("exercises", exercises).putExtra("resumable", resumable)
    }
}
