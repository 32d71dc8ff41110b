/*
 * Callback that takes the four credential strings in the order ServiceRequest reads them from the
 * reply.
 */
package app.core.api;

/**
 * Receives the AePS merchant credentials the server gives for starting an AePS service.
 */
public interface AepsPaymentListener {
    void onAepsPayment(String merchantID, String retailerID, String merchantAuthKey, String posType);
}
