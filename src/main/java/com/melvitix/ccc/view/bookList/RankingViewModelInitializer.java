/*
 * Creates RankingViewModel instances, each backed by a new RankingRepository; BookFilterActivity
 * passes the single INSTANCE to CreatorViewModelFactory.
 */
package com.melvitix.ccc.view.bookList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ranking.RankingRepository;
import ranking.RankingViewModel;

final class RankingViewModelInitializer extends Lambda<RankingViewModel> implements Function0<RankingViewModel> {
    public static final RankingViewModelInitializer INSTANCE = new RankingViewModelInitializer();

    @Override
    public final RankingViewModel invoke() {
        return new RankingViewModel(new RankingRepository());
    }

    /**
     * Arity 0 matches Function0's no-argument invoke.
     */
    RankingViewModelInitializer() {
        super(0);
    }
}
