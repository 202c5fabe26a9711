/*
 * Orders section slots by ascending index. SlotStore uses this ordering to sort a section's slots
 * before checking that they run 1, 2, 3 without gaps.
 */
package com.cydador.go.baodian.model;

import java.util.Comparator;

class SlotComparator implements Comparator
{
    final SlotStore store;

    SlotComparator(SlotStore store)
    { this.store = store; }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByIndex((SectionSlot)lhs, (SectionSlot)rhs);
    }

    public int compareByIndex(SectionSlot lhs, SectionSlot rhs) {
        return lhs.index - rhs.index;
    }
}
