/*
 * Lays its children in one horizontal row and pages between them by touch. onInterceptTouchEvent
 * takes the gesture from children once a move is more horizontal than vertical. onTouchEvent then
 * drags the content with scrollBy and adds up the offset. On release it picks the page from the
 * fling velocity, or from whether the drag passed half an item. smoothScrollTo starts the
 * Scroller, and computeScroll advances it frame by frame. index, scrollOffset, lastX and the
 * VelocityTracker are shared across these calls. ScrollListener hears page changes.
 */
package com.melsaro.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向滚动Viewgroup
 *
 */
public class HorizontalView extends ViewGroup {
    public int lastX;
    public int downX;
    public int downY;
    public Scroller scroller;
    public int index; //记录当前位置
    public VelocityTracker velocityTracker;
    /**
     * True while the current drag is under half an item; on release, velocity then decides the
     * page instead of distance.
     */
    public boolean canFling;
    /**
     * Running sum of x deltas in the current drag; positive means the finger moved right. It is
     * reset to 0 on every ACTION_UP.
     */
    public int scrollOffset;
    public ScrollListener scrollListener;

    public HorizontalView(Context context) {
        super(context);
        initView();
    }

    public HorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        scroller = new Scroller(getContext());
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pooled tracker goes back at detach; a later attach takes a new one.
        velocityTracker.recycle();
        velocityTracker = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void computeScroll() {
        // The Scroller only computes positions. Each frame this applies the current one and calls
        // invalidate, which schedules the next call until the scroll finishes.
        if (scroller.computeScrollOffset()) {
            //重写computeScroll()方法，并在其内部完成平滑滚动的逻辑
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                isIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // downX and downY are overwritten at the end of every call, so this compares
                // against the previous event, not the original touch-down.
                if (Math.abs(x - downX) > Math.abs(y - downY)) {
                    isIntercept = true;
                } else {
                    isIntercept = false;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;

        }
        Log.i("HorizontalView", "onInterceptTouchEvent: isIntercept：" + isIntercept);
        // lastX gets the previous event's x, so the first MOVE that onTouchEvent handles measures
        // its delta from there.
        lastX = downX;
        downX = x;
        downY = y;
        return isIntercept;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right from x = 0 at their measured sizes, all at top 0. GONE
        // children take no space.
        int childLeft = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            //遍历所有子View
            final View childView = getChildAt(i);
            //判断子view是否可见
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                final int childHeight = childView.getMeasuredHeight();
                //为子控件赋予左上右下的坐标值来进行位置摆放
                childView.layout(childLeft, 0, childLeft + childWidth, childHeight);
                //更新最开始的左边距
                childLeft += childWidth;
            }
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获得此控件建议的大小和模式
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        //自定义一个宽高变量，用于让xml设置是自己项目中帮我们设置的值
        int width = 0, height = 0;
        //计算所有的子控件的尺寸信息（这一步 系统帮助我们执行了），会调用onMeasure()
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //获取子控件个数
        final int childCount = getChildCount();
        //如果没有子控件，直接用0，0作为最终的宽高
        if (childCount == 0) {
            setMeasuredDimension(width, height);
        } else if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            //如果宽度和高度的模式都是自适应，那么直接使用子控件的宽，和第一个子控件的高作为最终的值
            final View childView = getChildAt(0);
            // The row is treated as equal-width items: three children with the first 300 px wide
            // give a width of 900.
            width = childView.getMeasuredWidth() * childCount;
            height = childView.getMeasuredHeight();
            setMeasuredDimension(width, height);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            //宽度取第一个子控件的宽乘以子控件个数
            final View childView = getChildAt(0);
            width = childView.getMeasuredWidth() * childCount;
            // When neither mode is AT_MOST, no branch runs and the size set by super.onMeasure
            // stays.
            setMeasuredDimension(width, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            //高度可以取第一个
            height = getChildAt(0).getMeasuredHeight();
            //宽度可以直接取父控件的
            setMeasuredDimension(widthSpecSize, height);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        //获取item的宽度，均分
        int itemWidth = getChildAt(0).getMeasuredWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                int deltaX = x - lastX;
                scrollOffset += deltaX;
                // The content follows the finger.
                scrollBy(-deltaX, 0);
                //如果滑动的范围超过了子控件宽度的1/2，就触发平滑滑动到下一个view
                if (Math.abs(scrollOffset) >= itemWidth / 2) {
                    canFling = false;
                } else {
                    canFling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag past the first or last page snaps back to the current page instead of
                // moving.
                if ((scrollOffset > 0 && index == 0) || (scrollOffset < 0 && index == getChildCount() - 1)) {
                    //首先判断，手指抬起时是否是第一个或最后一个的位置，且继续向上移动，则复原
                    smoothScrollTo(index * itemWidth, 0);
                } else if (canFling) {
                    // The velocity is in pixels per second. A positive x velocity means a
                    // rightward swipe, which shows the previous page. Speeds of 50 or less snap
                    // back.
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = velocityTracker.getXVelocity();
                    Log.i("HorizontalView", "onTouchEvent: xVelocity=" + xVelocity);
                    if (Math.abs(xVelocity) > 50) {
                        if (xVelocity > 0) {
                            if (index > 0) {
                                index--;
                                smoothScrollTo(index * itemWidth, 0);
                                if (scrollListener != null) {
                                    scrollListener.toLeft();
                                }
                            }
                        } else if (index < getChildCount() - 1) {
                            index++;
                            smoothScrollTo(index * itemWidth, 0);
                            if (scrollListener != null) {
                                scrollListener.toRight();
                            }
                        }
                    } else { //如果否，则滚回
                        smoothScrollTo(index * itemWidth, 0);
                    }
                } else if (scrollOffset != 0) {
                    // Dragged at least half an item: go to the page on the side the finger came from.
                    index += scrollOffset > 0 ? -1 : 1;
                    smoothScrollTo(index * itemWidth, 0);
                    if (scrollListener != null) {
                        if (scrollOffset > 0) {
                            scrollListener.toLeft();
                        } else {
                            scrollListener.toRight();
                        }
                    }
                }
                // Clearing the offset and the tracker makes each drag start fresh.
                scrollOffset = 0;
                velocityTracker.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        lastX = x;
        Log.i("HorizontalView", "onTouchEvent: index=" + index);
        return true;
    }

    /**
     * 平滑缓慢地收缩到一定位置
     */
    public void smoothScrollTo(int dx, int dy) {
        smoothScrollTo(dx, dy, 600);
    }

    /**
     * 平滑缓慢地收缩到一定位置
     */
    public void smoothScrollTo(int dx, int dy, int timer) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        // startScroll takes a distance, not a target, so the current scroll is subtracted. The
        // target is the absolute position dx, dy, reached over timer ms.
        scroller.startScroll(scrollX, scrollY, dx - scrollX, dy - scrollY, timer);
        invalidate();
        if (scrollListener != null) {
            // Fires on every call, including snap-backs where index did not change.
            scrollListener.onScrollTo(index);
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setMaxCount(int num) {
    }

    /**
     * Only sets index and does not scroll. The next release computes its targets from this value.
     */
    public void seetIndex(int i) {
        index = i;
    }

    public interface ScrollListener {
        void toRight();

        void toLeft();

        void onScrollTo(int index);
    }

}
