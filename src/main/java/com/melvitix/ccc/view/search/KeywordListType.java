/*
 * Gson type token carrying the generic type List<String> needed to parse a JSON string array.
 */
package com.melvitix.ccc.view.search;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class KeywordListType extends TypeToken<List<String>> {
}
