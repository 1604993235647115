/*
 * Singleton factory function that builds a CommentViewModel backed by a new CommentRepository;
 * MyCommentActivity passes it to CreatorViewModelFactory to create its view model.
 */
package com.melvitix.ccc.view.user.social;

import comment.CommentRepository;
import comment.CommentViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MyCommentViewModelCreator extends Lambda<CommentViewModel> implements Function0<CommentViewModel> {
    public static final MyCommentViewModelCreator INSTANCE = new MyCommentViewModelCreator();

    MyCommentViewModelCreator() {
        super(0);
    }

    @Override
    public final CommentViewModel invoke() {
        return new CommentViewModel(new CommentRepository());
    }
}
