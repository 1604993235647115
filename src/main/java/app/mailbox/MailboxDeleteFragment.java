/*
 * Lists the mailbox for multi-select deletion. onCreateView inflates the page, styles the window
 * and creates the adapter. It then attaches listeners and asks the fragment-scoped MainViewModel
 * to refresh the mail list behind a loading indicator. Selection state lives on each
 * MailListDataSet: checking an item flips its flag, then recounts the selected items across the
 * current PagedList for the counter text. The delete button turns the selected items into an
 * indexed form-style map sent through deleteMail, and a true verificationSent value then refreshes
 * the list and navigates back.
 */
package app.mailbox;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.MailListDataSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.base.BaseFragment;
import app.melvitix.viewmodel.MainViewModel;
import app.network.callback.CreatorViewModelFactory;
import app.settings.ClickGuard;

import androidx.paging.PagedList;
import views.ViewIds;

public final class MailboxDeleteFragment extends BaseFragment {

  /**
   * Views found by getViewById, keyed by resource id. It is cleared in onDestroyView so views from
   * a destroyed hierarchy are not returned.
   */
  public Map<Integer, View> viewCache = new LinkedHashMap();

  public View rootView;
  /**
   * Set in setupRecyclerView. getAdapter throws while it is still null.
   */
  public DeleteMailAdapter adapter;

  /**
   * Built on the first getViewModel call and scoped to this fragment. The factory wraps
   * MailboxDeleteViewModelProvider, which creates the MainViewModel on the primary provider.
   */
  private final Lazy<MainViewModel> viewModelDelegate =
          LazyKt.lazy(new Function0<MainViewModel>() {
            @Override
            public final MainViewModel invoke() {
              MailboxDeleteFragment fragment = MailboxDeleteFragment.this;
              Function0<MainViewModel> lazyDelegate = MailboxDeleteViewModelProvider.INSTANCE;
              return (MainViewModel) (lazyDelegate == null ? new ViewModelProvider(fragment).get(MainViewModel.class) : new ViewModelProvider(fragment, new CreatorViewModelFactory(lazyDelegate)).get(MainViewModel.class));
            }
          });

  private final MainViewModel getViewModel() {
    return this.viewModelDelegate.getValue();
  }



  public MailboxDeleteFragment() {
  }

  /**
   * The indicator shown here is dismissed by the unread-count or verificationSent observers
   * registered in initViews.
   */
  private final void resetViewModel() {
    showLoading();
    getViewModel().refreshMailList();
  }


  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

    setRootView(layoutInflater.inflate(R.layout.fragment_mailbox_delete_page, viewGroup, false));

    // setupRecyclerView has to run before setupListeners, which registers the item-check listener
    // on the adapter that setupRecyclerView creates; otherwise getAdapter throws.
    setupRecyclerView();
    setupListeners();
    resetViewModel();
    return getRootView();
  }


  @Override
  public void initViews() {
    super.initViews();
    // Each new PagedList from the view model replaces the adapter's contents.
    getViewModel().getMailList().observe(this, notificationItems -> MailboxDeleteFragment.this.getAdapter().submitList(notificationItems));

    getViewModel().getUnreadCount().observe(this, num -> {
      // The empty-mailbox layout is shown only when there is no mail
      if (num != null && num.intValue() == 0) {
        ((LinearLayout) MailboxDeleteFragment.this.getViewById(ViewIds.emptyMailLayout)).setVisibility(View.VISIBLE);
      } else {
        ((LinearLayout) MailboxDeleteFragment.this.getViewById(ViewIds.emptyMailLayout)).setVisibility(View.GONE);
      }
      // Runs for every count, including null, so any pending loading indicator is dismissed once a
      // count arrives.
      MailboxDeleteFragment.this.dismissLoading();
    });

    // A null value throws in the check below. After a true value the flag is reset to FALSE, so a
    // redelivery does not refresh and navigate back again.
    getViewModel().getVerificationSent().observe(this, bool -> {
      Intrinsics.checkNotNullExpressionValue(bool, "it");
      if (bool.booleanValue()) {
        MailboxDeleteFragment.this.getViewModel().refreshMailList();
        MailboxDeleteFragment.this.dismissLoading();
        MailboxDeleteFragment.this.getViewModel().getVerificationSent().setValue(Boolean.FALSE);
        ComponentActivity activity = MailboxDeleteFragment.this.getActivity();
        if (activity != null) {
          activity.onBackPressed();
        }
      }
    });
  }


  /**
   * Also applies the window styling, and starts the delete counter text at 0 before any item is
   * checked.
   */
  private final void setupRecyclerView() {
    setupWindow();

    Context requireContext = requireContext();
    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");

    setAdapter2(new DeleteMailAdapter(requireContext));
    View rootView2 = getRootView();
    // The same id is used for both lookups, so the adapter and the layout manager go to one
    // RecyclerView.
    int i = ViewIds.rvMailboxDelete;
    ((RecyclerView) rootView2.findViewById(i)).setAdapter(getAdapter());
    RecyclerView recyclerView = (RecyclerView) getRootView().findViewById(i);
    Context requireContext2 = requireContext();
    recyclerView.setLayoutManager(new LinearLayoutManager(requireContext2));

    ((TextView) getRootView().findViewById(ViewIds.tvDeleteAmount)).setText(getString(R.string.delete_amount, 0));

  }


  private final void setupListeners() {

    ImageView imageView = (ImageView) getRootView().findViewById(ViewIds.imgBackMailboxDeletePage);
    Intrinsics.checkNotNullExpressionValue(imageView, "rootView.imgBackMailboxDeletePage");

    Function0<Unit> onBackClick = new Function0<Unit>() {
      @Override
      public Unit invoke() {
        handleClick();
        return Unit.INSTANCE;
      }

      // Refreshes the list before leaving, the same as the back-key handler below.
      public void handleClick() {
        MailboxDeleteFragment.this.getViewModel().refreshMailList();
        ComponentActivity activity = MailboxDeleteFragment.this.getActivity();
        if (activity != null) {
          activity.onBackPressed();
        }
      }

    };
    ClickGuard.setGuardedClickListener(imageView, onBackClick);

    getAdapter().setListener(new DeleteMailAdapter.OnItemCheckListener() {
      @Override
      public void onItemChecked(MailListDataSet mailListDataSet) {
        Intrinsics.checkNotNullParameter(mailListDataSet, "data");
        // The flag is flipped before counting so the count includes this click. For example, with
        // one other item already selected, selecting this one shows 2.
        mailListDataSet.setSelected(!mailListDataSet.isSelected());
        PagedList selectedMailList = MailboxDeleteFragment.this.getViewModel().getMailList().getValue();

        if (selectedMailList != null) {

          Collection<MailListDataSet> selectedItems = new ArrayList<>();
          for (Object item : selectedMailList) {
            if (((MailListDataSet) item).isSelected()) {
              selectedItems.add((MailListDataSet) item);
            }
          }

        }
        TextView amountView = (TextView) MailboxDeleteFragment.this.getRootView().findViewById(ViewIds.tvDeleteAmount);
        // Re-reads the current PagedList and counts its selected items. With no list loaded yet,
        // the counter shows 0.
        PagedList mailList = MailboxDeleteFragment.this.getViewModel().getMailList().getValue();
        int selectedCount;
        if (mailList == null) {
          selectedCount = 0;
        } else {
          ArrayList<MailListDataSet> selectedItems = new ArrayList<>();
          for (Object item : mailList) {
            if (((MailListDataSet) item).isSelected()) {
              selectedItems.add((MailListDataSet) item);
            }
          }
          selectedCount = selectedItems.size();
        }
        amountView.setText(MailboxDeleteFragment.this.getString(R.string.delete_amount, Integer.valueOf(selectedCount)));

      }

    });

    FrameLayout frameLayout = (FrameLayout) getRootView().findViewById(ViewIds.btnDeleteMail);
    Intrinsics.checkNotNullExpressionValue(frameLayout, "rootView.btnDeleteMail");

    Function0<Unit> onDeleteClick = new Function0<Unit>() {
      @Override
      public Unit invoke() {
        handleClick();
        return Unit.INSTANCE;
      }

      public void handleClick() {

        // Gathers the selected items from the current list. With no list loaded, the selection
        // stays null and is treated as empty below.
        PagedList mailListDataSet = MailboxDeleteFragment.this.getViewModel().getMailList().getValue();

        List<MailListDataSet> selectedMailListDataSet = null;
        if (mailListDataSet != null) {

          selectedMailListDataSet = new ArrayList<>();
          for (Object item : mailListDataSet) {
            if (((MailListDataSet) item).isSelected()) {
              selectedMailListDataSet.add((MailListDataSet) item);
            }
          }

        }

        // Nothing selected: just leave the page
        if (selectedMailListDataSet == null || selectedMailListDataSet.isEmpty()) {
          ComponentActivity activity = MailboxDeleteFragment.this.getActivity();
          if (activity != null) {
            activity.onBackPressed();
          }
        } else {

          MainViewModel viewModel;

          viewModel = MailboxDeleteFragment.this.getViewModel();

          // The selection is non-empty here, so the map holds one id/from pair for each selected
          // item.
          Map<String, String> requestMap = buildRequestMap(selectedMailListDataSet);

          if (requestMap == null) {
            return;
          }

          viewModel.deleteMail(requestMap);
          // The indicator stays up until an observer in initViews dismisses it.
          MailboxDeleteFragment.this.showLoading();
        }
      }
    };
    ClickGuard.setGuardedClickListener(frameLayout, onDeleteClick);

    // Only the back key is consumed here; other codes return false and keep their default handling.
    getRootView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Back key-down events are consumed without action, so the refresh and navigation
                // happen once, on key-up.
                if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                MailboxDeleteFragment.this.getViewModel().refreshMailList();
                ComponentActivity activity = MailboxDeleteFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return true;
            }
        });
  }


  // White status bar with dark icons
  private final void setupWindow() {
    Window window = requireActivity().getWindow();
    Intrinsics.checkNotNull(window);
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    if (Build.VERSION.SDK_INT >= 23) {
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.WHITE);
  }


  /**
   * Flattens the selection into indexed keys. Two items with ids 5 and 9 give data[0][id]=5,
   * data[0][from], data[1][id]=9 and data[1][from], where each from value is the name() of that
   * item's getFrom() result. The LinkedHashMap keeps the entries in index order. A null list
   * throws in the parameter check, and an empty list returns null.
   */
  public final Map<String, String> buildRequestMap(List<MailListDataSet> mailListDataSetSelected) {
    Intrinsics.checkNotNullParameter(mailListDataSetSelected, "<this>");
    if (mailListDataSetSelected.isEmpty()) {
      return null;
    }
    Map linkedHashMap = new LinkedHashMap();
    int size = mailListDataSetSelected.size();
    for (int i = 0; i < size; i++) {
      linkedHashMap.put("data[" + i + "][id]", String.valueOf(mailListDataSetSelected.get(i).getId()));
      linkedHashMap.put("data[" + i + "][from]", mailListDataSetSelected.get(i).getFrom().name());
    }

    return linkedHashMap;
  }


  /**
   * Throws UninitializedPropertyAccessException if called before setAdapter2, so the trailing
   * return is never reached.
   */
  public final DeleteMailAdapter getAdapter() {
    DeleteMailAdapter deleteMailAdapter = this.adapter;
    if (deleteMailAdapter != null) {
      return deleteMailAdapter;
    }
    Intrinsics.throwUninitializedPropertyAccessException("mMailboxDeletePageAdapter");

    return null;
  }





  /**
   * Throws UninitializedPropertyAccessException until setRootView has run in onCreateView.
   */
  public final View getRootView() {
    View mRootView = this.rootView;
    if (mRootView != null) {
      return mRootView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("rootView");
    return null;
  }

  public final void setAdapter2(DeleteMailAdapter deleteMailAdapter) {
    Intrinsics.checkNotNullParameter(deleteMailAdapter, "<set-?>");
    this.adapter = deleteMailAdapter;
  }

  public final void setRootView(View view) {
    Intrinsics.checkNotNullParameter(view, "<set-?>");
    this.rootView = view;
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  @Override
  public void clearViewCache() {
    this.viewCache.clear();
  }

  /**
   * Returns the cached view, or looks it up in the current view and caches it. When there is no
   * view yet or no such id, it returns null without caching.
   */
  public View getViewById(int i) {
    View view = this.viewCache.get(Integer.valueOf(i));
    if (view == null) {
      View f0 = getView();
      if (f0 == null || (view = f0.findViewById(i)) == null) {
        return null;
      }
      this.viewCache.put(Integer.valueOf(i), view);
    }
    return view;
  }
}
