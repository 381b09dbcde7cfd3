/*
 * A movable watermark view that draws multi-line text, optionally inside a dashed rounded border,
 * at a centre point with a rotation, a scale and an alpha. onMeasure places the centre in the
 * middle of the view once, the first time both measured sizes are positive. Each onDraw splits the
 * text into lines again, then goes through drawWithBorder and drawContent to drawText. drawText
 * measures the lines, fills the shared textBounds and boundsF rectangles, and draws. hitTest reads
 * the boundsF left by the last draw, so touch tests only match text once it has been drawn.
 * onTouchEvent moves centerX and centerY while dragging, and invalidates.
 */
package app.ui.textwater;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.image.ViewGeometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 水印文字。支持多行显示。多行显示的时候，整体以中线为行居中显示。
 */
public class TextWaterView extends View {
    // 默认字体大小
    public static final float TEXT_SIZE = 35;
    // 文字边框与文字的间距
    public static final int PADDING = 25;
    // 虚线长度
    public static final int DASH_LENGTH = 15;

    /**
     * Tag for the per-line Log.d output in drawText.
     */
    public final static String TAG = "TextWaterView";
    // 触摸事件状态，空闲。
    public static final int STATE_IDLE = 2;
    // 触摸事件状态：移动。
    public static final int STATE_DRAGGING = 3;

    // 文字绘图工具
    public TextPaint textPaint = new TextPaint();
    // 虚线框绘图工具
    public Paint borderPaint = new Paint();
    // 所有文字的尺寸。
    public Rect textBounds = new Rect();
    // 所有文字的尺寸。
    public RectF boundsF = new RectF();
    // 文字颜色
    public int textColor = Color.WHITE;
    // 文字透明度。
    public int transparency = 100;
    // 整体尺寸比例。
    public float baseScale = 1f;
    // 文字是否填充模式。
    public boolean fillMode = false;
    // 文字旋转角度。
    public float rotation = 0f;
    // 文字之间的间距。1 为单倍； 2 为双倍
    public int spacing = 0;
    // 文字缩放比例。
    public float scale = 1.0f;
    // 是否需要布局。
    public boolean needsLayout = true;
    // 是否正在显示边框。
    public boolean highlighted = true;
    // 是否以文字起始位置为旋转中心布局。
    public boolean rotatedLayout = true;

    // 触摸事件状态。
    public int touchState = STATE_IDLE;
    // 文字水平中心位置。
    public int centerX = 0;
    // 文字竖直中心位置。
    public int centerY = 0;

    // 手指移动中上一个位置
    public float lastTouchX = 0;
    public float lastTouchY = 0;

    public float dragOffsetX = 0;
    public float dragOffsetY = 0;
    // 按下事件产生的位置，用于区别单击和拖动事件。
    public float downX = 0;
    public float downY = 0;


    public boolean dirty = false;

    /**
     * Raw watermark text; onDraw draws nothing while it is null or empty.
     */
    public String text;

    // 文本分割成多行文本
    public List<String> lines = new ArrayList<>(2);
    // 用于触摸点转换的临时点。
    public Point tempPoint = new Point(0, 0);

    public TextWaterView(Context context) {
        super(context);
        initPaints(context);
    }

    /**
     * textColor is assigned before initPaints so the paint picks it up; the other constructors
     * keep the white default.
     */
    public TextWaterView(Context context, int textColor) {
        super(context);

        this.textColor = textColor;

        initPaints(context);
    }

    public TextWaterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaints(context);
    }

    public TextWaterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TextWaterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initPaints(context);
    }

    /**
     * 查看触摸事件是否落在文字上。
     */
    private boolean hitTest(float x, float y) {
        // 计算移动前的位置。把当前位置反向旋转回去，然后用原来的矩形去规定范围。
        tempPoint.set((int) x, (int) y);
        // The touch point is turned back by -rotation around the box centre, so the unrotated
        // boundsF can test the rotated box. Before the first draw boundsF is all zeros, an empty
        // rect, so contains returns false.
        ViewGeometry.rotatePoint(tempPoint, boundsF.centerX(), boundsF.centerY(), -rotation);
        return boundsF.contains(tempPoint.x, tempPoint.y);
    }

    /**
     * 绘制文字和外围虚线框。
     */
    private void drawWithBorder(Canvas canvas) {
        // 绘制文字
        drawContent(canvas);

        // 绘制边框。
        if (!highlighted) {
            // highlighted starts true, so the border shows until a touch outside the text clears
            // it.
            return;
        }

        // 绘制外围虚线框。
        canvas.save();
        // The border uses the same angle and pivot as hitTest, so the dashed box matches the
        // touchable area.
        canvas.rotate(rotation, boundsF.centerX(), boundsF.centerY());
        canvas.drawRoundRect(boundsF, 3, 3, borderPaint);
        canvas.restore();
    }

    private void drawContent(Canvas canvas) {
        // Draws with the view's current state: the dragged centre, the scale and the rotation.
        drawText(canvas, centerX, centerY, scale, rotation);
    }

    /**
     * 初始化画笔。
     */
    private void initPaints(Context context) {
        textPaint.setColor(textColor);
        // With CENTER alignment the x passed to Canvas.drawText is the horizontal middle of each
        // line, which is why drawText passes viewCenterX.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setAntiAlias(true);

        // 外边框虚线表现
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(3);
        // 设置为虚线样式
        DashPathEffect dashEffect = new DashPathEffect(new float[]{DASH_LENGTH, 5}, 0);
        borderPaint.setPathEffect(dashEffect);
    }

    /**
     * Can draw on any canvas at any centre, but it always overwrites textBounds and boundsF, which
     * hitTest later reads.
     */
    public void drawText(final Canvas canvas, int viewCenterX, int viewCenterY, float sx, float degrees) {
        if (lines == null || lines.size() == 0) {
            return;
        }

        // Reset to an empty rect at the origin, so this call's lines are collected relative to
        // (0,0) before the offset to the view centre.
        textBounds.set(0, 0, 0, 0);

        Rect bounds = new Rect();

        // 确定间距
        Paint.FontMetricsInt titleFontMetricsInt;
        int textHeight;

        titleFontMetricsInt = textPaint.getFontMetricsInt();
        // Line height is |top| + |bottom| of the font metrics; for example top -40 and bottom 10
        // give 50.
        textHeight = (Math.abs(titleFontMetricsInt.top) + Math.abs(titleFontMetricsInt.bottom));

        // 求出最大尺寸
        for (int i = 0; i < lines.size(); i++) {
            //getTextBounds(String text, int start, int end, Rect bounds) Retrieve the text boundary box and returns its width and height.
            // 返回文字边框，测量出期宽高，单位为像素。
            final String line = lines.get(i);
            textPaint.getTextBounds(line, 0, line.length(), bounds);
            // An empty line measures zero height, so a zero-width box of full line height is used
            // instead; blank lines still add height.
            if (bounds.height() <= 0) {
                bounds.set(0, 0, 0, textHeight);
            }
            ViewGeometry.centerExtendRect(
                    textBounds,
                    bounds,
                    0,
                    textHeight);
        }
        // Moves the origin-based box to the requested centre in view coordinates.
        textBounds.offset(viewCenterX, viewCenterY);
        // 将文字边框加上间距。
        boundsF.set(
                textBounds.left - PADDING,
                textBounds.top - PADDING,
                textBounds.right + PADDING,
                textBounds.bottom + PADDING);
        // 按缩放比例扩大边框。
        ViewGeometry.scaleRectF(boundsF, sx);

        // 按缩放比例缩放画布。
        canvas.save();
        // Scales about the centre of the box that ViewGeometry.scaleRectF has just resized with
        // the same factor.
        canvas.scale(sx, sx, boundsF.centerX(), boundsF.centerY());

        int text_height = 0;
        int text_draw_base_y = viewCenterY;
        int text_draw_base_x = viewCenterX;


        final int count = lines.size();
        // In this branch the first baseline starts at centre + textHeight/2 + PADDING, the canvas
        // rotates around that point, and the baseline then moves up by half the total height of
        // all lines.
        if (rotatedLayout) {
            text_draw_base_y += (textHeight >> 1);
            text_draw_base_y += PADDING;

            canvas.rotate(
                    degrees,
                    text_draw_base_x,
                    text_draw_base_y);
            text_height = (Math.abs(titleFontMetricsInt.top) + Math.abs(titleFontMetricsInt.bottom));
            // The extra gap is |spacing - 1| * 15: spacing 1 adds nothing, while 0 or 2 add 15.
            // With textHeight 50 and spacing 0 the step is 65.
            text_height += (Math.abs(spacing - 1) * DASH_LENGTH);

            // Float division keeps the half step for odd counts. Example: two lines, textHeight
            // 50, step 65: cy + 25 + 25 - 65 gives a first baseline at cy - 15 and a second at cy
            // + 50.
            text_draw_base_y -= (int) (text_height * (count / 2.0f));
        } else {
            final Paint.FontMetricsInt fontMetrics = titleFontMetricsInt;
            // Puts the baseline so the ascent-to-descent span is vertically centred on the box;
            // ascent -40 and descent 10 give (50 / 2) - 10 = 15, so baseline = centreY + 15.
            int baseline = (int) boundsF.centerY() + (((fontMetrics.descent - fontMetrics.ascent) / 2) - fontMetrics.descent);
            text_draw_base_y = baseline;

            // Here the pivot is the box centre and the line step has no spacing gap; later lines
            // continue downward from the centred first baseline.
            canvas.rotate(degrees, boundsF.centerX(), boundsF.centerY());
            text_height = (Math.abs(titleFontMetricsInt.top) + Math.abs(titleFontMetricsInt.bottom));
        }

        for (int i = 0; i < count; i++) {
            // 计算文字左侧位置，用于日志输出。
            text_draw_base_x = viewCenterX - (((int) textPaint.measureText(lines.get(i))) >> 1);
            text_draw_base_x += PADDING;

            Log.d(TAG, "   x = " + viewCenterX + "   y = " + viewCenterY + ", draw_text_x = " + text_draw_base_x + ", draw_text_y = " + text_draw_base_y + "   , text_height = " + text_height);

            canvas.drawText(lines.get(i), viewCenterX, text_draw_base_y, textPaint);
            text_draw_base_y += text_height;
        }
        // Undoes both the scale and the rotation applied since save.
        canvas.restore();
    }

    /**
     * 进行文本分行。
     */
    public void splitLines() {
        // Returning before clear leaves the previous lines in place when the text is empty.
        if (TextUtils.isEmpty(this.text)) {
            return;
        }
        lines.clear();

        // String.split drops trailing empty pieces: "a\n" gives one line, "a\n\nb" gives three
        // with an empty middle, and "\n" gives none, so drawText returns early.
        String texts[] = this.text.split("\n");
        Collections.addAll(lines, texts);
    }

    public void resetState() {
        // Depends on the measured size, so it only gives the middle after a measure pass.
        this.centerX = getMeasuredWidth() / 2;
        this.centerY = getMeasuredHeight() / 2;

        rotation = 0;
        scale = 1f;
        // Lines are cleared, but the next onDraw rebuilds them from text.
        lines.clear();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 如果文字没有初始化，不执行额外操作。
        if (TextUtils.isEmpty(this.text)) {
            return;
        }

        // 计算格式布局。
        splitLines();
        // 转换文字和边框。
        drawWithBorder(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // needsLayout is cleared on the first measure with both sizes positive, so later measures
        // keep the position set by dragging.
        if (needsLayout && getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            this.needsLayout = false;
            // 要写的文字原始位置及大小比例
            resetState();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so standard click handling still happens; its result is ORed into the
        // return value.
        boolean superResult = super.onTouchEvent(event);

        // getAction is not masked, so secondary-pointer actions carry index bits and fall to the
        // default case.
        final int action = event.getAction();  //使用 getAction 判断事件的类型

        final float currentX = event.getX();   //获取当前触摸点的坐标 getX
        final float currentY = event.getY();

        boolean result = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下的位置。
                downX = currentX;
                downY = currentY;
                // 判断触摸事件是否落在文字区域。
                if (hitTest(currentX, currentY)) {
                    // 需要显示边框。
                    highlighted = true;
                    // 更新为移动模式
                    touchState = STATE_DRAGGING;
                    // 移动后的事件位置。
                    lastTouchX = currentX;
                    lastTouchY = currentY;
                } else {
                    // 回到空闲模式。
                    touchState = STATE_IDLE;
                    // 隐藏边框
                    highlighted = false;
                    // Unless super consumed the down event, returning false means this view gets
                    // no more events from that gesture.
                    result = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // 执行移动操作。
                if (touchState == STATE_DRAGGING) {
                    // 更新为移动模式
                    touchState = STATE_DRAGGING;
                    // 刷新具体移动的位置
                    final float dx = (currentX - lastTouchX);
                    final float dy = (currentY - lastTouchY);
                    // Compound assignment narrows the float sum back to int, so each move
                    // truncates toward zero.
                    centerX += dx;
                    centerY += dy;
                    // 提交重新绘制。
                    invalidate();
                    // 移动后的事件位置
                    lastTouchX = currentX;
                    // Stored after the move, so each delta is measured from the previous event and
                    // not from the down point.
                    lastTouchY = currentY;
                } else {
                    // 回到空闲状态。
                    touchState = STATE_IDLE;
                    // 取消边框显示。
                    highlighted = false;
                    // 重新绘制更新。
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                touchState = STATE_IDLE;
                // 如果在相对位置在原来的按下位置，则认为是一次单击事件。
                // 1. 判断是否是单击事件。
                final boolean isClickProcess = Math.abs(currentY - downY) <= 5
                        && Math.abs(currentX - downX) <= 5;
                // 2. 执行判断
                if (isClickProcess && hitTest(currentX, currentY)) {
                    // 显示边框
                    highlighted = true;
                    // 刷新界面。
                    invalidate();
                }
                // Always returns false on up, whatever super returned.
                return false;

            case MotionEvent.ACTION_CANCEL:
                touchState = STATE_IDLE;
                // Cancel ends any drag but leaves the border as it was.
                return false;

            default:
                result = false;
        }

        return result || superResult;
    }

    /**
     * 设置填充模式。
     */
    public void setFillMode(boolean yes) {
        this.fillMode = yes;
    }

    public void setRotate(int rotate) {
        // Degrees, passed to Canvas.rotate and negated in hitTest, so drawing and touch testing
        // both follow it.
        rotation = rotate;

        // 刷新边框
        invalidate();
    }

    public void setText(String text) {
        // The invalidate leads to onDraw, which splits the new text into lines.
        this.text = text;

        // 刷新边框
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;

        if (textPaint != null) {
            this.textPaint.setColor(textColor);
        }

        // Paint.setColor also sets alpha from the colour, so the stored transparency is applied
        // again.
        setTransparent(transparency);
    }

    /**
     * 设置文字大小。
     */
    public void setTextSize(int textSize) {
        // A new size changes the font metrics, so line height and both bounds are recomputed on
        // the next draw.
        if (textPaint != null) {
            this.textPaint.setTextSize(textSize);
        }
        invalidate();
    }

    /**
     * Same as setTextSize without invalidate; the caller must trigger the redraw.
     */
    public void setTextSizeOnly(int textSize) {
        if (textPaint != null) {
            this.textPaint.setTextSize(textSize);
        }
    }

    /**
     * 设置文字透明度。0-100
     */
    public void setTransparent(int transparent) {
        this.transparency = transparent;
        if (textPaint != null) {
            // Maps 0–100 to 0–255 with truncation: 100 gives 255, 50 gives 127.
            final int a = (int) (transparent * 255.0f / 100);
            this.textPaint.setAlpha(a);

            invalidate();
        }
    }

    /**
     * Same as setTransparent without invalidate, for batching changes before one redraw.
     */
    public void setTransparentOnly(int transparent) {
        this.transparency = transparent;
        if (textPaint != null) {
            final int a = (int) (transparent * 255.0f / 100);
            this.textPaint.setAlpha(a);
        }
    }
}
