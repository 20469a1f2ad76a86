package cn.ralrinor.android.util;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

/**
 * Decodes a whole GIF up front into a list of RGB_565 frames; status is 0 on success, 1 on a
 * format error and 2 for a null stream.
 */
public class GifDecoder {
	protected InputStream input;
	protected int status;

	protected int width; // full image width
	protected int height; // full image height
	protected boolean hasGlobalColorTable; // global color table used
	protected int globalColorTableSize; // size of global color table
	protected int[] globalColorTable; // global color table
	protected int[] localColorTable; // local color table
	protected int[] activeColorTable; // active color table
	protected int bgIndex; // background color index
	protected int bgColor; // background color
	protected int lastBgColor; // previous bg color
	protected int pixelAspect; // pixel aspect ratio
	protected boolean hasLocalColorTable;
	protected boolean interlace;
	protected int localColorTableSize;
	protected int imageLeft;
	protected int imageTop;
	protected int imageWidth;
	protected int imageHeight;
	protected int lastImageLeft;
	protected int lastImageTop;
	protected int lastImageWidth;
	protected int lastImageHeight;
	protected int loopCount = 1; // iterations; 0 = repeat forever

	protected int frameCount; // frames read from current file
	protected int currentFrame = 0;
	protected boolean transparency; // use transparent color
	protected int transparentIndex; // transparent color index
	protected int disposal; // frame disposal method
	protected int lastDisposal;

	/**
	 * Holds one data sub-block; sub-block lengths fit in one byte, so 256 bytes is enough.
	 */
	protected byte[] block = new byte[256];
	protected int blockSize = 0;
	protected int delay;

	protected Vector<GifFrame> frames; // frames read from current file
	protected Bitmap currentBitmap;

	protected Bitmap previousFrame;
	protected byte[] pixels;
	protected short[] prefix;
	protected byte[] suffix;
	protected byte[] pixelStack;

	/**
	 * Gets the display duration of the current frame, in milliseconds.
	 */
	public int getDelay() {
		// Throws if no frames were decoded.
		return frames.elementAt(currentFrame).delay;
	}

	/**
	 * Sets the position of the gif image to the next frame If the current frame
	 * is the last frame, the position will return to the first frame.
	 * 
	 * @return Returns the next Bitmap data inside the decoded gif animation
	 */
	public Bitmap nextFrame() {
		// Wraps to 0 after the last frame; with no frames, elementAt(0) throws.
		currentFrame++;
		if (currentFrame > frames.size() - 1) {
			currentFrame = 0;
		}
		return frames.elementAt(currentFrame).bitmap;
	}

	/**
	 * Gets the image contents of frame n.
	 */
	public Bitmap getFrame(int n) {
		Bitmap frame = null;
		// An out-of-range n returns null instead of throwing.
		if ((n >= 0) && (n < frameCount)) {
			frame = frames.elementAt(n).bitmap;
		}
		return frame;
	}

	/**
	 * Gets the first frame.
	 */
	public Bitmap getImage() {
		return getFrame(0);
	}

	/**
	 * Reads GIF image from stream
	 * 
	 * @param is
	 *            stream containing GIF file.
	 * @return read status code (0 = no errors)
	 */
	public int decode(InputStream is) {
		// init runs first so a reused decoder starts with no frames and no color tables.
		init();
		if (is != null) {
			input = is;
			readHeader();
			if (!isError()) {
				readFrames(); // decode all frames
				if (frameCount < 0) {
					status = 1;
				}
			}
		} else {
			status = 2;
		}
		// Close the stream
		try {
			// When is is null this throws NullPointerException, the catch swallows it, and status
			// stays 2.
			is.close();
		} catch (Exception e) {
		}
		return status;
	}

	/**
	 * Decodes LZW image data into pixel array.
	 */
	protected void decodeImageData() {
		try {
			int NullCode = -1;
			// The pixel count of this frame, e.g. 100x50 gives 5000; the buffer is reused across
			// frames when it is large enough.
			int npix = imageWidth * imageHeight;
			int available, clear, code_mask, code_size, end_of_information, in_code, old_code, bits, code, count, i, datum, data_size, first, top, bi, pii;

			if ((pixels == null) || (pixels.length < npix)) {
				pixels = new byte[npix]; // allocate new pixel array
			}
			if (prefix == null) {
				// 4096 entries because GIF LZW codes are at most 12 bits.
				prefix = new short[MaxStackSize];
			}
			if (suffix == null) {
				suffix = new byte[MaxStackSize];
			}
			if (pixelStack == null) {
				pixelStack = new byte[MaxStackSize + 1];
			}

			// Initialize GIF data stream decoder.

			data_size = readByte();
			// Example: a minimum code size of 8 gives clear code 256, end code 257, first free
			// code 258, a starting width of 9 bits and mask 0x1FF.
			clear = 1 << data_size;
			end_of_information = clear + 1;
			available = clear + 2;
			old_code = NullCode;
			code_size = data_size + 1;
			code_mask = (1 << code_size) - 1;
			// Root entries map each literal code to itself.
			for (code = 0; code < clear; code++) {
				prefix[code] = 0;
				suffix[code] = (byte) code;
			}

			// Decode GIF pixel stream.

			datum = bits = count = first = top = pii = bi = 0;
			for (i = 0; i < npix;) {
				// A code is expanded only when the stack is empty; otherwise each iteration pops
				// one pixel.
				if (top == 0) {
					if (bits < code_size) {
						// Load bytes until there are enough bits for a code.
						if (count == 0) {
							// Read a new data block.
							count = readBlock();
							// A zero-length or missing block ends the frame early; the remaining
							// pixels are zeroed below.
							if (count <= 0) {
								break;
							}
							bi = 0;
						}
						// Codes are packed LSB first, so each new byte goes above the bits already
						// held.
						datum += (block[bi] & 0xff) << bits;
						bits += 8;
						bi++;
						count--;
						continue;
					}

					// Get the next code.

					code = datum & code_mask;
					datum >>= code_size;
					bits -= code_size;

					// Interpret the code

					if ((code > available) || (code == end_of_information)) {
						break;
					}
					if (code == clear) {
						// Reset decoder.
						code_size = data_size + 1;
						code_mask = (1 << code_size) - 1;
						available = clear + 2;
						old_code = NullCode;
						continue;
					}
					// The first code after a clear is output directly and becomes the previous
					// code.
					if (old_code == NullCode) {
						pixelStack[top++] = suffix[code];
						old_code = code;
						first = code;
						continue;
					}
					in_code = code;
					// The code is not yet in the table, so its string is the previous string plus
					// that string's first character.
					if (code == available) {
						pixelStack[top++] = (byte) first;
						code = old_code;
					}
					// Walks the prefix chain and pushes suffixes in reverse; popping them restores
					// pixel order.
					while (code > clear) {
						pixelStack[top++] = suffix[code];
						code = prefix[code];
					}
					first = suffix[code] & 0xff;

					// Add a new string to the string table,

					if (available >= MaxStackSize) {
						break;
					}
					pixelStack[top++] = (byte) first;
					prefix[available] = (short) old_code;
					suffix[available] = (byte) first;
					available++;
					// Width grows when the next free code needs another bit, e.g. available 512 at
					// 9 bits moves to 10 bits with mask 0x3FF; the cap keeps width at 12 at most.
					if (((available & code_mask) == 0)
							&& (available < MaxStackSize)) {
						code_size++;
						code_mask += available;
					}
					old_code = in_code;
				}

				// Pop a pixel off the pixel stack.

				top--;
				pixels[pii++] = pixelStack[top];
				i++;
			}

			// Pixels not reached because the data ended early are set to index 0.
			for (i = pii; i < npix; i++) {
				pixels[i] = 0; // clear missing pixels
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true if an error was encountered during reading/decoding
	 */
	protected boolean isError() {
		return (status != STATUS_OK);
	}

	/**
	 * Initializes or re-initializes reader
	 */
	public void init() {
		status = STATUS_OK;
		frameCount = 0;
		frames = new Vector<GifFrame>();
		globalColorTable = null;
		localColorTable = null;
	}

	/**
	 * Reads a single byte from the input stream.
	 */
	protected int readByte() {
		int curByte = 0;
		try {
			// At end of stream this returns -1 without setting status; readFrames treats that as
			// an unknown block and flags an error.
			curByte = input.read();
		} catch (Exception e) {
			status = 1;
		}
		return curByte;
	}

	/**
	 * Reads next variable length block from input.
	 * 
	 * @return number of bytes stored in "buffer"
	 */
	protected int readBlock() {
		try {
			// The first byte is the sub-block length, 0 to 255; 0 marks the block terminator.
			blockSize = readByte();
			int n = 0;
			if (blockSize > 0) {
				int count = 0;
				try {
					while (n < blockSize) {

						// read may return fewer bytes than asked, so this loops until the block is
						// full or the stream ends.
						count = input.read(block, n, blockSize - n);
						if (count == -1) {
							break; // End of stream reached
						}
						n += count;
					}
				} catch (Exception e) {
				}

				if (n < blockSize) {
					status = 1; // Block malformed
				}
			}
			return n;
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Reads color table as 256 RGB integer values
	 * 
	 * @param ncolors
	 *            int number of colors to read
	 * @return int array containing 256 colors (packed ARGB with full alpha)
	 */
	protected int[] readColorTable(int ncolors) {
		int[] tab = null;
		try {
			int nbytes = 3 * ncolors;
			int i = 0;
			byte[] c = new byte[nbytes];
			int n = 0;
			try {
				while (n < nbytes) {
					int count = input.read(c, n, nbytes - n);
					if (count == -1) {
						break; // End of stream reached
					}
					n += count;
				}
			} catch (Exception e) {
			}

			if (n < nbytes) {
				status = 1; // Format error
			} else {
				// Always 256 entries so any 8-bit index stays in bounds for a smaller table;
				// unused entries are 0, which composeFrame treats as transparent.
				tab = new int[256]; // Max size to avoid bounds checks
				int j = 0;
				while (i < ncolors) {
					int r = c[j++] & 0xff;
					int g = c[j++] & 0xff;
					int b = c[j++] & 0xff;
					// Packs into opaque ARGB, e.g. r=0x12, g=0x34, b=0x56 gives 0xFF123456.
					tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
				}
			}
		} catch (Exception e) {
		}

		return tab;
	}

	/**
	 * Main file parser. Reads GIF content blocks.
	 */
	protected void readFrames() {
		try {
			// Read GIF file content blocks.
			boolean done = false;
			while (!(done || isError())) {
				int code = readByte();
				switch (code) {

				case 0x21: // Extension
					code = readByte();
					switch (code) {

					case 0xf9: // graphics control extension
						readGraphicControl();
						break;

					case 0xff: // application extension
						readBlock();
						String app = "";
						// The application identifier is 11 bytes: an 8-byte name and a 3-byte
						// authentication code.
						for (int i = 0; i < 11; i++) {
							app += (char) block[i]; 
						}
						if (app.equals("NETSCAPE2.0")) {
							readNetscapeExt();
						} else {
							skip(); // don't care
						}
						break;

					default: // uninteresting extension
						skip();
					}
					break;

				case 0x2C: // image separator
					readImage();
					break;

				case 0x3b: // terminator
					done = true;
					break;

				case 0x00: // bad byte, but keep going and see what happens
					break;

				default:
					status = 1;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads Graphics Control Extension values
	 */
	protected void readGraphicControl() {
		readByte(); // block size
		int packed = readByte(); // packed fields
		// Disposal is held in bits 2-4, e.g. packed 0x09 gives disposal 2 with transparency on.
		disposal = (packed & 0x1c) >> 2; // disposal method
		if (disposal == 0) {
			disposal = 1; // elect to keep old image if discretionary
		}
		transparency = (packed & 1) != 0;
		// The stored delay is in hundredths of a second, so 10 becomes 100 ms.
		delay = readShort() * 10; // delay in milliseconds
		transparentIndex = readByte(); // transparent color index
		readByte(); // block terminator
	}

	/**
	 * Reads GIF file header information.
	 */
	protected void readHeader() {
		try {
			String id = "";
			for (int i = 0; i < 6; i++) {
				id += (char) readByte();
			}
			// Only the first three bytes are checked; the version suffix is ignored.
			if (!id.startsWith("GIF")) {
				status = 1; // bad GIF magic
				return;
			}

			readLogicalScreen();

			if (hasGlobalColorTable && !isError()) {
				globalColorTable = readColorTable(globalColorTableSize);
				// The table always has 256 entries, so any background index byte fits.
				bgColor = globalColorTable[bgIndex];
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads next frame image
	 */
	protected void readImage() {
		try {

			int color = 0;
			imageLeft = readShort(); // (sub)image position & size
			imageTop = readShort();
			imageWidth = readShort();
			imageHeight = readShort();

			int packed = readByte();
			hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table
														// flag
			interlace = (packed & 0x40) != 0; // 2 - interlace flag
			// 3 - sort flag
			// 4-5 - reserved
			localColorTableSize = 2 << (packed & 7); // 6-8 - local color table
														// size

			if (hasLocalColorTable) {
				localColorTable = readColorTable(localColorTableSize);
				activeColorTable = localColorTable;
			} else {
				activeColorTable = globalColorTable;

				// set background color if appropriate
				if (bgIndex == transparentIndex) {
					// The background becomes 0, the transparent marker, when it shares this
					// frame's transparent index.
					bgColor = 0;
				}
			}
			// The transparent entry is zeroed so composeFrame leaves those pixels showing through;
			// the saved color is put back afterwards because the table may be shared with later
			// frames.
			if (transparency) {
				color = activeColorTable[transparentIndex]; // transparent color
															// if given
				activeColorTable[transparentIndex] = 0; // set transparent
														// color if
														// specified
			}

			if (activeColorTable == null) {
				status = 1; // no color table defined
			}

			if (isError()) {
				return;
			}

			decodeImageData(); // decode pixel data
			// Skips any sub-blocks left after the LZW data, up to the terminator.
			skip();

			if (isError()) {
				return;
			}

			frameCount++;

			// This blank bitmap is kept only if composeFrame fails; otherwise composeFrame
			// replaces it.
			currentBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);

			composeFrame();
			frames.addElement(new GifFrame(this, currentBitmap, delay)); // add
																	// image to
																	// frame
																	// list

			if (transparency) {
				activeColorTable[transparentIndex] = color; // reset color
															// table
			}

			// Saves this frame's geometry and disposal for composing the next one and clears
			// per-frame extension values.
			resetFrame();
		} catch (Exception e) {

		}
	}

	/**
	 * Reads Logical Screen Descriptor
	 */
	protected void readLogicalScreen() {
		// logical screen size
		width = readShort();
		height = readShort();

		// packed fields
		int packed = readByte();
		hasGlobalColorTable = (packed & 0x80) != 0; // global color table flag
		// 2-4 : color resolution
		// 5 : gct sort flag
		globalColorTableSize = 2 << (packed & 7); // 6-8 : gct size

		bgIndex = readByte(); // background color index
		pixelAspect = readByte(); // pixel aspect ratio
	}

	/**
	 * Reads Netscape extension to obtain iteration count
	 */
	protected void readNetscapeExt() {
		do {
			readBlock();
			if (block[0] == 1) {
				// loop count sub-block
				int b1 = block[1] & 0xff;
				int b2 = block[2] & 0xff;
				// The count is little-endian, e.g. bytes 0x0A 0x00 give 10; 0 means loop forever.
				loopCount = (b2 << 8) | b1;
			}
		} while ((blockSize > 0) && !isError());
	}

	/**
	 * Reads next 16-bit value, LSB first
	 */
	protected int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}

	/**
	 * Resets frame state for reading next image.
	 */
	protected void resetFrame() {
		lastDisposal = disposal;
		lastImageLeft = imageLeft;
		lastImageTop = imageTop;
		lastImageWidth = imageWidth;
		lastImageHeight = imageHeight;

		// The composed bitmap becomes the base the next frame is drawn over.
		previousFrame = currentBitmap;
		lastBgColor = bgColor;
		disposal = 0;
		transparency = false;
		delay = 0;
		localColorTable = null;
	}

	/**
	 * Skips variable length blocks up to and including next zero length block.
	 */
	protected void skip() {
		do {
			readBlock();
		} while ((blockSize > 0) && !isError());
	}

	/**
	 * Composes the current frame over the previous one.
	 * 
	 */
	protected void composeFrame() {
		try {

			int[] dest = new int[width * height];

			int downTo, i, len, line, pass;

			// Disposal 1 keeps the previous frame, 2 clears its rectangle to the background, and 3
			// restores the frame before it.
			if (lastDisposal > 0) {
				if (lastDisposal == 3) {
					// Revert to previous frame
					downTo = frameCount - 2;
					// frameCount already includes the current frame, so this fetches index
					// frameCount - 3; with fewer than three frames there is nothing to restore.
					if (downTo > 0) {
						previousFrame = getFrame(downTo - 1);
					} else {
						previousFrame = null;
					}
				}
				if (previousFrame != null) {
					previousFrame.getPixels(dest, 0, width, 0, 0, width, height);
					// Restore background color.
					if (lastDisposal == 2) {
						int c = 0;
						// With transparency the cleared area becomes 0, which counts as
						// transparent here.
						if (!transparency) {
							c = lastBgColor;
						}
						for (i = 0; i < lastImageHeight; i++) {
							int n1 = (lastImageTop + i) * width + lastImageLeft;
							int n2 = n1 + lastImageWidth;
							for (int k = n1; k < n2; k++) {
								dest[k] = c;
							}
						}
					}
				}
			}

			// copy each source line to the appropriate place in the destination
			pass = 1;
			// Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every
			// 4th from 2, then every 2nd from 1; e.g. height 10 gives rows 0,8,4,2,6,1,3,5,7,9.
			int inc = 8;
			int iline = 0;
			for (i = 0; i < imageHeight; i++) {
				line = i;
				if (interlace) {
					if (iline >= imageHeight) {
						pass++;
						switch (pass) {
						case 2:
							iline = 4;
							break;
						case 3:
							iline = 2;
							inc = 4;
							break;
						case 4:
							inc = 2;
							iline = 1;
							break;
						default:
							break;
						}
					}
					line = iline;
					iline += inc;
				}
				line += imageTop;
				// Rows below the logical screen are dropped, and each line is clipped at the right
				// edge.
				if (line < height) {
					int k = line * width;
					int dx = k + imageLeft; // start of line in dest
					int dlim = dx + imageWidth; // end of dest line
					if ((k + width) < dlim) {
						dlim = k + width; // past dest edge
					}
					int sx = i * imageWidth; // start of line in source
					while (dx < dlim) {
						// map color and insert in destination
						int index = pixels[sx++] & 0xff;
						int c = activeColorTable[index];
						// Zero entries leave the pixel beneath, so transparent and unused colors
						// show through.
						if (c != 0) {
							dest[dx] = c;
						}
						dx++;
					}
				}
			}

			// RGB_565 has no alpha, so transparency only matters while frames are composed.
			currentBitmap = Bitmap.createBitmap(dest, width, height,
					Bitmap.Config.RGB_565);
		} catch (Exception e) {

		}

	}

	protected static final int MaxStackSize = 4096;
	// max decoder pixel stack size

	protected static final int STATUS_OK = 0; // file read successfully

}
