/*
 * Pairs an ECDH key exchange with an AES-GCM cipher: share getPublicKey with the peer, call
 * handshake with the peer's key, and only then do encrypt and decrypt work. The native library
 * loads in the static initializer, before any instance exists.
 */
package com.a.secure;

import com.sdk.secure.error.HandshakeException;

import javax.crypto.SecretKey;

/** Manages the exchange of keys and encryption of messages. */
public class SecureChannel implements Channel {

    static {
        LibraryLoader.load();
    }

    private final KeyExchange keyExchange;
    private final AesGcmCipher cipher;

    private SecretKey key;

    public SecureChannel() {
        keyExchange = new KeyExchange();
        cipher = new AesGcmCipher();
    }

    private void checkInitialized() {
        if (key == null) {
            throw new IllegalStateException("Channel not properly initialized");
        }
    }

    @Override
    @Deprecated
    public Message decrypt(byte[] encrypted) {
        checkInitialized();
        return cipher.decrypt(encrypted);
    }

    @Override
    public String getPublicKey() {
        return keyExchange.getPublicKeyPem();
    }

    @Override
    public void handshake(String partnersKey) throws HandshakeException {
        // A failed derivation throws before key is assigned, leaving any earlier key in place; a
        // successful one also resets the cipher's seen-nonce set.
        key = keyExchange.deriveSecret(partnersKey);
        cipher.setKey(key.getEncoded());
    }

    @Override
    @Deprecated
    public byte[] encrypt(Message message) {
        checkInitialized();
        return cipher.encrypt(message);
    }
}
