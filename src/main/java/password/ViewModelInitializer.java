/*
 * Supplies the MainViewModel construction used by CreatorViewModelFactory in EditPasswordFragment.
 * Each invoke builds a new model from AppProviders' primary provider.
 */
package password;

import app.network.callback.AppProviders;
import app.melvitix.viewmodel.MainViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ViewModelInitializer extends Lambda<MainViewModel> implements Function0<MainViewModel> {
    public static final ViewModelInitializer INSTANCE = new ViewModelInitializer();

    ViewModelInitializer() {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
    }

    @Override 
    public final MainViewModel invoke() {
        return new MainViewModel(AppProviders.INSTANCE.getPrimaryProvider());
    }
}
