/*
 * Shows a paged list of books in a RecyclerView with a total count above it, and handles book
 * taps. Two activity-scoped view models take part: the app.bookrepo BookViewModel supplies the
 * paged books and an AuthorBooksData total, while the app.reader.repository BookViewModel receives
 * the collection changes. onCreateView inflates the layout, builds the adapter and layout, then
 * attaches the listener. initViews connects the two observers. A collect tap runs a login check
 * first and then sends 1 or 0 depending on the book's current is_collected value. An id tap starts
 * BookActivity.
 */
package app.author;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.bookrepo.BookViewModel;
import app.settings.AppUtilsKt;
import app.settings.FlagStore;
import app.ui.adapter.BookListAdapter;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.AuthorBooksData;
import com.melvitix.ccc.network.datamodel.BookDataSet;
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration;
import com.melvitix.ccc.utilties.custom.HeaderFooterItemDecoration;
import com.melvitix.ccc.view.book.BookActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import res.ViewIds;

public final class AuthorBooksFragment extends BaseFragment {

    /**
     * Per-view map, emptied by clearViewCache whenever the view is destroyed.
     */
    public Map<Integer, View> viewCache24 = new LinkedHashMap<>();
    private BookListAdapter bookListAdapter;
    /**
     * Activity-scoped: the store and factory come from requireActivity(), so the first access must
     * happen while the fragment is attached.
     */
    private final Lazy booksViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BookViewModel.class), () -> {
        ComponentActivity activity = this.requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        return store;
    }, () -> {
        ComponentActivity activity = this.requireActivity();
        return activity.getDefaultViewModelProviderFactory();
    });
    /**
     * A second BookViewModel class, from app.reader.repository and also activity-scoped, used only
     * for addCollection calls.
     */
    private final Lazy articlesViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(app.reader.repository.BookViewModel.class), () -> {
        ComponentActivity activity = this.requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        return store;
    }, () -> {
        ComponentActivity activity = this.requireActivity();
        return activity.getDefaultViewModelProviderFactory();
    });
    /**
     * Set in onCreateView and read through getRootView, which throws while it is still null.
     */
    public View rootView;

    /**
     * Supplies the paged book list and the AuthorBooksData total.
     */
    private final BookViewModel getBooksViewModel() {
        return (BookViewModel)this.booksViewModelLazy.getValue();
    }

    private final app.reader.repository.BookViewModel getArticlesViewModel() {
        return (app.reader.repository.BookViewModel)this.articlesViewModelLazy.getValue();
    }

    /**
     * Needs rootView, so it runs after setRootView. A new adapter is built on each view creation,
     * and rvBooks is looked up by id again for each use.
     */
    private final void setupRecycler() {
        View root = this.getRootView();
        this.bookListAdapter = new BookListAdapter(requireContext());
        BookListAdapter adapter = this.bookListAdapter;
        RecyclerView recyclerView;
        // Guards against a null adapter: throwUninitializedPropertyAccessException always throws,
        // so the assignment after it is never reached.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookListAdapter");
            adapter = null;
        }

        ((RecyclerView) root.findViewById(ViewIds.rvBooks)).setAdapter(adapter);
        // Two-column grid when the flag is set, single-column list otherwise
        boolean isVertical = FlagStore.INSTANCE.isEnabled();
        RecyclerView list;
        // The flag is read once here, so a change only affects the next inflated view. When the
        // flag is set, the list is a two-column grid with both vertical and horizontal gaps from
        // dimens.
        if (isVertical) {
            recyclerView = root.findViewById(ViewIds.rvBooks);
            list = recyclerView;
            list.setLayoutManager(new GridLayoutManager(requireContext(), 2));
            int gapVertical = (int)list.getResources().getDimension(R.dimen.booklist_item_pad_vertical_spacing);
            int gapHorizontal = (int)list.getResources().getDimension(R.dimen.booklist_item_pad_horizontal_spacing);
            ((RecyclerView) root.findViewById(ViewIds.rvBooks)).addItemDecoration(new GridOffsetItemDecoration(0, gapVertical, 0, 0, gapHorizontal, gapVertical, 2, 0, 128, null));
        } else if (!isVertical) {
            // When the flag is not set, the list is a single column, spaced by
            // booklist_item_spacing.
            recyclerView = root.findViewById(ViewIds.rvBooks);
            list = recyclerView;
            list.setLayoutManager(new LinearLayoutManager(requireContext()));
            int gap = (int)list.getResources().getDimension(R.dimen.booklist_item_spacing);
            ((RecyclerView) root.findViewById(ViewIds.rvBooks)).addItemDecoration(new HeaderFooterItemDecoration(gap, 0, 0, 0, 0, 0, 0, 124, null));
        }

    }

    /**
     * Must follow setupRecycler, because it throws when the adapter has not been created yet.
     */
    private final void setupAdapterListener() {
        BookListAdapter adapter = this.bookListAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookListAdapter");
            adapter = null;
        }

        adapter.setListener(new BookListAdapter.BookClickListener() {
            // is_collected() is read when the tap happens, not when the login check finishes.
            // Example: a book with is_collected()==0 leads to addCollection(id, 1), and any other
            // value leads to addCollection(id, 0).
            public void onBookClick(BookDataSet item) {
                FragmentActivity activity = AuthorBooksFragment.this.requireActivity();
                AppUtilsKt.checkLoginAndRun(activity, () -> {
                    if (item.is_collected() == 0) {
                        addFavoriteAt(AuthorBooksFragment.this, item.getId());
                    } else {
                        removeFavoriteAt(AuthorBooksFragment.this, item.getId());
                    }

                    return Unit.INSTANCE;
                });
            }

            // Opens the book directly, with no login check.
            public void onBookIdClick(int bookId) {
                openBookAt(AuthorBooksFragment.this, bookId);
            }
        });
    }

    /**
     * Sends 1 for this book id to the reader view model's addCollection.
     */
    private final void addFavorite(int bookId) {
        this.getArticlesViewModel().addCollection(bookId, 1);
    }

    /**
     * Same call as addFavorite, but with 0.
     */
    private final void removeFavorite(int bookId) {
        this.getArticlesViewModel().addCollection(bookId, 0);
    }

    /**
     * Passes the id under the "book_id" extra; BookActivity has to read that same key.
     */
    private final void openBook(int bookId) {
        Intent intent = new Intent(this.requireContext(), BookActivity.class);
        intent.putExtra("book_id", bookId);
        this.startActivity(intent);
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public void clearViewCache() {
        this.viewCache24.clear();
    }

    /**
     * Called by the paged-list observer; throws when no adapter exists, rather than dropping the
     * list.
     */
    private static final void onBooksChanged(AuthorBooksFragment fragment, PagedList items) {
        BookListAdapter adapter = fragment.bookListAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookListAdapter");
            adapter = null;
        }

        adapter.submitList(items);
    }

    /**
     * Only getTotal() is used; the TextView is looked up again on each update.
     */
    private static final void onAuthorBooksChanged(AuthorBooksFragment fragment, AuthorBooksData totalBooks) {
        TextView totalView = (TextView)fragment.getRootView().findViewById(ViewIds.tvTotalBooks);
        String text = fragment.getString(R.string.author_total_books, totalBooks.getTotal());
        totalView.setText((CharSequence)text);
    }

    /**
     * The order is required: setupRecycler needs the root view, and setupAdapterListener needs the
     * adapter that setupRecycler creates.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_author_books, viewGroup, false);
        this.setRootView(view);
        this.setupRecycler();
        this.setupAdapterListener();
        return this.getRootView();
    }

    /**
     * Observers use the view lifecycle owner, so they stop when the view is destroyed;
     * getViewLifecycleOwner throws if no view exists yet.
     */
    public void initViews() {
        this.getBooksViewModel().getAuthorBooksPaged().observe(this.getViewLifecycleOwner(), (it) -> {
            onBooksChanged(this, (PagedList)it);
        });
        this.getBooksViewModel().getAuthorBooks().observe(this.getViewLifecycleOwner(), (it) -> {
            onAuthorBooksChanged(this, (AuthorBooksData)it);
        });
    }

    /**
     * Static relays used by the listener's lambdas to reach the private instance methods.
     */
    private static final void openBookAt(AuthorBooksFragment fragment, int id) {
        fragment.openBook(id);
    }

    private static final void addFavoriteAt(AuthorBooksFragment fragment, int id) {
        fragment.addFavorite(id);
    }

    private static final void removeFavoriteAt(AuthorBooksFragment fragment, int id) {
        fragment.removeFavorite(id);
    }

    /**
     * Throws UninitializedPropertyAccessException when read before onCreateView has stored a view.
     */
    public final View getRootView() {
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
        }

        return view;
    }

    public final void setRootView(View view) {
        this.rootView = view;
    }
}
