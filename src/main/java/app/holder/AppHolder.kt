/*
 * Holds one shared, mutable AppPresenter reference, null until assigned.
 */
package app.holder

class AppHolder {
    companion object {
        private val instance = AppHolder()
        @JvmStatic
        fun getInstance() = instance
    }

    var presenter: AppPresenter? = null
}
