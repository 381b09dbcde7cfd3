/*
 * Holds one color string and a selection flag for a swatch list.
 */
package app.ui.color

import app.base.core.SerializableBean

data class TextColorModel(var colorString: String,var isSelected: Boolean = false) : SerializableBean()
