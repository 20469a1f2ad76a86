/*
 * Plays an animated image file by drawing frames of an android.graphics.Movie on a View. The
 * constructor reads the whole file into memory and decodes it. onDraw works out the frame from the
 * time since the first draw and then invalidates itself, so it keeps redrawing.
 */
package cn.ralrinor.android.floatad.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import cn.ralrinor.android.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
	
	private Movie movie;
	
	private String path;
	
	private long startTime;

	/**
	 * If the file is missing or cannot be decoded, movie stays null, the width and height are 0,
	 * and nothing is drawn.
	 */
	public GifView(Context context, String path) {
		super(context);
		this.path = path;
		FileInputStream is = null;
		try {
			is = new FileInputStream(new File(this.path));
			Logger.info("", "path------>" + path );
			byte[] bytePic = readStream(is);
			movie = Movie.decodeByteArray(bytePic, 0, bytePic.length);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Reads until end of stream. On an IOException it returns the bytes read so far.
	 */
	private byte[] readStream(InputStream inStream){
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			while ((len = inStream.read(buffer)) >= 0){
				outStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
		}
		
		return outStream.toByteArray();
	}
	public int getMovieWidth() {
		return movie == null ? 0 : movie.width();
	}

	public int getMovieHeight() {
		return movie == null ? 0 : movie.height();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		long currTime = SystemClock.uptimeMillis();
		
		// A startTime of 0 means no frame has been drawn yet, so the first draw fixes the clock to
		// time zero.
		if (startTime == 0) {
			startTime = currTime;
		}
		
		if (movie != null) {
			int dur = movie.duration();
			// A duration of 0 would cause a division by zero in the modulo below, so 1000 ms is
			// used instead.
			if (dur == 0) {
				dur = 1000;
			}
			
			// Wraps elapsed time into one loop: 2500 ms elapsed with a 1000 ms duration shows
			// frame time 500.
			int relTime = (int) ((currTime - startTime) % dur);
			
			movie.setTime(relTime);
			
			movie.draw(canvas, 0, 0);
			
			// This asks for the next draw at once, so the animation keeps running while a movie is
			// loaded.
			invalidate();
		}
	}

}
