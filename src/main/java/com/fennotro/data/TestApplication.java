package com.fennotro.data;

import android.app.Application;

/**
 * The app class that DismissClickListener names; nothing else of it is written here.
 */
public class TestApplication extends Application {
}
