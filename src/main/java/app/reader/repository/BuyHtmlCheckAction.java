package app.reader.repository;

import ac.s_2;

import mc.j_2;

/**
 * Completion for the chapter key fetch in markChapterRead. The receiver must be a
 * ReaderRepositoryImpl.
 */
final class BuyHtmlCheckAction extends j_2 implements lc.a_2 {
    @Override
    public Object invoke() {
        callTarget();
        return s_2.a;
    }

    public final void callTarget() {
        ((ReaderRepositoryImpl) b0).checkAndGenerateHtml();
    }

    BuyHtmlCheckAction(Object receiver) {
        super(0, receiver, ReaderRepositoryImpl.class, "checkAndGenerateHtml", "checkAndGenerateHtml()V", 0);
    }
}
