/*
 * Wraps a repository as a no-argument function that calls checkAndGenerateHtml.
 * fetchChapterWithRetry uses it as the completion action for every retry after a timeout.
 */
package app.reader.repository;

import kotlin.Unit;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class RetryHtmlCheckAction extends FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    @Override
    public Object invoke() {
        callTarget();
        return Unit.INSTANCE;
    }

    public final void callTarget() {
        ((ReaderRepositoryImpl) receiver).checkAndGenerateHtml();
    }

    RetryHtmlCheckAction(Object receiver) {
        super(0, receiver, ReaderRepositoryImpl.class, "checkAndGenerateHtml", "checkAndGenerateHtml()V", 0);
    }
}
