/*
 * Puts a launcher shortcut on the home screen that opens a URL, and records its name and URL in a
 * cache file so the next shortcut replaces it. addShortcut first reads that record, removes the
 * old shortcut and deletes the file. It then scales the icon, broadcasts the install and writes
 * the new record. The uninstall broadcast has to carry the same name and view intent as the
 * install, which is why both methods build that intent the same way.
 */
package cn.ralrinor.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class ShortcutHelper {

	/**
	 * Picks a target edge of 128 px for density 3.0 and up, 72 from 1.5, and 48 otherwise. It
	 * scales only when the width exceeds that target. Both axes scale to the target, so a 144x96
	 * icon at density 2.0 becomes 72x72. After scaling, the source bitmap is recycled and only the
	 * copy is returned. Narrower icons come back unchanged, and a null from the loader gives null.
	 */
	public static Bitmap loadScaledIcon(Context ctx, File binIcon, float density) {
		Bitmap icon = ImageLoader2.loadFromFile(ctx, binIcon);

		// something wrong with icon, just return null
		if (icon == null) {
			return null;
		}

		Bitmap bmp = null;
		try {
			int targetSize;
			if (density >= 3.0f) {
				targetSize = 128;
			} else {
				if (density < 3.0f && density >= 1.5f) {
					targetSize = 72;
				} else {
					targetSize = 48;
				}
			}

			int w = icon.getWidth();
			int h = icon.getHeight();

			if (w > targetSize) {// 缩小图标
				float scaleWidth = ((float) targetSize) / w;
				float scaleHeight = ((float) targetSize) / h;

				try {
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					bmp = Bitmap.createBitmap(icon, 0, 0, w, h, matrix,
							true);
				} finally {
					if (!icon.isRecycled()) {
						icon.recycle();
					}
				}
				return bmp;
			}
		} catch (Exception ex) {
			Logger.error("", "getShortcutIcon", ex);
			// null unless the scaled copy was already created
			return bmp;
		}
		return icon;
	}

	public static void addShortcut(Context ctx, String name, String url,
			String iconPath, float density, boolean isShortcutError) {
		Logger.debug("", "addShortcut-------------->begining+");
		try {
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)
					|| TextUtils.isEmpty(iconPath)) {
				return;
			}

			File icon = new File(iconPath);
			if (!icon.isFile()) {
				return;
			}

			File shortcutInfoFile = getShortcutFile(ctx);
			// isShortcutError skips both this removal and the record write afterwards, so the
			// stored record keeps pointing at the previous shortcut.
			if (!isShortcutError && (shortcutInfoFile != null)
					&& shortcutInfoFile.isFile()) {
				String name_url = readShortcutRecord(shortcutInfoFile);
				if (!TextUtils.isEmpty(name_url)) {
					// The record must split into exactly two non-empty parts. A name or URL
					// containing '^' therefore leaves the old shortcut and the file in place.
					String[] pair = name_url.split("\\^");
					if ((pair != null) && (pair.length == 2)
							&& !TextUtils.isEmpty(pair[0])
							&& !TextUtils.isEmpty(pair[1])) {
						removeShortcut(ctx, pair[0], pair[1]);
						shortcutInfoFile.delete();
					}
				}
			}

			Bitmap my_shortcut_icon = loadScaledIcon(ctx, icon, density);
			if (my_shortcut_icon != null) {
				Logger.debug(
						"",
						my_shortcut_icon.getWidth() + "<------addShortcut--------->"
								+ my_shortcut_icon.getHeight());

				// Add the shortcut
				Intent shortCut = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				shortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
				shortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON,
						my_shortcut_icon);
				shortCut.putExtra("duplicate", false);
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
				ctx.sendBroadcast(shortCut);

				if (!isShortcutError) {
					writeShortcutRecord(name, url, shortcutInfoFile);
				}
			}
		} catch (Exception ex) {
			Logger.error("", "", ex);
		}
		Logger.debug("", "addShortcut-------------->ended");
	}

	/**
	 * The file is only named here, not created; writeShortcutRecord creates or overwrites it.
	 */
	public static File getShortcutFile(Context ctx) {
		File rtn;
		String app_cache_dir = ctx.getCacheDir().getAbsolutePath();
		rtn = new File(app_cache_dir.concat("shortcut.txt"));
		return rtn;
	}

	/**
	 * Stores a single "name^url" line, replacing any previous record. Write failures are ignored.
	 */
	public static void writeShortcutRecord(String name, String url,
			File shortcut_info_file) {
		BufferedWriter writer = null;
		try {
			StringBuffer sb = new StringBuffer(name.length() + url.length() + 1);
			sb.append(name).append('^').append(url);

			writer = new BufferedWriter(new FileWriter(shortcut_info_file));
			writer.write(sb.toString());
			writer.flush();
		} catch (Exception ex) {
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Returns only the first line, or null when the file is missing or unreadable.
	 */
	public static String readShortcutRecord(File shortcut_info_file) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(shortcut_info_file));
			return reader.readLine();
		} catch (Exception ex) {
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception ex) {
			}
		}
		return null;
	}

	public static void removeShortcut(Context ctx, String title, String url) {
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		shortcutIntent.putExtra("duplicate", false);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		ctx.sendBroadcast(shortcutIntent);
	}
}
