package app.reader.repository;

import ac.s_2;

import mc.j_2;

/**
 * Completion used when a chapter text fetch is retried. The receiver must be a
 * ReaderRepositoryImpl.
 */
final class RetryHtmlCheckAction extends j_2 implements lc.a_2 {
    @Override
    public Object invoke() {
        callTarget();
        return s_2.a;
    }

    public final void callTarget() {
        ((ReaderRepositoryImpl) b0).checkAndGenerateHtml();
    }

    RetryHtmlCheckAction(Object receiver) {
        super(0, receiver, ReaderRepositoryImpl.class, "checkAndGenerateHtml", "checkAndGenerateHtml()V", 0);
    }
}
