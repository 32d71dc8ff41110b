/*
 * Callback that carries both service flags in one call, DMT first and AePS second.
 */
package app.api;

/**
 * Told which money-transfer services (DMT, AePS) the customer has already asked to activate.
 */
public interface PermissionListener {
    void onServiceStatusChanged(boolean DMTStatus, boolean AePSStatus);
}
