/*
 * Callback that gets the parsed recharges, one string map per recharge; the list is empty when the
 * server returns no rows.
 */
package app.api;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the recent recharges of a service type, each with recharge_id, operator_id,
 * operator_image, number, amount, date and status.
 */
public interface RecentRechargeListener {
    void onRecentRechargesLoaded(ArrayList<HashMap<String, String>> recentRecharges);
}
