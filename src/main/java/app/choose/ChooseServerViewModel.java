/*
 * Holds the state of the server choice screen. serverList is a LiveData of country server entries
 * that observers watch. The repository is built lazily on the first getRepository or getHelper
 * call and then reused.
 */
package app.choose;

import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo;

import app.base.BaseViewModel;
import app.connect.AppRepository;

import java.util.ArrayList;

import androidx.lifecycle.MutableLiveData;
import kotlin.Lazy;

public final class ChooseServerViewModel extends BaseViewModel<AppRepository> {
    /**
     * Kotlin's default lazy runs ChooseViewModelInitializer at most once, so every later getValue
     * returns the same AppRepository.
     */
    public final Lazy<AppRepository> repositoryDelegate = kotlin.LazyKt.lazy(ChooseViewModelInitializer.INSTANCE);
    public final MutableLiveData<ArrayList<CountryServeryInfo>> serverList = new MutableLiveData<>();

    public AppRepository getRepository() {
        return this.repositoryDelegate.getValue();
    }

    @Override
    public AppRepository getHelper() {
        return getRepository();
    }
}
