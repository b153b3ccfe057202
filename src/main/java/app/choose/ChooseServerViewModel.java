package app.choose;

import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo;

import app.base.BaseViewModel;
import app.connect.AppRepository;

import java.util.ArrayList;

import l.r.r_2;
import o.d;

/* compiled from: ChooseViewModel.kt */
public final class ChooseServerViewModel extends BaseViewModel<AppRepository> {
    public final d viewModelDelegate = g.e.b.d.a.j0(ChooseViewModelInitializer.INSTANCE);
    public final r_2<ArrayList<CountryServeryInfo>> serverList = new r_2<>();

    /**
     * Despite its name, this returns the AppRepository held by viewModelDelegate, not a view
     * model.
     */
    public AppRepository getViewModel() {
        return (AppRepository) this.viewModelDelegate.getValue();
    }
}
