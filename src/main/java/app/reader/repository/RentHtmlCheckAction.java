package app.reader.repository;

import ac.s_2;

import mc.j_2;

/**
 * Completion for the first chapter text fetch in markChapterRead. The receiver must be a
 * ReaderRepositoryImpl.
 */
final class RentHtmlCheckAction extends j_2 implements lc.a_2 {
    @Override
    public Object invoke() {
        callTarget();
        return s_2.a;
    }

    public final void callTarget() {
        ((ReaderRepositoryImpl) b0).checkAndGenerateHtml();
    }

    RentHtmlCheckAction(Object receiver) {
        super(0, receiver, ReaderRepositoryImpl.class, "checkAndGenerateHtml", "checkAndGenerateHtml()V", 0);
    }
}
