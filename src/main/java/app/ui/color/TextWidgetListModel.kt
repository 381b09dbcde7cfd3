/*
 * Pairs an optional TextWaterView with a flag marking it selected.
 */
package app.ui.color

import app.base.core.SerializableBean
import app.ui.textwater.TextWaterView

data class TextWidgetListModel(var tView: TextWaterView? = null,var isSelected: Boolean = false) : SerializableBean()
