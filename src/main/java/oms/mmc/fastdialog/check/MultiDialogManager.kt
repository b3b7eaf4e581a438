/*
 * Keeps a map from String keys to Builders in the companion, shared by the whole class, while each
 * Builder holds an ordered, mutable list of dialog checks.
 */
package oms.mmc.fastdialog.check

/**
 * 弹窗管理类
 */
abstract class MultiDialogManager {
    companion object {
        // 按key存放的Builder集合
        private val dialogChecks = HashMap<String, Builder>()
    }

    class Builder {
        // 弹窗集合
        val dialogs = mutableListOf<DialogCheck>()
    }
}
