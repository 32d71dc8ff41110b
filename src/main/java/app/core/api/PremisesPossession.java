/*
 * GST possession codes run 1 to 5; RENTED is 2 here but 1 in PremisesOwnership, so the two sets
 * never mix.
 */
package app.core.api;

/**
 * Server codes of the possession of premises (GST registration).
 */
public class PremisesPossession {
    public static final Integer OWNED = 1;
    public static final Integer RENTED = 2;
    public static final Integer LEASED = 3;
    public static final Integer CONSENT = 4;
    public static final Integer OTHER = 5;
}
