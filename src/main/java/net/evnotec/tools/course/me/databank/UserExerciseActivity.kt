/*
 * Lists the user's saved exercise sets, either mistakes or collections, as chosen by the "type"
 * extra. Every time the screen resumes it shows a loading dialog and asks UserExerciseViewModel to
 * load again. The list and error observers both close the dialog. The list observer keeps only
 * sets whose chosen field holds items and builds rows with UserExerciseAdapter. Tapping a row
 * opens ExerciseActivity with that set's data bank and a comma-separated string of exercise
 * entries.
 */
package net.evnotec.tools.course.me.databank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityExerciseBinding
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.WithEndAdapter
import net.evnotec.tools.view.alertLogin
import net.evnotec.tools.vo.DataBank
import net.evnotec.tools.vo.UserExercise

class UserExerciseActivity : DisplayHomeAsUpActivity() {
    private val binding by lazy { ActivityExerciseBinding.inflate(layoutInflater) }
    private val model by viewModels<UserExerciseViewModel> { ViewModelProvider.NewInstanceFactory() }
    private val loadingDialog = LoadingDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.exerciseList.layoutManager = LinearLayoutManager(this)
        // A missing extra gives 1, meaning mistakes; any other value shows collections.
        val type = intent.getIntExtra("type", 1)
        title = getString(if (type == 1) R.string.my_mistakes else R.string.my_collections)
        model.error.observe(this) {
            loadingDialog.dismissDialog()
            // Swapping in an empty adapter clears rows left from an earlier load, so a failure
            // never leaves stale sets on screen.
            binding.exerciseList.adapter = UserExerciseAdapter(emptyList(), type) { _, _ -> }
            if (it.first == 403) {
                alertLogin(this@UserExerciseActivity, it.second)
            }
        }
        model.userExercises.observe(this) {
            loadingDialog.dismissDialog()
            val list = arrayListOf<UserExercise>()
            it.forEach { ue ->
                val field = if (type == 1) ue.mistakes else ue.collections
                // Null fields and fields with only blank pieces are dropped, e.g. " , " splits
                // into two blank items and the set is skipped, while "5,7" is kept.
                if (field?.split(",")?.filter { m -> m.trim().isNotEmpty() }.isNullOrEmpty().not()) {
                    list.add(ue)
                }
            }
            binding.exerciseList.adapter = UserExerciseAdapter(list, type) { ue, type ->
                val dataBank = DataBank().also {
                    it.id = ue.dataBankId
                    it.name = ue.name
                }
                // Each mistake entry is split at ':' and only its first part is kept, with a comma
                // after every kept part: "12:3,15:1" gives "12,15,". Collections are passed
                // through unchanged.
                val exercises = if (type == 1)
                    (ue.mistakes?.split(",")?.filter { m -> m.trim().isNotEmpty() } ?: emptyList()).fold(StringBuilder()) { acc, es ->
                        acc.append(es.split(":")[0])
                        acc.append(",")
                    }.toString()
                else ue.collections
                val intent = ExerciseActivity.intentFor(this@UserExerciseActivity, dataBank, exercises, false)
                startActivity(intent)
            }
        }
    }

    /**
     * Loading in onResume refreshes the list whenever the user comes back, for example after
     * answering exercises that change mistakes or collections.
     */
    override fun onResume() {
        super.onResume()
        loadingDialog.create(this).show()
        model.getUserExercises_2()
    }


    class UserExerciseAdapter(items: List<UserExercise>, private val type: Int, private val clicked: (UserExercise, Int) -> Unit) : WithEndAdapter<UserExercise>(items) {
        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_user_exercise, parent, false)
            return UserExerciseViewHolder(itemView, clicked)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only positions with view type 0 are bound as exercise rows and cast to
            // UserExerciseViewHolder; other view types are left unbound here.
            if (getItemViewType(position) == 0) {
                (holder as UserExerciseViewHolder).bind(items[position], type)
            }
        }
    }

    class UserExerciseViewHolder(itemView: View, private val clicked: (UserExercise, Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: UserExercise, type: Int) {
            itemView.findViewById<TextView>(R.id.name).text = item.name
            //计算个数
            val field = if (type == 1) item.mistakes else item.collections
            // This count drops only empty pieces, not blank ones, so "3,4," counts 2 but "3, "
            // counts 2 as well.
            val count = field?.split(",")?.filter { m -> m.isNotEmpty() }?.count() ?: 0
            itemView.findViewById<TextView>(R.id.exercise_count).text = "共${count}题"
            itemView.setOnClickListener { clicked(item, type) }
        }

    }

    companion object {
        /**
         * The returned intent carries the type that onCreate reads, with 1 for mistakes.
         */
        fun intentFor(context: Context, type: Int) = Intent(context, UserExerciseActivity::class.java).apply { putExtra("type", type) }
    }
}
