/*
 * Shared zero-argument function that parses the search keyword JSON kept in UserSettings into a
 * List<String> via Gson and KeywordListType. Gson builds an ArrayList for a List target, which is
 * why SearchActivity can add to and remove from the result.
 */
package com.melvitix.ccc.view.search;

import com.google.gson.Gson;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.settings.UserSettings;

final class KeywordsLoader extends Lambda<List<String>> implements Function0<List<String>> {
    public static final KeywordsLoader INSTANCE = new KeywordsLoader();

    KeywordsLoader() {
        super(0);
    }

    @Override
    public final List<String> invoke() {
        UserSettings.Companion settings = UserSettings.Companion;
        return (List)(new Gson()).fromJson(settings.getSearchKeyword(), (new KeywordListType()).getType());
    }
}
