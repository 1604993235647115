/*
 * Provides the shared content cipher on demand. The repository wraps INSTANCE in lazy, so
 * getInstance runs only on the first getCrypto call.
 */
package app.reader.repository;

import app.settings.ContentCipher;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies ContentCipher.Companion.getInstance() for the repository's crypto field.
 */
final class CryptoProvider extends Lambda<ContentCipher> implements kotlin.jvm.functions.Function0<ContentCipher> {
    public static final CryptoProvider INSTANCE = new CryptoProvider();

    @Override
    public final ContentCipher invoke() {
        return ContentCipher.Companion.getInstance();
    }

    CryptoProvider() {
        super(0);
    }
}
