/*
 * Function object that, when invoked, removes one dialog check from the given Builder's dialogs
 * list.
 */
package oms.mmc.fastdialog.check

/**
 * 移除Dialog
 */
class RemoveDialogCheck(private val outer: MultiDialogManager.Builder, private val dialog: DialogCheck) :
    () -> Unit {

    override fun invoke() = removeDialog()

    /**
     * Only the first equal entry is removed, and a check that is absent is ignored without error.
     */
    private fun removeDialog() {
        // 移除
        outer.dialogs.remove(dialog)
    }
}
