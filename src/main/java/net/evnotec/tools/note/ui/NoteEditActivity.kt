package net.evnotec.tools.note.ui

import app.util2.ToastUtils
import net.evnotec.tools.note.api.dto.NoteDetailDto
import net.evnotec.tools.note.api.dto.NoteGroupDto
import net.evnotec.tools.note.model.SegmentMode
import resources.ResourceIds3

    private fun onNoteDetail(dto: NoteDetailDto) {
        // 加载完成后记录原文长度并更新状态行
        charCount = viewModel.content.value.length
        refreshStatusText(charCount, updatedTime)
    }

    private fun onSaveMessage(text: String?) {
        if (text == null) return
        ToastUtils.showText(this, text)
        // A save message cancels any pending exit, so the activity stays open after it.
        saveOnExit = false
        viewModel.clearMessage()
    }

    private fun onSaveConfirmed() {
        ToastUtils.showResource(this, ResourceIds3.note_save_success)
        // Finish only when the save was started by leaving; the flag is reset first so a later
        // confirmation does not close the screen again.
        if (saveOnExit) {
            saveOnExit = false
            finish()
        }
    }

    private fun finishIfSaveOnExit() {
        if (saveOnExit) {
            saveOnExit = false
            finish()
        }
    }

    private fun onDiscardConfirmed() {
        ToastUtils.showResource(this, ResourceIds3.note_discard_success)
        finish()
    }

    private fun syncSecondEditText(text: String) {
        if (binding.secondEditText.text.toString() != text) {
            // Raise the flag while setting text programmatically so the title change listener can
            // skip this update; it is cleared right after setText.
            titleSuppressed = true
            binding.secondEditText.setText(text)
            binding.secondEditText.setSelection(text.length)
            titleSuppressed = false
        }
    }

    private fun onSegmentsChanged(segments: List<Segment>) {
        segmentAdapter.submitList(segments)
    }

    private fun onModeChanged(mode: SegmentMode) {
        refreshModeButtons(mode)
        switchMode(mode)
    }

    private fun onFirstTextChanged(text: String) {
        // 同步文本到输入框，光标移到末尾
        if (binding.firstEditText.text.toString() != text) {
            // Suppress the content listener during setText so a view model update is not echoed
            // back as a user edit; skipped entirely when the text already matches, keeping the
            // cursor in place.
            contentSuppressed = true
            binding.firstEditText.setText(text)
            binding.firstEditText.setSelection(text.length)
            contentSuppressed = false
        }
        // 记录长度并更新状态行
        charCount = text.length
        refreshStatusText(charCount, updatedTime)
    }

    private fun onUpdatedTimeChanged(time: Long?) {
        updatedTime = time
        refreshStatusText(charCount, updatedTime)
    }

    private fun pairWithIndex(list: List<NoteGroupDto>, index: Int) = list to index

    private fun onGroupsLoaded(pair: Pair<List<NoteGroupDto>, Int>) {
        val (list, groupId) = pair
        groups = list
        updateGroupSelector(list)
        // 按 groupId 查找分组名，找不到时退回第一个分组或默认名
        val name = list.find { it.groupId == groupId }?.groupName
            ?: list.firstOrNull()?.groupName ?: getString(ResourceIds3.default_note_group_name)
        binding.imageView.contentDescription = getString(ResourceIds3.note_group_label) + ": " + name
    }
