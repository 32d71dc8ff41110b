/*
 * Holds an integer status code together with its message text.
 */
package app.api;

public class StatusMessage {
    public int code;
    public String message;

    public StatusMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
