/*
 * Does decimal arithmetic on numbers passed as strings, formats byte sizes and filters decimal
 * input into an EditText. Every arithmetic helper except divide turns empty strings into "0" and
 * parses with BigDecimal. On any exception, each helper prints the stack trace and returns "0", or
 * 0 in the case of compare. add and subtract strip trailing zeros and give plain notation. The
 * other helpers return BigDecimal.toString, which keeps the scale and can use exponent notation.
 * setDecimalInput installs the shared DecimalInputFilter object.
 */
package app.util

import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.widget.EditText
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

object DecimalUtils {

// 精确的小数计算

/**
 * 提供精确的加法运算。
 *
 * @param v1 加数
 * @param v2 加数
 * @return 两个参数的和
 */
fun add(v1: String, v2: String): String {
    var v1 = v1
    var v2 = v2
    var res: String = "0"
    try {
        if (v1.isEmpty()) {
            v1 = "0"
        }
        val b1 = BigDecimal(v1)
        if (v2.isEmpty()) {
            v2 = "0"
        }
        val b2 = BigDecimal(v2)
        // add("1.50","2.50") gives 4.00, which stripping turns into "4". toPlainString keeps a
        // stripped 100 from printing as "1E+2".
        res = b1.add(b2).stripTrailingZeros().toPlainString()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return res
}

/**
 * 浮点数相加
 *
 * @param args
 * @return
 */
fun sum(vararg args: String): String {
    var sum: String = "0"
    try {
        var big: BigDecimal = BigDecimal("0")
        for (obj in args) {
            var arg = if (obj.isEmpty()) "0" else obj
            big = big.add(BigDecimal(arg))
        }
        // No stripping happens, so sum("1.50","2.5") returns "4.00". With no arguments the result
        // is "0".
        sum = big.toString()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return sum
}

/**
 * 比较大小总结
 *
 * @param v1 第一个数
 * @param v2 第二个数
 * @return 值为-1,0,1 如果小于0，则返回-1 如果等于0，则返回0 如果大于0，则返回1
 */
fun compare(v1: String, v2: String): Int {
    var res = 0
    try {
        val b1 = BigDecimal(if (v1.isEmpty()) "0" else v1)
        val b2 = BigDecimal(if (v2.isEmpty()) "0" else v2)
        // compareTo ignores scale, so "2.0" and "2" compare as 0. Unparsable input also returns 0,
        // the same as equal.
        res = b1.compareTo(b2)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return res
}

/**
 * 提供精确的除法运算，结果四舍五入。
 *
 * @param v1 被除数
 * @param v2 除数
 * @param scale 精确度
 * @return 相除后的结果
 */
fun divide(v1: String, v2: String, scale: Int): String {
    // This check sits outside the try, so a negative scale throws IllegalArgumentException to the
    // caller instead of returning "0".
    require(scale >= 0) { "The scale must be a positive integer or zero" }
    var res: String
    try {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        // divide("2","3",2) gives "0.67". Division by zero and empty strings end up in the catch
        // and return "0".
        res = b1.divide(b2, scale, RoundingMode.HALF_UP).toString()
    } catch (e: Exception) {
        e.printStackTrace()
        res = "0"
    }
    return res
}

/**
 * 格式化大小字符串，四舍五入，并添加单位（B、KB、MB、GB）
 *
 * @param size 大小
 * @return string
 */
fun formatSize(size: Long): String {
    val sb = StringBuffer()
    val df = DecimalFormat("###.00")
    // Thresholds are powers of 1000, not 1024. For example, formatSize(1500000) gives "1.50MB".
    if (size >= 1e9) {
        sb.append(df.format(size / 1e9))
        sb.append("GB")
    } else if (size >= 1e6) {
        sb.append(df.format(size / 1e6))
        sb.append("MB")
    } else if (size >= 1e3) {
        sb.append(df.format(size / 1e3))
        sb.append("KB")
    } else if (size < 1e3) {
        // Zero and negative sizes both print "0B".
        if (size <= 0) sb.append("0B") else {
            sb.append(size.toInt())
            sb.append("B")
        }
    }
    return sb.toString()
}

internal object DecimalInputFilter : InputFilter {
    /**
     * 限制小数位数，小数点个数
     */
    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned,
        dstart: Int, dend: Int
    ): String? {
        // Typing "." into an empty field, or over the whole text, inserts "0." so the value starts
        // with a digit.
        if (source == "." && (dest.toString().isEmpty() || dstart == 0 && dend == dest.length)) {
            return "0."
        }
        // Builds the text as it would look after the edit: dest before dstart, then the new
        // characters, then dest after dend.
        val result = StringBuilder(
            dest.toString().substring(0, dstart) + source.subSequence(start, end) +
                    dest.toString().substring(dend)
        )
        // The first and last point differ only when there are two or more points, and returning ""
        // rejects the edit.
        if (result.indexOf(".") != result.lastIndexOf(".")) {
            return ""
        }
        if (result.contains(".")) {
            val posPot = result.indexOf(".")
            // "12.345" has 3 digits after the point and is rejected, while "12.34" passes.
            // Returning null accepts the source as typed.
            if (result.length - posPot - 1 > 2) {
                return ""
            }
        }
        //如果到这里都没有return，说明输入合法
        return null
    }
}

/**
 * 对EditText进行固定小数位数的输入
 *
 * @param editText EditText
 */
fun setDecimalInput(editText: EditText) {
    //inputType=8194，即数字键盘并允许输入小数点
    editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    // Assigning a new array drops any filters already set on the EditText, such as a length limit.
    editText.filters = arrayOf<InputFilter>(DecimalInputFilter)
}

// ============================ Math.multiply ===============================
/**
 * 提供精确的乘法运算。
 *
 * @param v1 The v1.
 * @param v2 The v2.
 * @return The result.
 */
fun multiply(v1: String, v2: String): String {
    var v1 = v1
    var v2 = v2
    var res = "0"
    try {
        if (v1.isEmpty()) {
            v1 = "0"
        }
        val b1 = BigDecimal(v1)
        if (v2.isEmpty()) {
            v2 = "0"
        }
        val b2 = BigDecimal(v2)
        // multiply("1.5","2") gives "3.0", because the product's scale is the sum of the inputs'
        // scales.
        res = b1.multiply(b2).toString()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return res
}

/**
 * 提供精确的乘法运算，结果四舍五入。
 *
 * @param v1    乘数
 * @param v2    被乘数
 * @param scale 精度，即小数后面的尾数
 * @return 相乘后的金额
 */
fun multiplyScaled(v1: String, v2: String, scale: Int): String {
    var v1 = v1
    var v2 = v2
    var res = "0"
    try {
        if (v1.isEmpty()) {
            v1 = "0"
        }
        val b1 = BigDecimal(v1)
        if (v2.isEmpty()) {
            v2 = "0"
        }
        val b2 = BigDecimal(v2)
        // With HALF_UP, multiplyScaled("1.005","1",2) gives "1.01".
        res = b1.multiply(b2).setScale(scale, RoundingMode.HALF_UP).toString()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return res
}
// ============================ Math.subtract ===============================
/**
 * 提供精确的减法运算。
 *
 * @param v1 被减数
 * @param v2 减数
 * @return 两个参数的差
 */
fun subtract(v1: String, v2: String): String {
    var v1 = v1
    var v2 = v2
    var res = "0"
    try {
        if (v1.isEmpty()) {
            v1 = "0"
        }
        val b1 = BigDecimal(v1)
        if (v2.isEmpty()) {
            v2 = "0"
        }
        val b2 = BigDecimal(v2)
        res = b1.subtract(b2).stripTrailingZeros().toPlainString()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return res
}

/**
 * 提供精确的减法运算，结果四舍五入。
 *
 * @param v1 被减数
 * @param v2 减数
 * @param scale 精度，即小数后面的尾数
 * @return 相减后的金额
 */
fun subtractScaled(v1: String, v2: String, scale: Int): String {
    var v1 = v1
    var v2 = v2
    var res = "0"
    try {
        if (v1.isEmpty()) {
            v1 = "0"
        }
        val b1 = BigDecimal(v1)
        if (v2.isEmpty()) {
            v2 = "0"
        }
        val b2 = BigDecimal(v2)
        // subtractScaled("5","1.234",2) computes 3.766, which is rounded to "3.77".
        res = b1.subtract(b2).setScale(scale, RoundingMode.HALF_UP).toString()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return res
}

/**
 * 提供一连串精确的减法运算。
 *
 * @param args A list of args to be subtracted.
 * @return The result.
 */
fun subtractAll(vararg args: String): String {
    var res = "0"
    try {
        // With no arguments, args[0] throws, and the catch returns "0". subtractAll("10","2.5","")
        // gives "7.5".
        var arg: String = args[0]
        var difference: BigDecimal = BigDecimal(if (arg.isEmpty()) "0" else arg)
        for (i in 1 until args.size) {
            arg = args[i]
            difference = difference.subtract(BigDecimal(if (arg.isEmpty()) "0" else arg))
        }
        res = difference.toString()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return res
}
}
