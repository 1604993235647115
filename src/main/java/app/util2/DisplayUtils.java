package app.util2;

import android.content.res.Resources;

/**
 * Adding 0.5 then truncating rounds: 1 dp at density 2.625 gives 3 px.
 */
public class DisplayUtils{

    /**
     * 將 dp 轉為 px（根據螢幕密度）
     * @param dp dp 值
     * @return 對應的 px 值（int）
     */
    public static int dpToPx(float dp) {
        // 獲取當前設備的螢幕密度
        float density = Resources.getSystem().getDisplayMetrics().density;

        // 計算對應的 px 值（四捨五入）
        return (int) (dp * density + 0.5f);
    }

}
