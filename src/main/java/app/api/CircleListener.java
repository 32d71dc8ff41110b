/*
 * Receives the parsed circles, which may be an empty list.
 */
package app.api;

import java.util.ArrayList;

public interface CircleListener {
    void onCirclesLoaded(ArrayList<Circle> circles);
}
