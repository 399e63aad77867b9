package unnamed;

import android.databinding.Bindable;

public class AccountViewModel extends BaseViewModel {
    /**
     * Package-private field. Assigning it directly sends no property change.
     */
    Account2 account;

    @Bindable
    public Account2 getAccount() {
        return account;
    }

    protected AccountViewModel() {
        super(0);
    }
}
