/*
 * Serializable holder of a content type and content, with an optional mutable title.
 */
package oms.mmc.fortunetelling.independent.elrevan.Bean

import java.io.Serializable

data class CalraVioAdBean(val contentType: String, val content: String) :Serializable {
    var title: String? = null
}
