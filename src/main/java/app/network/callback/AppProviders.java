/*
 * Process-wide holder for the two repositories, reached through INSTANCE. The defaults are built
 * when the class initializes. Because both fields are static, a setter replaces the repository for
 * every later caller.
 */
package app.network.callback;

import app.melvitix.viewmodel.AppRepository;
import app.melvitix.viewmodel.UserRepositoryImpl;
import app.reader.repository.BookRepository;
import app.reader.repository.ReaderRepositoryImpl;

public final class AppProviders {
    public static final AppProviders INSTANCE = new AppProviders();
    private static AppRepository primaryProvider = new UserRepositoryImpl();
    private static BookRepository secondaryProvider = new ReaderRepositoryImpl();

    private AppProviders() {}

    public final BookRepository getSecondaryProvider() {
        return secondaryProvider;
    }

    public final AppRepository getPrimaryProvider() {
        return primaryProvider;
    }

    public final void setSecondaryProvider(BookRepository secondaryProvider) {
        AppProviders.secondaryProvider = secondaryProvider;
    }

    public final void setPrimaryProvider(AppRepository primaryProvider) {
        AppProviders.primaryProvider = primaryProvider;
    }
}
