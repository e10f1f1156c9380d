/*
 * Stand-in for SnappyDB's exception (stubs/): SnappyDB itself is native code that can't load on
 * the JVM. Thrown by DB when the store fails.
 */
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(Throwable cause) {
        super(cause);
    }
}
