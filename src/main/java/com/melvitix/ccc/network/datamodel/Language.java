/*
 * Maps the language codes zh, en and th that Gson reads to enum constants, each holding the same
 * code in value and a string resource for its display name.
 */
package com.melvitix.ccc.network.datamodel;

import com.google.gson.annotations.SerializedName;
import com.melvitix.ccc.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Language {

    @SerializedName("zh") CHINESE("zh", R.string.setting_language_chinese),
    @SerializedName("en") ENGLISH("en", R.string.setting_language_english),
    @SerializedName("th") THAI("th", R.string.setting_language_thai);

    /**
     * Created once at class load from values() and returned unchanged by every getEntries call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    private final int titleId;

    Language(String value, int titleId) {
        this.value = value;
        this.titleId = titleId;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }

    public final int getTitleId() {
        return titleId;
    }
}
