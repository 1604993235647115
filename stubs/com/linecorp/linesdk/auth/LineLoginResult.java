// Stand-in for the LINE SDK's LineLoginResult (the LINE SDK is served by no registry, and LINE's
// login service can't be reached here).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineIdToken;

public final class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineIdToken lineIdToken;

    LineLoginResult(LineApiResponseCode responseCode, LineIdToken lineIdToken) {
        this.responseCode = responseCode;
        this.lineIdToken = lineIdToken;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineIdToken getLineIdToken() {
        return lineIdToken;
    }
}
