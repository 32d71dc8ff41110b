/*
 * Callback contract for reporting whether an action succeeded, along with the raw server response.
 */
package app.api;

public interface ActionListener {
    void onResult(boolean success, String response);
}
