/*
 * Two callbacks that report an outcome, each carrying a message.
 */
package app.util

/**
 * 成功异常Listener，告诉使用者是否成功和信息
 */
interface StringResultListener {
    fun onSuccess(msg: String)

    fun onFailure(msg:String)
}
