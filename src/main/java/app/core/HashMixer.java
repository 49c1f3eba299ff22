package app.core;

/**
 * MurmurHash3-style int mixing step: multiply, rotate left by 15, multiply.
 */
public abstract class HashMixer {

	public static int scramble(int unmixed) {
		// Both multiplications wrap on int overflow, and the mixing relies on that.
		return Integer.rotateLeft(unmixed * 0xcc9e2d51, 15) * 0x1b873593;
	}
}
