/*
 * Off the UI thread, copies a bitmap onto a new ARGB_8888 canvas and gives the callback the
 * inverse of the ImageView matrix, so content placed in view coordinates can be drawn at bitmap
 * coordinates. A progress dialog shown in onPreExecute is dismissed when the task finishes or is
 * cancelled. After that, onResult receives the finished bitmap on the UI thread.
 */
package app.image.task;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import app.image.ImageUtils;
import app.image.Matrix3;

public class BitmapTransformTask
  extends AsyncTask<Bitmap, Void, Bitmap>
{
  public Activity activity;
  public ImageView imageView;
  public Dialog progressDialog;
  public TransformCallback callback;
  
  public BitmapTransformTask(Activity activity, ImageView imageView, TransformCallback callback)
  {
    this.activity = activity;
    this.imageView = imageView;
    this.callback = callback;
  }
  
  @Override
  public Bitmap doInBackground(Bitmap... params)
  {
    if (imageView == null) {
      return null;
    }
    // The inverse maps view coordinates to bitmap coordinates; Matrix3.invert keeps only the scale
    // and translation entries.
    Matrix imageMatrix = imageView.getImageMatrix();
    int width = params[0].getWidth();
    Bitmap resultBitmap = Bitmap.createBitmap(width, params[0].getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(resultBitmap);
    canvas.drawBitmap(params[0], 0F, 0F, null);
    float[] values = new float[9];
    imageMatrix.getValues(values);
    Matrix3 viewMatrix = new Matrix3(values);
    Matrix3 invert = viewMatrix.invert();
    Matrix matrix = new Matrix();
    matrix.setValues(invert.getValues());
    if (callback != null) {
      // Runs on the worker thread, so drawTransformed must not touch views; width is the width of
      // the source bitmap.
      callback.drawTransformed(canvas, matrix, width);
    }
    return resultBitmap;
  }
  
  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void onCancelled(Bitmap result)
  {
    super.onCancelled(result);
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }
  
  @Override
  public void onCancelled()
  {
    super.onCancelled();
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }
  
  @Override
  public void onPostExecute(Bitmap result)
  {
    super.onPostExecute(result);
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    if (callback != null) {
      callback.onResult(result);
    }
  }
  
  @Override
  public void onPreExecute()
  {
    super.onPreExecute();
    // A finishing activity gets no dialog: progressDialog stays null and the task still runs, so
    // the later dismiss calls are skipped.
    if (activity.isFinishing()) {
      return;
    }
    progressDialog = ImageUtils.createProgressDialog(activity, "", false);
    progressDialog.show();
  }
  
  public interface TransformCallback
  {
    void drawTransformed(Canvas canvas, Matrix matrix, int width);
    
    void onResult(Bitmap bitmap);
  }
}
