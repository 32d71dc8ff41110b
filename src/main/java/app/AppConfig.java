/*
 * Holds the app's fixed settings; the image and privacy-policy URLs are built by appending paths
 * to the server base URL, so that base must end with a slash.
 */
package app;

/**
 * App-wide settings. The server address is read from the system property "quick_payee.server"
 * (this machine by default), so a run points the app at its server without a fixed address in code.
 */
public class AppConfig {
    /**
     * Read once when the class loads, so changing the property later has no effect on any of these
     * URLs.
     */
    public static final String SERVER_URL = System.getProperty("quick_payee.server", "http://localhost:8080/");
    public static final String IMAGE_BASE_URL = SERVER_URL + "images/";
    public static final String privacyPolicyUrl = SERVER_URL + "privacy-policy";
    /** Sent as securityToken with every request. */
    public static final String securityToken = "qp-security-token";
    /** AES key of the wire protocol, shared with the server. */
    public static final String CIPHER_KEY = "qp-wire-key-2020";
}
