/*
 * Lets a SingleArgFunction be used where a MappingFunction is expected: apply hands its argument
 * to invoke and returns the result unchanged.
 */
package function;

import function2.SingleArgFunction;

import mapping.MappingFunction;

final class FunctionAdapter implements MappingFunction {
    private final SingleArgFunction function;

    FunctionAdapter(SingleArgFunction function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object obj) {
        return this.function.invoke(obj);
    }
}
