package com.fennotro;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen the app opens and of which nothing else is written here: the plainest activity.
 */
public class VerifyMobile extends AppCompatActivity {
}
