/*
 * Checked exception holding a message; printStackTrace simply defers to Exception's behavior.
 */
package app.error;

public class AppException extends Exception {

    public AppException(String s) {
        super(s);
    }

    @Override
    public void printStackTrace() {
        super.printStackTrace();
    }
}
