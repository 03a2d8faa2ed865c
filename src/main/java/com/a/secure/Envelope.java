/*
 * Holds the parts of one encrypted message and turns them into one flat byte array and back.
 * toBytes lays out nonce, ciphertext and tag back to back, and fromBytes splits an array at the
 * same fixed offsets, so both must keep the same lengths and order. The associated data is not
 * part of the bytes, so a receiver must supply it again.
 */
package com.a.secure;

import java.util.Arrays;

/**
 * One AES-GCM message. On the wire: nonce (16 bytes), ciphertext, tag (16 bytes); the associated
 * data is not sent.
 */
public class Envelope {
    private static final int NONCE_LENGTH = 16;
    private static final int TAG_LENGTH = 16;

    private final byte[] nonce;
    private final byte[] ciphertext;
    private final byte[] tag;
    private final byte[] associatedData;

    public Envelope(byte[] nonce, byte[] ciphertext, byte[] tag, byte[] associatedData) {
        this.nonce = nonce;
        this.ciphertext = ciphertext;
        this.tag = tag;
        this.associatedData = associatedData;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public byte[] getCiphertext() {
        return ciphertext;
    }

    public byte[] getTag() {
        return tag;
    }

    public byte[] getAssociatedData() {
        return associatedData;
    }

    public static byte[] toBytes(Envelope envelope) {
        // Example: a 5-byte ciphertext gives 16 + 5 + 16 = 37 bytes, with the tag at offsets 21 to
        // 36.
        byte[] bytes = new byte[NONCE_LENGTH + envelope.ciphertext.length + TAG_LENGTH];
        // Only the first 16 bytes of nonce and tag are copied; a shorter array makes arraycopy
        // throw.
        System.arraycopy(envelope.nonce, 0, bytes, 0, NONCE_LENGTH);
        System.arraycopy(envelope.ciphertext, 0, bytes, NONCE_LENGTH, envelope.ciphertext.length);
        System.arraycopy(envelope.tag, 0, bytes, bytes.length - TAG_LENGTH, TAG_LENGTH);
        return bytes;
    }

    public static Envelope fromBytes(byte[] bytes) {
        // Exactly 32 bytes passes this check and gives an empty ciphertext.
        if (bytes == null || bytes.length < NONCE_LENGTH + TAG_LENGTH) {
            throw new IllegalArgumentException("Message too short for an envelope.");
        }
        // The copies mean the envelope shares no array with the caller. Associated data is null
        // because the bytes never contain it.
        return new Envelope(Arrays.copyOfRange(bytes, 0, NONCE_LENGTH),
                Arrays.copyOfRange(bytes, NONCE_LENGTH, bytes.length - TAG_LENGTH),
                Arrays.copyOfRange(bytes, bytes.length - TAG_LENGTH, bytes.length), null);
    }
}
