/*
 * Shop act codes; RENTED is 1 here but 2 in PremisesPossession.
 */
package app.core.api;

/**
 * Server codes of the premises ownership (shop act licence).
 */
public class PremisesOwnership {
    public static final Integer RENTED = 1;
    public static final Integer SELF_OWNED = 2;
}
