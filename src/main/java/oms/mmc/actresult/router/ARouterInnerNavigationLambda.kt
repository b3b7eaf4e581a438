/*
 * Stateless singleton callback that takes a result code and optional Intent and ignores both.
 */
package oms.mmc.actresult.router

import android.content.Intent

object ARouterInnerNavigationLambda : (Int, Intent?) -> Unit {
    override fun invoke(result: Int, intent: Intent?) {

    }

}
