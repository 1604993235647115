/*
 * Declares no methods, so it serves only as a shared type.
 */
package com.melvitix.ccc.network.datamodel;

public interface IReadData {
}
