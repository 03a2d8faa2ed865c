package com.a.secure;

import android.util.Base64;

import com.sdk.secure.error.HandshakeException;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;

/*
 * This class defines KeyExchange utility.
 */

public class KeyExchange {

    private final KeyPair keyPair;

    public KeyExchange() {
        try {
            // Generate an EC key pair on the prime256v1 curve.
            final KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
            // prime256v1 is the P-256 curve. Each instance has its own fresh key pair and public
            // key.
            kpg.initialize(new ECGenParameterSpec("prime256v1"));
            keyPair = kpg.generateKeyPair();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Returns the string value of the public key to be shared with the other party.
     * @return string value of the public key
     */
    public String getPublicKeyPem() {
        return encodePem(keyPair.getPublic());
    }

    String encodePem(PublicKey publicKey) {
        // Base64.DEFAULT wraps lines and ends with a newline, so the END marker starts on its own
        // line.
        final StringBuilder pem = new StringBuilder()
                .append("-----BEGIN PUBLIC KEY-----").append("\n")
                .append(Base64.encodeToString(publicKey.getEncoded(), Base64.DEFAULT))
                .append("-----END PUBLIC KEY-----");
        return pem.toString();
    }

    /**
     * Derives a shared secret from this party's private key and a second party's public key
     * with the elliptic curve diffie hellman algorithm.
     * The derived secret takes the first 16 bytes (128 bits) of its initial sha256 hash as the key.
     *
     * @param publicKeyPem   public key of the other party in pem format
     * @return a new key to be used for symmetric encryption
     * @throws HandshakeException if the key agreement fails
     */
    public SecretKey deriveSecret(String publicKeyPem) throws HandshakeException {
        try {
            // Input must be an X.509 SubjectPublicKeyInfo EC key in PEM. A malformed key or failed
            // agreement becomes a HandshakeException. A missing algorithm becomes a
            // RuntimeException.
            final PublicKey peerKey = decodePem(publicKeyPem);
            final KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
            keyAgreement.init(keyPair.getPrivate());
            keyAgreement.doPhase(peerKey, true);

            // Read the shared secret in byte array
            final SecretKey sharedSecret = keyAgreement.generateSecret("AES");
            // The raw ECDH secret is never used directly, only its hashed 16-byte form.
            return new DerivedSecretKey(sharedSecret);
        } catch (NoSuchAlgorithmException exception) {
            throw new RuntimeException(exception);
        } catch (GeneralSecurityException exception) {
            throw new HandshakeException(exception);
        }
    }

    PublicKey decodePem(String pem) throws InvalidKeySpecException {
        try {
            final String pemContent = pem.replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", "");
            byte[] encoded = Base64.decode(pemContent, Base64.DEFAULT);

            final KeyFactory kf = KeyFactory.getInstance("EC");
            final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encoded);
            return kf.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("EC algorithm doesn't exist");
        } catch (IllegalArgumentException e) {
            // Base64.decode's answer to a body that is not Base64.
            throw new InvalidKeySpecException(e);
        }
    }

    /**
     * A key derived from the first 16 bytes of an initial sha-256 hash.
     */
    static class DerivedSecretKey implements SecretKey {

        /**
         * 16 bytes gives AES-128.
         */
        private final byte[] keyBytes = new byte[16];
        private final String algorithm;

        public DerivedSecretKey(SecretKey k) {
            try {
                final MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                final byte[] hash = sha256.digest(k.getEncoded());
                // Keeps bytes 0 to 15 of the 32-byte SHA-256 digest of the shared secret.
                System.arraycopy(hash, 0, keyBytes, 0, keyBytes.length);
                algorithm = k.getAlgorithm();
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("SHA-256 algorithm not supported", e);
            }
        }

        @Override
        public String getAlgorithm() {
            return algorithm;
        }

        @Override
        public String getFormat() {
            return "RAW";
        }

        @Override
        public byte[] getEncoded() {
            return keyBytes;
        }
    }
}
