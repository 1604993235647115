/*
 * Declares a generic contract whose method d takes arguments of types P1 and P2 and returns R.
 */
package lc;

public interface p_2<P1, P2, R> extends ac.c_2<R> {

    R d(P1 p1, P2 p2);
}
