/*
 * Supplies MainViewModel instances built on the primary provider from AppProviders;
 * DeleteAccountFragment wraps INSTANCE in CreatorViewModelFactory for its lazy view model lookup.
 */
package app.account;

import app.network.callback.AppProviders;

import app.melvitix.viewmodel.MainViewModel;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ViewModelFactory extends Lambda<MainViewModel> implements Function0<MainViewModel> {
    
    public static final ViewModelFactory INSTANCE = new ViewModelFactory();
    
    @Override
    public final MainViewModel invoke() {
        return new MainViewModel(AppProviders.INSTANCE.getPrimaryProvider());
    }
    
    ViewModelFactory() {
        super(0);
    }
    
}
