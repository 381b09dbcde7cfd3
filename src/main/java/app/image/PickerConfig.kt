/*
 * Holds one shared constant: a selection limit of 30 items.
 */
package app.image

class PickerConfig {
    companion object {
        const val MAX_SELECT_COUNT = 30
    }
}
