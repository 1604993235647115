/*
 * A single shared `Function0` that builds a `MainViewModel` from the app's primary provider.
 * `NotificationDeleteFragment` wraps it in a `CreatorViewModelFactory`.
 */
package app.notification;

import app.network.callback.AppProviders;

import kotlin.jvm.functions.Function0;

import app.melvitix.viewmodel.MainViewModel;

import kotlin.jvm.internal.Lambda;

final class ViewModelFactoryHolder extends Lambda<MainViewModel> implements Function0<MainViewModel> {
    public static final ViewModelFactoryHolder instance;

    static {
        instance = new ViewModelFactoryHolder();
    }

    ViewModelFactoryHolder() {
        super(0);
    }

    @Override
    public final MainViewModel invoke() {
        return new MainViewModel(AppProviders.INSTANCE.getPrimaryProvider());
    }
}
