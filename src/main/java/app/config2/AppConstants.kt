/*
 * Shared constants for the app: a preference key for the selected tool, integer tool type codes,
 * photo size labels, lowercase output format names, share channel labels, and crop mode and aspect
 * ratio labels. Every value is a compile-time const, so it is inlined wherever it is used.
 */
package app.config2

object AppConstants {

    /**
     * 所有工具的类型。
     */
    const val toolSelectedKey = "tool_selected"

    /**
     * Tool type codes are distinct integers from 1 to 8. ToolConfig pairs each home entry with one
     * of them, so the codes must stay unique for tools to be told apart.
     */
    const val toolTypeCompress = 1
    const val toolTypeTwo = 2
    const val toolTypeWatermark = 3
    const val toolTypeResize = 4
    const val toolTypeCrop = 5
    const val toolTypeRotate = 6
    const val toolTypeFormat = 7
    const val toolTypeText = 8


    /*照片尺寸*/
    const val sizeOneInch = "一寸"
    const val sizeLargeOneInch = "大一寸"

    const val sizeSmallTwoInch = "小二寸"
    const val sizeTwoInch = "二寸"


    const val sizeFiveInch = "五寸"

    const val sizeFiveInchLandscape = "五寸横版"


    /*输出格式*/
    const val formatJpg = "jpg"
    const val formatGif = "gif"
    const val formatPng = "png"
    const val formatBmp = "bmp"
    const val formatWebp = "webp"

    /*分享渠道*/

    /*微信好友*/
    const val shareWechatFriend = "微信好友"

    /*朋友圈*/
    const val shareWechatMoments = "朋友圈"

    /*QQ好友*/
    const val shareQq = "QQ好友"

    /*微博*/
    const val shareWeibo = "微博"

    /*钉钉*/
    const val shareDingtalk = "钉钉"


    const val cropOriginalRatio = "原图比例裁剪"
    const val cropFree = "自由裁剪"
    /**
     * Ratio labels use the full-width colon "：", not the ASCII ':'. Any code that compares or
     * splits these labels must use the same character.
     */
    const val ratio1To1 = "1：1"
    const val ratio2To3 = "2：3"
    const val ratio3To2 = "3：2"
    const val ratio4To3 = "4：3"
    const val ratio3To4="3：4"
    const val ratio16To9 = "16：9"
    const val ratio9To16 = "9：16"


}
