/*
 * Wraps a repository as a no-argument function that calls its checkAndGenerateHtml and returns
 * Unit. markChapterRead hands it to fetchNovelKey, so it runs once the novel key is stored.
 */
package app.reader.repository;

import kotlin.Unit;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class BuyHtmlCheckAction extends FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    @Override
    public Object invoke() {
        callTarget();
        return Unit.INSTANCE;
    }

    public final void callTarget() {
        ((ReaderRepositoryImpl) receiver).checkAndGenerateHtml();
    }

    BuyHtmlCheckAction(Object receiver) {
        super(0, receiver, ReaderRepositoryImpl.class, "checkAndGenerateHtml", "checkAndGenerateHtml()V", 0);
    }
}
