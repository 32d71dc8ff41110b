/*
 * applyClickEffect gives each view a touch listener that changes only its alpha and leaves clicks
 * working.
 */
package app.api;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gives clickable views a pressed look: they dim while touched.
 */
public class ViewUtils {
    @SuppressLint("ClickableViewAccessibility")
    public static void applyClickEffect(View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // A view holds a single touch listener, so this replaces any touch listener the view
            // already had.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        v.setAlpha(0.6f);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        v.setAlpha(1f);
                    }
                    // Returning false leaves the event unconsumed, so the view's own click
                    // handling still runs. Alpha drops to 0.6 on press and returns to 1 on release
                    // or cancel.
                    return false;
                }
            });
        }
    }
}
