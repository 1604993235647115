/*
 * Packs one button and one link into a Kotlin function that takes no arguments. Invoking it builds
 * an ACTION_VIEW intent whose data is the link parsed as a URI, starts it from the button's
 * context, and returns Unit.
 */
package author;

import kotlin.Unit;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.AppCompatImageButton;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class OpenLinkAction extends Lambda implements Function0 {
    final AppCompatImageButton $button;
    final String $link;

    public final void openLink() {
        Intent intent = new Intent();
        String str = this.$link;
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(str));
        this.$button.getContext().startActivity(intent);
    }

    @Override
    public Object invoke() {
        openLink();
        return Unit.INSTANCE;
    }

    OpenLinkAction(AppCompatImageButton appCompatImageButton, String str) {
        // super(0) declares the lambda's arity as zero arguments, which matches Function0.
        super(0);
        this.$button = appCompatImageButton;
        this.$link = str;
    }
}
