/*
 * A crop option. A positive width and height replace ratio with width / height, so 16 by 9 gives
 * about 1.78.
 */
package app.ui.cut

import app.base.core.SerializableBean

class CutSize(
    var mode: String,
    var ratio: Float = -1f,
    var lockRatio: Boolean = false,
    var width: Int = 0,
    var height: Int = 0
) : SerializableBean() {
    init {
        if (width > 0 && height > 0) { this.ratio = width.toFloat() / height }
    }
}
