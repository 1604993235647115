/*
 * Fills a book detail screen from two LiveData streams of the host activity's BookViewModel: book
 * info (category, authors, publishers, tags) and recommendations (recent and hot books).
 * onCreateView inflates the layout and builds the adapters and click handlers. onViewCreated picks
 * a BookDetailListener from the parent fragment or else the activity, and initViews subscribes the
 * two bind methods to the view model. Each bind call submits lists to the adapters, hides empty
 * sections and dismisses loading. System bars are hidden while the screen is shown and are
 * restored in onDestroyView, where the view cache is also cleared.
 */
package app.bookdetail;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.Author;
import com.melvitix.ccc.network.datamodel.Book;
import com.melvitix.ccc.network.datamodel.BookInfoData;
import com.melvitix.ccc.network.datamodel.BookRecommendData;
import com.melvitix.ccc.network.datamodel.Publisher;
import com.melvitix.ccc.network.datamodel.Tag;
import com.melvitix.ccc.network.datamodel.Type;
import com.melvitix.ccc.utilties.custom.EvenGridItemDecoration;
import com.melvitix.ccc.view.book.BookActivity;
import com.melvitix.ccc.view.works.AuthorActivity;
import com.melvitix.ccc.view.works.PublisherActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.base.BaseActivity;
import app.base.BaseFragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import res.ViewIds;
import app.settings.ClickGuard;
import app.settings.FlagStore;
import app.reader.repository.BookViewModel;

public final class BookDetailFragment extends BaseFragment {
    /**
     * The four adapters are created in setupRecyclerViews and stay null until onCreateView runs;
     * the bind methods skip an adapter that is null.
     */
    private AuthorAdapter authorAdapter;
    private PublisherAdapter publisherAdapter;
    private BookAdapter recentAdapter;
    private BookAdapter hotAdapter;
    private View rootView;
    /**
     * Receives category and tag taps. It stays null when neither the parent fragment nor the
     * activity implements the interface, and taps then do nothing.
     */
    private BookDetailListener listener;
    // view model held by the hosting activity, if it is a BookViewModel
    private final Lazy viewModelLazy =
            LazyKt.lazy((Function0<BookViewModel>) () -> {
                BookViewModel bookViewModel;
                ViewModel viewModel = ((BaseActivity) requireActivity()).getViewModel();
                if (viewModel instanceof BookViewModel) {
                    bookViewModel = (BookViewModel) viewModel;
                } else {
                    bookViewModel = null;
                }
                return bookViewModel;
            });

    public interface BookDetailListener {
        void onTagSelected(Type type, Tag tag);
    }

    private void bindTags(List<Tag> tags) {
        ((ChipGroup) findCachedView(ViewIds.cgTag)).removeAllViews();
        for (Tag tag : tags) {
            ChipGroup chipGroup = (ChipGroup) findCachedView(ViewIds.cgTag);
            // The chip is inflated against the group only for its layout params; addView below
            // attaches it.
            View inflater = getLayoutInflater().inflate(R.layout.chip_book_tag,
                    (ChipGroup) findCachedView(ViewIds.cgTag), false);
            Chip chip = null;
            Chip tagChip = inflater instanceof Chip ? (Chip) inflater : null;
            if (tagChip != null) {
                tagChip.setText(getString(R.string.book_tag_show, tag.getName()));
                // The handler passes a null type and this chip's tag to the listener; the Unit
                // return is required by the Kotlin function type that ClickGuard takes.
                ClickGuard.setGuardedClickListener(tagChip, () -> {
                    BookDetailListener detailListener = getListener();
                    if (detailListener != null) {
                        detailListener.onTagSelected(null, tag);
                    }
                    return Unit.INSTANCE;
                });
                chip = tagChip;
            }
            chipGroup.addView(chip);
        }
        MaterialTextView tvTagTitle = (MaterialTextView) findCachedView(ViewIds.tvTagTitle);
        MaterialTextView materialTextView = tvTagTitle;
        ChipGroup chipGroup2 = (ChipGroup) findCachedView(ViewIds.cgTag);
        // The title and the chip group change together, so zero tags hides the whole tag section.
        setSectionVisibility(tags.isEmpty(), materialTextView, chipGroup2);
    }

    /**
     * All given views change together. True sets each to GONE and false to VISIBLE. GONE
     * is used so an empty section takes no layout space.
     */
    private void setSectionVisibility(boolean isEmpty, View... sections) {
        if (isEmpty) {
            for (View view : sections) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        for (View view2 : sections) {
            view2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The id goes under the "book_id" extra. Taps on book rows reach this method through
     * openBookFromAdapter.
     */
    private final void openBook(int bookId) {
        Intent intent = new Intent(requireContext(), BookActivity.class);
        intent.putExtra("book_id", bookId);
        startActivity(intent);
    }

    /**
     * Static bridge called by the anonymous listeners in setupRecyclerViews.
     */
    public static final void openBookFromAdapter(BookDetailFragment fragment, int book) {
        fragment.openBook(book);
    }

    /**
     * Hides the system bars of the window that holds rootView, and does nothing before
     * onCreateView has set rootView. onResume calls it again, so the bars are hidden each time the
     * fragment resumes.
     */
    private final void applyWindowInsets() {
        View view = this.rootView;
        if (view != null) {
            WindowInsetsControllerCompat insetsController = ViewCompat.getWindowInsetsController(view);
            if (insetsController != null) {
                insetsController.hide(WindowInsetsCompat.Type.systemBars());
            }
            if (insetsController != null) {
                insetsController.setSystemBarsBehavior(2);
            }
        }
    }

    /**
     * Runs on each book info emission and binds the category, authors, publishers and tags in that
     * order. Views are reached through findCachedView because the fragment's view exists by then.
     */
    private static final void bindBookInfo(BookDetailFragment fragment, BookInfoData bookInfo) {
        AuthorAdapter authorAdapter = fragment.authorAdapter;
        if (authorAdapter != null) {
            authorAdapter.submitList(bookInfo.getAuthor());
        }
        Type type = bookInfo.getType();
        final MaterialTextView categoryView = (MaterialTextView) fragment.findCachedView(ViewIds.tvCategory);
        categoryView.setText(type.getName());
        // The stored colour gets a "#" prefix before parsing, so "3F51B5" becomes "#3F51B5" and
        // tints the category background. A value that is not a hex colour makes Color.parseColor
        // throw IllegalArgumentException.
        categoryView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(Intrinsics.stringPlus("#", type.getColor()))));
        MaterialTextView tvCategory = categoryView;
        ClickGuard.setGuardedClickListener(tvCategory, () -> {
            BookDetailListener detailListener = fragment.getListener();
            if (detailListener != null) {
                ChapterListKt.callOnTagSelected(detailListener, type, null, 2, null);
            }
            return Unit.INSTANCE;
        });
        // A name that is empty or only whitespace hides both the category title and the label.
        boolean categoryBlank = StringsKt.isBlank(type.getName());
        MaterialTextView categoryTitleView = (MaterialTextView) fragment.findCachedView(ViewIds.tvCategoryTitle);
        MaterialTextView tvCategoryTitle = categoryTitleView;
        MaterialTextView tvCategory2 = (MaterialTextView) fragment.findCachedView(ViewIds.tvCategory);
        fragment.setSectionVisibility(categoryBlank, tvCategoryTitle, tvCategory2);
        List<Author> author = bookInfo.getAuthor();
        AuthorAdapter authorListAdapter = fragment.getAuthorAdapter();
        if (authorListAdapter != null) {
            authorListAdapter.submitList(author);
        }
        boolean noAuthors = author.isEmpty();
        MaterialTextView authorTitleView = (MaterialTextView) fragment.findCachedView(ViewIds.tvAuthorTitle);
        MaterialTextView tvAuthorTitle = authorTitleView;
        RecyclerView authorList = (RecyclerView) fragment.findCachedView(ViewIds.rvAuthor);
        // An empty author list hides the author title and list together; the publisher section
        // below follows the same rule.
        fragment.setSectionVisibility(noAuthors, tvAuthorTitle, authorList);
        List<Publisher> publisher = bookInfo.getPublisher();
        PublisherAdapter publisherAdapter = fragment.getPublisherAdapter();
        if (publisherAdapter != null) {
            publisherAdapter.submitList(publisher);
        }
        boolean noPublishers = publisher.isEmpty();
        MaterialTextView publisherTitleView = (MaterialTextView) fragment.findCachedView(ViewIds.tvPublisherTitle);
        MaterialTextView tvPublisherTitle = publisherTitleView;
        RecyclerView publisherList = (RecyclerView) fragment.findCachedView(ViewIds.rvPublisher);
        fragment.setSectionVisibility(noPublishers, tvPublisherTitle, publisherList);
        // dismissLoading is also called by bindRecommendData and initViews.
        fragment.bindTags(bookInfo.getTags());
        fragment.dismissLoading();
    }

    /**
     * Runs on each recommendation emission. The history list fills the recent grid and the hot
     * list fills the hot grid, and each section is hidden on its own when its list is empty.
     */
    private static final void bindRecommendData(BookDetailFragment fragment, BookRecommendData recommend) {
        List<Book> history = recommend.getHistory();
        BookAdapter recentBookAdapter = fragment.getRecentAdapter();
        if (recentBookAdapter != null) {
            recentBookAdapter.submitList(history);
        }
        boolean noHistory = history.isEmpty();
        MaterialTextView recentTitleView = (MaterialTextView) fragment.findCachedView(ViewIds.tvRecentTitle);
        RecyclerView recentList = (RecyclerView) fragment.findCachedView(ViewIds.rvRecent);
        fragment.setSectionVisibility(noHistory, recentTitleView, recentList);
        List<Book> hot = recommend.getHot();
        BookAdapter hotBookAdapter = fragment.getHotAdapter();
        if (hotBookAdapter != null) {
            hotBookAdapter.submitList(hot);
        }
        boolean noHot = hot.isEmpty();
        MaterialTextView hotTitleView = (MaterialTextView) fragment.findCachedView(ViewIds.tvHotTitle);
        RecyclerView hotList = (RecyclerView) fragment.findCachedView(ViewIds.rvHot);
        fragment.setSectionVisibility(noHot, hotTitleView, hotList);
        fragment.dismissLoading();
    }

    /**
     * Runs inside onCreateView, before getView() can return the new view, so views are found on
     * rootView instead of through findCachedView.
     */
    private final void setupRecyclerViews() {
        applyWindowInsets();
        View view = this.rootView;
        if (view == null) {
            return;
        }
        final RecyclerView rvAuthor = (RecyclerView) view.findViewById(ViewIds.rvAuthor);
        final AuthorAdapter authorAdapter = new AuthorAdapter();
        authorAdapter.setItemCheckListener(new AuthorAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(long position) {
                Intent intent = new Intent(rvAuthor.getContext(), AuthorActivity.class);
                intent.putExtra("author", position);
                startActivity(intent);
            }
        });
        setAuthorAdapter(authorAdapter);
        rvAuthor.setAdapter(authorAdapter);
        final RecyclerView rvPublisher = (RecyclerView) view.findViewById(ViewIds.rvPublisher);
        final PublisherAdapter publisherAdapter = new PublisherAdapter();
        publisherAdapter.setListener(new PublisherAdapter.OnPublisherClickListener() {
            @Override
            public void onPublisherSelected(int position) {
                // The int id from the publisher row is passed as the "publisher" extra.
                Intent intent = new Intent(rvPublisher.getContext(), PublisherActivity.class);
                intent.putExtra("publisher", position);
                startActivity(intent);
            }
        });
        setPublisherAdapter(publisherAdapter);
        rvPublisher.setAdapter(publisherAdapter);
        FlagStore.FlagStoreAccessor flagStore = FlagStore.INSTANCE;
        // When the flag is set, the book grids use 8 columns and the tablet spacing dimens.
        // Otherwise they use 4 columns, and the start and end spacing falls back to the vertical
        // spacing.
        int spanCount = flagStore.isEnabled() ? 8 : 4;
        int bookHorSpacing = (int) view.getResources().getDimension(flagStore.isEnabled() ? R.dimen.book_related_book_hori_spacing_tablet : R.dimen.book_related_book_hori_spacing);
        int bookVerSpacing = (int) view.getResources().getDimension(R.dimen.book_related_book_verti_spacing);
        int bookStartEndSpacing = flagStore.isEnabled() ? (int) view.getResources().getDimension(R.dimen.book_related_book_start_end_tablet) : bookVerSpacing;
        RecyclerView rvRecent = (RecyclerView) view.findViewById(ViewIds.rvRecent);
        rvRecent.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        final BookAdapter recentAdapter = new BookAdapter();
        recentAdapter.setListener(new BookAdapter.OnBookClickListener() {
            @Override
            public void onBookSelected(int book) {
                openBookFromAdapter(BookDetailFragment.this, book);
            }
        });
        setRecentAdapter(recentAdapter);
        rvRecent.setAdapter(recentAdapter);
        // The hot grid below gets a decoration with the same arguments, so both book grids share
        // column count and spacing.
        rvRecent.addItemDecoration(new EvenGridItemDecoration(0, 0, bookStartEndSpacing, bookStartEndSpacing, bookHorSpacing, bookVerSpacing, spanCount, 0, 131, null));
        RecyclerView rvHot = (RecyclerView) view.findViewById(ViewIds.rvHot);
        rvHot.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        final BookAdapter hotAdapter = new BookAdapter();
        hotAdapter.setListener(new BookAdapter.OnBookClickListener() {
            @Override
            public void onBookSelected(int book) {
                openBookFromAdapter(BookDetailFragment.this, book);
            }
        });
        setHotAdapter(hotAdapter);
        rvHot.setAdapter(hotAdapter);
        rvHot.addItemDecoration(new EvenGridItemDecoration(0, 0, bookStartEndSpacing, bookStartEndSpacing, bookHorSpacing, bookVerSpacing, spanCount, 0, 131, null));
        // The back button delegates to the activity's onBackPressed through onBackClicked.
        final AppCompatImageButton backButton = (AppCompatImageButton) view.findViewById(ViewIds.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                onBackClicked(BookDetailFragment.this, view2);
            }
        });
    }

    private static final void onBackClicked(BookDetailFragment fragment, View view) {
        fragment.requireActivity().onBackPressed();
    }

    public final void setRecentAdapter(BookAdapter bookAdapter) {
        this.recentAdapter = bookAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because setupRecyclerViews and applyWindowInsets need the view before
        // getView() returns it.
        this.rootView = inflater.inflate(R.layout.fragment_book_detail, container, false);
        setupRecyclerViews();
        return this.rootView;
    }

    /**
     * On API 30 and above, shows the system bars again on the host window before super.onDestroyView() runs.
     * Clearing the cache afterwards stops findCachedView from returning views of this view after
     * it is gone.
     */
    @Override
    public void onDestroyView() {
        if (Build.VERSION.SDK_INT >= 30) {
            FragmentActivity activity = requireActivity();
            Window window = activity.getWindow();
            WindowInsetsController statusbar = window.getInsetsController();
            if (statusbar != null) {
                statusbar.show(WindowInsets.Type.systemBars());
            }
        }
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyWindowInsets();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Fragment parentFragment = getParentFragment();
        // The parent fragment is checked first, so a parent fragment that implements the listener
        // takes precedence over the activity.
        this.listener = parentFragment instanceof BookDetailListener ? (BookDetailListener) parentFragment : null;
        if (this.listener == null) {
            FragmentActivity activity = requireActivity();
            this.listener = activity instanceof BookDetailListener ? (BookDetailListener) activity : null;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        BookViewModel bookViewModel = getBookViewModel();
        // getBookViewModel returns null when the host's view model is not a BookViewModel, and
        // then nothing is observed.
        LiveData mBookInfoData = bookViewModel == null ? null : bookViewModel.getBookInfoData();
        if (mBookInfoData != null) {
            // The fragment itself is the LifecycleOwner, so updates arrive only while it is at
            // least started, and observation ends when it is destroyed.
            mBookInfoData.observe(this, new Observer() {
                @Override
                public final void onChanged(Object obj) {
                    bindBookInfo(BookDetailFragment.this, (BookInfoData) obj);
                }
            });
        }
        BookViewModel bookViewModel2 = getBookViewModel();
        LiveData mBookRecommendData = bookViewModel2 == null ? null : bookViewModel2.getBookRecommendData();
        if (mBookRecommendData != null) {
            mBookRecommendData.observe(this, new Observer() {
                @Override
                public final void onChanged(Object obj) {
                    bindRecommendData(BookDetailFragment.this, (BookRecommendData) obj);
                }
            });
        }
        // Loading is dismissed here as well, so the screen does not wait for either stream to
        // emit.
        dismissLoading();
    }

    public final AuthorAdapter getAuthorAdapter() {
        return this.authorAdapter;
    }

    public final BookAdapter getHotAdapter() {
        return this.hotAdapter;
    }

    public final BookDetailListener getListener() {
        return this.listener;
    }

    public final PublisherAdapter getPublisherAdapter() {
        return this.publisherAdapter;
    }

    public final BookAdapter getRecentAdapter() {
        return this.recentAdapter;
    }

    /**
     * The first call runs the lazy block, which needs an attached fragment whose activity is a
     * BaseActivity, or the cast throws. The result, null included, is reused by later calls.
     */
    public final BookViewModel getBookViewModel() {
        return (BookViewModel) this.viewModelLazy.getValue();
    }

    public final void setAuthorAdapter(AuthorAdapter authorAdapter) {
        this.authorAdapter = authorAdapter;
    }

    public final void setHotAdapter(BookAdapter bookAdapter) {
        this.hotAdapter = bookAdapter;
    }

    public final void setPublisherAdapter(PublisherAdapter publisherAdapter) {
        this.publisherAdapter = publisherAdapter;
    }



    /**
     * Maps a view id to the view found under getView(); entries are valid only for the current
     * view hierarchy.
     */
    public Map<Integer, View> viewCache3 = new LinkedHashMap<>();

    @Override
    public void clearViewCache() {
        viewCache3.clear();
    }

    /**
     * A miss looks the id up under the view from getView(). If that view or the lookup is null, null is
     * returned and nothing is cached, so a later call tries again.
     */
    public View findCachedView(int i) {
        View view = viewCache3.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            View viewFindViewById = view2.findViewById(i);
            if (viewFindViewById == null) {
                return null;
            }
            viewCache3.put(i, viewFindViewById);
            return viewFindViewById;
        }
        return view;
    }
}
