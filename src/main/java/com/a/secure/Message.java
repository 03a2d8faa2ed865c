/*
 * Pairs a plaintext with optional associated data; the fields are final, but whoever holds the
 * arrays can still change their contents.
 */
package com.a.secure;

public class Message {
    /**
     * Arrays are kept as given; associatedData may be null, meaning no AAD.
     */
    private final byte[] plaintext;
    private final byte[] associatedData;

    public Message(byte[] plaintext, byte[] associatedData) {
        this.plaintext = plaintext;
        this.associatedData = associatedData;
    }

    public byte[] getPlaintext() {
        return plaintext;
    }

    public byte[] getAssociatedData() {
        return associatedData;
    }
}
