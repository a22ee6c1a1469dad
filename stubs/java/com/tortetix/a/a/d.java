package com.tortetix.a.a;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Stand-in for the maker's obfuscated decryptor of the SDK's hidden res/raw/config. It decodes
 * nothing: it answers an empty JSON object, so the SDK runs on without api key and secret.
 */
public class d {

    public static String c(byte[] data, String key) throws InvalidKeyException, InvalidKeySpecException,
            NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        return "{}";
    }
}
