/*
 * Base fragment that forwards loading calls to its host and runs initViews, then initData only on
 * a first creation.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseFragment extends Fragment {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public final void dismissLoading() {
        // The host must be a BaseActivity, or the cast throws. When the fragment is detached,
        // getActivity is null and nothing happens.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.dismissLoading();
        }
    }

    public final void showLoading() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.showLoading();
        }
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    public void initViews() {
    }

    public void initData() {
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        initViews();
        // A non-null bundle means the fragment is being restored, so initData is skipped.
        if (bundle == null) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
