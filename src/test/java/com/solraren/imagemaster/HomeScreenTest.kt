/*
 * Checks the home screen end to end under Robolectric. It builds MainActivity, reads every tool
 * row's title in list order and checks the home fragment's text. Then it taps the third row and
 * expects the crop type stored in ToolConfig's shared instance and the picker started next.
 */
package com.solraren.imagemaster

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config2.AppConstants
import app.config2.ToolConfig
import com.solraren.imagemaster.ui.MainActivity
import com.solraren.imagetool.picker.PicSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    @Test
    fun homeListsTheToolsAndATapOpensThePicker() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the main thread's queued work so the list has bound its rows before childCount is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_main_tools)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_ith_title).text.toString() }
        assertEquals(listOf("图片压缩", "尺寸修改", "图片裁剪", "文字水印", "图片加文字", "图片旋转", "格式转换"), titles)
        assertEquals("This is home Fragment", activity.findViewById<TextView>(R.id.text_home).text.toString())

        // Row index 2 holds the third title in the list checked above, which is the one mapped to
        // the crop type asserted next.
        list.getChildAt(2).findViewById<android.view.View>(R.id.ll_ith_root).performClick()

        assertEquals(AppConstants.toolTypeCrop, ToolConfig.instance.selectedIndex)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PicSelectActivity::class.java.name, next.component?.className)
    }
}
