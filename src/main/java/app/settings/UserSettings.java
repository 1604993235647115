/*
 * Keeps the app's user settings in one private SharedPreferences file, "user-setting", held in a
 * static field that initPreferences must fill before any other Companion method runs; until then
 * getPreferences returns null and every other Companion method fails with a NullPointerException.
 * Each setter opens an editor, writes one key and calls apply, which updates the in-memory values
 * at once and writes to disk in the background. Plain values use fixed fallbacks, keyword lists
 * are kept as JSON text defaulting to "[]", chapter history per member is a string set, and
 * visitor history is a Gson-serialized list.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvitix.ccc.view.data_class.ChapterTopicHistoryData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UserSettings extends Defaults {
    /**
     * Null until initPreferences stores it; static, so one reference is shared by all callers in
     * the process.
     */
    private static SharedPreferences preferences;

    /**
     * One Gson instance reused for the keyword fallbacks and the visitor history JSON.
     */
    private static final Gson gson = new Gson();
    public static final Companion Companion = new Companion(null);

    public static final Gson getGson() {
        return gson;
    }

    public static final SharedPreferences getPreferences() {
        return preferences;
    }

    public static final void setPreferences(SharedPreferences sharedPreferences) {
        preferences = sharedPreferences;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public void initPreferences(Context context) {
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file; calling this
            // again simply reassigns the field.
            SharedPreferences preferences = context.getSharedPreferences("user-setting", 0);
            Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPreferences(\"user-setting\", 0)");
            UserSettings.setPreferences(preferences);
        }

        public String getAccount() {
            String string = getPreferences().getString("account", "");
            // getString gives the "" fallback only when the key is absent; the null branch maps
            // any null result to "" too, so callers get a non-null string.
            return string == null ? "" : string;
        }

        public void setAccount(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            getPreferences().edit().putString("account", value).apply();
        }

        public String getPwd() {
            String string = getPreferences().getString("pwd", "");
            return string == null ? "" : string;
        }

        public void setPwd(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            getPreferences().edit().putString("pwd", value).apply();
        }

        public String getToken() {
            String string = getPreferences().getString("token", "");
            return string == null ? "" : string;
        }

        public void setToken(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            getPreferences().edit().putString("token", value).apply();
        }

        public String getRefreshToken() {
            String string = getPreferences().getString("refresh_token", "");
            return string == null ? "" : string;
        }

        public void setRefreshToken(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            getPreferences().edit().putString("refresh_token", value).apply();
        }

        public String getUuid() {
            String string = getPreferences().getString("uuid", "");
            return string == null ? "" : string;
        }

        public void setUuid(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            getPreferences().edit().putString("uuid", value).apply();
        }

        /**
         * Orders are keyed by the raw productId with no prefix, so a product id must not equal
         * another key used here such as "token"; returns null when nothing was saved. Example:
         * saveOrder("A1", "p9") then getOrderNo("p9") gives "A1" until removeOrder("p9") runs.
         */
        public String getOrderNo(String productId) {
            Intrinsics.checkNotNullParameter(productId, "productId");
            return getPreferences().getString(productId, null);
        }

        public void saveOrder(String orderNo, String productId) {
            Intrinsics.checkNotNullParameter(orderNo, "orderNo");
            Intrinsics.checkNotNullParameter(productId, "productId");
            getPreferences().edit().putString(productId, orderNo).apply();
        }

        public void removeOrder(String productId) {
            Intrinsics.checkNotNullParameter(productId, "productId");
            getPreferences().edit().remove(productId).apply();
        }

        public String getSearchKeyword() {
            // The fallback is Gson's encoding of an empty list, "[]", so callers get JSON text
            // they must parse themselves; a stored string is returned unchecked.
            String string = getPreferences().getString("search_keyword", getGson().toJson(CollectionsKt.emptyList()));
            return string == null ? getGson().toJson(CollectionsKt.emptyList()) : string;
        }

        public void setSearchKeyword(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            getPreferences().edit().putString("search_keyword", value).apply();
        }

        public String getBookshelfSearchKeyword() {
            String string = getPreferences().getString("bookshelf_search_keyword", getGson().toJson(CollectionsKt.emptyList()));
            return string == null ? getGson().toJson(CollectionsKt.emptyList()) : string;
        }

        public void setBookshelfSearchKeyword(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            getPreferences().edit().putString("bookshelf_search_keyword", value).apply();
        }

        public String getBookListSearchKeyword() {
            String string = getPreferences().getString("booklist_search_keyword", getGson().toJson(CollectionsKt.emptyList()));
            return string == null ? getGson().toJson(CollectionsKt.emptyList()) : string;
        }

        public void setBookListSearchKeyword(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            getPreferences().edit().putString("booklist_search_keyword", value).apply();
        }

        /**
         * Reads and writes "booklist_search_keyword", the same key as getBookListSearchKeyword and
         * setBookListSearchKeyword, so both pairs see each other's writes.
         */
        public String getBookListKeyword() {
            String string = getPreferences().getString("booklist_search_keyword", getGson().toJson(CollectionsKt.emptyList()));
            return string == null ? getGson().toJson(CollectionsKt.emptyList()) : string;
        }

        public void setBookListKeyword(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            getPreferences().edit().putString("booklist_search_keyword", value).apply();
        }

        public String getComicPage() {
            // Falls back to "singlepage" when nothing is stored; getComicMode and getComicQuality
            // follow the same pattern with "scroll" and "high".
            String string = getPreferences().getString("comic_page", "singlepage");
            return string == null ? "singlepage" : string;
        }

        public void setComicPage(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            getPreferences().edit().putString("comic_page", value).apply();
        }

        public String getComicMode() {
            String string = getPreferences().getString("comic_mode", "scroll");
            return string == null ? "scroll" : string;
        }

        public void setComicMode(String comicMode) {
            Intrinsics.checkNotNullParameter(comicMode, "value");
            getPreferences().edit().putString("comic_mode", comicMode).apply();
        }

        public String getComicQuality() {
            String string = getPreferences().getString("comic_quality", "high");
            return string == null ? "high" : string;
        }

        public void setComicQuality(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            getPreferences().edit().putString("comic_quality", value).apply();
        }

        public boolean getHasShowTips() {
            // Booleans here default to false when the key has never been written.
            return getPreferences().getBoolean("has_show_tips", false);
        }

        public void setHasShowTips(boolean value) {
            getPreferences().edit().putBoolean("has_show_tips", value).apply();
        }

        public boolean isConfigChange() {
            return getPreferences().getBoolean("is_config_change", false);
        }

        public void setConfigChange(boolean value) {
            getPreferences().edit().putBoolean("is_config_change", value).apply();
        }

        public List<Integer> getMemberChapterHistory(int memberId) {
            // One key per member, e.g. memberId 42 reads "member_chapter_history_42"; a missing
            // key yields the empty-set fallback and so an empty list.
            Set<String> set = getPreferences().getStringSet("member_chapter_history_" + memberId, SetsKt.emptySet());
            if (set == null || set.isEmpty()) {
                return CollectionsKt.emptyList();
            }
            // The result follows the set's iteration order, not the order given to
            // setMemberChapterHistory, and any entry that is not a decimal integer makes parseInt
            // throw NumberFormatException.
            Iterable<String> storedIds = CollectionsKt.toList(set);
            // Capacity hint only: the collection's size, or 10 when the iterable is not a
            // collection.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(storedIds, 10));
            Iterator<String> it = storedIds.iterator();
            while (it.hasNext()) {
                String str = it.next();
                Intrinsics.checkNotNullExpressionValue(str, "it");
                arrayList.add(Integer.parseInt(str));
            }
            return arrayList;
        }

        public void setMemberChapterHistory(int memberId, List<Integer> chapterIds) {
            Intrinsics.checkNotNullParameter(chapterIds, "chapterIds");
            SharedPreferences.Editor editor = getPreferences().edit();
            String str = "member_chapter_history_" + memberId;
            // Each id becomes its decimal string and the list is turned into a set, so order is
            // dropped and duplicates collapse: [5, 3, 5] is stored as {"5", "3"} and reads back as
            // two ids.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(chapterIds, 10));
            Iterator<Integer> it = chapterIds.iterator();
            while (it.hasNext()) {
                arrayList.add(String.valueOf(((Number) it.next()).intValue()));
            }
            // putStringSet replaces the member's whole stored set; an empty list stores an empty
            // set, which getMemberChapterHistory returns as an empty list.
            editor.putStringSet(str, CollectionsKt.toSet(arrayList)).apply();
        }

        public List<ChapterTopicHistoryData> getVisitorChapterTopicHistory() {
            String string = getPreferences().getString("visitor_chapter_topic_history", "");
            // A missing, empty or whitespace-only value gives an empty list; otherwise Gson parses
            // the JSON with ChapterHistoryTypeToken so elements come back as
            // ChapterTopicHistoryData objects rather than generic maps, and malformed JSON makes
            // fromJson throw JsonSyntaxException.
            return (string == null || StringsKt.isBlank(string)) ? CollectionsKt.emptyList() : (List) getGson().fromJson(string, new ChapterHistoryTypeToken().getType());
        }

        /**
         * Subclassing TypeToken keeps the generic List element type available at runtime despite
         * erasure, which Gson needs to choose the element class.
         */
        public static final class ChapterHistoryTypeToken extends TypeToken<List<? extends ChapterTopicHistoryData>> {
        }

        public void setVisitorChapterTopicHistory(List<ChapterTopicHistoryData> list) {
            Intrinsics.checkNotNullParameter(list, "list");
            // The whole list is written as one JSON string, so each call replaces the previous
            // history rather than appending to it.
            getPreferences().edit().putString("visitor_chapter_topic_history", getGson().toJson(list)).apply();
        }

        public String getNovelBgColor() {
            // Colors are stored as "#RRGGBB" text with no format check; the defaults are "#FFFFFF"
            // for the background and "#222222" for text.
            String string = getPreferences().getString("novel_bg_color", "#FFFFFF");
            return string == null ? "#FFFFFF" : string;
        }

        public void setNovelBgColor(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            getPreferences().edit().putString("novel_bg_color", value).apply();
        }

        public String getNovelTextColor() {
            String string = getPreferences().getString("novel_text_color", "#222222");
            return string == null ? "#222222" : string;
        }

        public void setNovelTextColor(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            getPreferences().edit().putString("novel_text_color", value).apply();
        }

        public int getNovelTextSize() {
            // Defaults to 36 when unset; any int is stored as given, with no range check.
            return getPreferences().getInt("novel_text_size", 36);
        }

        public void setNovelTextSize(int value) {
            getPreferences().edit().putInt("novel_text_size", value).apply();
        }

        public float getNovelLineSpacing() {
            // Stored as a float, defaulting to 1.0 when unset.
            return getPreferences().getFloat("novel_line_spacing", 1.0f);
        }

        public void setNovelLineSpacing(float value) {
            getPreferences().edit().putFloat("novel_line_spacing", value).apply();
        }
    }
}
