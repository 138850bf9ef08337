/*
 * Computes the MD5 digest of a string in pure Java and returns it as 32 lowercase hex characters.
 * md5 creates a fresh instance and feeds the string's bytes through update. update buffers the
 * bytes and runs transform on each full 64-byte block. md5 then appends padding and the 8-byte bit
 * length so that the last block completes. transform mixes each block into the four state words
 * with the roundF, roundG, roundH and roundI steps, and encodeLongs writes state out little-endian
 * to form digest.
 */
package com.galtedex.call.utils;

/**
 * MD5(message-digest algorithm 5)(信息-摘要算法)
 */
public final class Md5Digest {

	public Md5Digest() {
		state = new long[4];
		bitCount = new long[2];
		buffer = new byte[64];
		digest = new byte[16];
		reset();
	}

	/**
	 * Widens a byte to its 0..255 value, so -128 becomes 128 instead of sign-extending into the
	 * upper bits of a word.
	 */
	private static long unsigned(byte byte0) {
		if (byte0 < 0) {
			return (long) (byte0 & 0xff);
		} else {
			return (long) byte0;
		}
	}

	/**
	 * One first-group step: adds the F choice of a, b and c to q, the message word x and constant
	 * t. The int cast wraps the sum to 32 bits, two shifts rotate it left by s, and a is added.
	 * Bits above 32 are dropped by the next int cast or by encodeLongs.
	 */
	private static long roundF(long q, long a, long b, long c, long x, long s,
			long t) {
		long l = ((a & b) | (~a & c)) + x + t + q;
		int i = (int) l;
		// Example: s = 7 gives j = 25, so i << 7 supplies the high bits and i >>> 25 the seven
		// bits that wrap around.
		int j = (int) (32L - s);
		int k1 = i >>> j;
		int l1 = i << (int) s;
		return (long) (l1 | k1) + a;
	}

	/**
	 * getBytes uses the platform default charset, so non-ASCII text can hash differently where
	 * that charset differs.
	 */
	public static String md5(String s) {
		Md5Digest md5 = new Md5Digest();
		md5.reset();
		byte abyte0[] = s.getBytes();
		md5.update(abyte0, abyte0.length);
		byte abyte1[] = new byte[8];
		// The length is captured before padding, because the padding update below also advances
		// bitCount.
		encodeLongs(abyte1, md5.bitCount, 8);
		int i = (int) (63L & md5.bitCount[0] >>> 3);
		// Pads until the buffered count reaches 56 modulo 64, leaving room for the 8 length bytes.
		// Example: a 3-byte input gives i = 3 and j = 53, and 3 + 53 + 8 = 64 fills exactly one
		// block; i = 60 gives j = 60 and spans two blocks.
		int j = i < 56 ? 56 - i : 120 - i;
		md5.update(padding, j);
		md5.update(abyte1, 8);
		encodeLongs(md5.digest, md5.state, 16);
		md5.hexDigest = "";
		for (int i1 = 0; i1 < 16; i1++) {
			char ac[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
					'a', 'b', 'c', 'd', 'e', 'f' };
			byte byte0 = md5.digest[i1];
			// High nibble first; >>> binds tighter than &, so the sign-extended byte is shifted
			// and then masked to 0..15.
			char ac1[] = { ac[0xf & byte0 >>> 4], ac[byte0 & 0xf] };
			md5.hexDigest = (new StringBuilder()).append(md5.hexDigest)
					.append(new String(ac1)).toString();
		}
		return md5.hexDigest;
	}

	private void reset() {
		bitCount[0] = bitCount[1] = 0L;
		// The four standard MD5 starting words; bitCount is also zeroed so that the object starts
		// a new message.
		state[0] = 0x67452301L;
		state[1] = 0xefcdab89L;
		state[2] = 0x98badcfeL;
		state[3] = 0x10325476L;
	}

	/**
	 * Decodes the block into 16 little-endian words, runs 64 steps in four groups of 16 that
	 * rotate the roles of the four working words, then adds the results into state.
	 */
	private void transform(byte abyte0[]) {
		long l = state[0];
		long l1 = state[1];
		long l2 = state[2];
		long l3 = state[3];
		long ml[] = new long[16];
		int i1 = 0;
		for (int i = 0; i < 64; i += 4) {
			ml[i1] = unsigned(abyte0[i])
					| unsigned(abyte0[i + 1]) << 8
					| unsigned(abyte0[i + 2]) << 16
					| unsigned(abyte0[i + 3]) << 24;
			i1++;
		}

		l = roundF(l, l1, l2, l3, ml[0], 7L, 0xd76aa478L);
		l3 = roundF(l3, l, l1, l2, ml[1], 12L, 0xe8c7b756L);
		l2 = roundF(l2, l3, l, l1, ml[2], 17L, 0x242070dbL);
		l1 = roundF(l1, l2, l3, l, ml[3], 22L, 0xc1bdceeeL);
		l = roundF(l, l1, l2, l3, ml[4], 7L, 0xf57c0fafL);
		l3 = roundF(l3, l, l1, l2, ml[5], 12L, 0x4787c62aL);
		l2 = roundF(l2, l3, l, l1, ml[6], 17L, 0xa8304613L);
		l1 = roundF(l1, l2, l3, l, ml[7], 22L, 0xfd469501L);
		l = roundF(l, l1, l2, l3, ml[8], 7L, 0x698098d8L);
		l3 = roundF(l3, l, l1, l2, ml[9], 12L, 0x8b44f7afL);
		l2 = roundF(l2, l3, l, l1, ml[10], 17L, 0xffff5bb1L);
		l1 = roundF(l1, l2, l3, l, ml[11], 22L, 0x895cd7beL);
		l = roundF(l, l1, l2, l3, ml[12], 7L, 0x6b901122L);
		l3 = roundF(l3, l, l1, l2, ml[13], 12L, 0xfd987193L);
		l2 = roundF(l2, l3, l, l1, ml[14], 17L, 0xa679438eL);
		l1 = roundF(l1, l2, l3, l, ml[15], 22L, 0x49b40821L);
		l = roundG(l, l1, l2, l3, ml[1], 5L, 0xf61e2562L);
		l3 = roundG(l3, l, l1, l2, ml[6], 9L, 0xc040b340L);
		l2 = roundG(l2, l3, l, l1, ml[11], 14L, 0x265e5a51L);
		l1 = roundG(l1, l2, l3, l, ml[0], 20L, 0xe9b6c7aaL);
		l = roundG(l, l1, l2, l3, ml[5], 5L, 0xd62f105dL);
		l3 = roundG(l3, l, l1, l2, ml[10], 9L, 0x2441453L);
		l2 = roundG(l2, l3, l, l1, ml[15], 14L, 0xd8a1e681L);
		l1 = roundG(l1, l2, l3, l, ml[4], 20L, 0xe7d3fbc8L);
		l = roundG(l, l1, l2, l3, ml[9], 5L, 0x21e1cde6L);
		l3 = roundG(l3, l, l1, l2, ml[14], 9L, 0xc33707d6L);
		l2 = roundG(l2, l3, l, l1, ml[3], 14L, 0xf4d50d87L);
		l1 = roundG(l1, l2, l3, l, ml[8], 20L, 0x455a14edL);
		l = roundG(l, l1, l2, l3, ml[13], 5L, 0xa9e3e905L);
		l3 = roundG(l3, l, l1, l2, ml[2], 9L, 0xfcefa3f8L);
		l2 = roundG(l2, l3, l, l1, ml[7], 14L, 0x676f02d9L);
		l1 = roundG(l1, l2, l3, l, ml[12], 20L, 0x8d2a4c8aL);
		l = roundH(l, l1, l2, l3, ml[5], 4L, 0xfffa3942L);
		l3 = roundH(l3, l, l1, l2, ml[8], 11L, 0x8771f681L);
		l2 = roundH(l2, l3, l, l1, ml[11], 16L, 0x6d9d6122L);
		l1 = roundH(l1, l2, l3, l, ml[14], 23L, 0xfde5380cL);
		l = roundH(l, l1, l2, l3, ml[1], 4L, 0xa4beea44L);
		l3 = roundH(l3, l, l1, l2, ml[4], 11L, 0x4bdecfa9L);
		l2 = roundH(l2, l3, l, l1, ml[7], 16L, 0xf6bb4b60L);
		l1 = roundH(l1, l2, l3, l, ml[10], 23L, 0xbebfbc70L);
		l = roundH(l, l1, l2, l3, ml[13], 4L, 0x289b7ec6L);
		l3 = roundH(l3, l, l1, l2, ml[0], 11L, 0xeaa127faL);
		l2 = roundH(l2, l3, l, l1, ml[3], 16L, 0xd4ef3085L);
		l1 = roundH(l1, l2, l3, l, ml[6], 23L, 0x4881d05L);
		l = roundH(l, l1, l2, l3, ml[9], 4L, 0xd9d4d039L);
		l3 = roundH(l3, l, l1, l2, ml[12], 11L, 0xe6db99e5L);
		l2 = roundH(l2, l3, l, l1, ml[15], 16L, 0x1fa27cf8L);
		l1 = roundH(l1, l2, l3, l, ml[2], 23L, 0xc4ac5665L);
		l = roundI(l, l1, l2, l3, ml[0], 6L, 0xf4292244L);
		l3 = roundI(l3, l, l1, l2, ml[7], 10L, 0x432aff97L);
		l2 = roundI(l2, l3, l, l1, ml[14], 15L, 0xab9423a7L);
		l1 = roundI(l1, l2, l3, l, ml[5], 21L, 0xfc93a039L);
		l = roundI(l, l1, l2, l3, ml[12], 6L, 0x655b59c3L);
		l3 = roundI(l3, l, l1, l2, ml[3], 10L, 0x8f0ccc92L);
		l2 = roundI(l2, l3, l, l1, ml[10], 15L, 0xffeff47dL);
		l1 = roundI(l1, l2, l3, l, ml[1], 21L, 0x85845dd1L);
		l = roundI(l, l1, l2, l3, ml[8], 6L, 0x6fa87e4fL);
		l3 = roundI(l3, l, l1, l2, ml[15], 10L, 0xfe2ce6e0L);
		l2 = roundI(l2, l3, l, l1, ml[6], 15L, 0xa3014314L);
		l1 = roundI(l1, l2, l3, l, ml[13], 21L, 0x4e0811a1L);
		l = roundI(l, l1, l2, l3, ml[4], 6L, 0xf7537e82L);
		l3 = roundI(l3, l, l1, l2, ml[11], 10L, 0xbd3af235L);
		l2 = roundI(l2, l3, l, l1, ml[2], 15L, 0x2ad7d2bbL);
		l1 = roundI(l1, l2, l3, l, ml[9], 21L, 0xeb86d391L);
		// Adding into state instead of replacing it chains each block onto all the earlier ones;
		// only the low 32 bits of these sums reach the output.
		state[0] = state[0] + l;
		state[1] = state[1] + l1;
		state[2] = state[2] + l2;
		state[3] = state[3] + l3;
	}

	private void update(byte abyte0[], int i) {
		int j = 0;
		byte abyte1[] = new byte[64];
		// k is the number of bytes already buffered, read from the bit count before that count
		// grows.
		int k = (int) (63L & bitCount[0] >>> 3);
		// bitCount holds the total length in bits, low word first; i << 3 turns bytes into bits.
		bitCount[0] = bitCount[0] + (long) (i << 3);
		if (bitCount[0] < (long) (i << 3))
			bitCount[1] = bitCount[1] + 1L;
		bitCount[1] = bitCount[1] + (long) (i >>> 29);
		int l = 64 - k;
		// When the input at least fills the free space l, the buffer is completed and transformed,
		// and each further whole 64-byte block is transformed straight from the input; the tail
		// then goes to the start of buffer. Example: k = 60 and i = 10 give l = 4, one transform,
		// no loop pass, and 6 bytes copied to buffer[0..5].
		if (i >= l) {
			copyBytes(buffer, abyte0, k, 0, l);
			transform(buffer);
			for (; l + 63 < i; l += 64) {
				copyBytes(abyte1, abyte0, 0, l, 64);
				transform(abyte1);
			}
		} else {
			// Otherwise all the input is appended after the k buffered bytes and no block is
			// processed.
			j = k;
			l = 0;
		}
		copyBytes(buffer, abyte0, j, l, i - l);
	}

	/**
	 * Copies k bytes from abyte1 starting at j into abyte0 starting at i.
	 */
	private static void copyBytes(byte abyte0[], byte abyte1[], int i, int j,
			int k) {
		for (int l = 0; l < k; l++)
			abyte0[i + l] = abyte1[j + l];

	}

	/**
	 * Writes the low four bytes of each long, least significant first; i counts output bytes, so 8
	 * writes two longs and 16 writes four.
	 */
	private static void encodeLongs(byte abyte0[], long al[], int i) {
		int k = 0;
		for (int j = 0; j < i; j += 4) {
			abyte0[j] = (byte) (int) ((al[k] & 0xffL) >>> 0);
			abyte0[j + 1] = (byte) (int) (((al[k] >>> 8) & 0xffL) >>> 0);
			abyte0[j + 2] = (byte) (int) (((al[k] >>> 16) & 0xffL) >>> 0);
			abyte0[j + 3] = (byte) (int) (((al[k] >>> 24) & 0xffL) >>> 0);
			k++;
		}

	}

	private static long roundG(long q, long a, long b, long c, long x, long s,
			long t) {
		long l = ((a & c) | (b & ~c)) + x + t + q;
		int i = (int) l;
		int j = (int) (32L - s);
		int k1 = i >>> j;
		int l1 = i << (int) s;
		return (long) (l1 | k1) + a;
	}

	private static long roundH(long q, long a, long b, long c, long x, long s,
			long t) {
		long l = (a ^ b ^ c) + x + t + q;
		int i = (int) l;
		int j = (int) (32L - s);
		int k1 = i >>> j;
		int l1 = i << (int) s;
		return (long) (l1 | k1) + a;
	}

	private static long roundI(long q, long a, long b, long c, long x, long s,
			long t) {
		long l = (b ^ (a | ~c)) + x + t + q;
		int i = (int) l;
		int j = (int) (32L - s);
		int k1 = i >>> j;
		int l1 = i << (int) s;
		return (long) (l1 | k1) + a;
	}

	final static char EMPTY_CHARS[] = {};
	public String hexDigest;
	/**
	 * Four chaining words; only their low 32 bits count.
	 */
	private long state[];
	private long bitCount[];
	/**
	 * Holds the bytes of the current partial block between update calls.
	 */
	private byte buffer[];
	private byte digest[];
	/**
	 * A 0x80 byte (-128 as a signed byte) followed by zeros: the MD5 padding of one set bit and
	 * then zero bits.
	 */
	static final byte padding[] = new byte[64];

	static {
		padding[0] = -128;
	}

}
