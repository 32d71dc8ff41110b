/*
 * Single callback that PermissionRequestTask calls with true only when every permission it checks
 * is granted.
 */
package app.core.api;

/**
 * Told whether the activation form may go on (the permissions it needs are granted).
 */
public interface ActivationRequestListener {
    void onActivationRequested(Boolean granted);
}
