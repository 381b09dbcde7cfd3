/*
 * Holds one shared set of home-screen data, reached through `instance`. The constructor builds the
 * tool list and the text color palette once, and they are kept for the life of the process.
 * `selectedIndex` starts at -1, which is not a valid position in either list. Every property is a
 * `var`, so callers can replace the lists or the index directly.
 */
package app.config2

import app.ui.color.TextColorModel
import app.ui.home2.ToolItem
import com.solraren.imagemaster.R

class ToolConfig {

    companion object {
        @JvmStatic
        val instance:ToolConfig by lazy {
            ToolConfig()
        }
    }



    var selectedIndex = -1
    var tools = createTools()
    var colors = createColors()

    private fun createColors(): List<TextColorModel> {
        return mutableListOf<TextColorModel>().apply {
            // This is the only color created with `true` as the second argument. The others rely
            // on the constructor's default.
            add(TextColorModel("#FFFFFF", true))
            add(TextColorModel("#000000"))
            add(TextColorModel("#7F7F7F"))
            add(TextColorModel("#CCCCCC"))

            add(TextColorModel("#F6FBFF"))
            add(TextColorModel("#FBEEF8"))
            add(TextColorModel("#FAE0EF"))

            add(TextColorModel("#EB55A4"))

            add(TextColorModel("#F19998"))
        }
    }

    /**
     * Builds seven entries, each with a label, a type code from AppConstants and a mipmap icon.
     * The list order is the order the entries are exposed in, so any index into this list depends
     * on it.
     */
    private fun createTools(): List<ToolItem> {
        return mutableListOf<ToolItem>().apply {
            add(ToolItem("图片压缩", AppConstants.toolTypeCompress, R.mipmap.yasuo))
            add(ToolItem("尺寸修改", AppConstants.toolTypeResize, R.mipmap.suofang))
            add(ToolItem("图片裁剪", AppConstants.toolTypeCrop, R.mipmap.caijian))
            add(ToolItem("文字水印", AppConstants.toolTypeWatermark, R.mipmap.wenzishuiyin))
            add(ToolItem("图片加文字", AppConstants.toolTypeText, R.mipmap.wenzi))
            add(ToolItem("图片旋转", AppConstants.toolTypeRotate, R.mipmap.xuanzhuan))
            add(ToolItem("格式转换", AppConstants.toolTypeFormat, R.mipmap.zhuanhua))
        }
    }
}
