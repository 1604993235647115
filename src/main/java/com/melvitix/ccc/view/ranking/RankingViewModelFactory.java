/*
 * Zero-argument Kotlin function that builds a RankingViewModel on its own RankingRepository. The
 * activity wraps the shared instance in CreatorViewModelFactory so the view model provider can
 * call it when it creates the view model.
 */
package com.melvitix.ccc.view.ranking;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import rankingdata.RankingRepository;
import rankingdata.RankingViewModel;

// 建立排行榜 ViewModel 的產生器
final class RankingViewModelFactory extends Lambda<RankingViewModel> implements Function0<RankingViewModel> {
    /**
     * Assigned once in the static block, so it is non-null whenever the activity reads it.
     */
    public static final RankingViewModelFactory instance;

    RankingViewModelFactory() {
        super(0);
    }

    @Override
    public final RankingViewModel invoke() {
        // Each call creates a new repository; the view model provider calls this only when no view
        // model is stored yet.
        return new RankingViewModel(new RankingRepository());
    }

    static {
        RankingViewModelFactory factory = new RankingViewModelFactory();
        instance = factory;
    }
}
