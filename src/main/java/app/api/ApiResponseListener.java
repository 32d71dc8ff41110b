/*
 * Called once per request by ApiRequestTask.deliver, whether it succeeded or failed.
 */
package app.api;

/**
 * Receives the reply of an ApiRequestTask: the decrypted body, or the error text with isError set.
 */
public interface ApiResponseListener {
    void onResponse(String response, boolean isError);
}
