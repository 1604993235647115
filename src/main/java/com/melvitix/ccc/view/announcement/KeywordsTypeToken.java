/*
 * Carries the full List<String> type so Gson can parse the keyword JSON.
 */
package com.melvitix.ccc.view.announcement;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class KeywordsTypeToken extends TypeToken<List<String>> {
}
