package app.reader.repository;

import app.settings.Crypto;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies Crypto.Companion.getInstance() for the repository's crypto field.
 */
final class CryptoProvider extends Lambda<Crypto> implements kotlin.jvm.functions.Function0<Crypto> {
    public static final CryptoProvider INSTANCE = new CryptoProvider();

    @Override
    public final Crypto invoke() {
        return Crypto.Companion.getInstance();
    }

    CryptoProvider() {
        super(0);
    }
}
