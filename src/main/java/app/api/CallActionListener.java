package app.api;

/**
 * Marks the screen a VendorCallRequest reports to.
 */
public interface CallActionListener {
}
