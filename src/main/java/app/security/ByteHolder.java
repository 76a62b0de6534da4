/*
 * Contract for storing and returning a byte array through setBytes and getBytes.
 */
package app.security;

public interface ByteHolder {

    void setBytes(final byte[] bytes);

    byte[] getBytes();
}
