/*
 * Shows the list returned by BookListViewModel2.fetchPurchaseBooks in a grid and lets the user
 * filter, sort and switch content type before reloading. onCreateView inflates the layout and
 * stores the root, builds the tabs, adapter and grid, and then wires the click handlers. initViews
 * subscribes a cached observer to the results, and initData starts the first load. The content
 * type, the sort type and three filter values live in fields that loadBooks reads on every
 * request, while applySortType and applyFilterConfig update those fields together with the
 * activated state of the header buttons. Filter changes come back from a separate filter activity
 * through onActivityResult. Saved state arrives as a Bundle that is either applied at once or kept
 * in the arguments until the view exists.
 */
package com.melvitix.ccc.view.bookshelf;

import app.base.BaseFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.PurchaseBookDataSet;
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration;
import com.melvitix.ccc.view.book.BookActivity;
import com.melvitix.ccc.view.data_class.BookshelfFilterConfig;
import com.melvitix.ccc.view.data_class.PickerData;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bookshelf2.PurchaseAdapter;
import app.network.callback.CreatorViewModelFactory;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.settings.FlagStore;
import app.settings.ClickGuard;
import app.booklist.BookListViewModel2;
import kotlin.text.StringsKt;

public final class BookshelfPurchaseFragment extends BaseFragment {
   /**
    * Companion singleton that exposes the filter key, the sort key and the request code to other
    * classes; the marker argument only selects the public constructor.
    */
   public static final BookshelfPurchaseFragment.Companion Companion = new BookshelfPurchaseFragment.Companion((DefaultConstructorMarker)null);
   /**
    * Request code passed to startActivityForResult for the filter screen; onActivityResult acts
    * only when the returning code equals it and the result is RESULT_OK (-1).
    */
   private static final int FILTER_REQUEST_CODE = 890;
   /**
    * Key under which a BookshelfFilterConfig is read from the result intent and from a restore
    * Bundle.
    */
   private static final String FILTER_CONFIG_KEY = "FilterConfig";
   /**
    * Bundle key that restoreState reads for a saved SortType; a value of any other type under it
    * is ignored.
    */
   private static final String SORT_BY_KEY = "sortBy";
   /**
    * Emptied in clearViewCache, which onDestroyView calls, so its entries do not outlive the view.
    */
   public Map<Integer, View> viewCache9;
   /**
    * Set in onCreateView; getRootView throws if it is read before then, so every view lookup must
    * happen after inflation.
    */
   public View rootView;
   /**
    * Created in setupRecycler; the observer and the click wiring reach it through
    * getPurchaseAdapter, which throws until it is set.
    */
   public PurchaseAdapter purchaseAdapter;
   /**
    * Content type whose label is sent with each load and passed to the filter screen; it starts as
    * COMIC.
    */
   private BookshelfFragment.ContentType bookType;
   /**
    * Current filters, where null means unset; when the type's value, the completed value and the
    * keyword are all null, the filter button is shown inactive.
    */
   private PickerData typeFilter;
   private String completedFilter;
   private String keywordFilter;
   /**
    * Sort order whose key is sent with each load; it starts as UPDATE, the one order that leaves
    * the sort button inactive.
    */
   private BookshelfPurchaseFragment.SortType sortType;
   /**
    * Lazy so that getString runs only on first access, when the fragment has a context, rather
    * than during construction.
    */
   private final Lazy defaultFilter$delegate;
   /**
    * Built on first use and scoped to this fragment through ViewModelProvider, so repeated calls
    * return the same view model.
    */
   private final Lazy viewModel$delegate;
   /**
    * Lazy so that the same Observer instance is handed to every observe call.
    */
   private final Lazy purchaseObserver$delegate;

   public static final String filterConfigKey() {
      return FILTER_CONFIG_KEY;
   }

   public static final String sortByKey() {
      return SORT_BY_KEY;
   }

   public static final int filterRequestCode() {
      return FILTER_REQUEST_CODE;
   }

   /**
    * Records only defaults and lazy delegates; nothing here touches views or a context, since
    * neither exists yet.
    */
   public BookshelfPurchaseFragment() {
      this.viewCache9 = (Map)(new LinkedHashMap());
      this.sortType = BookshelfPurchaseFragment.SortType.UPDATE;
      this.defaultFilter$delegate = LazyKt.lazy(new Function0<PickerData>() {
         @Override
         public final PickerData invoke() {
            // Picker labelled with the common_all string; loadBooks sends its value and the filter
            // screen receives it whenever no type filter is set.
            return new PickerData(BookshelfPurchaseFragment.this.getString(R.string.common_all), null, false, 4, null);
         }
      });
      this.bookType = BookshelfFragment.ContentType.COMIC;
      this.viewModel$delegate = LazyKt.lazy(new Function0<BookListViewModel2>() {
         @Override
         public final BookListViewModel2 invoke() {
            BookshelfPurchaseFragment fragment = BookshelfPurchaseFragment.this;
            BookListViewModel2Creator creator = BookListViewModel2Creator.INSTANCE;
            // Both branches key the model by BookListViewModel2.class in this fragment's store;
            // the factory branch builds it through BookListViewModel2Creator.
            return creator == null
                  ? new ViewModelProvider(fragment).get(BookListViewModel2.class)
                  : new ViewModelProvider(fragment, new CreatorViewModelFactory(creator)).get(BookListViewModel2.class);
         }
      });
      this.purchaseObserver$delegate = LazyKt.lazy(new Function0<Observer<List<PurchaseBookDataSet>>>() {
         @Override
         public final Observer<List<PurchaseBookDataSet>> invoke() {
            final BookshelfPurchaseFragment fragment = BookshelfPurchaseFragment.this;
            // Runs once for each result list: it fills or clears the adapter, toggles the empty
            // view, and then ends the loading state that loadBooks started.
            return books -> {
               // the empty-state view is shown only when no purchased books came back
               if (!books.isEmpty()) {
                  fragment.getPurchaseAdapter().replaceItems(books);
                  ((LinearLayout)fragment.getRootView().findViewById(g8.ViewIds.vgEmptyPurchaseBookShelf)).setVisibility(View.INVISIBLE);
               } else {
                  // Emptying the adapter keeps books from an earlier request from staying on
                  // screen beside the empty view.
                  fragment.getPurchaseAdapter().clear();
                  ((LinearLayout)fragment.getRootView().findViewById(g8.ViewIds.vgEmptyPurchaseBookShelf)).setVisibility(View.VISIBLE);
               }

               // Called on both branches, so each showLoading in loadBooks is matched once data
               // arrives.
               fragment.dismissLoading();
            };
         }
      });
   }

   /**
    * Static entry points that the anonymous listeners below use to reach the fragment's private
    * methods.
    */
   public static final void callOpenBookDetail(BookshelfPurchaseFragment fragment, int bookId) {
      fragment.openBookDetail(bookId);
   }

   public static final void callApplySortType(BookshelfPurchaseFragment fragment, BookshelfPurchaseFragment.SortType sortType) {
      fragment.applySortType(sortType);
   }

   public static final void callLoadBooks(BookshelfPurchaseFragment fragment) {
      fragment.loadBooks();
   }

   public final PickerData getDefaultFilter() {
      return (PickerData)this.defaultFilter$delegate.getValue();
   }

   public final BookListViewModel2 getViewModel() {
      return (BookListViewModel2)this.viewModel$delegate.getValue();
   }

   public final Observer<List<PurchaseBookDataSet>> getPurchaseObserver() {
      return (Observer)this.purchaseObserver$delegate.getValue();
   }

   public final void setRootView(View view) {
      Intrinsics.checkNotNullParameter(view, "<set-?>");
      this.rootView = view;
   }

   /**
    * Throws UninitializedPropertyAccessException naming rootView when called before onCreateView;
    * the trailing return is never reached.
    */
   public final View getRootView() {
      View view = this.rootView;
      if (view != null) {
         return view;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         return null;
      }
   }

   public final void setPurchaseAdapter(PurchaseAdapter adapter) {
      Intrinsics.checkNotNullParameter(adapter, "<set-?>");
      this.purchaseAdapter = adapter;
   }

   /**
    * Same check as getRootView, but the exception names the property mPurchaseAdapter.
    */
   public final PurchaseAdapter getPurchaseAdapter() {
      PurchaseAdapter adapter = this.purchaseAdapter;
      if (adapter != null) {
         return adapter;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mPurchaseAdapter");
         return null;
      }
   }

   public final BookshelfFragment.ContentType getBookType() {
      return this.bookType;
   }

   public final void setBookType(BookshelfFragment.ContentType bookType) {
      Intrinsics.checkNotNullParameter(bookType, "<set-?>");
      this.bookType = bookType;
   }

   public final PickerData getTypeFilter() {
      return this.typeFilter;
   }

   public final String getCompletedFilter() {
      return this.completedFilter;
   }

   public final String getKeywordFilter() {
      return this.keywordFilter;
   }

   /**
    * When the view exists and the fragment is added, the state is applied and a reload starts at
    * once. Otherwise the Bundle is stored as the arguments, so setupRecycler applies it during the
    * next onCreateView.
    */
   public final void restoreViewState(Bundle bundle) {
      if (this.rootView != null && this.isAdded()) {
         this.restoreState(bundle);
      } else {
         this.setArguments(bundle);
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Other request codes and cancelled results are ignored here. A null data intent still
      // clears every filter, because applyFilterConfig(null) resets all three fields.
      if (requestCode == FILTER_REQUEST_CODE && resultCode == -1) {
         BookshelfFilterConfig config;
         if (data == null) {
            config = null;
         } else {
            config = (BookshelfFilterConfig)data.getParcelableExtra(FILTER_CONFIG_KEY);
         }

         // The filters must be stored before loadBooks, which reads them from the fields.
         this.applyFilterConfig(config);
         this.loadBooks();
      }

      // Passed on to the superclass for every request code, after any handling here.
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = inflater.inflate(R.layout.fragment_book_shelf_purchase_frgament, container, false);
      Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026gament, container, false)");
      // The root must be stored first, because setupRecycler and setupClickListeners find their
      // views through getRootView.
      this.setRootView(view);
      // setupRecycler creates the adapter, so it must run before setupClickListeners, which sets a
      // listener on that adapter.
      this.setupRecycler();
      this.setupClickListeners();
      return this.getRootView();
   }

   @Override
   public void initViews() {
      super.initViews();
      // Registers the cached observer with this fragment as lifecycle owner; each result list then
      // flows through it into the adapter.
      this.getViewModel().getPurchaseBooksResult().observe(this, this.getPurchaseObserver());
   }

   @Override
   public void initData() {
      super.initData();
      // First load with the current sort, type and filters; restoreState may already have started
      // one with restored values.
      this.loadBooks();
   }

   /**
    * Adds the two tabs each time it runs. For COMIC it clears the type icon's activated state and
    * selects the first tab; for any other type the switch does nothing.
    */
   private final void setupTabs() {
      ((TabLayout)this.getRootView().findViewById(g8.ViewIds.tabTypePurchaseBookShelf)).addTab(((TabLayout)this.getRootView().findViewById(g8.ViewIds.tabTypePurchaseBookShelf)).newTab().setText(R.string.book));
      ((TabLayout)this.getRootView().findViewById(g8.ViewIds.tabTypePurchaseBookShelf)).addTab(((TabLayout)this.getRootView().findViewById(g8.ViewIds.tabTypePurchaseBookShelf)).newTab().setText(R.string.filter_book_type_novel));
      switch (this.bookType) {
         case COMIC: {
            ((ImageView)this.getRootView().findViewById(g8.ViewIds.imgTypePurchaseBookShelf)).setActivated(false);
            TabLayout.Tab tab = ((TabLayout)this.getRootView().findViewById(g8.ViewIds.tabTypePurchaseBookShelf)).getTabAt(0);
            // getTabAt returns null for an index past the end; with two tabs added above, index 0
            // exists.
            Intrinsics.checkNotNull(tab);
            tab.select();
            break;
         }
         default:
            break;
      }
   }

   /**
    * Wires the header buttons, the three sort rows, the tab strip and item clicks; each button and
    * sort row goes through ClickGuard.setGuardedClickListener.
    */
   private final void setupClickListeners() {
      ImageView filterButton = (ImageView)this.getRootView().findViewById(g8.ViewIds.imgFilterPurchaseBookShelf);
      Intrinsics.checkNotNullExpressionValue(filterButton, "rootView.imgFilterPurchaseBookShelf");
      ClickGuard.setGuardedClickListener(filterButton, new Function0<Unit>() {
         @Override
         public final Unit invoke() {
            Intent intent = new Intent(BookshelfPurchaseFragment.this.getContext(), BookShelfFilterActivity.class);
            BookshelfPurchaseFragment fragment = BookshelfPurchaseFragment.this;
            // An unset type is replaced by the default picker, so the filter screen always
            // receives a type.
            PickerData type = fragment.getTypeFilter();
            if (type == null) {
               type = fragment.getDefaultFilter();
            }

            intent.putExtra("FilterConfig", new BookshelfFilterConfig(type, fragment.getCompletedFilter(), fragment.getKeywordFilter()));
            // The filter screen also receives the current content type's label under the key
            // class.
            intent.putExtra("class", fragment.getBookType().getLabel());
            // The result comes back to onActivityResult with this request code.
            BookshelfPurchaseFragment.this.startActivityForResult(intent, BookshelfPurchaseFragment.Companion.getFilterRequestCode());
            return Unit.INSTANCE;
         }
      });
      ImageView typeButton = (ImageView)this.getRootView().findViewById(g8.ViewIds.imgTypePurchaseBookShelf);
      Intrinsics.checkNotNullExpressionValue(typeButton, "rootView.imgTypePurchaseBookShelf");
      ClickGuard.setGuardedClickListener(typeButton, new Function0<Unit>() {
         @Override
         public final Unit invoke() {
            View root = BookshelfPurchaseFragment.this.getRootView();
            // A visible tab strip is hidden; otherwise it is shown and the sort panel is hidden,
            // so these two handlers never leave both panels open.
            if (((TabLayout)root.findViewById(g8.ViewIds.tabTypePurchaseBookShelf)).getVisibility() == 0) {
               ((TabLayout)BookshelfPurchaseFragment.this.getRootView().findViewById(g8.ViewIds.tabTypePurchaseBookShelf)).setVisibility(View.GONE);
            } else {
               ((TabLayout)BookshelfPurchaseFragment.this.getRootView().findViewById(g8.ViewIds.tabTypePurchaseBookShelf)).setVisibility(View.VISIBLE);
               ((LinearLayout)BookshelfPurchaseFragment.this.getRootView().findViewById(g8.ViewIds.vgSortPurchaseBookShelf)).setVisibility(View.GONE);
            }

            return Unit.INSTANCE;
         }
      });
      ImageView sortButton = (ImageView)this.getRootView().findViewById(g8.ViewIds.imgSortPurchaseBookShelf);
      Intrinsics.checkNotNullExpressionValue(sortButton, "rootView.imgSortPurchaseBookShelf");
      ClickGuard.setGuardedClickListener(sortButton, new Function0<Unit>() {
         @Override
         public final Unit invoke() {
            View root = BookshelfPurchaseFragment.this.getRootView();
            // Mirrors the type toggle: opening the sort panel hides the tab strip.
            if (((LinearLayout)root.findViewById(g8.ViewIds.vgSortPurchaseBookShelf)).getVisibility() == 0) {
               ((LinearLayout)BookshelfPurchaseFragment.this.getRootView().findViewById(g8.ViewIds.vgSortPurchaseBookShelf)).setVisibility(View.GONE);
            } else {
               ((LinearLayout)BookshelfPurchaseFragment.this.getRootView().findViewById(g8.ViewIds.vgSortPurchaseBookShelf)).setVisibility(View.VISIBLE);
               ((TabLayout)BookshelfPurchaseFragment.this.getRootView().findViewById(g8.ViewIds.tabTypePurchaseBookShelf)).setVisibility(View.GONE);
            }

            return Unit.INSTANCE;
         }
      });
      ((TabLayout)this.getRootView().findViewById(g8.ViewIds.tabTypePurchaseBookShelf)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
         // Added after setupTabs has already selected the first tab, so that initial selection
         // does not trigger a load.
         @Override
         public void onTabSelected(TabLayout.Tab tab) {
            Intrinsics.checkNotNull(tab);
            // Only the first tab reacts, by switching to COMIC and reloading; selecting any other
            // tab changes nothing here.
            if (tab.getPosition() == 0) {
               ((ImageView)BookshelfPurchaseFragment.this.getRootView().findViewById(g8.ViewIds.imgTypePurchaseBookShelf)).setActivated(false);
               BookshelfPurchaseFragment.this.setBookType(BookshelfFragment.ContentType.COMIC);
               BookshelfPurchaseFragment.callLoadBooks(BookshelfPurchaseFragment.this);
            }
         }

         @Override
         public void onTabReselected(TabLayout.Tab tab) {
         }

         @Override
         public void onTabUnselected(TabLayout.Tab tab) {
         }
      });
      LinearLayout recentUpdate = (LinearLayout)this.getRootView().findViewById(g8.ViewIds.vgRecentUpdatePurchaseBookShelf);
      Intrinsics.checkNotNullExpressionValue(recentUpdate, "rootView.vgRecentUpdatePurchaseBookShelf");
      ClickGuard.setGuardedClickListener(recentUpdate, new Function0<Unit>() {
         @Override
         public final Unit invoke() {
            // Each sort row updates the UI and the field first and only then reloads, because
            // loadBooks reads sortType.
            BookshelfPurchaseFragment.callApplySortType(BookshelfPurchaseFragment.this, BookshelfPurchaseFragment.SortType.UPDATE);
            BookshelfPurchaseFragment.callLoadBooks(BookshelfPurchaseFragment.this);
            return Unit.INSTANCE;
         }
      });
      LinearLayout recentRead = (LinearLayout)this.getRootView().findViewById(g8.ViewIds.vgRecentReadPurchaseBookShelf);
      Intrinsics.checkNotNullExpressionValue(recentRead, "rootView.vgRecentReadPurchaseBookShelf");
      ClickGuard.setGuardedClickListener(recentRead, new Function0<Unit>() {
         @Override
         public final Unit invoke() {
            BookshelfPurchaseFragment.callApplySortType(BookshelfPurchaseFragment.this, BookshelfPurchaseFragment.SortType.READ);
            BookshelfPurchaseFragment.callLoadBooks(BookshelfPurchaseFragment.this);
            return Unit.INSTANCE;
         }
      });
      LinearLayout recentAdd = (LinearLayout)this.getRootView().findViewById(g8.ViewIds.vgRecentAddPurchaseBookShelf);
      Intrinsics.checkNotNullExpressionValue(recentAdd, "rootView.vgRecentAddPurchaseBookShelf");
      ClickGuard.setGuardedClickListener(recentAdd, new Function0<Unit>() {
         @Override
         public final Unit invoke() {
            BookshelfPurchaseFragment.callApplySortType(BookshelfPurchaseFragment.this, BookshelfPurchaseFragment.SortType.ADD);
            BookshelfPurchaseFragment.callLoadBooks(BookshelfPurchaseFragment.this);
            return Unit.INSTANCE;
         }
      });
      // Sets the item click listener to call openBookDetail; this runs after the listener set in
      // setupRecycler.
      this.getPurchaseAdapter().setListener(new PurchaseAdapter.OnPurchaseClickListener() {
         @Override
         public void onItemClick(int bookId) {
            BookshelfPurchaseFragment.callOpenBookDetail(BookshelfPurchaseFragment.this, bookId);
         }
      });
   }

   /**
    * Besides the grid, this builds the tabs, hides both panels, creates the adapter, and applies
    * either the saved arguments or the defaults.
    */
   private final void setupRecycler() {
      this.setupTabs();
      ((TabLayout)this.getRootView().findViewById(g8.ViewIds.tabTypePurchaseBookShelf)).setVisibility(View.GONE);
      ((LinearLayout)this.getRootView().findViewById(g8.ViewIds.vgSortPurchaseBookShelf)).setVisibility(View.GONE);
      Context context = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      // requireContext throws when the fragment is detached; during onCreateView the fragment has
      // a context.
      this.setPurchaseAdapter(new PurchaseAdapter(context));
      // Opens BookActivity with the clicked id under book_id.
      this.getPurchaseAdapter().setListener(new PurchaseAdapter.OnPurchaseClickListener() {
         @Override
         public void onItemClick(int bookId) {
            Intent intent = new Intent(BookshelfPurchaseFragment.this.getContext(), BookActivity.class);
            intent.putExtra("book_id", bookId);
            BookshelfPurchaseFragment.this.startActivity(intent);
         }
      });
      ((RecyclerView)this.getRootView().findViewById(g8.ViewIds.rvPurchaseBookShelf)).setAdapter(this.getPurchaseAdapter());
      // When the flag is on, the grid has 4 columns and uses the bookshelf_tablet spacings;
      // otherwise it has 2 columns and uses the bookshelf_mobile spacings. The same span count is
      // given to the item decoration.
      boolean enabled = FlagStore.isEnabled();
      boolean activated = true;
      if (enabled) {
         RecyclerView recyclerView = (RecyclerView)this.getRootView().findViewById(g8.ViewIds.rvPurchaseBookShelf);
         FragmentActivity activity = this.getActivity();
         recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
         // getDimension returns pixels as a float, and the cast truncates it, e.g. 12.75 becomes
         // 12.
         int verticalSpacing = (int)this.getResources().getDimension(R.dimen.bookshelf_tablet_verti_spacing);
         int horizontalSpacing = (int)this.getResources().getDimension(R.dimen.bookshelf_tablet_horiz_spacing);
         ((RecyclerView)this.getRootView().findViewById(g8.ViewIds.rvPurchaseBookShelf)).addItemDecoration(new GridOffsetItemDecoration(horizontalSpacing, horizontalSpacing, 0, 0, verticalSpacing, horizontalSpacing, 4, 0, 128, (DefaultConstructorMarker)null));
      } else if (!enabled) {
         RecyclerView recyclerView = (RecyclerView)this.getRootView().findViewById(g8.ViewIds.rvPurchaseBookShelf);
         FragmentActivity activity = this.getActivity();
         recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
         int verticalSpacing = (int)this.getResources().getDimension(R.dimen.bookshelf_mobile_verti_spacing);
         int horizontalSpacing = (int)this.getResources().getDimension(R.dimen.bookshelf_mobile_horiz_spacing);
         ((RecyclerView)this.getRootView().findViewById(g8.ViewIds.rvPurchaseBookShelf)).addItemDecoration(new GridOffsetItemDecoration(horizontalSpacing, horizontalSpacing, 0, 0, verticalSpacing, horizontalSpacing, 2, 0, 128, (DefaultConstructorMarker)null));
      }

      // The arguments hold state parked by restoreViewState; restoreState applies it, clears the
      // arguments and starts a load.
      if (this.getArguments() != null) {
         this.restoreState(this.getArguments());
      } else {
         // Without arguments, the current sort is drawn and the filter button state is recomputed
         // from the fields, using the same rule as applyFilterConfig.
         this.applySortType(this.sortType);
         ImageView filterButton = (ImageView)this.getRootView().findViewById(g8.ViewIds.imgFilterPurchaseBookShelf);
         PickerData type = this.typeFilter;
         if ((type == null ? null : type.getValue()) == null && this.completedFilter == null && this.keywordFilter == null) {
            activated = false;
         }

         filterButton.setActivated(activated);
      }

   }

   /**
    * A null bundle does nothing. Sort and filter are each applied only if present with the right
    * type, so a bundle holding only a SortType keeps the current filters.
    */
   private final void restoreState(Bundle bundle) {
      if (bundle != null) {
         Serializable serializable = bundle.getSerializable(SORT_BY_KEY);
         BookshelfPurchaseFragment.SortType savedSort;
         if (serializable instanceof BookshelfPurchaseFragment.SortType) {
            savedSort = (BookshelfPurchaseFragment.SortType)serializable;
         } else {
            savedSort = null;
         }

         if (savedSort != null) {
            this.applySortType(savedSort);
         }

         BookshelfFilterConfig config = (BookshelfFilterConfig)bundle.getParcelable(FILTER_CONFIG_KEY);
         if (config != null) {
            this.applyFilterConfig(config);
         }

         // Clearing the arguments stops the same state from being reapplied when setupRecycler
         // runs on a later view creation.
         this.setArguments((Bundle)null);
         this.loadBooks();
      }

   }

   /**
    * Shows loading and then requests with the content type's label, the sort key and the filters;
    * the observer dismisses the loading state when results arrive.
    */
   private final void loadBooks() {
      this.showLoading();
      BookListViewModel2 viewModel = this.getViewModel();
      String label = this.bookType.getLabel();
      String sortKey = this.sortType.getKey();
      PickerData type = this.typeFilter;
      Integer typeValue;
      if (type == null) {
         typeValue = null;
      } else {
         typeValue = type.getValue();
      }

      Integer value = typeValue;
      // With no type filter, or one whose value is null, the default picker's value is sent
      // instead.
      if (typeValue == null) {
         value = this.getDefaultFilter().getValue();
      }

      // The first two arguments are always null here; the completed and keyword filters go through
      // unchanged and are null when unset.
      viewModel.fetchPurchaseBooks((Integer)null, (Integer)null, sortKey, label, this.completedFilter, value, this.keywordFilter);
   }

   /**
    * A null config clears all three filters. Example: with a type whose value is null, completed
    * null and a keyword of only spaces, all three end up null and the button goes inactive; a
    * keyword of "abc" is kept and activates the button.
    */
   private final void applyFilterConfig(BookshelfFilterConfig config) {
      this.typeFilter = config == null ? null : config.getType();
      this.completedFilter = config == null ? null : config.getCompleted();
      String keyword;
      if (config == null) {
         keyword = null;
      } else {
         keyword = config.getKeyword();
      }

      boolean hasKeyword = true;
      // A keyword is kept only when it is non-null and StringsKt.isBlank returns false for it; otherwise
      // it is stored as null. That null then counts as no keyword for the button state.
      if (keyword == null || StringsKt.isBlank(keyword)) {
         hasKeyword = false;
      }

      String newKeyword;
      // The keyword is read from config again only when the check above passed, so input made only
      // of whitespace never reaches loadBooks.
      if (hasKeyword && config != null) {
         newKeyword = config.getKeyword();
      } else {
         newKeyword = null;
      }

      this.keywordFilter = newKeyword;
      ImageView filterButton = (ImageView)this.getRootView().findViewById(g8.ViewIds.imgFilterPurchaseBookShelf);
      PickerData type = this.typeFilter;
      boolean activated;
      // The button is active when any one of the type's value, the completed value or the keyword
      // is set.
      if ((type != null ? type.getValue() : null) == null && this.completedFilter == null && this.keywordFilter == null) {
         activated = false;
      } else {
         activated = true;
      }

      filterButton.setActivated(activated);
   }

   /**
    * Activates only the row for the chosen sort, sets the header icon and text to match, and then
    * stores the type.
    */
   private final void applySortType(BookshelfPurchaseFragment.SortType sortType) {
      switch (sortType) {
         case UPDATE:
            ((ConstraintLayout)this.getRootView().findViewById(g8.ViewIds.clRecentUpdatePurchaseBookShelf)).setActivated(true);
            ((ConstraintLayout)this.getRootView().findViewById(g8.ViewIds.clRecentReadPurchaseBookShelf)).setActivated(false);
            ((ConstraintLayout)this.getRootView().findViewById(g8.ViewIds.clRecentAddPurchaseBookShelf)).setActivated(false);
            ((ImageView)this.getRootView().findViewById(g8.ViewIds.imgSortTypePurchaseBookShelf)).setImageResource(R.drawable.ic_ccc_32_bookshelf_update);
            ((TextView)this.getRootView().findViewById(g8.ViewIds.tvSortTypePurchaseBookShelf)).setText(R.string.bookshelf_recent_update);
            break;
         case READ:
            ((ConstraintLayout)this.getRootView().findViewById(g8.ViewIds.clRecentUpdatePurchaseBookShelf)).setActivated(false);
            ((ConstraintLayout)this.getRootView().findViewById(g8.ViewIds.clRecentReadPurchaseBookShelf)).setActivated(true);
            ((ConstraintLayout)this.getRootView().findViewById(g8.ViewIds.clRecentAddPurchaseBookShelf)).setActivated(false);
            ((ImageView)this.getRootView().findViewById(g8.ViewIds.imgSortTypePurchaseBookShelf)).setImageResource(R.drawable.ic_ccc_32_bookshelf_history);
            ((TextView)this.getRootView().findViewById(g8.ViewIds.tvSortTypePurchaseBookShelf)).setText(R.string.bookshelf_purchase_recent_read);
            break;
         case ADD:
            ((ConstraintLayout)this.getRootView().findViewById(g8.ViewIds.clRecentUpdatePurchaseBookShelf)).setActivated(false);
            ((ConstraintLayout)this.getRootView().findViewById(g8.ViewIds.clRecentReadPurchaseBookShelf)).setActivated(false);
            ((ConstraintLayout)this.getRootView().findViewById(g8.ViewIds.clRecentAddPurchaseBookShelf)).setActivated(true);
            ((ImageView)this.getRootView().findViewById(g8.ViewIds.imgSortTypePurchaseBookShelf)).setImageResource(R.drawable.ic_ccc_32_bookshelf_add);
            ((TextView)this.getRootView().findViewById(g8.ViewIds.tvSortTypePurchaseBookShelf)).setText(R.string.bookshelf_purchase_recent_add);
            break;
         default:
            break;
      }

      // Stored after the UI update; loadBooks reads this field, so the callers apply the sort
      // before they reload.
      this.sortType = sortType;
      ImageView sortButton = (ImageView)this.getRootView().findViewById(g8.ViewIds.imgSortPurchaseBookShelf);
      boolean activated;
      // Example: READ or ADD activate the sort button, while UPDATE, the default, leaves it
      // inactive.
      if (this.sortType != BookshelfPurchaseFragment.SortType.UPDATE) {
         activated = true;
      } else {
         activated = false;
      }

      sortButton.setActivated(activated);
   }

   /**
    * Opens BookActivity with the id under book_id; requireContext throws if the fragment is
    * detached.
    */
   private final void openBookDetail(int bookId) {
      Intent intent = new Intent(this.requireContext(), BookActivity.class);
      intent.putExtra("book_id", bookId);
      this.startActivity(intent);
   }

   /**
    * The cache is cleared after the superclass has torn down the view.
    */
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void clearViewCache() {
      this.viewCache9.clear();
   }

   public static final class Companion {
      private Companion() {
      }

      public final String getFilterConfigKey() {
         return BookshelfPurchaseFragment.filterConfigKey();
      }

      public final String getSortByKey() {
         return BookshelfPurchaseFragment.sortByKey();
      }

      public final int getFilterRequestCode() {
         return BookshelfPurchaseFragment.filterRequestCode();
      }

      /**
       * Delegates to the private constructor; the Companion field is built through it.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   /**
    * Each constant carries the key that loadBooks sends as the sort argument, e.g. READ sends
    * readed_at. As an enum it is Serializable, which lets restoreState read it from a Bundle.
    */
   public enum SortType {
      UPDATE("updated_at"),
      READ("readed_at"),
      ADD("created_at");

      private final String key;

      SortType(String key) {
         this.key = key;
      }

      public final String getKey() {
         return this.key;
      }
   }
}
