/*
 * Stand-in for Firebase's base exception (an outside SDK).
 */
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
