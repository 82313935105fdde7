/*
 * Turns upload progress into loading text on the owning view model's LiveData.
 */
package net.evnotec.tools.misc

class CloudSpaceViewModelUploadInvokeSuspendInlinedUseLambda1x1(
    private val closure: CloudSpaceViewModelUploadClosure
) : (Int, Int) -> Unit {
    override fun invoke(doneSize: Int, totalSize: Int) {
        // Once doneSize reaches totalSize, the text switches from a percentage to a fixed message.
        if (doneSize < totalSize) {
            closure.model.loadingText.postValue("[${doneSize * 100 / totalSize}%]正在上传...")
        } else {
            closure.model.loadingText.postValue("外链生成中...")
        }
    }
}
