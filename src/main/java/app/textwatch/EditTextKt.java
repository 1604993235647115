/*
 * Adds an EditText helper that runs a callback with the field's full text after every edit,
 * leaving the other two TextWatcher callbacks empty.
 */
package app.textwatch;

import kotlin.Unit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextKt {
    /**
     * Each call registers another watcher, so calling it twice on one field runs both actions on
     * every change.
     */
    public static final void addAfterTextChanged(EditText $this$addAfterTextChangedAction, Function1<? super String, Unit> textChangedAction) {
        Intrinsics.checkParameterIsNotNull($this$addAfterTextChangedAction, "$this$addAfterTextChangedAction");
        Intrinsics.checkParameterIsNotNull(textChangedAction, "textChangedAction");
        $this$addAfterTextChangedAction.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String text;
                if (editable != null) {
                    text = editable.toString();
                } else {
                    text = null;
                }
                // A null Editable is passed on as an empty string, so the action never receives
                // null.
                textChangedAction.invoke(text == null ? "" : text);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
    }
}
