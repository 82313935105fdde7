/*
 * Runs the screen for adding or editing one tally entry. An on-screen keypad builds an amount
 * expression in amountView, a RecyclerView picks the entry type, and a date picker and a notes
 * field fill in the rest. The arguments set the mode: a TallyInfo fills the fields and is updated
 * in place on done, and without one a new TallyInfo is added. onViewCreated wires the key
 * listeners, then populateFields attaches the date and type observers before it asks the view
 * model to load types for kind. Whether the type list is expanded or collapsed lives in the
 * companion's isRefreshPending, which every view holder also reads, and type add/delete events
 * from the event bus trigger reloads.
 */
package net.evnotec.tools.tally

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import dagger.hilt.android.AndroidEntryPoint
import picker.DatePickerHelper
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import app.ui.DialogHelper
import ui.MessageDialog
import net.evnotec.tools.databinding.FragmentTallyEditBinding
import net.evnotec.tools.read.utils.EventObserver
import net.evnotec.tools.vo.tally.TallyInfo
import net.evnotec.tools.vo.tally.TallyType
import resources.ColorIds
import resources.DrawableIds
import resources.LayoutIds
import resources.StringIds
import resources.ViewIds
import app.util2.AmountValidator
import app.util2.DateUtils
import java.math.BigDecimal

/**
 * Implements View.OnClickListener itself, so every view registered in onViewCreated routes to
 * onClick, which dispatches on view id.
 */
@AndroidEntryPoint
class TallyEditFragment : Hilt_TallyEditFragment(LayoutIds.fragment_tally_edit), View.OnClickListener {
    private val viewModel by viewModels<TallyViewModel>()
    /**
     * Id of the entry's type when editing; it stays -1 for a new entry and is passed to the
     * TypeAdapter as its initial selected id.
     */
    private var typeId: Int = -1
    /**
     * Currently chosen type; lateinit. It is assigned from the edited entry in populateFields, by
     * a tap in the type list, or by the new-type branch of the type observers, and it is read when
     * the done key saves.
     */
    private lateinit var tallyType: TallyType
    private var _binding: FragmentTallyEditBinding? = null
    private lateinit var amountView: TextView
    /**
     * True once a decimal point is in the current operand, so further dot taps add nothing;
     * operator keys reset it and delete recomputes it.
     */
    private var decimalOpen = false
    /**
     * Set when an existing amount is prefilled, so the first key tap starts fresh instead of
     * appending to the formatted value.
     */
    private var amountReplaced = false // 用于检查是否需要替换 amountView 内容
    /**
     * 0 selects viewModel.primaryTypes and any other value selects secondaryTypes; it is also
     * passed to every type load and saved into the entry.
     */
    private var kind = 0
    /**
     * Chosen date in epoch millis; null until the entry supplies one or a date arrives from the
     * view model, and the back handler treats null as an untouched date.
     */
    private var noteDate: Long? = null
    private var tallyInfo: TallyInfo? = null
    private lateinit var typeList: MutableList<TallyType>
    /**
     * Holds the kind carried by the last 'tally_type_add' event; it is reset to -1 after the
     * matching type list arrives.
     */
    private var selectedPosition: Int = -1
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTallyEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 观察类型新增
        EventObserver<Int> { type ->
            selectedPosition = type
            // A new type was saved: remember its kind so the type observer can collapse the list
            // onto it, then reload this fragment's kind.
            viewModel.loadTallyTypesForKind(requireActivity(), kind)
        }.apply {
            // Observed with the fragment itself as lifecycle owner; Int::class.javaObjectType
            // passes the boxed Integer class as the event type.
            LiveEventBus.get("tally_type_add", Int::class.javaObjectType).observe(this@TallyEditFragment, this)
        }
        // 观察类型删除
        EventObserver<Int> { type ->
            if (type == kind) viewModel.loadTallyTypesForKind(requireActivity(), kind)
        }.apply {
            // Deletions reload only when the event's kind matches this screen's kind, so the other
            // kind's list is left alone.
            LiveEventBus.get("tally_type_delete", Int::class.javaObjectType).observe(this@TallyEditFragment, this)
        }

        // newInstance writes the arguments under these same keys; a missing 'tally_info' gives
        // null, meaning a new entry.
        kind = requireArguments().getInt("kind")
        tallyInfo = requireArguments().getSerializable("tally_info") as TallyInfo?
        binding.firstText.setOnClickListener(this)
        binding.secondText.setOnClickListener(this)
        binding.thirdText.setOnClickListener(this)
        binding.fourthText.setOnClickListener(this)
        binding.fifthText.setOnClickListener(this)
        binding.sixthText.setOnClickListener(this)
        binding.seventhText.setOnClickListener(this)
        binding.eighthText.setOnClickListener(this)
        binding.ninthText.setOnClickListener(this)
        binding.tenthText.setOnClickListener(this)
        binding.twelfthText.setOnClickListener(this)
        binding.twentiethText.setOnClickListener(this)
        binding.nineteenthText.setOnClickListener(this)
        binding.thirteenthText.setOnClickListener(this)
        binding.eighteenthText.setOnClickListener(this)
        binding.sixteenthText.setOnClickListener(this)
        binding.fifteenthText.setOnClickListener(this)
        // Must be assigned before populateFields, which writes the prefilled amount into it;
        // onClick also reads its text back on every tap.
        amountView = binding.twentiethText
        //开始更新ui
        isRefreshPending = true
        // Starts in the expanded state: the full type list shows and the first tap on a type
        // collapses the list to it. This resets the single value that the companion shares across
        // every instance.
        populateFields()

        // 处理返回键逻辑
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            // Bound to viewLifecycleOwner, so it is dropped with the view. The screen counts as
            // untouched only if the amount reads exactly '0', the notes are empty and no date is
            // set. When editing, noteDate is filled from the entry, so back asks before
            // discarding.
            override fun handleOnBackPressed() {
                // 检查内容是否为空
                val amountIsEmpty = amountView.text.toString() == "0"
                val notesIsEmpty = binding.editText.text.toString().isEmpty()
                val dateIsEmpty = noteDate == null

                // 如果内容不为空，弹出确认对话框
                if (!amountIsEmpty || !notesIsEmpty || !dateIsEmpty) {
                    // Finishes the whole activity only after the user confirms in the dialog.
                    confirmDiscard { requireActivity().finish() }
                } else {
                    // 內容为空直接关闭
                    requireActivity().finish()
                }
            }
        })
    }

    /**
     * Fills the form from tallyInfo when present, then attaches the date and type observers,
     * builds the TypeAdapter, and last requests the type load for kind.
     */
    private fun populateFields() {
        if (tallyInfo != null) {
            binding.linearLayout.visibility = View.VISIBLE
            //日期
            noteDate =
                DateUtils.parseTime(tallyInfo!!.noteDate.toString(), "yyyyMMdd")
            // The stored date is an eight-digit yyyyMMdd int, parsed to millis through its string
            // form and shown in a year-month-day pattern; the startDate observer repeats the same
            // three view writes.
            val dateStr = DateUtils.formatDate(noteDate!!, "yyyy年MM月dd日")
            binding.twelfthText.text = dateStr
            binding.twelfthText.contentDescription = "$dateStr,点击选择"
            binding.twelfthText.announceForAccessibility(dateStr)
            //金额
            amountView.text = DecimalFormat("0.00").format(tallyInfo!!.amount)
            //备注
            binding.editText.setText(tallyInfo!!.notes)
            // Rebuilds tallyType from the entry's saved id, icon name and type name, so saving
            // without touching the type list keeps the old type.
            typeId = tallyInfo!!.typeId
            tallyType = TallyType().also { it.id = typeId }
            tallyType.iconName = tallyInfo!!.typeIconName
            tallyType.typeName = tallyInfo!!.typeName
            // Makes the first keypad tap replace the prefilled text, such as 12.50 (DecimalFormat
            // '0.00' applied to 12.5), instead of extending it.
            amountReplaced = true
        }
        // Initial spoken description of the amount, whether it holds the default or the prefilled
        // value.
        amountView.contentDescription = getString(StringIds.amount_accessibility, amountView.text.toString())
        //日期变化事件
        viewModel.startDate.observe(requireActivity(), ObserverAdapter<String> {
            //日期字符串转long
            noteDate = DateUtils.parseTime(it, "yyyyMMdd")
            // Each date the view model emits becomes noteDate in millis and updates the date key's
            // text, description and spoken announcement; the observer is bound to the activity's
            // lifecycle.
            val dateStr = DateUtils.formatDate(noteDate!!, "yyyy年MM月dd日")
            binding.twelfthText.text = dateStr
            binding.twelfthText.contentDescription = "$dateStr,点击选择"
            binding.twelfthText.announceForAccessibility(dateStr)
        })

        // 创建 TypeAdapter
        val adapter = TypeAdapter(
            items = mutableListOf(),
            selectedId = typeId
        ) { typeAdapter, position ->
            tallyType = typeAdapter.getItems()[position]
            // 检查是否是"自定义"项
            if (tallyType.typeName == "自定义") {
                // Tapping the custom entry opens the type editor with request code 102, which
                // onActivityResult handles; the list state is left unchanged.
                startActivityForResult(TallyTypeEditActivity.newIntent(requireActivity(), tallyType.kind), 102)
            } else {
                // Toggle. When expanded (true), collapse to just the tapped type and mark it
                // selected. When collapsed (false), the lone shown item was tapped, so restore the
                // full typeList and keep its selection.
                if (isRefreshPending) {
                    isRefreshPending = false
                    // A fresh one-item list is passed because replaceItems clears the adapter's
                    // own list before copying.
                    typeAdapter.replaceItems(mutableListOf(tallyType))
                    typeAdapter.setSelectedId(tallyType.id)
                    binding.linearLayout.visibility = View.VISIBLE
                    binding.recyclerView.announceForAccessibility("点击展开")
                } else {
                    isRefreshPending = true
                    // 重新显示所有
                    typeAdapter.replaceItems(typeList)
                    typeAdapter.setSelectedId(tallyType.id)
                }
            }
        }
        // The adapter starts empty; the type observers below fill it.
        binding.recyclerView.adapter = adapter
        //分类变化事件

        if (kind == 0) {
            // Uses primaryTypes for kind 0. Each emission casts the list to MutableList, appends a
            // custom entry, then picks one of three views. After a type-add event for this kind,
            // the list collapses onto the entry at size - 2, the last loaded type before the
            // custom entry (5 loaded types give size 6 and index 4). When editing an entry of kind
            // 0, it collapses onto that entry's type. Otherwise the whole list shows.
            viewModel.primaryTypes.observe(
                requireActivity(),
                ObserverAdapter<List<TallyType>> { types ->
                    typeList = types as MutableList<TallyType>
                    // 添加自定义选项
                    typeList.add(
                        TallyType(
                            "自定义",
                            resources.getResourceEntryName(DrawableIds.ic_type_custom),
                            -1,
                            kind
                        )
                    )
                    if (selectedPosition == kind) {
                        // The size > 1 guard skips the pick when only the custom entry is present,
                        // yet isRefreshPending is still set false and the pending add is cleared.
                        typeList.size.takeIf { it > 1 }?.let {
                            tallyType = typeList[it - 2]
                            adapter.replaceItems(mutableListOf(tallyType))
                            adapter.setSelectedId(tallyType.id)
                            binding.linearLayout.visibility = View.VISIBLE
                        }
                        isRefreshPending = false
                        selectedPosition = -1
                    } else if (tallyInfo!=null && tallyInfo!!.kind==0){
                        adapter.replaceItems(mutableListOf(tallyType))
                        adapter.setSelectedId(tallyType.id)
                        isRefreshPending = false
                    } else {
                        adapter.replaceItems(typeList)
                    }
                })
        } else {
            // Same three-way handling as the primaryTypes branch, for every kind other than 0; the
            // edit case matches entries whose kind is 1.
            viewModel.secondaryTypes.observe(
                requireActivity(),
                ObserverAdapter<List<TallyType>> { types ->
                    typeList = types as MutableList<TallyType>
                    // 添加自定义支出选项
                    typeList.add(
                        TallyType(
                            "自定义",
                            resources.getResourceEntryName(DrawableIds.ic_type_custom),
                            -1,
                            kind
                        )
                    )
                    if (selectedPosition == kind) {
                        typeList.size.takeIf { it > 1 }?.let {
                            tallyType = typeList[it - 2]
                            adapter.replaceItems(mutableListOf(tallyType))
                            adapter.setSelectedId(tallyType.id)
                            binding.linearLayout.visibility = View.VISIBLE
                        }
                        isRefreshPending = false
                        selectedPosition = -1
                    }else if (tallyInfo!=null && tallyInfo!!.kind==1){
                        adapter.replaceItems(mutableListOf(tallyType))
                        adapter.setSelectedId(tallyType.id)
                        isRefreshPending = false
                    } else {
                        adapter.replaceItems(typeList)
                    }
                })
        }
        // Requested last, after both observers are attached; results arrive through primaryTypes
        // or secondaryTypes.
        viewModel.loadTallyTypesForKind(requireActivity(), kind)
    }

    // 按钮点击处理
    override fun onClick(v: View) {
        // Each tap reads the current expression text, edits it by key, then announces the result.
        // Operators are stored with a space on each side, e.g. '12.5 + 3', which is why removing
        // an operator cuts three characters.
        var text = amountView.text.toString() // 获取当前输入内容
        when (v.id) {
            ViewIds.key_0 -> {
                if (amountReplaced) {  // 第一次点击数字时替换内容
                    amountReplaced = false // 重置标志
                    amountView.text = (v as TextView).text
                }
                // 检查小数部分是否已经有两位数字
                val parts = text.split(".")
                // Splitting on '.' and checking the last piece limits only the trailing operand.
                // '1.5 + 2.25' gives a last piece of '25', so the key is ignored, while '1.25 + 3'
                // gives '25 + 3', so the zero is added.
                if (parts.isNotEmpty() && parts.size > 1 && parts[parts.size - 1].trim().length == 2) {
                    return // 如果小数部分已经有两位数字，忽略此输入
                }
                // A bare '0' never grows into '00'.
                if (text.trim() != "0") { // 当前为 0 时不再追加 0
                    amountView.text = text + (v as TextView).text
                }
            }

            ViewIds.key_1,
            ViewIds.key_2,
            ViewIds.key_3,
            ViewIds.key_4,
            ViewIds.key_5,
            ViewIds.key_6,
            ViewIds.key_7,
            ViewIds.key_8,
            ViewIds.key_9 -> {
                if (amountReplaced) {  // 第一次点击数字时替换内容
                    amountReplaced = false // 重置标志
                    amountView.text = (v as TextView).text
                }
                // 如果小数部分已经有两位数字，则禁止输入
                val parts = text.split(".")
                // Same two-decimal cap on the trailing operand as for key_0.
                if (parts.isNotEmpty() && parts.size > 1) {
                    if (parts[parts.size - 1].trim().length == 2) {
                        // 小数部分已满两位，忽略输入
                        return
                    }
                }
                // The default '0' is replaced, so tapping 7 on '0' gives '7' instead of '07'.
                if (text.trim() == "0") { // 初始输入：替换默认 0
                    amountView.text = (v as TextView).text
                } else {
                    amountView.text = text + (v as TextView).text
                }
            }
            // 特殊按钮处理
            ViewIds.key_dot -> {
                // A prefilled amount is discarded, so the dot starts from '0' and gives '0.'.
                if (amountReplaced) {  // 第一次点击数字时替换内容
                    amountReplaced = false // 重置标志
                    text = "0"
                }
                if (!decimalOpen) {
                    // Right after an operator a leading zero is added, so '3 + ' becomes '3 + 0.'.
                    if (text.trim().endsWith("+") || text.trim().endsWith("-")) { //完整形式0+0.0,负数形式-0-0.00等两种形式
                        amountView.text = text + "0" + (v as TextView).text
                    } else {
                        amountView.text = text + (v as TextView).text
                    }
                }
                // Set even when nothing was appended, so repeated dots in one operand add nothing.
                decimalOpen = true
            }

            ViewIds.key_plus -> {
                // A trailing '+' is left as is; trim is needed because the text ends with the
                // space after the operator.
                if (text.trim().endsWith("+")) {
                    //已经点开了就不用加了，防止重复点击导致0+0..+..+的形式

                } else {
                    // Swapping signs drops the trailing ' - ' (three characters), so '12 - '
                    // becomes '12 + '.
                    if (text.trim().endsWith("-")) {
                        // 如果有减号，替换为加号
                        text = text.substring(0, text.length - 3)
                        amountView.text = "$text + "
                    } else {
                        // 添加加号
                        amountView.text = text + " " + (v as TextView).text + " "
                    }
                }
                // A new operand follows, so the decimal flag resets and the prefilled-replace mode
                // ends.
                decimalOpen = false
                amountReplaced = false
            }

            ViewIds.key_minus -> {
                if (text.trim().endsWith("-")) {
                    //已经点开了就不用加了，防止重复点击导致0-0..-..-的形式
                } else {
                    // Mirrors key_plus: '12 + ' becomes '12 - ', a trailing '-' is kept, and
                    // anything else gets ' - ' appended.
                    if (text.trim().endsWith("+")) {
                        // 如果有加号，替换为减号
                        text = text.substring(0, text.length - 3)
                        amountView.text = "$text - "
                    } else {
                        // 添加减号，并确保格式一致
                        amountView.text = text + " " + (v as TextView).text + " "
                    }
                }
                decimalOpen = false
                amountReplaced = false
            }

            ViewIds.key_date -> {
                showDatePicker()
            }

            ViewIds.key_delete -> {
                // Right after a prefill, the whole amount is cleared to '0'.
                if (amountReplaced) {
                    amountReplaced = false
                    amountView.text = "0"  // 数字未输入时替换为0
                } else if (text != "") {
                    // With one character left, the amount falls back to the default '0'.
                    if (text.length == 1) {
                        decimalOpen = false
                        amountView.text = "0" // 只删除一个数字默认0
                    } else {
                        val trimmed = text.trim()
                        // Removing a trailing dot closes the decimal. If the character before the
                        // last is a dot, the last decimal digit is being removed and the dot
                        // stays, so '1.5' becomes '1.' with decimalOpen true.
                        if (trimmed.endsWith(".")) {
                            decimalOpen = false
                        }
                        // 获取倒数第二个字符
                        val secondLastChar = trimmed.substring(trimmed.length - 2, trimmed.length - 1)
                        if (secondLastChar == ".") {
                            decimalOpen = true
                        }
                        // An operator is removed along with its two spaces, so '12 + ' becomes
                        // '12'. Otherwise one character goes, so '12 + 3' becomes '12 + '.
                        if (trimmed.endsWith("+") || trimmed.endsWith("-")) {
                            // 删除带有符号的部分
                            amountView.text = text.substring(0, text.length - 3)
                        } else {
                            // 删除单个数字
                            amountView.text = text.substring(0, text.length - 1)
                        }
                    }
                }
            }

            ViewIds.key_done -> {
                // The view model evaluates the whole expression and its result is parsed into a
                // BigDecimal. A total of zero or below shows a toast and returns here, before the
                // announcement at the end.
                val sum = viewModel.calculateExpression(amountView.text.toString())
                val amount = BigDecimal(sum).toDouble()
                if (amount <= 0.0) {
                    DialogHelper.showToastFragment(this, "金额需大于0")
                    return
                }
                val amountVal = amount.toDouble()
                val notes = binding.editText.text.toString()
                if (noteDate == null) {
                    // With no date chosen, the entry is saved with the current time.
                    noteDate = System.currentTimeMillis()
                }
                val calendar = Calendar.getInstance()
                calendar.time = Date(noteDate!!)
                val year = calendar.get(Calendar.YEAR)
                // Calendar.MONTH counts from 0, hence the + 1. noteDateLong packs year, month and
                // day into an eight-digit yyyyMMdd int, the form populateFields parses back.
                val month = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                val noteDateLong = DateUtils.formatDate(noteDate!!, "yyyyMMdd").toInt()
                // Editing mutates the passed-in TallyInfo and updates it, and otherwise a new one
                // is added. Both paths set RESULT_OK and finish the activity from the view model's
                // completion callback.
                if (tallyInfo != null) {
                    tallyInfo!!.apply {
                        this.typeId = tallyType.id
                        typeIconName = tallyType.iconName
                        typeName = tallyType.typeName
                        this.amount = amountVal
                        this.notes = notes
                        this.noteDate = noteDateLong
                        this.year = year
                        this.month = month
                        this.day = day
                        saveTime = System.currentTimeMillis()
                        // Qualified so it takes the fragment's kind rather than the entry's own
                        // field of the same name.
                        this.kind = this@TallyEditFragment.kind
                    }.also {
                        viewModel.updateTallyInfo(it) {
                            DialogHelper.showToastFragment(this,"编辑完成")
                            requireActivity().setResult(Activity.RESULT_OK)
                            requireActivity().finish()
                        }
                    }
                } else {
                    viewModel.addTallyInfo(
                        TallyInfo(
                            typeId = tallyType.id,
                            typeIconName = tallyType.iconName,
                            typeName = tallyType.typeName,
                            amount = amountVal,
                            notes = notes,
                            noteDate = noteDateLong,
                            year = year,
                            month = month,
                            day = day,
                            saveTime = System.currentTimeMillis(),
                            kind = kind // 收支类型
                        )
                    ) {
                        DialogHelper.showToastFragment(this,"记账完成")
                        requireActivity().setResult(Activity.RESULT_OK)
                        requireActivity().finish()
                    }
                }
            }
        }
        // 无障碍动态播报
        val inputString = amountView.text.toString()
        // 设置无障碍描述
        if (AmountValidator.validateAmount(inputString)) {
            // When AmountValidator accepts the text, it is described and spoken through the
            // amount_accessibility string; any other text is spoken raw.
            amountView.contentDescription =
                getString(StringIds.amount_accessibility, inputString)
            amountView.announceForAccessibility(getString(StringIds.amount_accessibility, inputString))
        } else {
            amountView.contentDescription = inputString
            amountView.announceForAccessibility(inputString)
        }
    }

    /**
     * Opens the picker at the view model's current start date. The chosen day is passed to
     * setStartDate as a yyyyMMdd string, the same format the startDate observer parses.
     */
    private fun showDatePicker() {
        // 以当前选中的日期作为初始日期
        val date = Date(viewModel.getStartDateMillis())
        DatePickerHelper.show(requireActivity(), date) { selectedDate, _ ->
            viewModel.setStartDate(DateUtils.formatDate(selectedDate.time, "yyyyMMdd"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 102 is the request code used for the custom-type editor; on success isRefreshPending is
        // cleared and the types are reloaded for kind.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // 自定义类型编辑返回后重新加载类型列表
            isRefreshPending = false
            viewModel.loadTallyTypesForKind(requireActivity(), kind)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shows the discard confirmation and runs ok from the dialog's message click callback.
     */
    private fun confirmDiscard(ok: () -> Unit) {
        MessageDialog(requireContext()).apply {
            this.setTitleWithIcon(getString(StringIds.discard_message))
                .setPrimaryButtonRes()
                .setMessageResWithClick { _, _ ->
                    ok()
                }
                .show()
        }
    }

    /**
     * Shows TallyType entries and highlights the one whose id equals selectedId. It owns its items
     * list: replaceItems copies into it, and getItems exposes it to the click listener, which
     * receives the adapter and the tapped position.
     */
    class TypeAdapter(
        private var items: MutableList<TallyType>,  // 使用 MutableList 修改原始列表
        private var selectedId: Int,
        private val selectChangedListener: (TypeAdapter, Int) -> Unit
    ) : RecyclerView.Adapter<TypeViewHolder>() {

        fun getItems() = items

        /**
         * Redraws every row, since the previously selected row is not tracked.
         */
        fun setSelectedId(newId: Int) {
            selectedId = newId
            notifyDataSetChanged()
        }

        // 方法用于完全替换列表项
        fun replaceItems(types: List<TallyType>) {
            // Clears before copying, so types must not be this adapter's own list, or the result
            // would be empty.
            items.clear()              // 清空当前列表
            items.addAll(types)        // 将新列表内容添加到当前列表
            notifyDataSetChanged()     // 通知适配器列表已更改
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
            return TypeViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.item_tally_type, parent, false),
                this,
                selectChangedListener
            )
        }

        override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
            // Selection is matched by id, so several items with the same id would all show as
            // selected.
            holder.bindType(items[position], selectedId == items[position].id)
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * Click handling is set once in init and forwards the adapter together with the holder's
     * current adapterPosition.
     */
    class TypeViewHolder(
        view: View,
        sortAdapter: TypeAdapter,
        selectChangedListener: (TypeAdapter, Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnClickListener {
                selectChangedListener(sortAdapter, adapterPosition)
            }
        }

        /**
         * Binds the name, icon and selection look. The icon is looked up by drawable name in the
         * app package, and getIdentifier returns 0 when no drawable has that name.
         */
        fun bindType(item: TallyType, isSelected: Boolean) {
            itemView.findViewById<TextView>(ViewIds.tv_type_name).text = item.typeName
            val iconView = itemView.findViewById<ImageView>(ViewIds.iv_type_icon)

            iconView.setImageResource(
                itemView.resources.getIdentifier(
                    item.iconName,
                    "drawable",
                    itemView.context.packageName
                )
            )
            // Entries with position -1 skip the selection styling: plain background, no tint and
            // no focus move.
            if (item.position != -1) {
                if (isSelected) {
                    iconView.setBackgroundResource(DrawableIds.bg_type_selected)
                    tintIcon(iconView, itemView.resources.getColor(ColorIds.type_selected))  // 修改颜色
                    // The 300 ms delay moves accessibility focus to the selected row after the
                    // rebind.
                    itemView.postDelayed({
                        // 将无障碍焦点移到选中项
                        itemView.performAccessibilityAction(
                            AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS,
                            bundleOf()
                        )
                    }, 300)
                    // While expanded, the selected row carries no description. When collapsed, it
                    // reads the type name followed by '点击展开' (tap to expand), matching the toggle
                    // in the adapter's click listener.
                    if (isRefreshPending()) {
                        itemView.contentDescription = ""
                        itemView.announceForAccessibility("")
                    } else {
                        itemView.contentDescription =
                            "${item.typeName}，点击展开"
                        itemView.announceForAccessibility("${item.typeName}，点击展开")
                    }
                } else {
                    iconView.setBackgroundResource(DrawableIds.bg_type_normal)
                    tintIcon(
                        iconView,
                        itemView.resources.getColor(ColorIds.type_normal)
                    )  // 恢复默认颜色
                    itemView.contentDescription = item.typeName
                }
            } else {
                iconView.setBackgroundResource(DrawableIds.bg_type_normal)
                itemView.contentDescription = item.typeName
            }
            itemView.isSelected = isSelected
        }

        // 修改 ImageView 中 Drawable 的颜色
        fun tintIcon(iconView: ImageView, color: Int) {
            // mutate keeps the tint from spreading to other users of the same drawable resource.
            val wrappedDrawable = DrawableCompat.wrap(iconView.drawable).mutate()
            DrawableCompat.setTint(wrappedDrawable, color)
            iconView.setImageDrawable(wrappedDrawable)
        }
    }

    /**
     * isRefreshPending lives in the companion, so all fragment instances and every view holder
     * share one value. The fragment writes the field directly, and the holders read it through
     * isRefreshPending().
     */
    companion object {
        private var isRefreshPending = true

        /**
         * Bundles the entry (null for a new one) and the kind under the keys that onViewCreated
         * reads.
         */
        fun newInstance(tallyInfo: TallyInfo?, incomeExpense: Int): TallyEditFragment {
            val fragment = TallyEditFragment()
            val args = Bundle()
            args.putSerializable("tally_info", tallyInfo)
            args.putInt("kind", incomeExpense)
            fragment.arguments = args
            return fragment
        }

        fun setRefreshPending(enabled: Boolean) {
            isRefreshPending = enabled
        }

        fun isRefreshPending() = isRefreshPending
    }
}
