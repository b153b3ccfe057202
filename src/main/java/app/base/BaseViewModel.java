/*
 * A ViewModel base whose subclasses expose a helper typed as a SpaceServiceBase subclass.
 */
package app.base;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel<R extends SpaceServiceBase> extends ViewModel {
    public abstract R getHelper();

}
