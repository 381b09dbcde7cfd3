/*
 * Single callback that takes no arguments and returns nothing.
 */
package app.util

/**
 * 无参回调接口
 */
interface VoidAction {
    fun call()
}
