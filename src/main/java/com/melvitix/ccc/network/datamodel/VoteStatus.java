/*
 * Gson turns the JSON strings "0", "1" and "2" into these three constants; getEntries returns a
 * list built once from values().
 */
package com.melvitix.ccc.network.datamodel;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VoteStatus {
    @SerializedName("0") NOT_START,
    @SerializedName("1") ING,
    @SerializedName("2") FINISH;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
