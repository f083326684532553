/*
 * Static helpers and shared static fields for screen size, the current image and a shared bitmap.
 * The methods measure the physical screen diagonal, show a long toast, and scale a bitmap to fit
 * inside a bounding box while keeping its aspect ratio.
 */
package ixdator.bodyshapephotoeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

public class ScreenUtils {

	public static int screenWidthPx=0;
	public static int screenHeightPx=0;
	public static int imageHeight=0;
	public static int imageWidth=0;
	public static Uri imageUri = null;
	public static String imagePath;
	public static Boolean isReady=false;

	public static Bitmap sharedBitmap;

	/**
	 * Converts each axis from pixels to inches using that axis's dpi, then applies Pythagoras. For
	 * example, 1080 and 1920 px at 400 dpi give 2.7 and 4.8 inches, which is about 5.51 inches.
	 */
	public static double getScreenDiagonalInches(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = Math.pow((double) dm.widthPixels / (double) dm.xdpi, 2);
		double y = Math.pow((double) dm.heightPixels / (double) dm.ydpi, 2);
		return Math.sqrt(x + y);
	}
	
	public static void showToast(Context context, String caption) {
		Toast.makeText(context, caption, Toast.LENGTH_LONG).show();
	}
	/**
	 * Integer math truncates the results, and a zero width or height throws ArithmeticException.
	 * Example: 1000x500 in a 400x400 box is landscape, so the new height is 400*500/1000 = 200,
	 * which fits, giving 400x200.
	 */
	public static Bitmap scaleToFit(Bitmap temp_pic, int max_width, int max_height) {
		int width = temp_pic.getWidth();
		int height = temp_pic.getHeight();
		int newHeight, newWidth;
		// A square image takes this branch. When the height scaled to max_width overflows
		// max_height, the width is reduced instead.
		if(width >= height) {
			newHeight = (max_width * height)/width;
			if(newHeight > max_height) {
				newWidth = (max_width * max_height)/newHeight;
				newHeight = max_height;
			} else {
				newWidth = max_width;
			}
		} else {
			newWidth = (max_height * width)/height;
			if(newWidth > max_width) {
				newHeight = (max_height * max_width)/newWidth;
				newWidth = max_width;
			} else {
				newHeight = max_height;
			}
		}
		Bitmap newmp = Bitmap.createScaledBitmap(temp_pic, newWidth, newHeight, true);
		return newmp;
	}
	
}
