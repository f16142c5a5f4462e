/*
 * Describes a base package for a diff update: prepareBase returns a success flag with an integer
 * code, and getDiffType returns one of three numbered DiffType values.
 */
package com.tencent.upgrade.core;

import android.util.Pair;

public interface IBasePkgFile {
    public enum DiffType {
        DIFF_FROM_ORIGIN(1),
        DIFF_FROM_ZIP_DATA(2),
        DIFF_FROM_APK_WITHOUT_CHANNEL_INI(3);

        private int value;

        DiffType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    Pair<Boolean, Integer> prepareBase();

    DiffType getDiffType();

    String getBaseMd5();

    String getFilePath();
}
