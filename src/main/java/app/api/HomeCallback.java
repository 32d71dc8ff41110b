/*
 * Implemented by the home screen so the tasks it starts can show the update dialog.
 */
package app.api;

/**
 * What the home screen offers the tasks it starts: the app-update dialog.
 */
public interface HomeCallback {
    void showUpdateDialog(boolean enabled);
}
