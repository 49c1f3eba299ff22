/*
 * Turns text into a QR-code Bitmap and reads the uids of the app's accounts from AccountManager.
 * createQrBitmap picks the first segment mode that accepts the whole text: numeric, then
 * alphanumeric, otherwise UTF-8 bytes. It then finds the smallest version from 1 to 40 whose
 * capacity at error-correction index 2 holds the data, and chooses a level from
 * EnumValues.ordinals(4). Next it builds padded codewords, lets QrCode lay out the modules, and
 * scales them into pixels. The remaining public methods only forward to createQrBitmap or
 * getAccountUids.
 */
package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.view.BitWriter;
import com.synera.cards.client.view.QrCode;
import com.synera.cards.client.view.Segment;
import com.synera.cards.client.view.SegmentMode;

import enums.EnumValues;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public abstract class AccountUtils {
	// Encodes the text as a QR code and renders it, with a two-module border, at the largest whole scale fitting desiredSize.
	public static Bitmap createQrBitmap(int desiredSize, String text) {
		Pattern pattern = Segment.NUMERIC_REGEX;
		ArrayList list = new ArrayList();
		Pattern pattern2;
		// Empty text adds no segment, so a version 1 symbol carries only the terminator and
		// padding.
		if (!text.equals("")) {
			pattern2 = Segment.NUMERIC_REGEX;
			if (pattern2.matcher(text).matches()) {
				if (!pattern2.matcher(text).matches()) {
					throw new IllegalArgumentException("String contains non-numeric characters");
				}
				// In numeric mode each full group of three digits takes 10 bits; for example,
				// "12345" writes 123 in 10 bits and then 45 in 7 bits.
				BitWriter bitWriter = new BitWriter();
				int start = 0;
				while (true) {
					int end = start + 3;
					if (end <= text.length()) {
						bitWriter.writeBits(Integer.parseInt(text.substring(start, end)), 10);
						start = end;
					} else {
						int remaining = text.length() - start;
						if (remaining > 0) {
							// One or two trailing digits take 4 or 7 bits (remaining*3+1).
							bitWriter.writeBits(Integer.parseInt(text.substring(start)), remaining * 3 + 1);
						}
						SegmentMode mode = SegmentMode.NUMERIC;
						int charCount = text.length();
						list.add(new Segment(mode, charCount, bitWriter));
						break;
					}
				}
			} else {
				pattern2 = Segment.ALPHANUMERIC_REGEX;
				if (pattern2.matcher(text).matches()) {
					if (!pattern2.matcher(text).matches()) {
						throw new IllegalArgumentException("String contains unencodable characters in alphanumeric mode");
					}
					BitWriter bitWriter2 = new BitWriter();
					int start2 = 0;
					while (true) {
						int end2 = start2 + 2;
						if (end2 <= text.length()) {
							int next = start2 + 1;
							// In alphanumeric mode each pair is stored as first index*45 + second
							// index in 11 bits; for example, "AB" gives 10*45+11 = 461, and a lone
							// last character takes 6 bits.
							int high = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".indexOf(text.charAt(start2)) * 45;
							start2 = end2;
							bitWriter2.writeBits("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".indexOf(text.charAt(next)) + high, 11);
						} else {
							if (start2 < text.length()) {
								bitWriter2.writeBits("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".indexOf(text.charAt(start2)), 6);
							}
							SegmentMode mode2 = SegmentMode.ALPHANUMERIC;
							int charCount2 = text.length();
							list.add(new Segment(mode2, charCount2, bitWriter2));
							break;
						}
					}
				} else {
					try {
						// Any other text goes in byte mode at 8 bits per UTF-8 byte, and the
						// stored count is the byte length rather than the character count.
						byte[] bytes = text.getBytes("UTF-8");
						BitWriter bitWriter3 = new BitWriter();
						int byteCount = bytes.length;
						int index = 0;
						while (index < byteCount) {
							byte value = bytes[index];
							bitWriter3.writeBits(value & 255, 8);
							index++;
						}
						SegmentMode mode3 = SegmentMode.BYTE;
						int byteLength = bytes.length;
						list.add(new Segment(mode3, byteLength, bitWriter3));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		int version = 1;
		while (true) {
			// Capacity at error-correction index 2 decides whether this version is large enough;
			// if not, the loop moves on to the next version.
			int capacityBits = QrCode.getNumDataCodewords(version, 2) * 8;
			pattern2 = Segment.NUMERIC_REGEX;
			if (version < 1 || version > 40) {
				throw new IllegalArgumentException("Version number out of range");
			}
			long totalBits = 0;
			Iterator it = list.iterator();
			int usedBits;
			while (true) {
				if (!it.hasNext()) {
					usedBits = (int) totalBits;
					break;
				}
				Segment segment = (Segment) it.next();
				// Each segment costs 4 mode bits, its count field and its data bits. A count too
				// large for the field, or a running total past Integer.MAX_VALUE, sets -1, which
				// means the data does not fit this version.
				int countBits = segment.mode.numCharCountBits(version);
				if (segment.numChars < 1 << countBits) {
					totalBits += countBits + 4L + segment.data.size;
					if (totalBits <= 2147483647L) {
						continue;
					}
				}
				usedBits = -1;
				break;
			}
			if (usedBits != -1 && usedBits <= capacityBits) {
				if (usedBits == -1) {
					throw new AssertionError();
				}
				int[] levels = EnumValues.ordinals(4);
				int ecl = 2;
				// Each later entry overwrites ecl while the data still fits, so the last level in
				// ordinals order with enough room is kept, and index 2 remains as the fallback.
				for (int level : levels) {
					if (usedBits <= QrCode.getNumDataCodewords(version, level) * 8) {
						ecl = level;
					}
				}
				int dataCapacityBits = QrCode.getNumDataCodewords(version, ecl) * 8;
				BitWriter bitWriter4 = new BitWriter();
				Iterator it2 = list.iterator();
				while (it2.hasNext()) {
					Segment segment2 = (Segment) it2.next();
					// Each segment is written as its mode bits, then its character count, then its
					// data bits copied one at a time.
					bitWriter4.writeBits(segment2.mode.modeBits, 4);
					bitWriter4.writeBits(segment2.numChars, segment2.mode.numCharCountBits(version));
					BitWriter bitWriter5 = segment2.data;
					for (int bit = 0; bit < bitWriter5.size; bit++) {
						bitWriter4.bits.set(bitWriter4.size, bitWriter5.bits.get(bit));
						bitWriter4.size++;
					}
				}
				// Writes a terminator of up to four zero bits, fewer when capacity is nearly
				// reached, then zero bits to the next byte boundary; for example, size 37 gets 3
				// more.
				bitWriter4.writeBits(0, Math.min(4, dataCapacityBits - bitWriter4.size));
				bitWriter4.writeBits(0, (8 - bitWriter4.size % 8) % 8);
				// Pad with alternating bytes 0xEC and 0x11 up to capacity.
				int padByte = 236;
				int bitCount;
				while (true) {
					bitCount = bitWriter4.size;
					if (bitCount >= dataCapacityBits) {
						break;
					}
					bitWriter4.writeBits(padByte, 8);
					// XOR with 253 switches between the two pad bytes: 236^253 = 17 and 17^253 =
					// 236.
					padByte ^= 253;
				}
				if (bitCount % 8 != 0) {
					throw new AssertionError();
				}
				byte[] codewords = new byte[(bitCount + 7) / 8];
				int bit = 0;
				while (bit < bitWriter4.size) {
					// Packs bits most significant first, so bit 0 sets 0x80 of codeword 0 and bit
					// 9 sets 0x40 of codeword 1.
					codewords[bit >>> 3] = (byte) ((!bitWriter4.bits.get(bit) ? 0 : 1 << (7 - (bit & 7))) | codewords[bit >>> 3]);
					bit++;
				}
				QrCode qrCode = new QrCode(version, ecl, codewords);
				// Adds two modules of border on each side; for example, a 21-module symbol becomes
				// 25 wide, desiredSize 300 then gives scale 12 and a 300-pixel image, and any
				// desiredSize below 25 throws.
				int bordered = qrCode.size + 4;
				int scale = desiredSize / bordered;
				if (scale > 0) {
					int imageSize = bordered * scale;
					int[] pixels = new int[imageSize * imageSize];
					int pixel = 0;
					for (int y = 0; y < imageSize; y++) {
						int x = 0;
						while (x < imageSize) {
							// Pixels run row-major; subtracting 2 sends border pixels to
							// out-of-range module indexes, which render white (-1), while dark
							// modules render opaque black.
							int moduleX = (x / scale) - 2;
							int moduleY = (y / scale) - 2;
							pixels[pixel] = moduleX < 0 || moduleX >= qrCode.size || moduleY < 0 || moduleY >= qrCode.size || !qrCode.modules[moduleY][moduleX] ? -1 : -16777216;
							x++;
							pixel++;
						}
					}
					return Bitmap.createBitmap(pixels, imageSize, imageSize, Bitmap.Config.ARGB_8888);
				}
				throw new IllegalArgumentException("Value out of range");
			}
			// The search ends at version 40, so data that does not fit there is rejected.
			if (version >= 40) {
				throw new IllegalArgumentException("Data too long");
			} else {
				version++;
			}
		}
	}

	public static String[] getAccountUids(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		Account[] accountsByType = accountManager.getAccountsByType(context.getResources().getString(R.string.account_type));
		if (accountsByType == null) {
			return null;
		}
		String[] uids = new String[accountsByType.length];
		for (int i = 0; i < accountsByType.length; i++) {
			// Entries keep the order of the accounts, and an account without "uid" user data
			// leaves null in its slot.
			uids[i] = accountManager.getUserData(accountsByType[i], "uid");
		}
		return uids;
	}

	/** The uids of the app's accounts (getAccountUids under the names callers use). */
	public static String[] getUserIds(Context context) {
		return getAccountUids(context);
	}

	/**
	 * Returns the same uid array as getAccountUids, one entry per account of the app's type.
	 */
	public static String[] getAccountInfo(Context context) {
		return getAccountUids(context);
	}

	/** A QR code of the text at the largest whole scale fitting desiredSize (createQrBitmap). */
	public static Bitmap createQrCode(int desiredSize, String text) {
		return createQrBitmap(desiredSize, text);
	}

	/**
	 * Same as createQrBitmap, including the exception when desiredSize is smaller than the
	 * bordered symbol width.
	 */
	public static Bitmap generateQrBitmap(int desiredSize, String text) {
		return createQrBitmap(desiredSize, text);
	}
}
