/*
 * Keeps a string gzip-compressed in a file under the app's data directory and reads it back. Two
 * variants exist: one writes the shared file cmsc.si, the other writes cmsc0.si or cmsc1.si
 * depending on sim being 0 or 1. Writers encode the text as UTF-8 and stream it through gzip, and
 * readers undo both steps. Readers return the last line of the file, or "-1" when the file is
 * absent. Every error is logged under the tag SDK_LW_CMM and not rethrown, so callers only see a
 * missing or partial result.
 */
package com.qc.cmsc.cmmusic.init;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class XZip {


    /**
     * Writes imsi to cmsc0.si for sim 0 or cmsc1.si for sim 1. The stream is not opened in append
     * mode, so each call replaces what an earlier call stored for that slot.
     */
    protected static void toZIP(Context mc, String imsi, int sim)

    {
        BufferedReader reader = null;

        BufferedOutputStream out = null;
        try {
            // The string is turned into UTF-8 bytes and decoded back through a reader so it can be
            // copied one char at a time.
            InputStream input = byte2InputStream(imsi.getBytes("UTF-8"));
            reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));

            if (sim == 0) {
                out = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream("/data/data/" + mc.getPackageName() + "/cmsc0.si")));
            }

            if (sim == 1) {
                out = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream("/data/data/" + mc.getPackageName() + "/cmsc1.si")));
            }

            int ch;
            // Each char is encoded to UTF-8 on its own, so "é" is read as one char and written as
            // its two UTF-8 bytes, and a plain ASCII value such as "460" becomes three bytes.
            while ((ch = reader.read()) != -1) {
                out.write(String.valueOf((char) ch).getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException encodingException) {

            Log.e("SDK_LW_CMM", encodingException.getMessage(), encodingException);

        } catch (FileNotFoundException notFoundException) {

            Log.e("SDK_LW_CMM", notFoundException.getMessage(), notFoundException);

        } catch (IOException ioException) {

            Log.e("SDK_LW_CMM", ioException.getMessage(), ioException);

        } finally {
            // Closing out finishes the gzip stream and writes its trailer, which GZIPInputStream
            // needs to read the file back to the end.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException closeException) {

                Log.e("SDK_LW_CMM", closeException.getMessage(), closeException);
            }
        }

    }

    /**
     * Reads the file that toZIP with the same sim wrote. It returns "-1" if that file does not
     * exist, and "" if the file holds no line or an error occurs before the first line is read.
     */
    protected static String fromZIP(Context mc, int sim)

    {
        String result = "";

        BufferedReader reader = null;
        FileInputStream in = null;
        File file = null;

        if (sim == 0) {
            file = new File("/data/data/" + mc.getPackageName() + "/cmsc0.si");
        }

        if (sim == 1) {
            file = new File("/data/data/" + mc.getPackageName() + "/cmsc1.si");
        }
        // Checking existence first means a missing file yields "-1" instead of a logged
        // FileNotFoundException and "".
        if (file.exists())

        {
            try {
                if (sim == 0) {
                    reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(in = new FileInputStream("/data/data/" + mc.getPackageName() + "/cmsc0.si")), "UTF-8"));
                }

                if (sim == 1) {
                    reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(in = new FileInputStream("/data/data/" + mc.getPackageName() + "/cmsc1.si")), "UTF-8"));
                }

                // only the last line of the file is kept
                while (true) {
                    String line;
                    if ((line = reader.readLine()) != null)
                        result = line;
                    else {
                        reader.close();
                        break;
                    }
                }
            } catch (UnsupportedEncodingException encodingException) {
                Log.e("SDK_LW_CMM", encodingException.getMessage(), encodingException);

            } catch (FileNotFoundException notFoundException) {

                Log.e("SDK_LW_CMM", notFoundException.getMessage(), notFoundException);

            } catch (IOException ioException) {

                Log.e("SDK_LW_CMM", ioException.getMessage(), ioException);

            } finally {
                // Closing reader also closes the gzip and file streams beneath it. in is closed
                // directly only when reader was never built, for example when the GZIPInputStream
                // constructor rejects the file header after the file was opened.
                if (reader != null)
                    try {
                        reader.close();
                    } catch (IOException closeException) {
                        Log.e("SDK_LW_CMM", closeException.getMessage(), closeException);
                    }
                else if (in != null)
                    try {
                        in.close();
                    } catch (IOException closeException) {
                        Log.e("SDK_LW_CMM", closeException.getMessage(), closeException);
                    }
            }
        }
        else
        {
            // no stored file
            result = "-1";
        }

        return result;
    }

    /**
     * Lets the encoded bytes be read as a stream; both toZIP methods use it.
     */
    protected static InputStream byte2InputStream(byte[] bytes)
    {
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Same copy as the per-slot writer, but always into the single file cmsc.si, which each call
     * replaces.
     */
    protected static void toZIP(Context mc, String imsi)
    {
        BufferedReader reader = null;

        BufferedOutputStream out = null;
        try {
            InputStream input = byte2InputStream(imsi.getBytes("UTF-8"));
            reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            out = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream("/data/data/" + mc.getPackageName() + "/cmsc.si")));

            int ch;
            while ((ch = reader.read()) != -1) {
                out.write(String.valueOf((char) ch).getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException encodingException) {
            Log.e("SDK_LW_CMM", encodingException.getMessage(), encodingException);

        } catch (FileNotFoundException notFoundException) {

            Log.e("SDK_LW_CMM", notFoundException.getMessage(), notFoundException);

        } catch (IOException ioException) {

            Log.e("SDK_LW_CMM", ioException.getMessage(), ioException);

        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException closeException) {

                Log.e("SDK_LW_CMM", closeException.getMessage(), closeException);
            }
        }
    }

    /**
     * Reads the file written by toZIP without a sim. It follows the same return rules: the last
     * line, "-1" for a missing file, and "" on an early error or an empty file.
     */
    protected static String fromZIP(Context mc)
    {
        String result = "";

        BufferedReader reader = null;
        FileInputStream in = null;
        File file = new File("/data/data/" + mc.getPackageName() + "/cmsc.si");
        if (file.exists()) {
            try {
                // in is assigned inside the expression so that the finally block can still close
                // the file when the gzip header cannot be read.
                reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(in = new FileInputStream("/data/data/" + mc.getPackageName() + "/cmsc.si")), "UTF-8"));

                // only the last line of the file is kept
                String line;
                while (true) {
                    if ((line = reader.readLine()) != null)
                        result = line;
                    else {
                        if (reader == null) break;
                        reader.close(); break;
                    }
                }
            } catch (UnsupportedEncodingException encodingException) {

                Log.e("SDK_LW_CMM", encodingException.getMessage(), encodingException);

            } catch (FileNotFoundException notFoundException) {

                Log.e("SDK_LW_CMM", notFoundException.getMessage(), notFoundException);

            } catch (IOException ioException) {

                Log.e("SDK_LW_CMM", ioException.getMessage(), ioException);

            } finally {
                if (reader != null)
                    try {
                        reader.close();
                    } catch (IOException closeException) {
                        Log.e("SDK_LW_CMM", closeException.getMessage(), closeException);
                    }
                else if (in != null)
                    try {
                        in.close();
                    } catch (IOException closeException) {
                        Log.e("SDK_LW_CMM", closeException.getMessage(), closeException);
                    }
            }
        }
        else
        {
            // no stored file
            result = "-1";
        }

        return result;
    }
}
