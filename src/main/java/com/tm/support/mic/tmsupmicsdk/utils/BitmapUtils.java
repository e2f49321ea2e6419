/*
 * Reads size and orientation facts about image files without decoding pixels, and computes display
 * sizes from them. getImageOptions and getImageSize decode bounds only, then ask
 * getExifOrientation. That method decodes bounds again and reads EXIF only when the decoder
 * reports a JPEG, and getRotateDegree maps the same EXIF value to degrees. computeThumbnailSize
 * and computeFitSize share one decision tree, the first against the fixed thumbnail box and the
 * second against a box the caller gives. formatFileSize, isGifFile and flipHorizontal stand alone.
 */
package com.tm.support.mic.tmsupmicsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.webkit.MimeTypeMap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;

@NBSInstrumented
public class BitmapUtils
{
	/**
	 * Thumbnail box sides in pixels, converted from dp once at class load. The wide box is
	 * thumbnailWidth × thumbnailHeight, and the tall box is the same two values swapped.
	 */
	public final static int thumbnailWidth = DisplayUtil.dpToPx(180);;
	public final static int thumbnailHeight = DisplayUtil.dpToPx(80);;

    /**
     * Returns the bounds-only decode result, with outWidth and outHeight swapped for a 90 or 270
     * degree EXIF rotation. Returns null when the decoder leaves them at -1 because the file
     * cannot be read as an image. No pixel memory is allocated.
     */
    public static BitmapFactory.Options getImageOptions(String file)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(file, options);
        if (options.outHeight != -1 && options.outWidth != -1)
        {
            // 能解析出尺寸的图片
            int exifOrientation = getExifOrientation(file);
            // EXIF orientations 6 and 8 are the 90 and 270 degree rotations, where the stored
            // frame lies sideways: a stored 4000×3000 JPEG reports 3000×4000.
            if (exifOrientation == 6 || exifOrientation == 8)
            {
                // 旋转90度时交换宽高
                options.outHeight = options.outHeight ^ options.outWidth;
                options.outWidth = options.outHeight ^ options.outWidth;
                options.outHeight = options.outHeight ^ options.outWidth;
            }

            return options;
        }
        else{
            // 无法解析尺寸
            return null;
        }
    }

    /**
     * Returns the JPEG's EXIF orientation tag, or ORIENTATION_NORMAL when a JPEG has none. Returns
     * 0 for a gif or video extension, a decoded type other than image/jpeg, or any exception. Both
     * 0 and ORIENTATION_NORMAL mean no swap and no rotation to the callers here.
     */
    public static int getExifOrientation(String path)
    {
        try
        {
            // getFileExtensionFromUrl gives the path's extension, so a.gif returns 0 here before
            // the file is opened.
            String mime = MimeTypeMap.getFileExtensionFromUrl(path);
            if (mime.toLowerCase().equals("video"))
            {
                return 0;
            }
            else if (mime.toLowerCase().equals("gif"))
            {
                return 0;

            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The format comes from the decoder's sniffed outMimeType, not the extension, so a
            // JPEG with another extension still has its EXIF read.
            NBSBitmapFactoryInstrumentation.decodeFile(path, options);
            if (options.outMimeType != null && options.outMimeType.toLowerCase().contains("image/jpeg"))
            {
                ExifInterface exif = new ExifInterface(path);
                return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            else
            {
                return 0;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return 0;
        }
    }

    /** How far the picture must be turned to stand upright, in degrees, from its EXIF orientation. */
    public static int getRotateDegree(String path)
    {
        // Mirrored orientations, ORIENTATION_NORMAL and the 0 returned for non-JPEGs or errors all
        // fall to the default of 0 degrees.
        switch (getExifOrientation(path))
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * When bounds cannot be read, the point holds the -1 values the decoder leaves in outWidth and
     * outHeight, so callers must test for negatives. Otherwise the swap rule matches
     * getImageOptions.
     */
    public static Point getImageSize(String path)
    {
        Point p = new Point();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(path, options);
        p.x = options.outWidth;
        p.y = options.outHeight;

        int exifOrientation = getExifOrientation(path);
        if (exifOrientation == 6 || exifOrientation == 8)
        {
            // 旋转90度时交换宽高
            p.x = p.x ^ p.y;
            p.y = p.x ^ p.y;
            p.x = p.x ^ p.y;
		}
		
		return p;
	}
	
	/**
	 * Uses binary units. Up to 1 byte gives 1KB. Below 1 MiB the bytes are divided by 1024 and
	 * truncated, so 5000 gives 4KB. Below 1 GiB one decimal of MiB is kept, so 1,536,000 gives
	 * 1.46 and shows as 1.5M. Larger sizes give 1G+.
	 */
	public static String formatFileSize(long fileSize)
	{
		if (fileSize <= 1)
			return "1KB";
		else if (fileSize < 1024 * 1024)//0~1M
		{
			return fileSize / 1024 + "KB";
		}
		else if (fileSize < 1024 * 1024 * 1024)//1M~1G
		{
			// 0.# keeps at most one decimal and drops a trailing zero, so exactly 2 MiB prints 2M;
			// the decimal separator follows the default locale.
			DecimalFormat formater = new DecimalFormat("0.#");
			return formater.format(fileSize / (1024 * 1024f)) + "M";
		}
		else
		{
			return "1G+";
		}
	}

    /**
     * True only when the file starts with the bytes GIF8 and its last byte is a semicolon, the GIF
     * header and trailer. A missing, unreadable or too short file gives false.
     */
    public static boolean isGifFile(String path)
    {
        boolean result = false;
        FileInputStream is = null;
        try
        {
            is = new FileInputStream(new File(path));
            int b1 = is.read(); // G
            int b2 = is.read(); // I
            int b3 = is.read(); // F
            int b4 = is.read(); // 8
            // After four reads, available() counts the bytes left, so skipping one fewer puts the
            // next read on the last byte: a 100-byte file skips 95 and reads byte 99.
            is.skip(is.available() - 1);
            int b6 = is.read(); // ;
            is.close();
            if (b1 == 'G' && b2 == 'I' && b3 == 'F' && b4 == '8' && b6 == ';')
            {
                result = true;
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Fits the source into the wide box (thumbnailWidth × thumbnailHeight) or the tall box
     * (swapped). A zero width or height returns a square of thumbnailWidth. Ratios of at least 180/80 =
     * 2.25 take the wide box. Example with a 180×80 px box: a 300×200 source gives 180×120, and
     * 150×100 is scaled up to 180×120.
     */
    public static Point computeThumbnailSize(int srcWidth, int srcHeight)
    {
        // This square is kept only when a source side is zero, a check that also keeps the ratio
        // below from dividing by zero.
        Point point = new Point(thumbnailWidth, thumbnailWidth);

        // 正常情况
        if (srcWidth != 0 && srcHeight != 0)
        {
            float rate = ((float) srcWidth) / ((float) srcHeight);
            // The box ratio and its inverse: in a 180×80 box they are 2.25 and about 0.44, and
            // only ratios strictly between them reach the scaling rules.
            float widthAndHeightRateDef = ((float) thumbnailWidth) / ((float) thumbnailHeight);
            float heightAndWidthRateDef = ((float) thumbnailHeight) / ((float) thumbnailWidth);

            // 如果是长图
            if (rate >= widthAndHeightRateDef)
            {
                point.x = thumbnailWidth;
                point.y = thumbnailHeight;
            }
            // 中间的图，需要计算比例
            else if (rate > heightAndWidthRateDef && rate < widthAndHeightRateDef)
            {
                // 宽比高大
                if (srcWidth >= srcHeight)
                {
                    // 高还是大于thumbnailWidth
                    if (srcHeight >= thumbnailWidth)
                    {
                        point.x = thumbnailWidth;
                        point.y = (int) (thumbnailWidth * ((float) srcHeight) / ((float) srcWidth));
                    }
                    // 宽小于短边
                    else if (srcWidth <= thumbnailHeight)
                    {
                        point.y = thumbnailHeight;
                        point.x = (int) (thumbnailHeight * ((float) srcWidth) / ((float) srcHeight));
                    }
                    // 宽大于短边，高也大于短边，高小于长边
                    else if (srcWidth > thumbnailHeight && srcHeight > thumbnailHeight && srcHeight < thumbnailWidth)
                    {
                        point.x = thumbnailWidth;
                        point.y = (int) (thumbnailWidth * ((float) srcHeight) / ((float) srcWidth));
                    }
                    // 高小于短边，宽大于短边，宽小于长边
                    else if(srcHeight < thumbnailHeight && srcWidth > thumbnailHeight && srcWidth < thumbnailWidth)
                    {
                        point.y = thumbnailHeight;
                        point.x = (int) (thumbnailHeight * ((float) srcWidth) / ((float) srcHeight));
                    }
                    else
                    {
                        // Fallback when no rule matches: in a 180×80 box, a 120×80 source, whose
                        // height equals the short side, keeps its own size.
                        point.x = srcWidth;
                        point.y = srcHeight;
                    }
                }
                else
                {
                    // 宽还大于长边
                    if (srcWidth >= thumbnailWidth)
                    {
                        // Portrait mirror of the rules above: in a 180×80 box, 200×300 gets height
                        // 180 and width 180×200/300 = 120.
                        point.y = thumbnailWidth;
                        point.x = (int) (thumbnailWidth * ((float) srcWidth) / ((float) srcHeight));
                    }
                    // 高小于短边
                    else if (srcHeight <= thumbnailHeight)
                    {
                        point.x = thumbnailHeight;
                        point.y = (int) (thumbnailHeight * ((float) srcHeight) / ((float) srcWidth));
                    }
                    // 高大于长边，宽小于长边，宽大于短边
                    else if (srcHeight > thumbnailWidth && srcWidth < thumbnailWidth && srcWidth > thumbnailHeight)
                    {
                        point.y = thumbnailWidth;
                        point.x = (int) (thumbnailWidth * ((float) srcWidth) / ((float) srcHeight));
                    }
                    // 宽小于短边，高小于长边，高大于短边
                    else if(srcWidth < thumbnailHeight && srcHeight < thumbnailWidth && srcHeight > thumbnailHeight)
                    {
                        point.x = thumbnailHeight;
                        point.y = (int) (thumbnailHeight * ((float) srcHeight) / ((float) srcWidth));
                    }
                    else
                    {
                        point.x = srcWidth;
                        point.y = srcHeight;
                    }
                }
            }
            // 如果是高图
            else
            {
                // Ratios at or below the inverse take the tall box: 100×400 (ratio 0.25) in a
                // 180×80 box becomes 80 wide and 180 high.
                point.x = thumbnailHeight;
                point.y = thumbnailWidth;
            }
        }

        return point;
    }

	//通用的方法，但只是计算图片如何填充进指定的尺寸，因此获取的Bitmap如果和传入的宽高不相等，我们需要对该有的填充（如果允许）
	public static Point computeFitSize(int srcWidth, int srcHeight, int targetWidth, int targetHeight)
	{
        // Same tree as computeThumbnailSize, with targetWidth as the long side and targetHeight as
        // the short one. With a 400×300 target, 1000×100 gives 400×300 and 200×600 gives 300×400.
        // 500×400 gives 400×320, and 350×320 gives 400×365 after truncation.
        Point point = new Point(targetWidth, targetWidth);

		// 正常情况
		if (srcWidth != 0 && srcHeight != 0)
		{
			float rate = ((float) srcWidth) / ((float) srcHeight);
			float widthAndHeightRateDef = ((float) targetWidth) / ((float) targetHeight);
			float heightAndWidthRateDef = ((float) targetHeight) / ((float) targetWidth);

			// 如果是长图
			if (rate >= widthAndHeightRateDef)
			{
				point.x = targetWidth;
				point.y = targetHeight;
			}
			// 中间的图，需要计算比例
			else if (rate > heightAndWidthRateDef && rate < widthAndHeightRateDef)
			{
				// 宽比高大
				if (srcWidth >= srcHeight)
				{
					// 高还是大于targetWidth
					if (srcHeight >= targetWidth)
					{
						point.x = targetWidth;
						point.y = (int) (targetWidth * ((float) srcHeight) / ((float) srcWidth));
					}
					// 宽小于短边
					else if (srcWidth <= targetHeight)
					{
						point.y = targetHeight;
						point.x = (int) (targetHeight * ((float) srcWidth) / ((float) srcHeight));
					}
					// 宽大于短边，高也大于短边，高小于长边
					else if (srcWidth > targetHeight && srcHeight > targetHeight && srcHeight < targetWidth)
					{
						point.x = targetWidth;
						point.y = (int) (targetWidth * ((float) srcHeight) / ((float) srcWidth));
					}
					// 高小于短边，宽大于短边，宽小于长边
					else if(srcHeight < targetHeight && srcWidth > targetHeight && srcWidth < targetWidth)
					{
						point.y = targetHeight;
						point.x = (int) (targetHeight * ((float) srcWidth) / ((float) srcHeight));
					}
					else
					{
						// Sides equal to targetHeight slip past the strict tests above, so 350×300
						// into 400×300 comes back unchanged.
						point.x = srcWidth;
						point.y = srcHeight;
					}
				}
				else
				{
					// 宽还大于长边
					if (srcWidth >= targetWidth)
					{
						point.y = targetWidth;
						point.x = (int) (targetWidth * ((float) srcWidth) / ((float) srcHeight));
					}
					// 高小于短边
					else if (srcHeight <= targetHeight)
					{
						point.x = targetHeight;
						point.y = (int) (targetHeight * ((float) srcHeight) / ((float) srcWidth));
					}
					// 高大于长边，宽小于长边，宽大于短边
					else if (srcHeight > targetWidth && srcWidth < targetWidth && srcWidth > targetHeight)
					{
						point.y = targetWidth;
						point.x = (int) (targetWidth * ((float) srcWidth) / ((float) srcHeight));
					}
					// 宽小于短边，高小于长边，高大于短边
					else if(srcWidth < targetHeight && srcHeight < targetWidth && srcHeight > targetHeight)
					{
						point.x = targetHeight;
						point.y = (int) (targetHeight * ((float) srcHeight) / ((float) srcWidth));
					}
					else
					{
						point.x = srcWidth;
						point.y = srcHeight;
					}
				}
			}
			// 如果是高图
			else
			{
				point.x = targetHeight;
				point.y = targetWidth;
			}
		}

		return point;
	}


	/**
	 * Returns a new left-to-right mirror of bm. createBitmap shifts the x scale of -1 back so the
	 * result starts at the origin, and filters while drawing. bm itself is neither changed nor
	 * recycled.
	 */
	public static Bitmap  flipHorizontal(Bitmap bm){
		int width = bm.getWidth(), height = bm.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(-1f, 1f);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}
}
