/*
 * Base for activities that share a loading dialog, a lazily created view model and error toasts.
 * onCreate builds the dialog, then calls the initViews and initData hooks. While the activity is
 * resumed, it observes the shared error bus and turns each error into a toast. A flag in
 * UserSettings, set in onDestroy and read in onCreate, lets initData be skipped when the activity
 * is rebuilt after a configuration change.
 */
package app.base;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.melvitix.ccc.network.datamodel.ErrorData;

import f9.ErrorBus;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import app.settings.ContextUtils;
import app.settings.DialogHelper;
import app.settings.UserSettings;

import kotlin.text.StringsKt;

public abstract class BaseActivity extends AppCompatActivity {
    public AlertDialog loadingDialog;
    /**
     * createViewModel runs on the first getViewModel call only; later calls return the same
     * object.
     */
    private final Lazy viewModelLazy = LazyKt.lazy(() -> createViewModel());
    private final Observer<ErrorData> errorObserver = errorData -> handleError(this, errorData);

    public BaseActivity() {
        // The map is created but not kept.
        new LinkedHashMap<>();
    }

    private static final void handleError(BaseActivity activity, ErrorData error) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (error != null) {
            boolean blank = true;
            // The text message is used unless it is null or blank. Only then is msgId used as a
            // string resource, and with neither, no toast appears.
            if (error.getMsgString() != null && !StringsKt.isBlank(error.getMsgString())) {
                blank = false;
            }
            if (!blank) {
                ContextUtils.showToast(activity, error.getMsgString(), null);
            } else if (error.getMsgId() != null) {
                String string = activity.getString(error.getMsgId().intValue());
                Intrinsics.checkNotNullExpressionValue(string, "getString(it.msgId)");
                ContextUtils.showToast(activity, string, null);
            }
            // Clears the bus after handling so the same error is not shown again. A cleared null
            // value passes the check above with no effect.
            ErrorBus.INSTANCE.getBus().setError(null);
            activity.dismissLoading();
        }
    }

    public final void dismissLoading() {
        getLoadingDialog().dismiss();
    }

    public final AlertDialog getLoadingDialog() {
        AlertDialog alertDialog = this.loadingDialog;
        if (alertDialog != null) {
            return alertDialog;
        }
        Intrinsics.throwUninitializedPropertyAccessException("loadingDialog");
        return null;
    }

    public ViewModel getViewModel() {
        return (ViewModel) this.viewModelLazy.getValue();
    }

    public final void setLoadingDialog(AlertDialog alertDialog) {
        Intrinsics.checkNotNullParameter(alertDialog, "<set-?>");
        this.loadingDialog = alertDialog;
    }

    public final void showLoading() {
        getLoadingDialog().show();
    }

    public void initViews() {
    }

    public void initData() {
    }

    protected ViewModel createViewModel() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created before the hooks so that initViews and initData can call showLoading.
        setLoadingDialog(DialogHelper.INSTANCE.createLoadingDialog(this));
        initViews();
        // On a rotation, onDestroy stored true, so the new instance has a bundle and the flag set
        // and skips initData. A first start has no bundle and runs it.
        if (bundle == null || !UserSettings.Companion.isConfigChange()) {
            initData();
        }
        UserSettings.Companion.setConfigChange(false);
    }

    @Override
    protected void onDestroy() {
        UserSettings.Companion.setConfigChange(isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ErrorBus.INSTANCE.getBus().removeObserver(this.errorObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Observing only between onResume and onPause means only the foreground activity shows
        // errors.
        ErrorBus.INSTANCE.getBus().observe(this, this.errorObserver);
    }
}
