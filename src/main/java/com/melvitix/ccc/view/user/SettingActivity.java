/*
 * Two view models drive the screen: MainViewModel supplies user info, the reply-notification flag,
 * cache clearing and logout, and NotificationViewModel supplies the device's push status. Each
 * switch takes its state from LiveData through setChecked, and the user's own toggles go back to
 * the view model through a listener that setChecked removes and then reattaches. Buttons run
 * through ClickGuard, and subpages are stacked over the settings by showPage. The two loads at the
 * end of onCreate come after every observer has been registered.
 */
package com.melvitix.ccc.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.melvitix.ccc.R;
import com.melvitix.ccc.fake_data.AboutDataKt;
import com.melvitix.ccc.view.WebViewActivity;

import app.account.DeleteAccountFragment;
import app.base.BaseActivity;
import app.melvitix.viewmodel.MainViewModel;
import app.network.callback.AppProviders;
import app.network.callback.CreatorViewModelFactory;
import app.notify.NotificationRepositoryImpl;
import app.notify.NotificationViewModel;
import app.settings.ClickGuard;
import app.settings.ContextUtils;
import kotlin.Unit;
import kotlin.text.StringsKt;
import password.EditPasswordFragment;
import session.AppState;
import ui.service.ServiceFragment;

/**
 * Settings: push notifications for this device (app/notify, by its FCM token), reply
 * notifications, clearing the cache, changing the password, the terms of service, the help
 * articles, deleting the account and logout. The password, help and deletion pages open in
 * vgSettingContainer. Once the session ends (logout or a deleted account) the screen closes with
 * "isLogout".
 */
public final class SettingActivity extends BaseActivity {
    private MainViewModel viewModel;
    private NotificationViewModel notificationViewModel;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        // ViewModelProvider calls the factory only when this activity's store has no MainViewModel
        // yet, so a recreated activity, such as one rebuilt after rotation, keeps the same
        // instance and its loaded data.
        viewModel = new ViewModelProvider(this, new CreatorViewModelFactory<>(() -> new MainViewModel(AppProviders.INSTANCE.getPrimaryProvider()))).get(MainViewModel.class);
        notificationViewModel = new ViewModelProvider(this, new CreatorViewModelFactory<>(() -> new NotificationViewModel(new NotificationRepositoryImpl()))).get(NotificationViewModel.class);

        SwitchCompat pushSwitch = findViewById(R.id.switchPushSetting);
        // The listener is kept in a variable so setChecked can reattach this same instance after
        // it shows a value from the server.
        CompoundButton.OnCheckedChangeListener pushListener = (button, checked) -> notificationViewModel.updateStatus(checked);
        notificationViewModel.getStatus().observe(this, on -> setChecked(pushSwitch, on, pushListener));
        SwitchCompat replySwitch = findViewById(R.id.switchReplySetting);
        CompoundButton.OnCheckedChangeListener replyListener = (button, checked) -> viewModel.setPushEnabled(checked);
        // The reply switch has two sources, user info and notificationOn, and whichever arrives
        // last sets it. It shows on only when reply_notification_setting equals 1, so null, 0 or
        // any other number shows off.
        viewModel.getUserInfo().observe(this, info -> setChecked(replySwitch, info.getReply_notification_setting() != null && info.getReply_notification_setting() == 1, replyListener));
        viewModel.getNotificationOn().observe(this, on -> setChecked(replySwitch, on, replyListener));
        viewModel.getLoginResult().observe(this, result -> {
            String token = AppState.INSTANCE.getToken();
            // This counts as a logout only when the result is a failure and the token is null or
            // blank. A failed result while a token remains leaves the screen open.
            if (result != null && !result.isSuccess() && (token == null || StringsKt.isBlank(token))) {
                setResult(RESULT_OK, new Intent().putExtra("isLogout", true));
                finish();
            }
        });

        // Each lambda returns Unit.INSTANCE because the Kotlin function type expects Unit when the
        // listener is written in Java.
        ClickGuard.setGuardedClickListener(findViewById(R.id.imgBackSetting), () -> {
            finish();
            return Unit.INSTANCE;
        });
        ClickGuard.setGuardedClickListener(findViewById(R.id.btnClearCacheSetting), () -> {
            viewModel.clearCache();
            // The toast appears straight after clearCache is called and does not wait for any
            // result from it.
            ContextUtils.showToast(this, getString(R.string.setting_cache_cleared), null);
            return Unit.INSTANCE;
        });
        ClickGuard.setGuardedClickListener(findViewById(R.id.btnEditPasswordSetting), () -> {
            showPage(new EditPasswordFragment(), "editPassword");
            return Unit.INSTANCE;
        });
        ClickGuard.setGuardedClickListener(findViewById(R.id.btnTermsSetting), () -> {
            // The terms URL is the base URL string joined with the path string and is passed under
            // the extra "Url".
            startActivity(new Intent(this, WebViewActivity.class).putExtra("Url", getString(R.string.web_base_url) + getString(R.string.terms_service_path)));
            return Unit.INSTANCE;
        });
        ClickGuard.setGuardedClickListener(findViewById(R.id.btnServiceSetting), () -> {
            Fragment fragment = new ServiceFragment();
            Bundle args = new Bundle();
            args.putString("title", getString(R.string.setting_service));
            // The service articles travel to ServiceFragment as a Gson JSON string under the key
            // "artitles".
            args.putString("artitles", new Gson().toJson(AboutDataKt.getServiceArticles()));
            fragment.setArguments(args);
            showPage(fragment, "service");
            return Unit.INSTANCE;
        });
        ClickGuard.setGuardedClickListener(findViewById(R.id.btnDeleteAccountSetting), () -> {
            showPage(new DeleteAccountFragment(), "deleteAccount");
            return Unit.INSTANCE;
        });
        ClickGuard.setGuardedClickListener(findViewById(R.id.btnLogoutSetting), () -> {
            viewModel.logoutUser();
            return Unit.INSTANCE;
        });

        // These first loads fill the observers registered above.
        notificationViewModel.refreshStatus();
        viewModel.fetchUserInfo();
    }

    /** Shows a state from the server without sending it back. */
    private static void setChecked(SwitchCompat view, Boolean on, CompoundButton.OnCheckedChangeListener listener) {
        // The order matters. If the listener were still attached, setChecked would fire it and
        // send the server's own value back as an update. A null state shows as off.
        view.setOnCheckedChangeListener(null);
        view.setChecked(on != null && on);
        view.setOnCheckedChangeListener(listener);
    }

    private void showPage(Fragment fragment, String tag) {
        // The page is added rather than replaced, so the settings stay underneath. The back-stack
        // entry makes Back remove the page before it closes the activity.
        getSupportFragmentManager().beginTransaction().add(R.id.vgSettingContainer, fragment, tag).addToBackStack(tag).commit();
    }
}
