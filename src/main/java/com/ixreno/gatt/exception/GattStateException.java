/*
 * Unchecked exception with no message or cause of its own.
 */
package com.ixreno.gatt.exception;

public class GattStateException extends RuntimeException {

}
