/*
 * Maps the three coupon states that Gson reads from JSON strings to enum constants, each carrying
 * the same wire string in value and a string resource used as a tab title.
 */
package com.melvitix.ccc.network.datamodel;

import com.google.gson.annotations.SerializedName;
import com.melvitix.ccc.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 兌換券狀態
 */
public enum ExchangeStatus {

    @SerializedName("not_exchanged") NOT_EXCHANGED("not_exchanged", R.string.exchange_unused),
    @SerializedName("exchanged") EXCHANGED("exchanged", R.string.exchange_used),
    @SerializedName("expired") EXPIRED("expired", R.string.exchange_expired);

    /**
     * Built once from values(), so every getEntries call returns the same list in declaration
     * order, which is also the order the coupon tabs are added in.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    private final int titleId;

    ExchangeStatus(String value, int titleId) {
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
