/*
 * Supplies the creator that the topic activity passes to its view-model factory; the single
 * INSTANCE is assigned when the class loads.
 */
package com.melvitix.ccc.view.article.topic.content;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import topic.TopicRepositoryImpl;
import topic.TopicViewModel;

final class TopicViewModelInitializer extends Lambda<TopicViewModel> implements Function0<TopicViewModel> {
    public static final TopicViewModelInitializer INSTANCE = new TopicViewModelInitializer();

    @Override
    public final TopicViewModel invoke() {
        // Each call builds a new view model on a fresh repository.
        return new TopicViewModel(new TopicRepositoryImpl());
    }

    TopicViewModelInitializer() {
        super(0);
    }
}
