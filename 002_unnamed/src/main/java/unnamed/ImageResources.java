/*
 * Loads packed images, layout metrics, regions and fonts from bundled resource files and serves
 * them through static lookups keyed by short image codes. initialize reads the init file, samples
 * pixel strips from three images, then loads the main file on a low-priority ResourceLoader thread
 * or inline, and loadState steps from 0 to 4 through these phases. imageByteIndex maps each code's
 * high-byte group and low-byte offset into one flat images array sized from metric counts. Codes
 * with bit 0x400 can fill lazily from a third file, and the mode field makes the font getters
 * choose bitmap or system fonts.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageResources {

	public static final int indicatorFrames[] = {
		18, 19, 20, 21
	};
	public static final short logoTextCodes[] = {
		1, 258, 259, 289
	};
	public static final short backButtonCodes[] = {
		12, 23, 24, 25
	};
	public static final short rightCursorCodes[] = {
		22, 13, 14, 15
	};
	/**
	 * Filled from the first file that has a positive metric count; the nine values at indices 53
	 * to 61 are summed to size images and used by imageByteIndex as group offsets.
	 */
	private static int metrics[];
	/**
	 * Triples read from the file; in orientation 1, getRegion swaps indices 0 to 5 for 6 to 11.
	 */
	private static Region regions[];
	private static Image images[];
	/**
	 * Cached sizes per image slot; zero means not measured yet, so the getters measure the slot on
	 * demand.
	 */
	private static short imageWidths[];
	private static short imageHeights[];
	private static BitmapFont currentBitmapFont;
	private static BitmapFont secondaryBitmapFont;
	private static BitmapFont tertiaryBitmapFont;
	private static SystemFont currentSystemFont;
	private static SystemFont secondarySystemFont;
	private static SystemFont tertiarySystemFont;
	private static SystemFont altSystemFont;
	private static SystemFont cursorSystemFont;
	private static SystemFont panelSystemFont;
	/**
	 * Null until initialize has read the init file and sampled these strips.
	 */
	public static int backgroundPixels[];
	public static int firstFramePixels[];
	public static int thirdFramePixels[];
	public static int numCustomViews = 8;
	/**
	 * mode_none clears the bitmap fonts' fallbacks, mode_active sets them to the matching system
	 * fonts, and mode_live makes every font getter return a system font directly.
	 */
	private static byte mode_none = 0;
	private static byte mode_active = 1;
	public static byte mode_live = 2;
	public static byte DEFAULT_MODE = mode_live;
	private static byte mode = 0;
	/**
	 * 0 nothing loaded, 1 reading the init file, 2 init file done, 3 reading the main file, 4
	 * finished.
	 */
	private static int loadState = 0;
	/**
	 * Each lock guards one load phase, so a thread waiting for the main file does not hold the
	 * lock the init phase uses.
	 */
	private static Object loadLock = new Object();
	private static Object unloadLock = new Object();
	/**
	 * One shared 1x1 placeholder for zero-length image entries, created the first time one is met.
	 */
	private static Image emptyImage = null;
	/**
	 * Count of image slots filled so far; the next file's images are stored starting at this
	 * index.
	 */
	private static int imageCount = 0;
	/**
	 * Cache of filtered images keyed by code and colour; getCachedImage adds entries.
	 */
	private static Hashtable displayedImages = new Hashtable();
	/**
	 * Only assigned here, so in orientation 1 getMetric and getRegion always return their rotated
	 * values.
	 */
	private static boolean allowRotation = true;

	/**
	 * Only mode_active and mode_none touch the fallbacks; mode_live leaves them unchanged. The
	 * bitmap fonts exist only after a type-3 file has loaded, so this must run after that load, or
	 * it dereferences null.
	 */
	public static void setMode(byte newMode) {
		mode = newMode;
		if(mode == mode_active) {
			currentBitmapFont.setFallback(currentSystemFont);
			secondaryBitmapFont.setFallback(secondarySystemFont);
			tertiaryBitmapFont.setFallback(tertiarySystemFont);
		} else
		if(mode == mode_none) {
			currentBitmapFont.setFallback(null);
			secondaryBitmapFont.setFallback(null);
			tertiaryBitmapFont.setFallback(null);
		}
	}

	/**
	 * Each font getter returns a bitmap font unless mode is mode_live; the alt, cursor and panel
	 * variants all fall back to currentBitmapFont.
	 */
	public static TextFont getCurrentFont()
	{
		return (mode != mode_live) ? currentBitmapFont : currentSystemFont;
	}

	public static TextFont getAltFont()
	{
		return (mode != mode_live) ? currentBitmapFont : altSystemFont;
	}

	public static TextFont getCursorFont()
	{
		return (mode != mode_live) ? currentBitmapFont : cursorSystemFont;
	}

	public static TextFont getPanelFont()
	{
		return (mode != mode_live) ? currentBitmapFont : panelSystemFont;
	}

	public static TextFont getSecondaryFont()
	{
		return (mode != mode_live) ? secondaryBitmapFont : secondarySystemFont;
	}

	public static TextFont getDefaultFont()
	{
		return getCurrentFont();
	}

	public static TextFont getTertiaryFont()
	{
		return (mode != mode_live) ? tertiaryBitmapFont : tertiarySystemFont;
	}

	private static void ensureInitialized(int imageCode)
	{
		// Every lookup passes through here, so the init file is loaded before any metric, region
		// or image is read.
		initialize(true);
		if(0 != 0 && (imageCode & 0x2000) != 0)
			loadRemainingResources();
	}

	public static int getBackgroundRgb() {
		return 0xffffff;
	}

	public static void initialize(boolean asyncLoad) {
		// The unlocked check skips the lock once the init phase is done. Inside the lock, only the
		// thread that sees 0 loads; a thread that waited finds a later state and returns.
		if(loadState >= 2)
			return;
		synchronized(loadLock) {
			if(loadState == 0) {
				loadState = 1;
				try {
					loadResourceFile("/resources-init.dat");
					backgroundPixels = new int[getImageHeight((short) 0)];
					// getRGB with width 1 and scan length 1 copies one pixel column, as tall as
					// image 0, into backgroundPixels.
					getImage((short) 0).getRGB(backgroundPixels, 0, 1, 0, 0, 1, backgroundPixels.length);
					firstFramePixels = new int[getImageWidth((short) 18)];
					// Height 1 with scan length equal to the width copies one pixel row of image
					// 18; the next call does the same for image 20.
					getImage((short) 18).getRGB(firstFramePixels, 0, firstFramePixels.length, 0, 0, firstFramePixels.length, 1);
					thirdFramePixels = new int[getImageWidth((short) 20)];
					getImage((short) 20).getRGB(thirdFramePixels, 0, thirdFramePixels.length, 0, 0, thirdFramePixels.length, 1);
					// Set before the second phase starts, because loadRemainingResources proceeds
					// only when it sees exactly 2.
					loadState = 2;
					if(asyncLoad) {
						// The ResourceLoader thread runs at minimum priority so it yields to the
						// calling thread.
						Thread thread = new Thread(new ResourceLoader());
						thread.setPriority(Thread.MIN_PRIORITY);
						thread.start();
					} else {
						loadRemainingResources();
					}
				}
				catch(Exception ex) { }
			}
		}
	}

	public static boolean isLoaded() {
		return loadState >= 4;
	}

	/**
	 * Returns at once when loaded. Under unloadLock, only the caller that finds state 2 reads the
	 * main file; a caller that finds 0, 1 or 3 does nothing.
	 */
	public static void loadRemainingResources() {
		if(isLoaded())
			return;
		synchronized(unloadLock) {
			if(loadState == 2) {
				loadState = 3;
				try {
					loadResourceFile("/resources.dat");
				}
				catch(Exception ex) { }
				// Reached whether the read succeeded or threw, so isLoaded reports true after
				// either outcome.
				loadState = 4;
			}
		}
	}

	/**
	 * File layout: three counts, then metric values, then region triples, then fileImageCount
	 * length-prefixed image blobs, then a type code. Images are added after those already loaded,
	 * starting at imageCount.
	 */
	private static void loadResourceFile(String resourceName) throws IOException {
		ResourceInputStream input = null;
		try {
			InputStream in = ImageResources.class.getResourceAsStream(resourceName);
			input = new ResourceInputStream(in);
			int metricCount = input.readValue();
			int regionCount = input.readValue();
			int fileImageCount = input.readValue();
			if(metrics == null && metricCount > 0) {
				metrics = new int[metricCount];
				for(int i = 0; i < metricCount; i++)
					metrics[i] = input.readValue();

			}
			if(regions == null && regionCount > 0) {
				regions = new Region[regionCount];
				for(int i = 0; i < regionCount; i++)
					regions[i] = new Region(input.readValue(), input.readValue(), input.readValue());

			}
			// Sized once, from the nine group counts at metrics 53 to 61, so the images of all
			// files together must fit within that total.
			if(images == null) {
				images = new Image[metrics[53] + metrics[54] + metrics[55] + metrics[56] + metrics[57] + metrics[58] + metrics[59] + metrics[60] + metrics[61]];
				imageWidths = new short[images.length];
				imageHeights = new short[images.length];
			}
			for(int i = 0; i < fileImageCount; i++) {
				int imageLength = input.readValue();
				if(imageLength == 0) {
					// A zero length means the entry has no image data; the slot gets the shared
					// placeholder so a lookup of it returns an image rather than null.
					images[i + imageCount] = emptyImage == null ? (emptyImage = Image.createImage(1, 1)) : emptyImage;
					continue;
				}
				byte imageData[] = new byte[imageLength];
				input.read(imageData);
				boolean loadImage = true;
				// In reduced mode the bytes for code 288's slot are read, to keep the stream in
				// step, but not decoded; getImage then redirects code 288 to 276.
				if(Midlet.config.isReducedMode() && i + imageCount == imageByteIndex((short) 288))
					loadImage = false;
				if(loadImage)
					images[i + imageCount] = Image.createImage(imageData, 0, imageData.length);
			}

			// Advanced by the full file count, including empty and skipped entries, so slot
			// positions stay aligned with the file.
			imageCount += fileImageCount;
			// The trailing type code decides whether font data follows in the stream.
			int typeCode = input.readValue();
			if(typeCode == 3) {
				// Only a file with type code 3 creates the fonts. setMode and the font getters
				// depend on it. The fonts read straight from the underlying stream.
				currentBitmapFont = new BitmapFont(in);
				secondaryBitmapFont = new BitmapFont(in);
				tertiaryBitmapFont = new BitmapFont(in);
				new SystemFont(0, 0, 8);
				altSystemFont = new SystemFont(0, 1, 0);
				cursorSystemFont = new SystemFont(0, 1, 8);
				panelSystemFont = new SystemFont(0, 0, 0);
				currentSystemFont = new SystemFont(0, 0, 8);
				secondarySystemFont = new SystemFont(0, 1, 8);
				tertiarySystemFont = new SystemFont(0, 0, 8);
			}
		}
		catch(Throwable t) {
			// On any failure the stream is closed quietly and the original throwable is rethrown.
			// On success it is closed after the try block.
			if(input != null)
				try {
					input.close();
				}
				catch(Exception ignored) { }
			throw t;
		}
		try {
			input.close();
		}
		catch(Exception ignored) { }
	}

	private static int imageByteIndex(short imageCode)
	{
		// Shifting keeps the sign, so code -32755 (0x800D) gives group -128 and low byte 13.
		byte group = (byte) (imageCode >> 8);
		// The byte cast turns low bytes 128 to 255 into negative offsets.
		byte lowByte = (byte) (imageCode & 0xff);
		int index = lowByte;
		// The cases fall through, so each group adds the counts of every group after it in this
		// chain. Code 264 (group 1, low byte 8) maps to 8 + metrics[59] + metrics[60] +
		// metrics[61] + metrics[53], and -32755 maps to 13 + metrics[53]. Groups with no case,
		// including 0, use the low byte alone.
		switch(group) {
		case 4:
			index += metrics[58];
		case 16:
			index += metrics[57];
		case 8:
			index += metrics[55];
		case 2:
			index += metrics[54];
		case 1:
			index += metrics[59];
		case 32:
			index += metrics[60];
		case 64:
			index += metrics[61];
		case -128:
			index += metrics[53];
			break;
		}
		return index;
	}

	/**
	 * Synchronized on the class, so two threads asking for the same empty slot decode it only
	 * once. Scans the on-demand file's length-prefixed entries until the entry number equals the
	 * code's low byte. If none matches, the slot stays null and null is returned.
	 */
	private static synchronized Image loadOptionalImage(short imageCode, int imageIndex) throws IOException {
		if(images[imageIndex] == null) {
			byte lowByte = (byte) imageCode;
			ResourceInputStream input = null;
			try {
				InputStream in = ImageResources.class.getResourceAsStream("/resources-od.dat");
				input = new ResourceInputStream(in);
				// The first two header values are read and discarded.
				input.readValue();
				input.readValue();
				// This local shadows the static imageCount, so the scan leaves the running slot
				// count untouched.
				int imageCount = input.readValue();
				for(int i = 0; i < imageCount; i++) {
					int imageSize = input.readValue();
					if(i == lowByte) {
						byte imageData[] = new byte[imageSize];
						input.read(imageData);
						images[imageIndex] = Image.createImage(imageData, 0, imageData.length);
						break;
					}
					input.skip(imageSize);
				}

			}
			catch(Throwable t) {
				if(input != null)
					try {
						input.close();
					}
					catch(Exception ignored) { }
				throw t;
			}
			try {
				input.close();
			}
			catch(Exception ignored) { }
		}
		return images[imageIndex];
	}

	public static Image getCachedImage(short imageCode, int rgb) {
		// The key is the two decimal strings joined by a comma. Nothing here ever removes entries.
		String hashKey = String.valueOf(imageCode) + "," + String.valueOf(rgb);
		Image image = (Image)displayedImages.get(hashKey);
		if(image == null) {
			// Filtered once per code and colour pair; for example, code 264 with rgb 255 is stored
			// under the key "264,255".
			image = ImageFilter.apply(rgb, getImage(imageCode));
			displayedImages.put(hashKey, image);
		}
		return image;
	}

	public static Image getImage(short imageCode) {
		// Matches the slot that loadResourceFile leaves undecoded in reduced mode.
		if(Midlet.config.isReducedMode() && imageCode == 288)
			imageCode = 276;
		ensureInitialized(imageCode);
		int imageIndex;
		// A code past the end of the array returns null instead of throwing.
		if((imageIndex = imageByteIndex(imageCode)) >= images.length) {
			return null;
		}
		// A code with bit 0x400 whose slot is still empty is filled from the on-demand file. An
		// IOException falls through and returns the still-null slot.
		if((imageCode & 0x400) != 0 && images[imageIndex] == null) {
			try {
				return loadOptionalImage(imageCode, imageIndex);
			}
			catch(IOException e) { }
		}
		return images[imageIndex];
	}

	/**
	 * Caches the width per slot after the first time getImage returns an image. An out-of-range
	 * code or a missing image reports 1.
	 */
	public static int getImageWidth(short imageCode) {
		ensureInitialized(imageCode);
		int imageIndex = imageByteIndex(imageCode);
		if(imageIndex >= imageWidths.length)
			return 1;
		if(imageWidths[imageIndex] <= 0) {
			Image image = getImage(imageCode);
			if(null != image)
				imageWidths[imageIndex] = (short) image.getWidth();
		}
		return ((imageWidths[imageIndex] <= 0) ? 1 : imageWidths[imageIndex]);
	}

	/**
	 * Same caching and fallback of 1 as getImageWidth, applied to heights.
	 */
	public static int getImageHeight(short imageCode) {
		ensureInitialized(imageCode);
		int imageIndex = imageByteIndex(imageCode);
		if(imageIndex >= imageHeights.length)
			return 1;
		if(imageHeights[imageIndex] <= 0) {
			Image image = getImage(imageCode);
			if(null != image)
				imageHeights[imageIndex] = (short) image.getHeight();
		}
		return ((imageHeights[imageIndex] <= 0) ? 1 : imageHeights[imageIndex]);
	}

	public static int getMetric(int metricIndex) {
		initialize(true);
		// In orientation 1, metrics 0 and 1 swap, and several others shift by the difference
		// between them. With metrics[0]=240, metrics[1]=320 and metrics[17]=300, index 17 returns
		// 240-(320-300)=220. With metrics[18]=10, index 18 returns (320-240)/2+10=50. Any index
		// not listed falls through to its stored value.
		if(DisplayInfo.orientation == 1 && allowRotation) {
			if(metricIndex == 0)
				return metrics[1];
			if(metricIndex == 1)
				return metrics[0];
			if(metricIndex == 17)
				return metrics[0] - (metrics[1] - metrics[17]);
			if(metricIndex == 34)
				return metrics[0] - (metrics[1] - metrics[34]);
			if(metricIndex == 18)
				return (metrics[1] - metrics[0]) / 2 + metrics[18];
			// Indices 19, 20 and 21 add one, two (the shift doubles it) and three times
			// metrics[43] to the base used for index 18.
			if(metricIndex == 19)
				return (metrics[1] - metrics[0]) / 2 + metrics[18] + metrics[43];
			if(metricIndex == 20)
				return (metrics[1] - metrics[0]) / 2 + metrics[18] + (metrics[43] << 1);
			if(metricIndex == 21)
				return (metrics[1] - metrics[0]) / 2 + metrics[18] + (metrics[43] * 3);
			if(metricIndex == 45)
				return (metrics[1] - metrics[0]) / 2 + metrics[45];
			if(metricIndex == 22)
				return metrics[22] - (metrics[0] / 2) + (metrics[1] / 2) + 0;
			if(metricIndex == 23)
				return metrics[0] - (metrics[1] - metrics[23]);
			if(metricIndex == 26)
				return getRegion(4).getLeft();
			if(metricIndex == 29)
				return getRegion(4).getLeft();
			if(metricIndex == 30)
				return metrics[1] - metrics[8];
			// getRegion applies the rotation again, so these calls read regions 10 and 8.
			if(metricIndex == 28)
				return getRegion(4).getTop() + (getRegion(4).getTop() - getRegion(2).getTop());
			if(metricIndex == 15)
				return getRegion(4).getTop() + getImageHeight((short) 301) + (getRegion(4).getTop() - getRegion(2).getTop());
			if(metricIndex == 27)
				return metrics[1] - metrics[8];
			if(metricIndex == 52)
				return metrics[0] - (metrics[1] - metrics[52]);
		}
		return metrics[metricIndex];
	}

	private static Region getRegion(int idx)
	{
		initialize(true);
		// Indices 0 to 5 are replaced by 6 to 11; any other index is used unchanged.
		if(DisplayInfo.orientation == 1 && allowRotation) {
			if(idx == 0)
				idx = 6;
			else
			if(idx == 1)
				idx = 7;
			else
			if(idx == 2)
				idx = 8;
			else
			if(idx == 3)
				idx = 9;
			else
			if(idx == 4)
				idx = 10;
			else
			if(idx == 5)
				idx = 11;
		}
		return regions[idx];
	}

}
