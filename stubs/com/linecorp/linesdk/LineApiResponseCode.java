// Stand-in for the LINE SDK's LineApiResponseCode (the LINE SDK is served by no registry, and
// LINE's login service can't be reached here): the outcomes the app tells apart.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    INTERNAL_ERROR
}
