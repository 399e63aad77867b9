/*
 * Keeps Android AccountManager accounts of one type in step with PortalAccount objects, each
 * stored as JSON in the account's user data under one key. loadAccounts and saveAccount fill an
 * in-memory map from account name to Account and register a single accounts-changed callback. When
 * the system account list changes, handleAccountsUpdated compares it with that map and with
 * AccountManager2's accounts. It then reports additions and removals to the optional
 * AccountListener.
 */
package unnamed;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AccountRepository {
    private static final String TAG = AccountRepository.class.getSimpleName();
    private static final String KEY_ACCOUNT_JSON = "key_account_json";
    /**
     * Accounts this repository has loaded, saved or seen added, keyed by account name;
     * handleAccountsUpdated uses it to spot new names and prunes names that disappear.
     */
    private Map<String, Account> mSavedAccounts;
    private String mAccountType;
    private AccountListener mListener;
    private OnAccountsUpdateListener mOnAccountsUpdateListener;

    /**
     * The listener may be null, because every callback path checks it first; an empty account type
     * fails the precondition check.
     */
    public AccountRepository(@NonNull String accountType,
                             AccountListener listener) {
        Preconditions.checkArgument(StringUtils.isNotEmpty(accountType),
                "Cannot create AccountLoader without a non-null, non-empty account string");

        mAccountType = accountType;
        mListener = listener;

        mSavedAccounts = new HashMap<>();
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    public Map<String, PortalAccount> loadAccounts() {
        Account[] accounts = AccountManager.get(AppContext.getApplicationContext()).getAccountsByType(mAccountType);
        Map<String, PortalAccount> portalAccountMap = new HashMap<>();

        for (Account account : accounts) {
            PortalAccount portalAccount = loadAccount(account);
            if (portalAccount != null) {
                mSavedAccounts.put(account.name, account);
                portalAccountMap.put(AccountManager2.getAccountKey(portalAccount), portalAccount);
            }
        }

        registerAccountsListener();

        return portalAccountMap;
    }

    /**
     * Returns null when the stored JSON cannot be parsed, so callers must check for null.
     */
    public PortalAccount loadAccount(Account account) {
        AccountManager accountManager = AccountManager.get(AppContext.getApplicationContext());
        String userData = accountManager.getUserData(account, KEY_ACCOUNT_JSON);

        PortalAccount portalAccount = null;
        try {
            portalAccount = new PortalAccount(userData);
        } catch (JSONException e) {
            Log.d(TAG, "Failed to create account");
        }

        return portalAccount;
    }

    /**
     * The account has no password and carries the JSON payload; because it is recorded locally
     * first, a later change callback does not report it as added.
     */
    public void saveAccount(PortalAccount portalAccount) {
        Account account = new Account(AccountManager2.getAccountKey(portalAccount), mAccountType);

        Bundle userData = new Bundle();
        userData.putString(KEY_ACCOUNT_JSON, portalAccount.toJson());

        mSavedAccounts.put(account.name, account);
        AccountManager.get(AppContext.getApplicationContext()).addAccountExplicitly(account, null, userData);

        registerAccountsListener();
    }

    /**
     * Queries AccountManager directly rather than the local map, so it also sees accounts added
     * elsewhere.
     */
    public boolean hasAccount(PortalAccount portalAccount) {
        AccountManager accountManager = AccountManager.get(AppContext.getApplicationContext());
        Account[] accounts = accountManager.getAccountsByType(mAccountType);

        boolean hasAccount = false;

        for (Account account : accounts) {
            if (StringUtils.areEqual(account.name, AccountManager2.getAccountKey(portalAccount))) {
                hasAccount = true;
                break;
            }
        }

        return hasAccount;
    }

    /**
     * Falls back to a new Account with the same name and type when it is not cached;
     * AccountManager matches accounts by name and type, so either form updates the stored JSON.
     */
    public void updateAccount(PortalAccount portalAccount) {
        Account account = mSavedAccounts.get(AccountManager2.getAccountKey(portalAccount));

        if (account == null) {
            account = new Account(AccountManager2.getAccountKey(portalAccount), mAccountType);
        }

        AccountManager.get(AppContext.getApplicationContext())
                .setUserData(account, KEY_ACCOUNT_JSON, portalAccount.toJson());
    }

    /**
     * Registers at most once; a null handler delivers callbacks on the main thread, and false
     * skips an immediate callback with the current accounts.
     */
    private void registerAccountsListener() {
        if (mOnAccountsUpdateListener == null) {
            mOnAccountsUpdateListener = new OnAccountsUpdateListener() {
                @Override
                public void onAccountsUpdated(Account[] accounts) {
                    handleAccountsUpdated(accounts);
                }
            };

            AccountManager.get(AppContext.getApplicationContext()).addOnAccountsUpdatedListener(mOnAccountsUpdateListener, null, false);
        }
    }

    /**
     * AccountManager passes accounts of every type, so only names of this repository's type are
     * considered.
     */
    private void handleAccountsUpdated(Account[] accounts) {
        Map<String, Account> accountMap = new HashMap<>();

        for (Account account : accounts) {
            if (StringUtils.areEqual(account.type, mAccountType)) {
                accountMap.put(account.name, account);

                // If the account hasn't been saved then retrieve it and save it.
                // And if the account can load, then pass it to the AccountListener if it exists.
                if (!mSavedAccounts.containsKey(account.name)) {
                    mSavedAccounts.put(account.name, account);
                    PortalAccount portalAccount = loadAccount(account);
                    if (portalAccount != null && mListener != null) {
                        mListener.onAccountAdded(loadAccount(account));
                    }
                }
            }
        }

        // Drops local entries whose accounts are no longer present.
        mSavedAccounts.keySet().retainAll(accountMap.keySet());

        // Removals are judged against AccountManager2's PortalAccounts, not the local map; for
        // example, with keys a and b known and only a present, b is reported.
        List<PortalAccount> accountsToRemove = new ArrayList<>();
        for (PortalAccount savedAccount : AccountManager2.getInstance().getAccounts()) {
            if (!accountMap.containsKey(AccountManager2.getAccountKey(savedAccount))) {
                accountsToRemove.add(savedAccount);
            }
        }

        // Notify the listener of removed accounts
        if (mListener != null) {
            for (PortalAccount removedAccounts : accountsToRemove) {
                mListener.onAccountRemoved(removedAccounts);
            }
        }
    }


    public interface AccountListener {
        void onAccountAdded(@NonNull PortalAccount portalAccount);
        void onAccountRemoved(@NonNull PortalAccount portalAccount);
    }
}
