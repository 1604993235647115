/*
 * Declares a generic type with three argument type parameters and a result type R, adding no
 * members of its own.
 */
package lc;

public interface q_2<P1, P2, P3, R> extends ac.c_2<R> {
}
