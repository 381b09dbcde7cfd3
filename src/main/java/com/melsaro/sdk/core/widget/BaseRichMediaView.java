/*
 * Abstract base for rich-media ad views, attached to the Activity passed to every constructor.
 * Each constructor stores that Activity and then calls the subclass's init. Subclasses implement
 * setAd to render an AdModel and handleAngel to react to sensor angle changes. Shared helpers
 * decide whether assets may be cached right now (Wi-Fi rule), build a default slogan, and run a
 * shake animation. That animation, once it starts, registers for angle updates from the ShakeUtil
 * singleton. destroy stops that work and drops the Activity.
 */
package com.melsaro.sdk.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.melsaro.sdk.core.BaseAdListener;
import com.melsaro.sdk.core.config.ADSetting;
import com.melsaro.sdk.core.model.AdModel;
import com.melsaro.sdk.listener.RichMediaActionListener;
import com.melsaro.sdk.util.ADStringUtil;
import com.melsaro.sdk.util.BSUtil;
import com.melsaro.sdk.util.ShakeUtil;

public abstract class BaseRichMediaView extends LinearLayout {
    public Activity activity;
    public boolean isAllPreCached = false;
    public RichMediaActionListener actionListener;
    public BaseAdListener baseAdListener;
    public View.OnTouchListener touchListener;
    public ImageView lottie;

    /**
     * 传感器动画获取
     */
    public ObjectAnimator anim;


    /**
     * 是否开启预下载素材
     */
    public boolean isRichNeedPreCache = ADSetting.getInstance().isRichNeedPreCache;

    /**
     * 是否强制开启预下载素材
     */
    public boolean isForceNeedPreCache = ADSetting.getInstance().isRichForceNeedPreCache;

    /**
     * 预下载素材等待时间
     */
    public int cacheWaitTime = ADSetting.getInstance().richWaitPreCacheTime;

    /**
     * 素材是否全部准备好
     */
    public boolean allWC = false;

    public BaseRichMediaView(Activity context) {
        super(context);
        activity = context;
        init();
    }

    public BaseRichMediaView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = context;
        init();
    }

    public BaseRichMediaView(Activity context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseRichMediaView(Activity context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        activity = context;
        init();
    }

    /**
     * Runs from inside the constructors. The fields above are already set, but a subclass's own
     * field initializers have not run yet, so init must not rely on them.
     */
    public abstract void init();


    //返回当前是立即缓存，还是条件满足后缓存
    public boolean allowImmCache() {
        // With the Wi-Fi setting on, this returns true only when an Activity is still held and
        // BSUtil reports Wi-Fi. After destroy() clears activity it returns false. With the setting
        // off, it always returns true.
        if (ADSetting.getInstance().isRichNeedWifi) {
            if (activity == null) return false;
            else return BSUtil.isWIFI(activity);
        } else {
            return true;
        }
    }

    public abstract void setAd(AdModel adModel);

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    public void destroy() {
        try {
            // ShakeUtil.INSTANCE is one shared object, so this also ends angle updates for any
            // other view registered with it. anim is only cancelled while it runs, because the end
            // listener sets it to null.
            ShakeUtil.INSTANCE.destroy();
            if (anim != null && anim.isRunning()) {
                anim.cancel();
            }
            activity = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void setBaseAdListener(BaseAdListener baseAdListener) {
        this.baseAdListener = baseAdListener;
    }

    public void setRichMediaActionListener(RichMediaActionListener listener) {
        this.actionListener = listener;
    }

    public void setADTouchListener(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    /**
     * 获取slogan
     */
    public String getSlogan(AdModel adModel) {
        try {
            // A non-empty slogan wins. Otherwise action 1 and action 2 each map to a fixed label.
            // Any other action, a null model, or an exception gives the empty string.
            if (adModel != null) {
                String slo = adModel.slogan;
                if (!ADStringUtil.isEmpty(slo)) return slo;
                if (adModel.action == 1) {
                    return "了解更多";
                } else if (adModel.action == 2) {
                    return "立即下载";
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 传感器变化回调
     */

    public abstract void handleAngel(int s);

    //开启摇一摇动画
    public void startShakeAnimation() {
        try {
            //晃动动画
            anim = ObjectAnimator.ofFloat(lottie, View.ROTATION, 15f, -15f, 15f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(800);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Clearing anim on end tells destroy() there is nothing left to cancel.
                    anim = null;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    //启动传感器，检测旋转角度
                    onSensor();
                }
            });
            anim.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //注册传感器数据获取
    public void onSensor() {
        try {
            ShakeUtil.INSTANCE.setAngelChangeListener(new ShakeUtil.AngelChangeListener() {
                @Override
                public void onshake(int s) {
                    // Each angle callback is reposted to the main looper, so handleAngel always
                    // runs on the UI thread and may touch views, whichever thread ShakeUtil calls
                    // from.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            handleAngel(s);
                        }
                    });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
