/*
 * Creates ArticleViewModel instances for ViewModelProvider, all sharing the repository given to
 * the constructor.
 */
package app.network.callback;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.article.ArticleRepository;
import app.article.ArticleViewModel;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    private final ArticleRepository repository;

    public ViewModelFactory(ArticleRepository articleHomeRepo) {
        repository = articleHomeRepo;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Accepts ArticleViewModel or any supertype of it, such as ViewModel itself; any other
        // class throws.
        if (!modelClass.isAssignableFrom(ArticleViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return (T) new ArticleViewModel(repository);
    }
}
