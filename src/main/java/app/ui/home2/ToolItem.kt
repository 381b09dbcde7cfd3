package app.ui.home2

import app.base.core.SerializableBean

/**
 * A type or icon of -1 means unset; HomeToolAdapter shows no icon for -1.
 */
class ToolItem(var title: String = "", var type: Int = -1, var icon: Int = -1) : SerializableBean()
