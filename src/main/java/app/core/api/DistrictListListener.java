/*
 * Callback that gets the parsed districts in one list, which may be empty.
 */
package app.core.api;

import java.util.ArrayList;

public interface DistrictListListener {
    void setDistrictList(ArrayList<DistrictItem> districtList);
}
