/*
 * Holds the image tool list and the selected mode in one process-wide instance. The list is built
 * once, when the lazily created instance is constructed, and it stays mutable, so every caller
 * shares and may change the same list.
 */
package com.solraren.imagemaster.config

import com.solraren.imagemaster.R
import com.solraren.imagemaster.ui.tools.ToolItemModel

class ToolConfig private constructor() {

    /**
     * 当前选中的模式，默认为-1
     */
    var selectedMode = -1

    var sectionList: MutableList<ToolItemModel> = getSData()


    private fun getSData(): MutableList<ToolItemModel> {
        val list = mutableListOf<ToolItemModel>()

        // Tags run 1, 4, 5, 6, 7, so a tag is not the item's list index.
        list.add(ToolItemModel(title = "图片压缩", tag = 1, resId = R.mipmap.yasuo))
        list.add(ToolItemModel(title = "尺寸变化", tag = 4, resId = R.mipmap.suofang))
        list.add(ToolItemModel(title = "图片裁剪", tag = 5, resId = R.mipmap.caijian))
        list.add(ToolItemModel(title = "图片旋转", tag = 6, resId = R.mipmap.xuanzhuan))
        list.add(ToolItemModel(title = "格式转换", tag = 7, resId = R.mipmap.zhuanhua))

        return list
    }

    companion object {

        /**
         * @JvmStatic 让Java代码可以直接通过ToolConfig.getInstance()获取单例
         */
        @JvmStatic
        val instance: ToolConfig by lazy { ToolConfig() }
    }
}
