package cn.ralrinor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class NinePatchUtils {

	/**
	 * @param bytes
	 *            the nine patch chunk bytes
	 * @param offset
	 *            the offset to read from
	 */
	private static int readInt(byte[] bytes, int offset) {
		// Android uses little endian conventions.
		return ((bytes[offset + 0] & 0xff) << 0) | ((bytes[offset + 1] & 0xff) << 8)
				| ((bytes[offset + 2] & 0xff) << 16) | (bytes[offset + 3] << 24);
	}

	/**
	 * Reads a nine patch image, trims the one pixel border, and packs the nine
	 * patch data structure in the PNG chunk.
	 * 
	 * @param is
	 *            InputStream such as one from an Android Asset
	 */
	public static Bitmap decodeNinePatch(InputStream is) throws IOException,
			IllegalAccessException, NoSuchFieldException {
		// decodeStream returns null for unreadable data, and the next call would then fail on
		// getWidth.
		Bitmap bitmap = BitmapFactory.decodeStream(is);

		byte[] chunk = NinePatchUtils.createNinePatchChunk(bitmap);

		// Trimming needs at least three pixels in each direction, or the width/height passed below
		// is zero or negative.
		if (NinePatch.isNinePatchChunk(chunk)) {
			// Create a new bitmap trimming the one-pixel border.
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 1, 1,
					bitmap.getWidth() - 2, bitmap.getHeight() - 2);
			// The source is recycled after the copy is made, so callers must not keep the decoded
			// stream bitmap.
			bitmap.recycle();

			// Attach the chunk using reflection -- there is no public method.
			Field f = resizedBitmap.getClass().getDeclaredField(
					"mNinePatchChunk");
			// Throws NoSuchFieldException on platforms whose Bitmap lacks this field; the caller
			// sees it as a checked exception.
			f.setAccessible(true);
			f.set(resizedBitmap, chunk);

			return resizedBitmap;
		}

		return bitmap;
	}

	public static Drawable loadNinePatchDrawable(Context context, String path)
			throws IOException, IllegalAccessException, NoSuchFieldException {
		Bitmap bitmap = loadNinePatchBitmap(context, path);

		Drawable drawable;

		// An image without a valid chunk is drawn as a plain bitmap with no stretching or padding.
		if (bitmap.getNinePatchChunk() == null) {
			drawable = new BitmapDrawable(bitmap);
		} else {
			Rect paddingRect = new Rect();
			readPadding(bitmap.getNinePatchChunk(), paddingRect);

			drawable = new NinePatchDrawable(context.getResources(), bitmap,
					bitmap.getNinePatchChunk(), paddingRect, null);
		}

		return drawable;
	}

	/**
	 * @param image
	 *            the bitmap containing the nine patch data
	 * @param chunk
	 *            the chunk to modify and attach
	 */
	private static void fillPatchPadding(Bitmap image, byte[] chunk) {
		final int black = 0xff000000;

		int[] xtmp = new int[image.getWidth() - 2];
		image.getPixels(xtmp, 0, xtmp.length, 1, image.getHeight() - 1,
				xtmp.length, 1);
		for (int i = 0; i < xtmp.length; i++) {
			if (black == xtmp[i]) {
				NinePatchUtils.writeIntAt(chunk, 12, i);
				break;
			}
		}
		// If the row has no black pixel the offset keeps its zero from the header.
		for (int i = xtmp.length - 1; i >= 0; i--) {
			if (black == xtmp[i]) {
				// For a 10-pixel inner row with its last black pixel at index 6 this writes 10 - 6
				// - 1 = 3, the pixels after it.
				NinePatchUtils.writeIntAt(chunk, 16, xtmp.length - i - 1);
				break;
			}
		}

		int[] ytmp = new int[image.getHeight() - 2];
		image.getPixels(ytmp, 0, 1, image.getWidth() - 1, 1, 1, ytmp.length);
		for (int i = 0; i < ytmp.length; i++) {
			if (black == ytmp[i]) {
				NinePatchUtils.writeIntAt(chunk, 20, i);
				break;
			}
		}
		for (int i = ytmp.length - 1; i >= 0; i--) {
			if (black == ytmp[i]) {
				NinePatchUtils.writeIntAt(chunk, 24, ytmp.length - i - 1);
				break;
			}
		}
	}

	/**
	 * Writes an integer to the output stream with little-endian order.
	 */
	private static void writeInt(OutputStream os, int n) throws IOException {
		os.write(0xff & (n >> 0));
		os.write(0xff & (n >> 8));
		os.write(0xff & (n >> 16));
		os.write(0xff & (n >> 24));
	}

	/**
	 * Writes an integer into the buffer at the given offset. The integer is
	 * written by little-endian.
	 */
	private static void writeIntAt(byte[] b, int offset, int value) {
		b[offset + 0] = (byte) (value >> 0);
		b[offset + 1] = (byte) (value >> 8);
		b[offset + 2] = (byte) (value >> 16);
		b[offset + 3] = (byte) (value >> 24);
	}

	/**
	 * @param chunk
	 *            the nine patch patch chunk to read from
	 * @param paddingRect
	 *            the rect to modify with the padding data from the chunk
	 */
	public static void readPadding(byte[] chunk, Rect paddingRect) {
		paddingRect.left = NinePatchUtils.readInt(chunk, 12);
		paddingRect.right = NinePatchUtils.readInt(chunk, 16);
		paddingRect.top = NinePatchUtils.readInt(chunk, 20);
		paddingRect.bottom = NinePatchUtils.readInt(chunk, 24);
	}

	/**
	 * Packs the nine patch data structures in a Byte Array. Used for attaching
	 * the data to a bitmap.
	 * 
	 * @param bitmap
	 *            Nine Patch Bitmap
	 */
	public static byte[] createNinePatchChunk(Bitmap bitmap)
			throws IOException {
		final int black = 0xff000000;
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// ByteArrayOutputStream contents can always be written to.

		// Header
		for (int i = 0; i < 32; ++i) {
			baos.write(0);
		}

		// X dimension
		int[] xtmp = new int[width - 2];
		// Reads the top row without its corner pixels, so the image must be at least 3 pixels wide
		// or xtmp[0] fails.
		bitmap.getPixels(xtmp, 0, width, 1, 0, width - 2, 1);
		boolean leadingSpace = xtmp[0] == black;
		boolean trailingSpace = xtmp[xtmp.length - 1] == black;

		int colorPrevious = 0;
		int nXCount = 0;
		for (int i = 0; i < xtmp.length; i++) {
			// Every color change, starting from transparent 0, starts a marker, so a row of black,
			// clear, black gives positions 0, 1, 2.
			if (colorPrevious != xtmp[i]) {
				// Found a new marker
				nXCount++;
				// Write position
				NinePatchUtils.writeInt(baos, i);
				colorPrevious = xtmp[i];
			}
		}
		// A marker running to the edge needs a closing position equal to the row length.
		if (trailingSpace) {
			// Need to finish off the last marker
			nXCount++;
			NinePatchUtils.writeInt(baos, xtmp.length);
		}
		// Region count is markers plus one, less one for each edge that begins or ends inside a
		// stretch area.
		int nXDivs = nXCount + 1;
		if (leadingSpace) {
			// Will be a void region at 0
			nXDivs--;
		}
		if (trailingSpace) {
			// Will be a void to the right of the markers.
			nXDivs--;
		}

		// Y dimension
		int[] ytmp = new int[height - 2];
		// Reads the left column without its corners, one pixel per row, into ytmp.
		bitmap.getPixels(ytmp, 0, 1, 0, 1, 1, height - 2);
		leadingSpace = ytmp[0] == black;
		trailingSpace = ytmp[ytmp.length - 1] == black;

		colorPrevious = 0;
		int nYCount = 0;
		for (int i = 0; i < ytmp.length; i++) {
			if (colorPrevious != ytmp[i]) {
				// Found a new marker
				nYCount++;
				// Write position
				NinePatchUtils.writeInt(baos, i);
				colorPrevious = ytmp[i];
			}
		}
		if (trailingSpace) {
			// Need to finish off the last marker
			nYCount++;
			NinePatchUtils.writeInt(baos, ytmp.length);
		}
		int nYDivs = nYCount + 1;
		if (leadingSpace) {
			// Will be a void region at 0
			nYDivs--;
		}
		if (trailingSpace) {
			// Will be a void below the markers.
			nYDivs--;
		}

		// One color entry per region
		int data_size = nXDivs * nYDivs;
		for (int i = 0; i < data_size; ++i) {
			// The value 1 marks each region as having no single color.
			NinePatchUtils.writeInt(baos, 1);
		}

		// Get bytes including header
		byte[] chunk = baos.toByteArray();
		chunk[0] = 0x01;
		// Counts are stored as single bytes, so more than 255 markers or regions wrap around.
		chunk[1] = (byte) nXCount;
		chunk[2] = (byte) nYCount;
		chunk[3] = (byte) (nXDivs * nYDivs);
		// Must run after toByteArray, since it patches offsets inside the finished header.
		NinePatchUtils.fillPatchPadding(bitmap, chunk);

		return chunk;
	}

	/**
	 * Loads a nine-patch bitmap and packs the nine patch data for the PNG
	 * chunk.
	 * 
	 * @param ctx
	 *            Context (typically from a parent activity, service, etc)
	 * @param assetPath
	 *            the path to the image within the assets directory
	 */
	public static Bitmap loadNinePatchBitmap(Context ctx, String assetPath)
			throws IOException, IllegalAccessException, NoSuchFieldException {
		InputStream is = ctx.getAssets().open(assetPath);
		Bitmap bitmap = NinePatchUtils.decodeNinePatch(is);
		// Not closed if decoding throws, so the asset stream can stay open on error.
		is.close();
		return bitmap;
	}
}
