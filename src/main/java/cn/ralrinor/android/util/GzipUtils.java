/*
 * Gzip-compresses data. compressStream copies the input in 1024-byte chunks into a
 * GZIPOutputStream that wraps the output. compress runs this over in-memory byte arrays and
 * returns the compressed bytes.
 */
package cn.ralrinor.android.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public abstract class GzipUtils {
	public static void compressStream(InputStream in, OutputStream out)
			throws IOException {
		GZIPOutputStream gz = new GZIPOutputStream(out);
		int bs = 1024;

		int n;
		byte d[] = new byte[bs];

		while ((n = in.read(d, 0, bs)) != -1) {
			gz.write(d, 0, n);
		}

		// finish() writes the gzip trailer. close() also closes the wrapped output stream, so the
		// caller cannot write to it afterwards.
		gz.finish();
		gz.flush();
		gz.close();
	}

	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream aos = new ByteArrayOutputStream();
		compressStream(bais, aos);
		byte[] d = aos.toByteArray();
		aos.flush();
		aos.close();
		bais.close();
		return d;
	}
}
