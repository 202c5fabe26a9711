/*
 * Identifies a problem set by stage, section and sub-section, and reports and stores its lock
 * state. States live in SharedPreferences under keys of the form stage-section-subSection and are
 * mirrored in a private cache that rereads every stored entry on each lookup. getStatus adds a
 * purchase check, so unpurchased users see every section after the first as locked. next walks
 * sub-sections 1 to 4 and then sections up to the stage's limit, and loadSgfs turns the section's
 * XML range into SGF records. Instances are value objects compared by all three numbers and
 * parcelled as three ints.
 */
package com.cydador.go.baodian.model;

import annotation.Keep;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.cydador.go.baodian.content.controller.PreferenceUtils;
import com.cydador.go.baodian.content.controller.PurchaseChecker;
import com.cydador.go.baodian.model.struct.LockState;
import com.cydador.go.baodian.model.struct.NameAndRange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 表示题目所在的阶段、小节与子节。
 */
public class Section implements Parcelable {
    static final int MAX_SUBSECTIONS = 4; //每个小节包含的子节数

    /**
     * Context used by the cache. Each instance status method sets it, and the cache reads it when
     * first created and on every reload, so one of those methods has to run before the static
     * stage queries.
     */
    private static WeakReference contextRef;
    public static final Parcelable.Creator CREATOR = new SectionCreator();

    final int stage;
    final int section;
    final int subSection;

    public LockState getStatus(Context context) {
        contextRef = new WeakReference(context);
        // Without a purchase, only section 1 can report a state other than Lock, whatever is
        // stored.
        if (!new PurchaseChecker(context).isPurchased() && section > 1)
            return LockState.Lock;

        return getStoredStatus(context);
    }

    /**
     * 存储的状态，不论是否已购买。
     */
    public LockState getStoredStatus(Context context) {
        contextRef = new WeakReference(context);
        return SectionStatusCache.INSTANCE.statusOf(this);
    }

    public void setStatus(Context ctx, LockState status){
        contextRef = new WeakReference(ctx);
        SectionStatusCache.INSTANCE.putStatus(status, this);
    }

    public static Section parse(String sStage, String sSection, String sSubSection) {
        int stage = Integer.parseInt(sStage);
        int section = Integer.parseInt(sSection);
        int subSection = Integer.parseInt(sSubSection);

        return new Section(stage, section, subSection);
    }

    private Section(int stage, int section, int subSection) {
        this.stage = stage;
        this.section = section;
        this.subSection = subSection;
    }

    @Override
    public String toString() {
        return "Stage: " + stage + ", Section: " + section + ", SubSection: " + subSection;
    }

    @Keep
    public Section next(Context ctx) {
        Section next = null;

        // After the last sub-section, the next section starts at sub-section 1 unless this is the
        // stage's final section. The section count is the stage's XML entry count divided by four.
        // For example, 12 entries give sections 1 to 3, so section 2 sub 4 leads to section 3 sub
        // 1, and section 3 sub 4 yields null.
        if (this.subSection == MAX_SUBSECTIONS) {
            int total = SectionRangeReader.INSTANCE.getProblemCount(ctx.getResources(), this.stage);

            if (this.section != total/MAX_SUBSECTIONS) /*if equals, then no more!*/
                next = new Section(this.stage, this.section+1, 1);
        }

        else {
            next = new Section(this.stage, this.section, this.subSection+1);
        }

        return next;
    }

    public static boolean isStageUnlocked(int stage) {
        return SectionStatusCache.INSTANCE.isStageComplete(stage);
    }

    public static int countPassedInStage(int stage) {
        return SectionStatusCache.INSTANCE.countPassed(stage);
    }

    public ArrayList loadSgfs(Context ctx) {
        NameAndRange nr = SectionRangeReader.INSTANCE.getRange(ctx, this);

        return new FilteredSGF(nr).readLines(ctx.getResources());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Section other = (Section) o;

        if (stage != other.stage) return false;
        if (section != other.section) return false;
        return subSection == other.subSection;

    }

    @Override
    public int hashCode() {
        // Combines all three fields that equals compares, so equal sections hash alike in the
        // cache map.
        int result = stage;
        result = 31 * result + section;
        result = 31 * result + subSection;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor.
        dest.writeInt(this.stage);
        dest.writeInt(this.section);
        dest.writeInt(this.subSection);
    }

    protected Section(Parcel in) {
        this.stage = in.readInt();
        this.section = in.readInt();
        this.subSection = in.readInt();
    }

    private static final class SectionStatusCache {
        static SectionStatusCache INSTANCE = new SectionStatusCache();

        private Map statusMap;


        private SectionStatusCache() {
            this.reload();
        }

        /**
         * Replaces the whole map from the section preferences. Entries whose key does not split
         * into three parts on "-" are skipped, and a value that is not a LockState name makes
         * valueOf throw.
         */
        void reload() {
            Context ctx = (Context) contextRef.get();
            PreferenceUtils.PreferenceHelper helper = new PreferenceUtils.PreferenceHelper(ctx);
            SharedPreferences sp = helper.getSectionPreferences("");
            Map<String, ?> all = sp.getAll();

            this.statusMap = new HashMap();

            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                String value = (String) entry.getValue();

                String[] parts = key.split("-");
                if (parts.length != 3)
                    continue;

                Section section = Section.parse(parts[0], parts[1], parts[2]);
                LockState state = LockState.valueOf(value);
                this.statusMap.put(section, state);
            }
        }

        LockState statusOf(Section section) {
            this.reload();
            LockState state = (LockState) this.statusMap.get(section);
            LockState lock = state;

            // A stored state always wins. With none stored, sub-section 1 of section 1 defaults to
            // Open and every other section to Forbid.
            if (lock == null) {
                if (section.section == 1 && section.subSection == 1)
                    lock = LockState.Open;
                else if ("packall".equals("shengduan1"))
                    lock = LockState.Open;
                else
                    lock = LockState.Forbid;
            }

            return lock;
        }

        void putStatus(LockState status, Section section){
            // Reading the previous state first also reloads the map from preferences before the
            // new state is put in memory and written with apply.
            LockState last = this.statusOf(section);

            this.statusMap.put(section, status);
            if(status.compareTo(last) > 0/*status > last*/) {

            }

            SharedPreferences.Editor editor = new PreferenceUtils.PreferenceHelper((Context) contextRef.get())
                    .getSectionPreferences("").edit();
            editor.putString(section.stage + "-" + section.section + "-" + section.subSection, status.toString());
            editor.apply();
        }

        /**
         * 判断某阶段记录的小节是否都已通过，且数量不少于该阶段的条目数。
         */
        boolean isStageComplete(int stage) {
            // Example: a stage with 8 XML entries and 8 stored states, all at PassLow or declared
            // after it in LockState, is complete. One state declared before PassLow, or only 7
            // stored states, makes it incomplete.
            int count = 0;

            for (Map.Entry<Section,LockState> entry : (Set<Map.Entry<Section,LockState>>)this.statusMap.entrySet())
            {
                Section section = entry.getKey();
                LockState state = entry.getValue();

                if (section.stage == stage) {
                    count++;
                    if (state.compareTo(LockState.PassLow) < 0)
                        return false;
                }
            }

            return count >= SectionRangeReader.INSTANCE.getProblemCount(
                    ((Context) contextRef.get()).getResources(), stage);
        }

        int countPassed(int stage) {
            int count = 0;

            for (Map.Entry<Section,LockState> entry : (Set<Map.Entry<Section,LockState>>)this.statusMap.entrySet()) {
                Section key = entry.getKey();
                LockState value = entry.getValue();

                // Passed means PassLow or any state declared after it in LockState.
                if (key.stage == stage && value.compareTo(LockState.PassLow) >= 0)
                    count++;
            }

            return count;
        }
    }
}
