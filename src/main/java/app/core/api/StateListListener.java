/*
 * Callback that StateListRequest invokes once, with the fully parsed state list.
 */
package app.core.api;

import java.util.ArrayList;

public interface StateListListener {
    void setStateList(ArrayList<StateItem> stateList);
}
