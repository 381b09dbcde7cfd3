/*
 * Wraps two child images in a RelativeLayout and plays a cube-style turn between them. When the
 * layout finishes inflating from XML, the first child becomes leftImage and the second becomes
 * rightImage. startAnimation then runs CubeLeftOutAnimation on the left image and
 * CubeRightInAnimation on the right one at the same time, so it must only be called after
 * inflation.
 */
package com.melsaro.sdk.core.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CubeLayout extends RelativeLayout {

    public ImageView leftImage;
    public ImageView rightImage;

    public CubeLayout(Context context) {
        this(context, null);
    }

    public CubeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CubeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        //填充xml完成时，调用
        //从xml中要启动的时候才会调用此函数
        try {
            super.onFinishInflate();
            // The XML must hold at least two ImageView children in this order. With fewer
            // children, or other view types, a field stays null or a cast fails, and the catch
            // below only prints it.
            leftImage = (ImageView) getChildAt(0);
            rightImage = (ImageView) getChildAt(1);
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量控件大小时，调用
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void startAnimation() {
        try {
            CubeLeftOutAnimation cubeLeftOutAnimation = new CubeLeftOutAnimation();
            // Both animations last 1000 ms and start together, so they stay in step. fillAfter
            // keeps each image at its final transformed state instead of snapping back.
            cubeLeftOutAnimation.setDuration(1000);
            cubeLeftOutAnimation.setFillAfter(true);
            CubeRightInAnimation cubeRightInAnimation = new CubeRightInAnimation();
            cubeRightInAnimation.setDuration(1000);
            cubeRightInAnimation.setFillAfter(true);
            //启动动画
            leftImage.startAnimation(cubeLeftOutAnimation);
            rightImage.startAnimation(cubeRightInAnimation);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
