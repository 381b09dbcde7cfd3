package app.ui.color

import app.base.core.SerializableBean
import app.widget.TextWidget

/**
 * Pairs an optional text widget with a selection flag; defaults are null and false.
 */
data class TextWidgetListModel(var tView: TextWidget? = null,var isSelected: Boolean = false) : SerializableBean()
