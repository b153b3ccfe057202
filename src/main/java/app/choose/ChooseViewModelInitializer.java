/*
 * Supplies the initializer for the view model's lazy repository. INSTANCE is shared and stateless,
 * and each invoke builds a new AppRepository. super(0) records that the function takes no
 * arguments.
 */
package app.choose;

import app.connect.AppRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChooseViewModelInitializer extends Lambda<AppRepository> implements Function0<AppRepository> {
    public static final ChooseViewModelInitializer INSTANCE = new ChooseViewModelInitializer();

    public ChooseViewModelInitializer() {
        super(0);
    }

    @Override
    public final AppRepository invoke() {
        return new AppRepository();
    }
}
