/*
 * Builds the RankingViewModel for the filter screen. The activity hands this shared instance to
 * CreatorViewModelFactory, and each call makes a new view model over a new RankingRepository.
 */
package com.melvitix.ccc.view.announcement;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import ranking.RankingRepository;
import ranking.RankingViewModel;

final class FilterViewModelFactory extends Lambda<RankingViewModel> implements Function0<RankingViewModel> {
    public static final FilterViewModelFactory INSTANCE = new FilterViewModelFactory();

    FilterViewModelFactory() {
        super(0);
    }

    @Override
    public final RankingViewModel invoke() {
        return new RankingViewModel(new RankingRepository());
    }
}
