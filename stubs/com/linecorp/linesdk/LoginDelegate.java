// Stand-in for the LINE SDK's LoginDelegate (the LINE SDK is served by no registry): the handle a
// LoginButton is given. The login's result comes back through the host's onActivityResult, which
// reads it with LineLoginApi.
package com.linecorp.linesdk;

public interface LoginDelegate {
    final class Factory {
        private Factory() {
        }

        public static LoginDelegate create() {
            return new LoginDelegate() {
            };
        }
    }
}
