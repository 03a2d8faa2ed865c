package com.a.secure;

import com.sdk.secure.error.HandshakeException;

/**
 * Each party sends getPublicKey to the other and calls handshake with the partner's key before
 * encrypting or decrypting.
 */
public interface Channel {

    /**
     * Encrypt a {@link Message} using symmetric AES encryption.
     * @param message plaintext message
     * @return byte array of the encrypted message
     */
    byte[] encrypt(Message message);

    /**
     * Decrypt a message using symmetric AES decryption.
     * @param encrypted byte array of the encrypted message
     * @return cleartext message
     */
    Message decrypt(byte[] encrypted);

    /**
     *
     * @return this channels public key as a string
     */
    String getPublicKey();

    /**
     *
     * @param partnersKey public key of the channels' partner, used to derive
     * the shared key with the elliptic curve diffie hellman algorithm.
     */
    void handshake(String partnersKey) throws HandshakeException;
}
