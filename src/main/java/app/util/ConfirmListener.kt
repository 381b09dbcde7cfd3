package app.util

/**
 * 确定和取消回调接口
 */
interface ConfirmListener {
    /**
     * 点击确认
     */
    fun ok()

    /**
     * 点击取消
     */
    fun onCancel()
}
