/*
 * Supplies the no-argument creator that builds a fresh VoteViewModel; VoteListActivity passes its
 * shared INSTANCE to the view model factory.
 */
package com.melvitix.ccc.view.user.vote;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import viewmodel.VoteViewModel;

final class DefaultVoteViewModelFactory extends Lambda<VoteViewModel> implements Function0<VoteViewModel> {

    // 定義 INSTANCE
    public static final DefaultVoteViewModelFactory INSTANCE = new DefaultVoteViewModelFactory();

    DefaultVoteViewModelFactory() {
        // The 0 passed up is the function's arity, matching invoke, which takes no arguments.
        super(0);
    }

    @Override
    public VoteViewModel invoke() {
        // 這裡要創建 VoteViewModel 實例
        return new VoteViewModel();
    }
}
