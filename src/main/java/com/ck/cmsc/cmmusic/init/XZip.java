/*
 * Stores one string as gzip-compressed UTF-8 in the app's private data directory and reads it
 * back. One pair of methods is keyed by sim: 0 selects cmsc0.si and 1 selects cmsc1.si. The other
 * pair always uses cmsc.si. A value is read back only by the method that uses the same path as the
 * write. Errors are logged under the SDK_LW_CMM tag and never rethrown, so callers learn of a
 * failure only from the returned value.
 */
package com.ck.cmsc.cmmusic.init;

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
	 * Compresses str into cmsc0.si when sim is 0 or cmsc1.si when sim is 1. FileOutputStream opens
	 * the file without append, so any earlier content is replaced. The text passes through a UTF-8
	 * reader, and each char is written back as its own UTF-8 bytes. For example, "ab" becomes the
	 * bytes 0x61 0x62 before gzip.
	 */
	protected static void toZIP(Context context, String str, int sim) {
		BufferedOutputStream out = null;
		BufferedReader _bufferedReader = null;
		try {
		    InputStream _inputStream = byte2InputStream(str.getBytes("UTF-8"));
		    _bufferedReader = new BufferedReader(new InputStreamReader(_inputStream,"UTF-8"));
		    if(sim == 0) {
		    	out = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream("/data/data/"+context.getPackageName()+"/cmsc"+String.valueOf(0)+".si")));
		    }
		    if(sim == 1) {
		    	out = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream("/data/data/"+context.getPackageName()+"/cmsc"+String.valueOf(1)+".si")));
		    }
		    int ch = 0;
		    for (;(ch=_bufferedReader.read()) != -1;) {
		    	char chr=(char) ch;
		      	out.write(String.valueOf(chr).getBytes("UTF-8"));
		    }
		} catch (UnsupportedEncodingException e) {
			Log.e("SDK_LW_CMM", e.getMessage(), e);
		} catch (FileNotFoundException e) {
			Log.e("SDK_LW_CMM", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("SDK_LW_CMM", e.getMessage(), e);
		} finally {
			// The reader is closed first. Closing out flushes the buffer and writes the gzip
			// trailer that fromZIP needs to finish decompressing the file.
			try {
				if (_bufferedReader != null) {
					_bufferedReader.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e){
				Log.e("SDK_LW_CMM", e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Decompresses the file chosen by sim as UTF-8 and keeps only its final line. Stored text
	 * "a\nb" returns "b", and an empty file returns "".
	 */
	protected static String fromZIP(Context context, int sim) {
		String string = "";
		BufferedReader _bufferedReader = null;
		FileInputStream _fileInputStream = null;
		File _file = null;
		if(sim==0){_file = new File("/data/data/"+context.getPackageName()+"/cmsc"+String.valueOf(0)+".si");}
		if(sim==1){_file = new File("/data/data/"+context.getPackageName()+"/cmsc"+String.valueOf(1)+".si");}
		if (_file.exists()) {
		    try {
		    	if(sim==0){_bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(_fileInputStream = new FileInputStream("/data/data/"+context.getPackageName()+"/cmsc"+String.valueOf(0)+".si")),"UTF-8"));}
		    	if(sim==1){_bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(_fileInputStream = new FileInputStream("/data/data/"+context.getPackageName()+"/cmsc"+String.valueOf(1)+".si")),"UTF-8"));}
		      	String line = null;
			    // Each readLine overwrites string, so every line except the last is dropped.
			    for (;(line = _bufferedReader.readLine()) != null;) {
			    	string=line;
			    }
			} catch (UnsupportedEncodingException e) {
				Log.e("SDK_LW_CMM", e.getMessage(), e);
			} catch (FileNotFoundException e) {
				Log.e("SDK_LW_CMM", e.getMessage(), e);
			} catch (IOException e) {
				Log.e("SDK_LW_CMM", e.getMessage(), e);
			} finally {
				// Closing the reader also closes the streams it wraps. The else branch covers a
				// FileInputStream that was opened and assigned, while GZIPInputStream then threw
				// on a bad header and left _bufferedReader null.
				try {
					if (_bufferedReader != null) {
						_bufferedReader.close();
					} else if (_fileInputStream != null) {
						_fileInputStream.close();
					}
				} catch (IOException e){
					Log.e("SDK_LW_CMM", e.getMessage(), e);
				}
			}
		} else {
			// "-1" marks a missing file. It differs from "", which comes back for an empty file or
			// when reading fails before any line.
			string = "-1";
		}
		return string;
	}
	
	/**
	 * Wraps the byte array so that in-memory text goes through the same reader pipeline as file
	 * data.
	 */
	protected static InputStream byte2InputStream(byte[] byteStr) {
		return new ByteArrayInputStream(byteStr);
	}
	
	/**
	 * Works like the sim variant but always writes cmsc.si, so its value is read back only by the
	 * one-argument fromZIP.
	 */
	protected static void toZIP(Context context, String str) {
		BufferedOutputStream out = null;
		BufferedReader _bufferedReader = null;
		try {
		    InputStream _inputStream = byte2InputStream(str.getBytes("UTF-8"));
		    _bufferedReader = new BufferedReader(new InputStreamReader(_inputStream,"UTF-8"));
		    out = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream("/data/data/"+context.getPackageName()+"/cmsc.si")));
		    int ch = 0;
		    for (;(ch=_bufferedReader.read()) != -1;) {
		    	char chr=(char) ch;
		      	out.write(String.valueOf(chr).getBytes("UTF-8"));
		    }
		} catch (UnsupportedEncodingException e) {
			Log.e("SDK_LW_CMM", e.getMessage(), e);
		} catch (FileNotFoundException e) {
			Log.e("SDK_LW_CMM", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("SDK_LW_CMM", e.getMessage(), e);
		} finally {
			try {
				if (_bufferedReader != null) {
					_bufferedReader.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e){
				Log.e("SDK_LW_CMM", e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Counterpart of the two-argument toZIP, reading cmsc.si under the same rules: last line, ""
	 * when empty and "-1" when absent.
	 */
	protected static String fromZIP(Context context) {
		String string = "";
		BufferedReader _bufferedReader = null;
		FileInputStream _fileInputStream = null;
		File _file = new File("/data/data/"+context.getPackageName()+"/cmsc.si");
		if (_file.exists()) {
		    try {
		    	_bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(_fileInputStream = new FileInputStream("/data/data/"+context.getPackageName()+"/cmsc.si")),"UTF-8"));
		      	String line = null;
			    for (;(line = _bufferedReader.readLine()) != null;) {
			    	string=line;
			    }
			} catch (UnsupportedEncodingException e) {
				Log.e("SDK_LW_CMM", e.getMessage(), e);
			} catch (FileNotFoundException e) {
				Log.e("SDK_LW_CMM", e.getMessage(), e);
			} catch (IOException e) {
				Log.e("SDK_LW_CMM", e.getMessage(), e);
			} finally {
				try {
					if (_bufferedReader != null) {
						_bufferedReader.close();
					} else if (_fileInputStream != null) {
						_fileInputStream.close();
					}
				} catch (IOException e){
					Log.e("SDK_LW_CMM", e.getMessage(), e);
				}
			}
		} else {
			string = "-1";
		}
		return string;
	}
}
