package app.advert;

import o.k_2;
import o.p.b.h;

/**
 * Shared callback that does nothing. It is used when showAdvert is called without one.
 */
public final class NoOpCallback extends h implements o.p.a.a<k_2> {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        super(0);
    }

    @Override
    public final k_2 invoke() {
        return k_2.a;
    }
}
