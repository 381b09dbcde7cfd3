/*
 * One format entry. Equality covers both the type and the selection flag.
 */
package app.ui.format

import app.base.core.SerializableBean

data class FormatSupportModel(
    var type: String,
    var isSelected: Boolean = false
) : SerializableBean()
