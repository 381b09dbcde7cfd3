/*
 * Returns a file's size in bytes, taken from available() on a newly opened stream, and creates the
 * file empty when it does not exist.
 */
package app.util

import java.io.File
import java.io.FileInputStream

/**
 * 获取文件大小
 *
 * @param file 文件
 * @return 文件大小
 * @throws Exception 异常
 */
@Throws(Exception::class)
fun getFileSize(file: File): Long {
    var size: Long = 0
    if (file.exists()) {
        // use closes the stream even if available() throws.
        size = FileInputStream(file).use { it.available().toLong() }
    } else {
        // A missing file is created empty, and the function returns 0 for it.
        file.createNewFile()
        DebugLog.logText("[getFileSize] 文件不存在!")
    }
    return size
}
