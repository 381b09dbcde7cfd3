package app.util

/**
 * 结果回调接口
 */
interface ResultCallback {
    /**
     * 请求完成
     */
    fun onDone()

    /**
     * 成功
     *
     * @param message 携带的消息
     */
    fun onMessage(message: String)
}
