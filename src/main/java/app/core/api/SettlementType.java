/*
 * Enum whose ordinals follow declaration order: RECHARGE is 0, DMT is 1.
 */
package app.core.api;

/**
 * Where an AePS settlement goes: the recharge wallet or the DMT wallet.
 */
public enum SettlementType {
    RECHARGE, DMT
}
