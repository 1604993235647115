package app.reader.repository;

import app.settings.Crypto;

import mc.n_2;

/**
 * Supplies Crypto.Companion.getInstance() for the repository's crypto field.
 */
final class CryptoProvider extends n_2<Crypto> implements lc.a_2<Crypto> {
    public static final CryptoProvider INSTANCE = new CryptoProvider();

    @Override
    public final Crypto invoke() {
        return Crypto.Companion.getInstance();
    }

    CryptoProvider() {
        super(0);
    }
}
