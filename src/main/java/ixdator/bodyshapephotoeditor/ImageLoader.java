/*
 * Loads bitmaps from files in two steps. decodeSampledBitmap reads only the image bounds, picks a
 * power-of-two sample size, and decodes a smaller bitmap. applyExifRotation then rotates a bitmap
 * by its EXIF orientation and returns a mutable ARGB_8888 copy, recording its pre-rotation size in
 * static fields. Both methods return null on IOException.
 */
package ixdator.bodyshapephotoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageLoader
{

  static int lastHeight;
  static int lastWidth;
  
  /**
   * Note that the height comes before the width in the parameter list. Example: a 4000x3000 file
   * with 1000x1000 requested tries 2 (2000x1500 fits), then 4 (1000x750 fails on height), so it
   * decodes at sample size 2. The stream is opened twice because the bounds pass consumes it.
   */
  public static Bitmap decodeSampledBitmap(File file, int reqHeight, int reqWidth)
  {
	  try
	  {
		  BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
		  int sampleSize = 1;
		  boundsOptions.inJustDecodeBounds = true;
		  try (FileInputStream boundsStream = new FileInputStream(file)) {
			  BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
		  }
		  // largest power-of-two sample size that still keeps the requested size
		  while ((boundsOptions.outWidth / (sampleSize * 2) >= reqWidth) && (boundsOptions.outHeight / (sampleSize * 2) >= reqHeight))
			  sampleSize *= 2;
		  BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		  decodeOptions.inSampleSize = sampleSize;
		  try (FileInputStream decodeStream = new FileInputStream(file)) {
			  return BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
		  }
          
	  }
	  catch (IOException e)
	  { }
	  return null;
  }


	

  
  /**
   * The flip and transpose orientations, and a missing tag, fall to the default case and get no
   * rotation. Even then, the bitmap is still copied to a mutable one.
   */
  public static Bitmap applyExifRotation(File file, Bitmap bitmap)
  {
    try
    {
      int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
      int rotation = 0;
      switch (orientation)
      {
      default:
    	  break;
      case ExifInterface.ORIENTATION_ROTATE_180:
    	  rotation = 180;
    	  break;
      case ExifInterface.ORIENTATION_ROTATE_270:
    	  rotation = 270;
    	  break;
      case ExifInterface.ORIENTATION_ROTATE_90:
    	  rotation = 90;
    	  break;
      case ExifInterface.ORIENTATION_NORMAL:
    	  // 1 is not a real angle. It falls below the rotation > 1 threshold, so a normal
    	  // orientation skips the rotation step just as 0 does.
    	  rotation = 1;
      }
      Matrix matrix = new Matrix();
      // These record the size before any rotation, and they are used as the crop extent for
      // createBitmap.
      lastWidth = bitmap.getWidth();
      lastHeight = bitmap.getHeight();
      if (rotation > 1)
      {
    	  matrix.preRotate(rotation);
    	  bitmap = Bitmap.createBitmap(bitmap, 0, 0, lastWidth, lastHeight, matrix, false);
      }
      bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
      return bitmap;
        
    }
    catch (IOException e)
    { }
    return null;
  }
  
}
