package com.cydador.go.baodian.content.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本版本的存储文件。
 */
public class PreferenceUtils {

    public static class PreferenceHelper {
        private final Context context;

        public PreferenceHelper(Context context) {
            this.context = context;
        }

        /**
         * The edition's main file; it holds the subsection states, so a listener on it sees every
         * change of progress.
         */
        public SharedPreferences getPreferences(String name) {
            return context.getSharedPreferences(ResourceConfig.keyPrefix + name, Context.MODE_PRIVATE);
        }

        /**
         * Subsection states, keyed "stage-section-subsection".
         */
        public SharedPreferences getSectionPreferences(String name) {
            return getPreferences(name);
        }

        /**
         * Problem results, keyed "stage-section-subsection:index"; kept apart from the subsection
         * states, whose reader cannot parse these keys.
         */
        public SharedPreferences getSlotPreferences(String name) {
            return getPreferences("slot" + name);
        }
    }
}
