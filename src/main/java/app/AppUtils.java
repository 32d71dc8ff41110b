package app;

/**
 * Small helpers the screens share: request parameters, field checks and dates. One member per
 * behaviour; the callers name it.
 */
public class AppUtils {

    // -- account (issue 4)

    // -- recharge I (issue 5)

    // -- recharge II (issue 6)

    // -- home menu (issue 7)

    // -- offline services (issue 8)

    // -- money transfer (issue 9)
}
