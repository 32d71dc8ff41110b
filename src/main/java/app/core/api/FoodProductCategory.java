/*
 * Fixed Integer codes for the food product categories, numbered 1 to 18 without gaps in the order
 * listed. The values are boxed Integers, so compare them with equals rather than ==.
 */
package app.core.api;

/**
 * Server codes of the food product categories (food licence).
 */
public class FoodProductCategory {
    public static final Integer DAIRY_PRODUCT = 1;
    public static final Integer FATS_OILS = 2;
    public static final Integer EDIBLE_ICES = 3;
    public static final Integer FRUITS_VEGETABLES = 4;
    public static final Integer CONFECTIONERY = 5;
    public static final Integer CEREALS = 6;
    public static final Integer BAKERY_PRODUCTS = 7;
    public static final Integer MEAT_PRODUCTS = 8;
    public static final Integer FISH_PRODUCTS = 9;
    public static final Integer EGG_PRODUCTS = 10;
    public static final Integer SWEETENERS = 11;
    public static final Integer SALTS_SPICES = 12;
    public static final Integer NUTRITIONAL_USES = 13;
    public static final Integer BEVERAGES = 14;
    public static final Integer READY_TO_EAT_SAVOURIES = 15;
    public static final Integer PREPARED_FOODS = 16;
    public static final Integer SUBSTANCES_ADDED = 17;
    /**
     * The highest code; the values run from 1 to here with no gaps, which keeps each code equal to
     * its position in the list.
     */
    public static final Integer OTHER = 18;
}
