package unnamed;

import android.Manifest;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.util.Log;

import com.esri.appframework.R;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * AccountManager2
 *
 * <h2>Observed Properties</h2>
 * <ul>
 * <li><strong>PROPERTY_ACCOUNTS</strong> - "accounts"</li>
 * <li><strong>PROPERTY_ACTIVE_ACCOUNT</strong> - "activeAccount"</li>
 * </ul>
 */
public class AccountManager2 implements PropertyObservable, AccountRepository.AccountListener
{
	private static AccountManager2 sAccountManager;
	private static final String TAG = AccountManager2.class.getSimpleName();

	/**
	 * Joins username and portal URL. For example, username "jo" with portal URL "P" gives the key
	 * "jo - P".
	 */
	public static final String ACCOUNT_KEY_SEPARATOR = " - ";
	public static final String PROPERTY_ACCOUNTS = "accounts";
	public static final String PROPERTY_ACTIVE_ACCOUNT = "activeAccount";

	private PropertyChangeSupport mPropertyChangeSupport;

	/**
	 * Keyed by getAccountKey, so accounts with the same username and portal URL replace each
	 * other. loadAccounts() swaps in a whole new map.
	 */
	private Map<String, PortalAccount> mAccounts;
	private PortalAccount mActiveAccount;
	/**
	 * Created on the first addValidationLayer call; null means no validation runs. The layer count
	 * is fixed when a validation starts, so layers added mid-run are not applied to that run.
	 */
	private CopyOnWriteArrayList<ItemLoader> mAccountValidationLayers;
	private AccountRepository mAccountLoader;
	private AccountDetailsCache mAccountDetailsCache;

	/**
	 * Created lazily on the first call; every later call returns the same instance.
	 */
	public static AccountManager2 getInstance()
	{
		if (sAccountManager == null)
		{
			sAccountManager = new AccountManager2();
		}

		return sAccountManager;
	}

	public static String getAccountKey(PortalAccount account)
	{
		return account.getUsername() + ACCOUNT_KEY_SEPARATOR + account.getPortalUrl();
	}

	private AccountManager2()
	{
		mPropertyChangeSupport = new PropertyChangeSupport(this);
		mAccounts = new HashMap<>();
		mAccountDetailsCache = AccountDetailsCache.getInstance();
	}

	@Override
	public void addPropertyListener(String propertyName, PropertyChangeListener listener)
	{
		mPropertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	@Override
	public void removePropertyListener(String propertyName, PropertyChangeListener listener)
	{
		mPropertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Add an account validation layer
	 *
	 * @param accountLoader The validation layer to add
	 * @return The AccountManager (to enable chaining)
	 */
	public AccountManager2 addValidationLayer(@NonNull ItemLoader accountLoader)
	{
		if (mAccountValidationLayers == null)
		{
			mAccountValidationLayers = new CopyOnWriteArrayList<>();
		}

		// Adding the same loader twice has no effect. Layers run in the order they were added.
		mAccountValidationLayers.addIfAbsent(accountLoader);

		return this;
	}

	/**
	 * Creates an Account for the selected Portal
	 *
	 * @param portal The Portal to be used by the account.
	 * @return A newly created Account.
	 */
	@NonNull
	public PortalAccount createAccount(@NonNull Portal portal)
	{
		Preconditions.requireNonNull(portal, "Cannot create account from a null portal");

		return new PortalAccount(portal);
	}

	/**
	 * PropertyChangeSupport drops events whose old and new values are equal and non-null, so
	 * setting the same account again notifies no one.
	 */
	public void setActiveAccount(PortalAccount newAccount)
	{
		PortalAccount oldAccount = mActiveAccount;
		mActiveAccount = newAccount;

		notifyActiveAccountChanged(mActiveAccount, oldAccount);
	}

	/**
	 * Sign into the specified portal
	 *
	 * @param context        The Android Context for this action
	 * @param portal         The portal to sign in
	 * @param signInListener A listener to send notifies to & report login status to
	 */
	public void signIn(@NonNull Context context, @NonNull Portal portal, final SignInCallback signInListener)
	{
		//assert preconditions
		Preconditions.checkState(portal.getLoadStatus() == LoadStatus.LOADED, "Portal must be loaded to sign in");

		// Uses the given loaded portal as it is. Unlike the URL overloads, this path does not
		// check the network, register OAuth or touch the credential cache.
		PortalAccount account = createAccount(portal);
		validateAccount(account, new FutureCallback<PortalAccount>()
		{
			@Override
			public void onSuccess(PortalAccount account)
			{
				addAccount(account);
				notifySignIn(account, signInListener);
			}

			@Override
			public void onFailure(@NonNull Throwable e)
			{
				// The account is reported as null because nothing was added.
				notifySignInFailure(null, e, signInListener);
			}
		});
	}

	/**
	 * Sign into the given portal with the given username and password.
	 *
	 * @param context        The Android Context for this action
	 * @param portalUrl      The portal to sign in
	 * @param username       The name of the user
	 * @param password       The user's password
	 * @param signInListener A listener to send notifies to & report login status to
	 */
	public void signIn(@NonNull Context context, @NonNull String portalUrl, @NonNull String username, @NonNull String password,
					   final SignInCallback signInListener)
	{
		final Credential credential = CredentialSerializer.createUserCredential(username, password);

		//perform the portal sign in
		signIn(context, portalUrl, credential, signInListener);
	}

	/**
	 * Sign into the specified portal with the provided credential
	 *
	 * @param context        The Android Context for this action
	 * @param portalUrl      The portal to sign in
	 * @param credential     The credential for portal sign in
	 * @param signInListener A listener to send notifies to & report login status to
	 */
	public void signIn(@NonNull final Context context, @NonNull String portalUrl, @NonNull final Credential credential,
					   final SignInCallback signInListener)
	{
		//check for network and if not available then return error
		if (!NetworkUtils.isNetworkAvailable(context))
		{
			// Fails before any OAuth registration or credential-cache change takes place.
			Throwable e = new NetworkErrorException(context.getString(R.string.eaf_no_internet_connection));
			notifySignInFailure(null, e, signInListener);
			return;
		}

		// register oauth config and return true if ready for loading a portal
		if (registerOAuth(context, portalUrl, signInListener))
		{
			// save current credential cache
			final String credentialCacheJson = AuthenticationManager.CredentialCache.toJson();

			// purge credential cache
			clearCredentialCache();

			// The credential cache was emptied so that this load authenticates only with this
			// credential. The saved JSON is restored on each failure path but not on success.
			Portal portal = new Portal(portalUrl);
			portal.setCredential(credential);

			//load the portal asynchronously with the provided credentials to validate sign in
			final LoadableFuture<Portal> portalFuture = new LoadableFuture<>(portal);
			// The callback is attached before load() starts the work.
			Futures.addCallback(portalFuture, new FutureCallback<Portal>()
			{
				@Override
				public void onSuccess(Portal portal)
				{
					PortalAccount account = createAccount(portal);
					validateAccount(account, new FutureCallback<PortalAccount>()
					{
						@Override
						public void onSuccess(PortalAccount account)
						{
							// On success the account joins mAccounts, but it is neither made
							// active nor persisted here.
							addAccount(account);
							notifySignIn(account, signInListener);
						}

						@Override
						public void onFailure(@NonNull Throwable e)
						{
							// restore credential cache before sending error
							restoreCredentialCache(credentialCacheJson);

							// send result back to initiator of sign in
							notifySignInFailure(null, e, signInListener);
						}
					});
				}

				@Override
				public void onFailure(@NonNull Throwable e)
				{
					// restore credential cache before sending error
					restoreCredentialCache(credentialCacheJson);

					// send result back to initiator of sign in
					notifySignInFailure(null, e, signInListener);
				}
			});

			//start the portal loading
			portalFuture.load();
		}
	}

	/**
	 * Sign into the specified account
	 *
	 * @param context        The Android Context for this action
	 * @param account        The PortalAccount to sign in
	 * @param signInListener A listener to send notifies to & report login status to
	 */
	public void signInAccount(@NonNull final Context context, @NonNull final PortalAccount account, final SignInCallback signInListener)
	{
		signInAccount(context, account, signInListener, true);
	}

	/**
	 * Sign into the account. If requiresInternetConnection is false and no network is available,
	 * the account is validated without loading the portal.
	 *
	 * @param context        The Android Context for this action
	 * @param account        The Account to be subject of the sign in attempt
	 * @param signInListener A listener to send notifies to & report login status to
	 */
	public void signInAccount(@NonNull final Context context, @NonNull final PortalAccount account, final SignInCallback signInListener,
							  final boolean requiresInternetConnection)
	{
		// Success reports the caller's account object, not the one handed back by the validators.
		final FutureCallback<PortalAccount> callback = new FutureCallback<PortalAccount>()
		{
			@Override
			public void onSuccess(PortalAccount a)
			{
				notifySignIn(account, signInListener);
			}

			@Override
			public void onFailure(@NonNull Throwable e)
			{
				notifySignInFailure(account, e, signInListener);
			}
		};

		//short-circuit the call to portal login if no internet connectivity
		if (!requiresInternetConnection && !NetworkUtils.isNetworkAvailable(context))
		{
			// When offline use is allowed, this skips OAuth, the portal load and all cache
			// changes, and validates the stored account as it is.
			validateAccount(account, callback);
			return;
		}

		// register oauth config and return true if ready for loading a portal
		if (registerOAuth(context, account.getPortalUrl(), signInListener))
		{
			// save current credential cache
			final String credentialCacheJson = AuthenticationManager.CredentialCache.toJson();

			// purge credential cache
			clearCredentialCache();

			Portal portal = new Portal(account.getPortalUrl());
			portal.setCredential(account.getCredential());

			// temporarily replace the authentication challenge handler
			final AuthenticationChallengeHandler existingHandler = AuthenticationManager.getAuthenticationChallengeHandler();
			// The global handler is swapped only for the duration of this load. Both callbacks
			// restore it first, so later steps cannot leave the temporary handler installed.
			AuthenticationChallengeHandler tempHandler = new FilteringChallengeHandler(existingHandler);
			AuthenticationManager.setAuthenticationChallengeHandler(tempHandler);

			// A validation failure restores the credential cache before the error is sent.
			final FutureCallback<PortalAccount> validationCallback = new FutureCallback<PortalAccount>()
			{
				@Override
				public void onSuccess(PortalAccount a)
				{
					callback.onSuccess(a);
				}

				@Override
				public void onFailure(@NonNull Throwable e)
				{
					restoreCredentialCache(credentialCacheJson);
					callback.onFailure(e);
				}
			};

			final LoadableFuture<Portal> portalFuture = new LoadableFuture<>(portal);
			Futures.addCallback(portalFuture, new FutureCallback<Portal>()
			{
				@Override
				public void onSuccess(Portal portal)
				{
					// restore original authentication challenge handler
					AuthenticationManager.setAuthenticationChallengeHandler(existingHandler);

					// sign in succeeded
					account.initialize(portal);
					// The account now holds the freshly loaded portal, so validation sees the
					// current portal state.
					validateAccount(account, validationCallback);
				}

				@Override
				public void onFailure(@NonNull Throwable e)
				{
					// restore original authentication challenge handler
					AuthenticationManager.setAuthenticationChallengeHandler(existingHandler);

					// When offline use is allowed, a network failure still goes on to validation,
					// with the error kept on the account.
					if (!requiresInternetConnection && NetworkUtils.isNetworkError(e))
					{
						account.setPortalLoadError(e);
						validateAccount(account, validationCallback);
					}
					else
					{
						// restore credential cache before sending error
						restoreCredentialCache(credentialCacheJson);

						// A portal load failure reports a null account, while a validation failure
						// reports the account itself.
						notifySignInFailure(null, e, signInListener);
					}
				}
			});

			portalFuture.load();
		}
	}

	/**
	 * Remove the specified account from our registry.
	 *
	 * @param account the account to remove
	 */
	public void removeAccount(@NonNull PortalAccount account)
	{
		// Credentials are cleared only when the active account, compared by reference, is removed.
		if (account == getActiveAccount())
		{
			clearCredentialCache();
		}

		String key = getAccountKey(account);
		// Removal is by key, so a different object with the same username and portal URL is
		// removed as well.
		mAccounts.remove(key);

		// removing active account?
		if (mActiveAccount == account)
		{
			// The active-account event fires before the accounts event.
			mActiveAccount = null;
			notifyActiveAccountChanged(mActiveAccount, account);
		}

		notifyAccountsChanged();
	}

	public void addAccount(@NonNull PortalAccount portalAccount)
	{
		// Guards against null in spite of the @NonNull annotation.
		if (portalAccount != null)
		{
			String key = getAccountKey(portalAccount);
			mAccounts.put(key, portalAccount);

			notifyAccountsChanged();
		}
	}

	/**
	 * Returns a list of accounts that are currently known by the AccountManager.
	 *
	 * @return A List of Account objects
	 */
	public List<PortalAccount> getAccounts()
	{
		// Returns a read-only snapshot in HashMap order. Later changes to the manager are not
		// reflected in it.
		return unmodifiableAccounts();
	}

	/**
	 * Returns the active account or null if no account is active
	 *
	 * @return the active account or null if there is no active account
	 */
	public PortalAccount getActiveAccount()
	{
		return mActiveAccount;
	}

	/**
	 * Searches for a PortalAccount by username and portal url
	 *
	 * @param accountKey The account key containing both userName and portalUrl (i.e. getAccountKey)
	 * @return The discovered account, or null if not found
	 */
	public PortalAccount findAccount(@NonNull String accountKey)
	{
		PortalAccount account = null;

		// Compares keys recomputed from each account's current username and portal URL, not the
		// keys stored in the map.
		for (PortalAccount portalAccount : mAccounts.values())
		{
			String key = getAccountKey(portalAccount);

			if (StringUtils.areEqual(key, accountKey))
			{
				account = portalAccount;
				break;
			}
		}

		return account;
	}

	@RequiresPermission(Manifest.permission.GET_ACCOUNTS)
	public void loadAccounts()
	{
		// initialize the account repository if necessary
		if (mAccountLoader == null)
		{
			// The repository is created once and shared by loadAccounts and saveAccount. This
			// manager receives its add and remove callbacks.
			String accountType = AppContext.getApplicationContext().getResources().
					getString(R.string.eaf_account_type_key);
			mAccountLoader = new AccountRepository(accountType, this);
		}

		// Replaces the in-memory map wholesale, so accounts added without being saved are dropped.
		// No accounts event is fired here.
		mAccounts = mAccountLoader.loadAccounts();
	}

	@RequiresPermission(Manifest.permission.GET_ACCOUNTS)
	public void saveAccount(@NonNull PortalAccount account)
	{
		// initialize the account repository if necessary
		if (mAccountLoader == null)
		{
			String accountType = AppContext.getApplicationContext().getResources().
					getString(R.string.eaf_account_type_key);
			mAccountLoader = new AccountRepository(accountType, this);
		}

		// Existing accounts are updated rather than saved a second time.
		if (mAccountLoader.hasAccount(account))
		{
			mAccountLoader.updateAccount(account);
		}
		else
		{
			mAccountLoader.saveAccount(account);
		}
	}

	/**
	 * Called when an account is added
	 *
	 * @param account The added account
	 */
	@Override
	public void onAccountAdded(@NonNull PortalAccount account)
	{
		Log.d(TAG, "Account was added: " + account.getFullname());

		// Repository changes go through the same path as local ones, so the map and listeners stay
		// in step.
		addAccount(account);
	}

	/**
	 * Called when an account is removed
	 *
	 * @param account The removed account
	 */
	@Override
	public void onAccountRemoved(@NonNull PortalAccount account)
	{
		Log.d(TAG, "Account was removed: " + account.getFullname());

		// Goes through removeAccount, so removing the active account also clears credentials and
		// resets the active account.
		removeAccount(account);
	}

	private List<PortalAccount> unmodifiableAccounts()
	{
		return Collections.unmodifiableList(new ArrayList<PortalAccount>(mAccounts.values()));
	}

	private void notifyAccountsChanged()
	{
		mPropertyChangeSupport.firePropertyChange(PROPERTY_ACCOUNTS, null, mAccounts);
	}

	private void notifyActiveAccountChanged(PortalAccount newAccount, PortalAccount oldAccount)
	{
		mPropertyChangeSupport.firePropertyChange(PROPERTY_ACTIVE_ACCOUNT, oldAccount, newAccount);
	}

	private void validateAccount(PortalAccount account, FutureCallback<PortalAccount> callback)
	{
		// With no layers, success is reported synchronously on the caller's thread.
		if (mAccountValidationLayers == null || mAccountValidationLayers.size() == 0)
		{
			callback.onSuccess(account);
			return;
		}

		// run each validation layer in turn, starting with the first
		ValidationStep validationStep = new ValidationStep(account, 0,
				mAccountValidationLayers.size() - 1, callback);
		// Layers run one after another: each success advances to the next, and the first error
		// ends the chain. With 3 layers the indices run 0 to 2, and success at index 2 completes
		// the run.
		runValidation(account, validationStep);
	}

	/**
	 * Runs the current validation step
	 *
	 * @param userAccount    The currently selected account being used to login
	 * @param validationStep The validation step to run
	 */
	private void runValidation(PortalAccount userAccount, @NonNull ValidationStep validationStep)
	{
		int currentValidationLayerIndex = validationStep.getLayerIndex();
		ItemLoader loader = mAccountValidationLayers.get(currentValidationLayerIndex);
		loader.loadItem(userAccount, validationStep);
	}

	private void clearCredentialCache()
	{
		AuthenticationManager.CredentialCache.clear();
	}

	private void restoreCredentialCache(String credentialCacheJson)
	{
		AuthenticationManager.CredentialCache.restoreFromJson(credentialCacheJson);
	}

	/**
	 * Register the oauth configuration for the portal
	 *
	 * @param context    Application context
	 * @param portalUrl  Server portal for sign in
	 * @param signInListener A listener to handle notifying callbacks
	 * @return True if the Portal is ready for loading; false if an error occurs
	 */
	private boolean registerOAuth(@NonNull Context context, String portalUrl, final SignInCallback signInListener)
	{
		// Returns false only after the failure has already been reported, so callers just stop.
		boolean canProceed = false;

		try
		{
			final String clientId = context.getString(R.string.eaf_framework_client_id);
			final String redirectUri = context.getString(R.string.eaf_oauth_redirect_uri);

			//add oauth configuration
			OAuthConfiguration config = new OAuthConfiguration(portalUrl, clientId, redirectUri);
			// Registered again on every sign-in attempt for the given portal URL.
			AuthenticationManager.addOAuthConfiguration(config);

			canProceed = true;
		}
		catch (MalformedURLException e)
		{
			notifySignInFailure(null, e, signInListener);
		}
		catch (RuntimeException e)
		{
			notifySignInFailure(null, e, signInListener);
		}

		return canProceed;
	}

	private void notifySignIn(PortalAccount account, SignInCallback signInListener)
	{
		if (signInListener != null)
		{
			signInListener.onSignedIn(account);
		}
	}

	private void notifySignInFailure(PortalAccount account, Throwable error, SignInCallback signInListener)
	{
		if (signInListener != null)
		{
			signInListener.onSignInError(account, error);
		}
	}

	/**
	 * Holds the state of one validation run. It is passed as the listener to each layer in turn,
	 * so it must not be shared between runs.
	 */
	class ValidationStep implements ItemLoader.LoadListener
	{
		private PortalAccount mAccount;
		private int mCurrentValidationLayerIndex;
		private int mMaxIndex;
		private FutureCallback<PortalAccount> mCallback;

		public ValidationStep(@NonNull PortalAccount account, int currentIndex, int maxIndex,
							  FutureCallback<PortalAccount> callback)
		{
			mAccount = account;
			mCurrentValidationLayerIndex = currentIndex;
			mMaxIndex = maxIndex;
			mCallback = callback;
		}

		@Override
		public void onSuccess(@NonNull PortalAccount userAccount)
		{
			// mMaxIndex is the last layer's index, so reaching it means every layer has passed.
			if (mCurrentValidationLayerIndex == mMaxIndex)
			{
				mCallback.onSuccess(mAccount);
			}
			else
			{
				mCurrentValidationLayerIndex++;
				runValidation(mAccount, this);
			}
		}

		@Override
		public void onError(PortalAccount userAccount, Throwable throwable)
		{
			// The first error ends the run; later layers never run.
			mCallback.onFailure(throwable);
		}

		public int getLayerIndex()
		{
			return mCurrentValidationLayerIndex;
		}
	}
}
