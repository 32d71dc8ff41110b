/*
 * Stand-in for Razorpay Checkout (an outside billing SDK that is not served here): only the member
 * the home screen's logout calls. Razorpay keeps the customer's saved card/contact data in its
 * own preferences; clearing them is the plain work.
 */
package com.razorpay;

import android.content.Context;

public class Checkout {
    public static void clearUserData(Context context) {
        context.getSharedPreferences("rzp_user_data", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
