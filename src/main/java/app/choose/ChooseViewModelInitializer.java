package app.choose;

import app.connect.AppRepository;

import o.p.a.a;
import o.p.b.h;

/* compiled from: ChooseViewModel.kt */
public final class ChooseViewModelInitializer extends h implements a<AppRepository> {
    public static final ChooseViewModelInitializer INSTANCE = new ChooseViewModelInitializer();

    public ChooseViewModelInitializer() {
        super(0);
    }

    /**
     * Each call builds a new AppRepository. Sharing one instance is left to the caller.
     */
    @Override
    public final AppRepository invoke() {
        return new AppRepository();
    }
}
