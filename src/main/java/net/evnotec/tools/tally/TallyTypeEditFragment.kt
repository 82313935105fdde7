/*
 * Lets the user edit the tally types of one kind. It reads "kind" from the arguments, observes the
 * view model's primary or secondary type list and shows it through TallyTypeAdapter. A long press
 * starts a drag through ItemTouchHelper. Each move swaps entries in the adapter's list and
 * announces the new place for accessibility, and when the drag ends every type's position is
 * rewritten and saved. Bottom sheet dialogs add or edit a type and hand the result to the
 * listeners passed in.
 */
package net.evnotec.tools.tally

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import dagger.hilt.android.AndroidEntryPoint

import java.util.Collections

import datepicker.CustomDialog

import net.evnotec.tools.databinding.FragmentTallyTypeEditBinding
import net.evnotec.tools.vo.tally.TallyType

import resources.R

import utils.showToastFragment

/**
 * 分类编辑页面
 */
@AndroidEntryPoint
class TallyTypeEditFragment : Hilt_TallyTypeEditFragment(R.layout.fragment_tally_type_edit) {

    /**
     * Set in onCreateView; binding throws through !! while this is null, so it may only be read
     * after onCreateView.
     */
    private var _binding: FragmentTallyTypeEditBinding? = null
    val binding get() = _binding!!

    /**
     * 0 selects primaryTypes, any other value selects secondaryTypes; onViewCreated assigns it
     * before observeTypes runs, and DeleteTypeAction posts it with the delete event.
     */
    internal var kind: Int = 0
    /**
     * Starts with an empty list that replaceItems fills later. The long-press lambda clears
     * isDragEnabled before calling startDrag, so isLongPressDragEnabled reports false from then on
     * and this lambda starts the drag by hand; startDrag is skipped while itemTouchHelper is still
     * null.
     */
    internal val adapter: TallyTypeAdapter by lazy {
        TallyTypeAdapter(
            mutableListOf(),
            { viewHolder ->
                isDragEnabled = false
                itemTouchHelper?.startDrag(viewHolder)
            },
            TypeItemActionHandler(this)
        )
    }

    /**
     * The delegate is typed nullable, and requireViewModel unwraps it for every use.
     */
    private val viewModel: TallyViewModel? by viewModels<TallyViewModel>()

    /**
     * Null until setupViews creates it and attaches it to the RecyclerView.
     */
    internal var itemTouchHelper: ItemTouchHelper? = null
    // 自定义拖动行为
    private val itemTouchCallback = object : ItemTouchHelper.Callback() {
        // 设置支持的拖动手势
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // 支持上下拖动
            return makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                0
            )
        }

        // Reads the field, which starts true and turns false after any adapter long press or when
        // a drag goes idle.
        override fun isLongPressDragEnabled(): Boolean {
            return isDragEnabled
        }

        // 处理拖动事件
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // ItemTouchHelper reports moves one step at a time, so a drag from 2 to 4 arrives as
            // 2→3 then 3→4, and each adjacent swap keeps the list in step with the screen.
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            // 交换数据项位置
            Collections.swap(adapter.items, fromPosition, toPosition)
            // 通知适配器位置变化
            adapter.notifyItemMoved(fromPosition, toPosition)
            // Returning true accepts the move, which lets ItemTouchHelper go on to call onMoved.
            return true
        }

        override fun onMoved(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            fromPos: Int,
            target: RecyclerView.ViewHolder,
            toPos: Int,
            x: Int,
            y: Int
        ) {
            super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)

            // onMove has already swapped, so items[toPos] is the moved type. Head and tail are
            // tested first, which keeps toPos - 1 and toPos + 1 inside the list. With 5 items and
            // a move from 1 to 3, neither end matches and fromPos < toPos, so items[2] is named as
            // the type it now follows.
            val message = when {
                toPos == 0 -> {
                    // 移动到第一项时的提示
                    getString(R.string.tally_item_move_to_head)
                }

                // itemCount - 1 is the last index, e.g. 4 for five items.
                toPos == adapter.itemCount - 1 -> {
                    // 移动到最后一项时的提示
                    getString(R.string.tally_item_move_to_tail)
                }

                fromPos < toPos -> {
                    // 向下移动，获取目标项目位置前一个项的文本
                    val itemName = adapter.items[toPos - 1].typeName
                    getString(R.string.tally_item_move_after, itemName)
                }

                else -> {
                    // 向上移动，获取目标项目位置后一个项的文本
                    val itemName = adapter.items[toPos + 1].typeName
                    getString(R.string.tally_item_move_before, itemName)
                }
            }

            // 直接通过 recyclerView 发布无障碍通知
            recyclerView.announceForAccessibility(message)
        }


        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // 当拖动结束时，将 isDragEnabled 设置为 false
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // Keeps long-press dragging off after any drag, so the next one must again start
                // through the adapter's long-press lambda.
                isDragEnabled = false
            }
        }


        // 不需要处理滑动删除的情况
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        // 拖动结束后保存新的排序
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            // Runs once the dragged view is released. Every type gets its current index as
            // position and is saved one by one, so n types mean n updateTallyType calls, unmoved
            // ones included; setResult is repeated per item with the same effect as once.
            super.clearView(recyclerView, viewHolder)
            adapter.items.forEachIndexed { i, item ->
                item.position = i
                requireViewModel().updateTallyType(item)
                requireActivity().setResult(Activity.RESULT_OK)
            }
        }
    }
    internal var isDragEnabled = true

    /**
     * Throws NullPointerException if the view model is null.
     */
    internal fun requireViewModel() = viewModel!!

    /**
     * Needs binding, so it must run after onCreateView; onViewCreated calls it.
     */
    private fun setupViews() {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = DefaultItemAnimator()

        itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper?.attachToRecyclerView(binding.recyclerView)
        binding.button.setOnClickListener {
            showAddDialog(AddTypeHandler(this))
        }
    }

    /**
     * Observers use the activity as LifecycleOwner, so they follow the activity's lifecycle rather
     * than the fragment view's. Each call adds another observer. They are registered before
     * loadTallyTypesForKind so the list it produces reaches replaceItems.
     */
    fun observeTypes() {
        if (kind == 0) {
            requireViewModel().primaryTypes.observe(requireActivity()) { typeList ->
                adapter.replaceItems(typeList)
            }
        } else {
            requireViewModel().secondaryTypes.observe(requireActivity()) { typeList ->
                adapter.replaceItems(typeList)
            }
        }
        requireViewModel().loadTallyTypesForKind(requireActivity(), kind)
    }

    /**
     * The name is only checked with isNotEmpty, so a blank name of spaces is accepted. An empty
     * name shows a toast and leaves the sheet open; otherwise the sheet is dismissed before
     * onSaveListener gets the text.
     */
    fun showAddDialog(onSaveListener: (String) -> Unit) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.setTitle(R.string.add_type)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Inflated with no parent because the dialog becomes its container; showTypeDialog uses
        // the same layout.
        val view = layoutInflater.inflate(R.layout.selector_dialog_e, null)
        val titleText = view.findViewById<TextView>(R.id.titleText)
        titleText.text = getString(R.string.add_type)

        val etName = view.findViewById<EditText>(R.id.editText)
        view.findViewById<View>(R.id.saveButton).setOnClickListener {
            val name = etName.text.toString()
            if (name.isNotEmpty()) {
                dialog.dismiss()
                onSaveListener.invoke(name)
            } else {
                showToastFragment(getString(R.string.item_name_empty_tips))
            }
        }

        view.findViewById<View>(R.id.cancelButton).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(view)
        // Runs once the sheet is shown and its Material container exists; the safe call skips the
        // change if the container is not found.
        dialog.setOnShowListener {
            // 将对话框的底部模糊背景设置为透明
            val sheet = (it as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            sheet?.setBackgroundResource(android.R.color.transparent)
        }
        dialog.show()
    }

    /**
     * Edits an existing type in the same layout as showAddDialog, with the delete button made
     * visible here only.
     */
    internal fun showTypeDialog(
        tallyType: TallyType, onDeleteListener: (TallyType) -> Unit, onSaveListener: (
            TallyType
        ) -> Unit
    ) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.setTitle(R.string.edit_type)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        val view = layoutInflater.inflate(R.layout.selector_dialog_e, null)
        val etName = view.findViewById<EditText>(R.id.editText)
        etName.setText(tallyType.typeName)
        // Puts the cursor after the last character of the current name.
        etName.setSelection(tallyType.typeName.length) // 设置光标位置到文本末尾

        // 显示类型图标
        view.findViewById<ImageView>(R.id.iconImage).setImageResource(
            requireActivity().resources.getIdentifier(
                tallyType.iconName, "drawable", requireActivity().packageName
            )
        )
        // 删除按钮
        val deleteButton = view.findViewById<View>(R.id.deleteButton)
        deleteButton.visibility = View.VISIBLE
        // Deletion needs a second confirmation; only its positive button closes the edit sheet and
        // calls onDeleteListener.
        deleteButton.setOnClickListener {
            // 显示确认删除的对话框
            CustomDialog(requireActivity())
                .setTitleText("确定要删除${tallyType.typeName}分类吗?")
                .setNegativeButton()
                .setPositiveButton { di, i ->
                    dialog.dismiss()
                    onDeleteListener(tallyType)
                }.show()
        }

        view.findViewById<View>(R.id.saveButton).setOnClickListener {
            val name = etName.text.toString()
            if (name.isNotEmpty()) {
                dialog.dismiss()
                // Renames the given object itself, so any list holding this same instance already
                // sees the new name before onSaveListener runs.
                tallyType.typeName = name
                onSaveListener(tallyType)
            } else {
                showToastFragment(getString(R.string.item_name_empty_tips))
            }
        }

        view.findViewById<View>(R.id.cancelButton).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.setOnShowListener {
            // 将对话框的底部模糊背景设置为透明
            val sheet = (it as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            sheet?.setBackgroundResource(android.R.color.transparent)
        }
        dialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the returned root is attached by the fragment.
        _binding = FragmentTallyTypeEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * kind must be set before observeTypes picks a list. requireArguments throws if there are no
     * arguments, and getInt gives 0 when "kind" is missing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // 获取分类种类
        kind = requireArguments().getInt("kind")
        // 配置 RecyclerView 和 UI 元素点击事件
        setupViews()
        // 观察 LiveData 并加载分类
        observeTypes()
    }

    /**
     * items is a mutable list that the drag callback and DeleteTypeAction change directly, each
     * then notifying the adapter themselves.
     */
    class TallyTypeAdapter(
        settings: MutableList<TallyType>,
        val dragButtonLongClickedListener: (RecyclerView.ViewHolder) -> Unit,
        val itemClickedListener: (TallyTypeAdapter, TallyType, Int) -> Unit
    ) : RecyclerView.Adapter<TallyTypeViewHolder>() {
        var items: MutableList<TallyType> = settings

        /**
         * Clears and refills the same list instance instead of replacing it, so code holding items
         * keeps a live reference.
         */
        fun replaceItems(types: List<TallyType>) {
            items.clear()
            items.addAll(types)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TallyTypeViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tally_type, parent, false)
            return TallyTypeViewHolder(view, dragButtonLongClickedListener, itemClickedListener)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: TallyTypeViewHolder, position: Int) {
            // Passes the adapter along so the click listener can hand it to itemClickedListener.
            holder.bind(this, items[position])
        }
    }

    class TallyTypeViewHolder(
        view: View,
        val dragButtonLongClickedListener: (RecyclerView.ViewHolder) -> Unit,
        val itemClickedListener: (TallyTypeAdapter, TallyType, Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Listeners are set again on every bind, replacing those of the last bound type. The click
         * reads adapterPosition at click time, so the index stays right after drags.
         */
        fun bind(adapter: TallyTypeAdapter, setting: TallyType) {
            itemView.findViewById<TextView>(R.id.nameText).text = setting.typeName
            itemView.findViewById<ImageView>(R.id.iconImage).setImageResource(
                itemView.resources.getIdentifier(
                    setting.iconName, "drawable", itemView.context.packageName
                )
            )
            // 长按开始拖动
            itemView.setOnLongClickListener {
                // Returning true consumes the long click, so no click follows it.
                dragButtonLongClickedListener(this)
                true
            }
            itemView.setOnClickListener {
                itemClickedListener(adapter, setting, adapterPosition)
            }
        }
    }

    companion object {
        /**
         * Creates a new instance of [TallyTypeEditFragment].
         *
         * @param kind The kind of tally types to edit.
         * @return A new instance of [TallyTypeEditFragment] with the specified arguments.
         */
        fun newInstance(kind: Int) = TallyTypeEditFragment().apply {
            // The key must match the one onViewCreated reads back.
            arguments = Bundle().apply {
                putInt("kind", kind)
            }
        }
    }
}
