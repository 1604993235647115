package app.result;

/**
 * Empty generic base class bound to a result type; it declares no members.
 */
public abstract class ResultSupport<R extends Result> {
}
