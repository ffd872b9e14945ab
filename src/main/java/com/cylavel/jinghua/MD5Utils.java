/*
 * Signature helpers: one puts a string map's entries in key order, the other hashes a string into
 * lowercase hex MD5.
 */
package com.cylavel.jinghua;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 签名工具：参数排序与MD5摘要
 */
public class MD5Utils {

    /**
     * 按key升序排列参数
     */
    public static List<Map.Entry<String, String>> sortMap(Map<String, String> map) {
        // A new list, so sorting leaves the caller's map untouched.
        List<Map.Entry<String, String>> entries = new ArrayList<>(map.entrySet());
        entries.sort(Map.Entry.comparingByKey());
        return entries;
    }

    /**
     * UTF-8字节的MD5，32位小写十六进制
     */
    public static String getMD5(String source) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %x prints a byte as unsigned, so -1 gives ff; 16 bytes make 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
