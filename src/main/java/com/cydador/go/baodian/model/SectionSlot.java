/*
 * Pairs a section with a 1-based problem index and holds the last check result for that problem,
 * which starts as None.
 */
package com.cydador.go.baodian.model;

import com.cydador.go.baodian.model.struct.CheckResult;

/**
 * 贯通section题集与slot格位。
 * Integration of section and slot
 *
 * @see Section
 */
public class SectionSlot
{
    Section section;
    int index;
    CheckResult status = CheckResult.None;

    public SectionSlot(Section root, int index)
    {
        this.section = root;
        this.index = index;
    }

    /**
     * Equality covers only section and index, not status, so a slot's hash and list lookups stay
     * stable while its result changes.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SectionSlot slot = (SectionSlot) o;

        if (index != slot.index) return false;
        return section.equals(slot.section);

    }

    @Override
    public int hashCode()
    {
        int result = section.hashCode();
        result = 31 * result + index;
        return result;
    }

    @Override
    public String toString()
    {
        return section + ", index: " + index + ", status: " + status;
    }
}
