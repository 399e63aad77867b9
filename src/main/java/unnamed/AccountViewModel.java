/*
 * Exposes a portal account to data binding and passes 0 to the BaseViewModel constructor.
 */
package unnamed;

import android.databinding.Bindable;

public class AccountViewModel extends BaseViewModel {
    PortalAccount account;

    @Bindable
    public PortalAccount getAccount() {
        return account;
    }

    protected AccountViewModel() {
        super(0);
    }
}
