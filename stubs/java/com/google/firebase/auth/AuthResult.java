/*
 * Stand-in for Firebase Auth's sign-in result (an outside sign-in service).
 */
package com.google.firebase.auth;

public interface AuthResult {
}
