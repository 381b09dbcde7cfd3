package app.util

/**
 * 操作响应回调接口
 */
interface IntCallback {
    /**
     * 选择回调
     *
     * @param option 选项
     */
    fun onSelect(option: Int)
}
