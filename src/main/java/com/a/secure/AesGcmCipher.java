/*
 * Encrypts and decrypts messages with AES-GCM using a fresh 128-bit random nonce and a 128-bit tag
 * per message. The public encrypt and decrypt convert between Message and the byte form produced
 * by Envelope, and both need setKey first. One Cipher instance is reinitialized on every call, so
 * concurrent use of one instance needs outside locking. Decryption remembers the nonces seen under
 * the current key and refuses any repeat.
 */
package com.a.secure;

import android.annotation.TargetApi;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;
import java.util.HashSet;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wraps the AES/GCM cipher. Generates a random nonce per encrypted message and rejects
 * messages whose nonce has already been seen on decryption.
 * <p/>
 * This Cipher is inherently stateful - stay consistent on usage.
 */
@TargetApi(19)
public class AesGcmCipher {
    private final Cipher cipher;
    private final SecureRandom random;
    /**
     * Holds ByteBuffer wrappers of nonces, which compare by content unlike raw arrays; replaced on
     * each setKey.
     */
    private HashSet seenNonces;
    private byte[] key;

    public AesGcmCipher() {
        try {
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
        random = new SecureRandom();
    }

    // Generates a random 128bit nonce.
    private byte[] generateNonce() {
        byte[] nonce = new byte[128 / 8]; // 128 bits
        random.nextBytes(nonce);
        return nonce;
    }

    Envelope encrypt(byte[] key, byte[] plaintext, byte[] associatedData) {
        byte[] nonce = generateNonce();
        try {
            // A 128-bit tag length matches the 16-byte split below.
            GCMParameterSpec spec = new GCMParameterSpec(128, nonce);
            SecretKeySpec sKey = new SecretKeySpec(key, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, sKey, spec);
            if (associatedData != null) {
                cipher.updateAAD(associatedData);
            }
            // Sized for the ciphertext plus the 16-byte tag that doFinal appends.
            byte[] buffer = new byte[cipher.getOutputSize(plaintext.length)];
            int len = cipher.update(plaintext, 0, plaintext.length, buffer, 0);
            int outputLength = len + cipher.doFinal(buffer, len);

            // The output is ciphertext followed by the tag; a 20-byte plaintext yields 36 bytes,
            // split into 20 bytes of ciphertext and the last 16 as tag.
            byte[] gcmCiphertext = new byte[outputLength - 16];
            byte[] gcmAuthTag = new byte[16];
            System.arraycopy(buffer, 0, gcmCiphertext, 0, gcmCiphertext.length);
            System.arraycopy(buffer, outputLength - 16, gcmAuthTag, 0, gcmAuthTag.length);

            return new Envelope(nonce, gcmCiphertext, gcmAuthTag, associatedData);

        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            // Managed exceptions - our controllable inputs have failed.
            throw new IllegalArgumentException(e);
        } catch (GeneralSecurityException e) {
            // Platform fault!
            throw new RuntimeException(e);
        }
    }

    /**
     * Replaces the key in use with a new one.
     * Also clears the list of seen nonces.
     */
    public void setKey(byte[] key) {
        // Stores the caller's array itself, so later writes to it change the key.
        this.key = key;
        this.seenNonces = new HashSet();
    }

    public byte[] encrypt(Message message) {
        // Refuses to run until setKey has supplied a key.
        if (key == null) throw new IllegalArgumentException("Cipher not initialized.");
        return Envelope.toBytes(encrypt(key, message.getPlaintext(), message.getAssociatedData()));
    }

    byte[] decrypt(byte[] key, Envelope envelope) {
        try {
            GCMParameterSpec spec = new GCMParameterSpec(128, envelope.getNonce());
            SecretKeySpec sKey = new SecretKeySpec(key, "AES");
            cipher.init(Cipher.DECRYPT_MODE, sKey, spec);
            if (envelope.getAssociatedData() != null) {
                cipher.updateAAD(envelope.getAssociatedData());
            }
            byte[] ciphertext = envelope.getCiphertext();
            byte[] authTag = envelope.getTag();
            // GCM decryption expects the tag appended after the ciphertext, reversing the split
            // done in encrypt.
            byte[] buffer = new byte[ciphertext.length + authTag.length];
            System.arraycopy(ciphertext, 0, buffer, 0, ciphertext.length);
            System.arraycopy(authTag, 0, buffer, ciphertext.length, authTag.length);

            byte[] plaintext = new byte[cipher.getOutputSize(buffer.length)];
            int len = cipher.update(buffer, 0, buffer.length, plaintext, 0);
            // doFinal verifies the tag; a mismatch throws AEADBadTagException, which the
            // GeneralSecurityException catch rethrows as RuntimeException.
            cipher.doFinal(plaintext, len);

            return plaintext;
        } catch (InvalidKeyException e) {
            // Managed exceptions - our controllable inputs have failed.
            throw new IllegalArgumentException(e);
        } catch (GeneralSecurityException e) {
            // Platform fault!
            throw new RuntimeException(e);
        }
    }

    public Message decrypt(byte[] bytes) {
        if (key == null) throw new IllegalArgumentException("Cipher not initialized.");
        Envelope envelope = Envelope.fromBytes(bytes);
        // The nonce is checked and recorded before decrypting, so a message that then fails to
        // decrypt still uses up its nonce.
        if (seenNonces.contains(ByteBuffer.wrap(envelope.getNonce()))) {
            throw new IllegalStateException("Message could not be decrypted due to repeated nonce/IV");
        }
        seenNonces.add(ByteBuffer.wrap(envelope.getNonce()));
        return new Message(decrypt(key, envelope), envelope.getAssociatedData());
    }
}
