package com.dalvobex.squares.digest;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A signature that adds no data to the digest.
 */
public final class EmptySignature implements Key {
    /**
     * The single shared instance; since the constructor is private, getInstance always returns
     * this same object.
     */
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() {
    }

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    /**
     * Adds no bytes, so the digest comes out the same as if this key were never passed in.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }
}
