/*
 * Reads the saved keyword JSON from UserSettings and parses it with Gson into a List<String>,
 * using KeywordsTypeToken. The activity runs it once through a lazy value, so later edits act on
 * that one list.
 */
package com.melvitix.ccc.view.announcement;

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
        return (List) new Gson().fromJson(UserSettings.Companion.getBookListSearchKeyword(), new KeywordsTypeToken().getType());
    }
}
