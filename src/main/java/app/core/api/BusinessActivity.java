/*
 * Fixed Integer codes for the business activity choices, numbered 1 to 13 without gaps in the
 * order listed. The values are boxed Integers, so compare them with equals rather than ==. Only
 * the number identifies a choice; the constant names never leave the app.
 */
package app.core.api;

/**
 * Server codes of the kind of business activity (food licence).
 */
public class BusinessActivity {
    public static final Integer DHABA = 1;
    public static final Integer FOOD_STALL = 2;
    public static final Integer RESTAURANT = 3;
    public static final Integer SUPPLIER = 4;
    public static final Integer FOOD_PROCESSING = 5;
    public static final Integer MEAT_PROCESSING = 6;
    public static final Integer CATERER = 7;
    public static final Integer CANTEEN_MESS = 8;
    public static final Integer HAWKER = 9;
    public static final Integer HOTEL = 10;
    public static final Integer FOOD_IMPORTER_EXPORTER = 11;
    public static final Integer VEGETABLE_OIL = 12;
    public static final Integer STORAGE = 13;
}
