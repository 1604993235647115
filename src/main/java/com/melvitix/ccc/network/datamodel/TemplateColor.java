/*
 * Maps the template color names from JSON, through Gson's SerializedName, to three constants. Each
 * constant holds a background color resource id and a title color resource id.
 */
package com.melvitix.ccc.network.datamodel;

import com.google.gson.annotations.SerializedName;
import com.melvitix.ccc.R;

public enum TemplateColor {
    @SerializedName("dark") DARK(R.color.color3A3A39, R.color.colorFFFFFF),
    @SerializedName("light") LIGHT(R.color.colorF9F9F9, R.color.color444444),
    @SerializedName("white") WHITE(R.color.colorFFFFFF, R.color.color444444);

    /**
     * Returned by getBgColorId, so it serves as the background color.
     */
    private final int normalColorId;
    /**
     * Returned by getTitleColorId, so it serves as the title text color.
     */
    private final int reversedColorId;

    TemplateColor(int normalColor, int reversedColor) {
        normalColorId = normalColor;
        reversedColorId = reversedColor;
    }

    public final int getBgColorId() {
        return normalColorId;
    }

    public final int getTitleColorId() {
        return reversedColorId;
    }
}
