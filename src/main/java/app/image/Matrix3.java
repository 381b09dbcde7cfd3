/*
 * Keeps a 3x3 matrix as nine floats in row-major order, the layout that android.graphics.Matrix
 * uses in getValues and setValues. It offers copying, inverting a scale-and-translate matrix and
 * multiplying in place. getValues always returns a fresh array, so a caller can edit the result
 * without changing the matrix.
 */
package app.image;

public class Matrix3
{
  public float[] values = new float[9];
  
  public Matrix3() {}
  
  public Matrix3(float[] values)
  {
    this();
    setValues(values);
  }
  
  public Matrix3 copy()
  {
    return new Matrix3(getValues());
  }
  
  public float[] getValues()
  {
    float[] result = new float[9];
    System.arraycopy(values, 0, result, 0, 9);
    return result;
  }
  
  // Inverts a matrix that only holds scale and translation.
  public Matrix3 invert()
  {
    float[] result = copy().getValues();
    float scaleX = result[0];
    float scaleY = result[4];
    result[0] = (1.0F / scaleX);
    result[1] = 0.0F;
    // Inverse translation is -t/s: for example, scale 2 with translate 10 gives scale 0.5 and
    // translate -5.
    result[2] = (values[2] / scaleX * -1.0F);
    result[3] = 0.0F;
    result[4] = (1.0F / scaleY);
    result[5] = (values[5] / scaleY * -1.0F);
    result[6] = 0.0F;
    result[7] = 0.0F;
    result[8] = 1.0F;
    return new Matrix3(result);
  }
  
  public void postConcat(Matrix3 matrix)
  {
    // Both operands are copied first, so the product reads the original values even when matrix is
    // this same object; the result is this times matrix.
    float[] left = copy().getValues();
    float[] right = matrix.copy().getValues();
    values[0] = (left[0] * right[0] + left[1] * right[3] + left[2] * right[6]);
    values[1] = (left[0] * right[1] + left[1] * right[4] + left[2] * right[7]);
    values[2] = (left[0] * right[2] + left[1] * right[5] + left[2] * right[8]);
    values[3] = (left[3] * right[0] + left[4] * right[3] + left[5] * right[6]);
    values[4] = (left[3] * right[1] + left[4] * right[4] + left[5] * right[7]);
    values[5] = (left[3] * right[2] + left[4] * right[5] + left[5] * right[8]);
    values[6] = (left[6] * right[0] + left[7] * right[3] + left[8] * right[6]);
    values[7] = (left[6] * right[1] + left[7] * right[4] + left[8] * right[7]);
    values[8] = (left[6] * right[2] + left[7] * right[5] + left[8] * right[8]);
  }
  
  public void print()
  {
    System.out.println("data--->" + values[0] + "  " + values[1] + "  " + values[2]);
    System.out.println("              " + values[3] + "  " + values[4] + "  " + values[5]);
    System.out.println("              " + values[6] + "  " + values[7] + "  " + values[8]);
  }
  
  public void setValues(float[] newValues)
  {
    // Copies as many entries as are given: fewer than nine leave the rest unchanged, and more than
    // nine throw.
    for (int i = 0; i < newValues.length; i++) {
      values[i] = newValues[i];
    }
  }
}
