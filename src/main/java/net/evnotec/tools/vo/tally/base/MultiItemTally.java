/*
 * Implemented by each tally row type, so one list can mix the rows by their item type.
 */
package net.evnotec.tools.vo.tally.base;

/**
 * A row of the tally lists; the item type picks the row's view holder (TallyInfo 1, TallyDate 2,
 * TallyTitle -1, TallyDateAmount 101, TallyRank 102).
 */
public interface MultiItemTally {
    int getItemType();
}
