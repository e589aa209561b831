package cn.galrivo.wildflower.util;

/**
 * SHA-1 of the UTF-8 text as 40 upper-case hex digits.
 */
public class CodeHasher {

    public static String hash(String text) {
        return HashUtils.hex("SHA-1", text).toUpperCase();
    }
}
