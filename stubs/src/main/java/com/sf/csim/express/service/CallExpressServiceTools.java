package com.sf.csim.express.service;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Stand-in for SF's API SDK, which can't be had here: the digest that signs a call.
 */
public class CallExpressServiceTools {

    private CallExpressServiceTools() {
    }

    /**
     * @return Base64 of the MD5 of msgData, timestamp and checkWord (UTF-8)
     */
    public static String getMsgDigest(String msgData, String timestamp, String checkWord) throws NoSuchAlgorithmException {
        byte[] md5 = MessageDigest.getInstance("MD5").digest((msgData + timestamp + checkWord).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(md5);
    }
}
