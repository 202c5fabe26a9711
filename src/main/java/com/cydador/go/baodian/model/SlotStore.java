/*
 * Holds per-problem check results for sections, both in memory and in the slot SharedPreferences
 * under keys of the form stage-section-subSection:index. getInstance rebuilds the single shared
 * list from preferences on every call and must run before the other methods that read that list.
 * setSlotStatus writes through to preferences, while initSlots fills only memory.
 * findNextOpenIndex combines the sorted slots with the section length from SectionRangeReader to
 * pick the next problem to open.
 */
package com.cydador.go.baodian.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.cydador.go.baodian.content.controller.PreferenceUtils;
import com.cydador.go.baodian.model.struct.CheckResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class SlotStore {
    public static SlotStore INSTANCE = new SlotStore();
    private ArrayList slots; //ArrayList<SectionSlot>

    private SlotStore() {
    }

    /**
     * Every call discards the in-memory slots, including ones added by initSlots, and reloads them
     * from preferences.
     */
    public static SlotStore getInstance(Context context) {
        PreferenceUtils.PreferenceHelper helper = new PreferenceUtils.PreferenceHelper(context);
        SharedPreferences sp = helper.getSlotPreferences("");
        Map<String, ?> all = sp.getAll();

        INSTANCE.load(all);
        return INSTANCE;
    }

    private void load(Map map) {
        this.slots = new ArrayList();

        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            // Keys that do not split into two parts on ":", or whose first part does not split
            // into three parts on "-", are skipped. A non-numeric index or an unknown status name
            // throws.
            String[] keyParts = key.split(":");
            if (keyParts.length == 2) {
                String[] sectionParts = keyParts[0].split("-");
                int index = Integer.parseInt(keyParts[1]);

                if (sectionParts.length == 3) {
                    Section section = Section.parse(sectionParts[0], sectionParts[1], sectionParts[2]);
                    SectionSlot slot = new SectionSlot(section, index);
                    slot.status = CheckResult.valueOf((String) entry.getValue());
                    this.slots.add(slot);
                }
            }
        }
    }

    ArrayList slotsOf(Section root) {
        ArrayList list = new ArrayList();

        for (SectionSlot slot : (ArrayList<SectionSlot>) this.slots) {
            if (slot.section.equals(root)) {
                list.add(slot);
            }
        }

        return list;
    }

    /**
     * Only when the section has no slots yet, this creates one Right slot per problem in its XML
     * range. These slots are not written to preferences.
     */
    void initSlots(Resources res, Section root) {
        ArrayList slots = this.slotsOf(root);

        if (slots.size() == 0) {
            int len = SectionRangeReader.INSTANCE.getSectionLength(res, root);

            for (int i = 0; i < len; i++) {
                SectionSlot slot = new SectionSlot(root, i + 1);
                slot.status = CheckResult.Right;
                this.slots.add(slot);
            }
        }
    }

    public int findNextOpenIndex(Resources res, Section root) {
        ArrayList slots = this.slotsOf(root);

        // A section with no recorded results opens at problem 1.
        if (slots.size() == 0) {
            return 1;
        }
        Collections.sort(slots, new SlotComparator(this));
        SectionSlot first = (SectionSlot) slots.get(0);
        if (first.index != 1) {
            return -1;
        }

        // 从第 1 题起必须连续答对，返回其后的下一题
        SectionSlot last = first;
        // Every slot must be Right, with consecutive indices. On the first pass the slot is
        // compared with itself, so only its status is checked. Examples with 10 problems: indices
        // 1, 2 and 3 all Right give 4; indices 1 and 3 give -1; 1 Right and 2 Wrong give -1.
        for (SectionSlot slot : (ArrayList<SectionSlot>) slots) {
            if (slot.status != CheckResult.Right) {
                return -1;
            }
            if (slot != last) {
                if (slot.index - last.index != 1) {
                    return -1;
                }
                last = slot;
            }
        }

        int next = last.index + 1;
        int count = this.getSlotCount(res, root);
        // When every problem is answered, there is nothing left to open. For example, 10 Right
        // slots in a 10-problem section give -1.
        if (next > count) {
            return -1;
        }
        return next;
    }

    /**
     * Linear scan of the section's slots; an index with no slot reads as None.
     */
    public CheckResult getSlotStatus(Section root, int index) {
        ArrayList slots = this.slotsOf(root);
        Iterator iterator = slots.iterator();

        SectionSlot slot;
        do {
            if (iterator.hasNext()) {
                slot = (SectionSlot) iterator.next();
            } else {
                return CheckResult.None;
            }
        } while (slot.index != index);

        return slot.status;
    }

    public void setSlotStatus(Context context, Section root, int index, CheckResult result) {
        PreferenceUtils.PreferenceHelper helper = new PreferenceUtils.PreferenceHelper(context);
        SharedPreferences sp = helper.getSlotPreferences("");
        // Same key format that load parses back.
        String key = root.stage + "-" + root.section + "-" + root.subSection + ":" + index;

        for (SectionSlot slot : (ArrayList<SectionSlot>) this.slotsOf(root)) {
            if (slot.index != index) {
                continue;
            }
            // 已答对的题不再改写
            if (slot.status != CheckResult.Right) {
                slot.status = result;
                this.save(sp, key, result.toString());
            }
            // A matching slot ends the search whether or not it was updated, so no duplicate slot
            // is added for that index.
            return;
        }

        // There is no slot for this index yet, so it is added to memory and persisted.
        SectionSlot slot = new SectionSlot(root, index);
        slot.status = result;
        this.slots.add(slot);
        this.save(sp, key, result.toString());
    }

    private void save(SharedPreferences sp, String key, String status) {
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(key, status);
        editor.apply();
    }

    public int countRight(Section root) {
        int count = 0;
        // Counts in-memory slots, so slots created by initSlots also count as Right.
        for (SectionSlot slot : (ArrayList<SectionSlot>) slotsOf(root))
            count = slot.status == CheckResult.Right ? count + 1 : count;

        return count;
    }

    public int countWrong(Section root) {
        int count = 0;

        for (SectionSlot slot : (ArrayList<SectionSlot>) slotsOf(root))
            count = slot.status == CheckResult.Wrong ? count + 1 : count;

        return count;
    }

    public int getSlotCount(Resources res, Section root) {
        // The count comes from the section's XML range, not from the number of stored slots.
        return SectionRangeReader.INSTANCE.getSectionLength(res, root);
    }
}
