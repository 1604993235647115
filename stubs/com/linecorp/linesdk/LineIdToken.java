// Stand-in for the LINE SDK's LineIdToken (the LINE SDK is served by no registry, and LINE's
// login service can't be reached here): the raw ID token of a LINE login.
package com.linecorp.linesdk;

public final class LineIdToken {
    private final String rawString;

    public LineIdToken(String rawString) {
        this.rawString = rawString;
    }

    public String getRawString() {
        return rawString;
    }
}
