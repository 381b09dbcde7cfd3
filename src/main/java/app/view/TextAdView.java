/*
 * Abstract ad view that wraps the activity in a SoftReference and copies its skip view, container
 * and label text from the image settings object.
 */
package app.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ad.ImageAdApi;

import java.lang.ref.SoftReference;

public abstract class TextAdView extends AdViewBase {

    public TextView skipView; //跳过按钮text
    /**
     * Default label with one %d integer placeholder; kept unless the settings supply a non-null,
     * non-empty title.
     */
    public String skipText = "跳过 %d";
    public ViewGroup container; //根容器view
    public ImageAdApi setting;

    public TextAdView(Activity act, ImageAdApi setting) {
        super(new SoftReference<Activity>(act), setting);
        this.setting = setting;
        if (setting != null) {
            // A throw from any settings getter is printed, leaving the fields not yet assigned at
            // their defaults.
            try {
                this.skipView = setting.getTitleView();
                this.container = setting.getContainer();
                String text = setting.getTitle();
                if (text != null && !"".equals(text)) {
                    this.skipText = text;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void show() {
    }
}
