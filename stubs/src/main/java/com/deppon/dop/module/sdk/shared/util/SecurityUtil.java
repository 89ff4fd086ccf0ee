package com.deppon.dop.module.sdk.shared.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Stand-in for Deppon's open-platform SDK, which can't be had here: the digest that signs a call.
 */
public class SecurityUtil {

    private SecurityUtil() {
    }

    /**
     * @return Base64 of the MD5 of the text (UTF-8)
     */
    public static String getStandardDigest(String text) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
