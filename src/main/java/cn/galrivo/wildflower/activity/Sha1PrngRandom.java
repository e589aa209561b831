package cn.galrivo.wildflower.activity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * SHA1PRNG as the SUN provider computes it after setSeed, so that the package key comes out the
 * same where that provider is missing (every Android version; "Crypto" is gone since 9): the state
 * is the SHA-1 of the seed, each 20-byte block is the SHA-1 of the state, and the state then grows
 * by the block plus one. It must be seeded before use.
 */
class Sha1PrngRandom extends SecureRandom {
	private final MessageDigest digest;
	private byte[] state;
	private byte[] block = new byte[0];
	private int used;

	Sha1PrngRandom() throws NoSuchAlgorithmException {
		digest = MessageDigest.getInstance("SHA-1");
	}

	@Override
	public synchronized void setSeed(byte[] seed) {
		if (state != null)
			digest.update(state);
		state = digest.digest(seed);
		used = block.length;
	}

	@Override
	public synchronized void nextBytes(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			if (used == block.length) {
				block = digest.digest(state);
				int carry = 1;
				boolean changed = false;
				for (int j = 0; j < state.length; j++) {
					int v = state[j] + block[j] + carry;
					changed |= state[j] != (byte) v;
					state[j] = (byte) v;
					carry = v >> 8;
				}
				if (!changed)
					state[0]++;
				used = 0;
			}
			bytes[i] = block[used++];
		}
	}
}
