/*
 * Static helpers that change Rect, RectF and Point arguments in place. They extend a rectangle
 * downward and widen it to fit another, rotate a point or a rectangle's center about a pivot, and
 * scale a rectangle about its center. The extend helpers do nothing when either rectangle is null.
 */
package app.image;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class ViewGeometry
{
  public static void extendRect(Rect dstRect, Rect extraRect, int viewHeight, int minHeight)
  {
    if ((dstRect == null) || (extraRect == null)) {
      return;
    }
    int left = dstRect.left;
    int top = dstRect.top;
    int right = dstRect.right;
    int bottom = dstRect.bottom;
    // Width only grows: a dst of 0..100 with an extra width of 150 becomes 0..150, while a wider
    // dst keeps its right edge.
    if (dstRect.width() <= extraRect.width()) {
      right = left + extraRect.width();
    }
    // Bottom moves down by viewHeight plus the larger of the extra height and minHeight; for
    // example, 200 + (10 + max(30, 40)) = 250.
    dstRect.set(left, top, right, bottom + (viewHeight + Math.max(extraRect.height(), minHeight)));
  }
  
  public static void extendRectF(RectF dstRect, RectF extraRect, int viewHeight)
  {
    if ((dstRect == null) || (extraRect == null)) {
      return;
    }
    float left = dstRect.left;
    float top = dstRect.top;
    float right = dstRect.right;
    float bottom = dstRect.bottom;
    if (dstRect.width() <= extraRect.width()) {
      right = left + extraRect.width();
    }
    dstRect.set(left, top, right, bottom + (viewHeight + extraRect.height()));
  }
  
  public static void centerExtendRect(Rect dstRect, Rect extraRect, int viewHeight, int minHeight)
  {
    if ((dstRect == null) || (extraRect == null)) {
      return;
    }
    int left = dstRect.left;
    int top = dstRect.top;
    int right = dstRect.right;
    int bottom = dstRect.bottom;
    if (dstRect.width() <= extraRect.width())
    {
      // The new edges are centered on the old left edge: left 100 with an extra width of 60 gives
      // 70..130.
      right = left + extraRect.width() / 2;
      left -= extraRect.width() / 2;
    }
    dstRect.set(left, top, right, bottom + (viewHeight + Math.max(extraRect.height(), minHeight)));
  }
  
  public static void rotatePoint(Point dstPoint, float tarPointX, float tarPointY, float angle)
  {
    float angleSin = (float)Math.sin(Math.toRadians(angle));
    float angleCos = (float)Math.cos(Math.toRadians(angle));
    int pointX = dstPoint.x;
    int pointY = dstPoint.y;
    // Rotation about the pivot, truncated to int; with y pointing down, a positive angle turns
    // clockwise, so (10,0) rotated 90 degrees about (0,0) gives (0,10).
    int rotatedX = (int)((pointX - tarPointX) * angleCos + tarPointX - (pointY - tarPointY) * angleSin);
    int rotatedY = (int)(tarPointY + (pointY - tarPointY) * angleCos + (pointX - tarPointX) * angleSin);
    dstPoint.set(rotatedX, rotatedY);
  }
  
  public static void rotateRectF(RectF dstRect, float tarPointX, float tarPointY, float angle)
  {
    float centerX = dstRect.centerX();
    float centerY = dstRect.centerY();
    float angleSin = (float)Math.sin(Math.toRadians(angle));
    float angleCos = (float)Math.cos(Math.toRadians(angle));
    // Only the center is rotated: the rectangle is shifted, not turned, so its width and height
    // stay the same.
    float dx = tarPointX + (centerX - tarPointX) * angleCos - (centerY - tarPointY) * angleSin - centerX;
    float dy = tarPointY + (centerY - tarPointY) * angleCos + (centerX - tarPointX) * angleSin - centerY;
    dstRect.offset(dx, dy);
  }
  
  public static void scaleRectF(RectF dstRect, float scaleX)
  {
    float width = dstRect.width();
    float height = dstRect.height();
    // Each side moves by half the change in size: width 100 with scale 1.5 moves left and right
    // outward by 25 each.
    float remainWidth = (scaleX * width - width) / 2.0F;
    float remainHeight = (scaleX * height - height) / 2.0F;
    dstRect.left -= remainWidth;
    dstRect.top -= remainHeight;
    dstRect.right += remainWidth;
    dstRect.bottom += remainHeight;
  }
}
