/*
 * Loads bitmaps through two cache levels: BitmapCache in memory, then a file from
 * FileUtils.getCacheFile named by AppUtils.md5 of the URL. getBitmap tries memory first and falls
 * back to loadFromDiskCache, which decodes the file and puts the result into memory. preload adds
 * a third step that downloads the URL into that same file. saveBitmapToFile writes to the file
 * that loadFromDiskCache reads, while loadFromUrl decodes a network stream straight into memory.
 * Most methods swallow exceptions and return null or do nothing.
 */
package cn.ralrinor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.text.TextUtils;

import cn.ralrinor.android.http.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ImageLoader2 {

	// Rounds the initial size up to a power of two, or above 8 up to a multiple of 8
	public static int computeSampleSize(BitmapFactory.Options options, int sizeWidth, int sizeHeight) {
	    // Examples: an initial size of 5 doubles through 1, 2, 4, 8 and returns 8; 13 gives (13 +
	    // 7) / 8 * 8 = 16; 0 or 1 leaves 1.
	    int roundedSize = 1;
	    try {
	    	int initialSize = calculateInSampleSize(options, sizeWidth, sizeHeight);
	    	if (initialSize <= 8) {
	    		while (roundedSize < initialSize) {
	    			roundedSize <<= 1;
	    		}
	    		return roundedSize;
	    	}
	    	roundedSize = (initialSize + 7) / 8 * 8;
	    }
	    catch (Exception e) {
	    }
	    return roundedSize;
	}
	
	public static Bitmap loadFromFile(Context context, File file) {
		Bitmap bmp = null;
		// A missing file returns null; otherwise the decode is put into BitmapCache under the MD5
		// of the file name, and the method returns whatever the cache yields for the name.
		if (file.exists()) {        					    	
	    	Options opts = new Options();
	    	opts.inPreferredConfig = Config.RGB_565;    	
	    	opts.inSampleSize = computeSampleSize(opts, -1, 8);
	    	bmp = BitmapFactory.decodeFile(file.getPath(), opts);
	    	String key = file.getName();
			if (bmp != null) {				
				BitmapCache.getInstance().put(bmp, AppUtils.md5(key));
			}
			bmp = BitmapCache.getInstance().get(key);
		}	
		return bmp;
	}
	
	public static Bitmap loadFromUrl(Context context, String url) {
    	Bitmap bmp = null;
		
		Logger.debug("getBitmapFromURL", url);		
		try {
            HttpURLConnection conn = HttpUtils.openConnection(context, url);
            conn.setDoInput(true);
            conn.connect();
            InputStream in = conn.getInputStream();
            
            Options opts = new Options();            
	    	opts.inPreferredConfig = Config.ALPHA_8;
	    	opts.inSampleSize = computeSampleSize(opts, -1, 8);
	    	Bitmap decoded = BitmapFactory.decodeStream(in, null, opts);
	    	if (decoded != null) {			
				// Only the memory cache is filled here; nothing is written to the disk file.
				saveToMemoryCache(url, decoded);
			}
			in.close();
						
			// Reads back through getBitmap, so the result comes from BitmapCache, or from the disk
			// file when the cache returns nothing.
			bmp = getBitmap(context, url);
        }
        catch (IOException ioe) {
        }
        catch (Exception e) {
        }		
        return bmp;
    }	

	public static Bitmap loadFromAssetOrPath(Context context, String imagePath, boolean assets) {
		Bitmap bitmap = null;
		// True opens imagePath inside the app's assets, false treats it as a file-system path; no
		// sampling options are used, and any failure returns null.
		if (assets) {
			try {
				bitmap = BitmapFactory.decodeStream(context.getAssets().open(imagePath));				
			} 
			catch (Exception e) {
			}
		}
		else {
			try {
				bitmap = BitmapFactory.decodeStream(new FileInputStream(imagePath));
			} catch (FileNotFoundException e) {						
			} 
			catch (Exception e) {
			}
		}
		return bitmap;
	}
	
	public static void saveBitmapToFile(Context context, Bitmap bmp, String url) {
		try {
			if ((bmp != null) && (!TextUtils.isEmpty(url))) {
				// Same MD5-of-URL file name that loadFromDiskCache and preload use.
				File cacheFile = FileUtils.getCacheFile(context, AppUtils.md5(url));
				FileOutputStream out = new FileOutputStream(cacheFile);
		    	if (bmp.compress(CompressFormat.PNG, 70, out)) {
		    		out.flush();
		    		out.close();
		    	}
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}
	
	public static void saveToMemoryCache(String key, Bitmap bmp) {
		try {
			// Null or empty keys are skipped; the key is hashed with AppUtils.md5 before it is
			// stored.
			if (!TextUtils.isEmpty(key)) {
				BitmapCache.getInstance().put(bmp, AppUtils.md5(key));
			}
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * The area factor is ceil(sqrt(width * height / sizeHeight)), replaced by the width factor
	 * only when sizeWidth is given and that factor is not smaller. Example with sizeWidth -1,
	 * sizeHeight 8 and a 400x200 image: sqrt(80000 / 8) = 100; scaleWidth 128 is not below it, but
	 * neither branch applies, so 100 is returned. Any exception yields 1.
	 */
	private static int calculateInSampleSize(Options options, int sizeWidth, int sizeHeight) {
	    int scale;
	    int scaleWidth;
	    try {
	    	// Raw height and width of image
	    	final double width = options.outWidth;
		    final double height = options.outHeight;
		    if (sizeHeight == -1) {
		    	scale = 1;
		    }
		    else {
		    	scale = (int) Math.ceil(Math.sqrt((width * height) / sizeHeight));
		    }
		    
		    if (sizeWidth == -1) {
		    	scaleWidth = 128;
		    }
		    else {
		    	scaleWidth = (int) Math.min(Math.floor(width / sizeWidth), Math.floor(height / sizeWidth));		    	
		    }
		    
	    	if (scaleWidth >= scale) {
	    		if ((sizeHeight == -1) && (sizeWidth == -1)) {
	    			scale = 1;
	    		}
	    		else if (sizeWidth != -1) {
	    			scale = scaleWidth;
	    		}
	    	}
	    }
	    catch (Exception e) {
	    	scale = 1;
	    }
		return scale;
	}
	
	public static Bitmap loadFromDiskCache(Context context, String url) {
		try {
			Bitmap bitmap = null;
			Logger.debug("getBitmapFromFile", url);
			if (!TextUtils.isEmpty(url)) {
				String key = AppUtils.md5(url);
				Logger.debug("getBitmapFromFile", key);
				File cacheFile = FileUtils.getCacheFile(context, key);
				// A missing file returns null without touching the memory cache.
				if (cacheFile.exists()) {        					    	
			    	Options opts = new Options();
			    	opts.inPreferredConfig = Config.RGB_565;    	
			    	opts.inSampleSize = computeSampleSize(opts, -1, 8);
			    	Bitmap decoded = BitmapFactory.decodeFile(cacheFile.getPath(), opts);
			    	Logger.debug("getBitmapFromFile", "" + decoded);
			    	if (decoded != null) {						
						saveToMemoryCache(url, decoded);
					}
					Logger.debug("getBitmapFromFile", "" + BitmapCache.getInstance().get(url));
					// Returned from the cache rather than from decoded, after saveToMemoryCache
					// stored it under the URL.
					bitmap = BitmapCache.getInstance().get(url);
				}
			}
			
			return bitmap;
		}
		catch (Exception e) {
			return null;
		}
	}
	
	public static Bitmap getBitmap(Context context, String url) {
		try {
			Bitmap bitmap = null;
			if (!TextUtils.isEmpty(url)) {
				bitmap = BitmapCache.getInstance().get(url);
				if (bitmap == null) {
					bitmap = loadFromDiskCache(context, url);
				}
			}
			return bitmap;
		}
		catch (Exception e) {
			return null;
		}
	}

	public static void preload(Context context, String url) {
		try {
			if (!TextUtils.isEmpty(url)) {
				Bitmap bitmap = BitmapCache.getInstance().get(url);
				if (bitmap == null) {
					bitmap = loadFromDiskCache(context, url);
				}
				
				// After a miss in both caches, the URL is downloaded into the cache file and
				// decoded again to fill the memory cache; nothing is returned.
				if (bitmap == null) {
					File cacheFile = FileUtils.getCacheFile(context, AppUtils.md5(url));
			    	FileUtils.downloadFile(context, url, cacheFile);
			    	loadFromDiskCache(context, url);			    	
				}
			}
		}
		catch (Exception e) {		
		}
	}
}
