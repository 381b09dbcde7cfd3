/*
 * Banner entry whose url and title are returned unchanged through the two BaseBannerInfo getters
 * that XBanner reads.
 */
package app.ui.home2

import app.base.core.SerializableBean
import com.stx.xhb.androidx.entity.BaseBannerInfo

class BannerItem(var url: Any = "", var title: String = "", var selected: Boolean = false) :
    SerializableBean(), BaseBannerInfo {

    override fun getXBannerTitle(): String {
        return title
    }

    override fun getXBannerUrl(): Any {
        return url
    }


}
