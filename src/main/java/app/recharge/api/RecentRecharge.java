package app.recharge.api;

/**
 * A recent recharge of the mobile screen (the screen keeps its list, the rows come from the maps
 * of RecentRechargeListener).
 */
public class RecentRecharge {
}
