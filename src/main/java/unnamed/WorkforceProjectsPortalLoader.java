/*
 * Lists Workforce Project portal items shared to the signed-in user's groups, sorted by title.
 * checkAvailability must succeed first. It checks for an active account and a network connection,
 * loads the PortalUser, stores that user's group ids, and then defers to the base class check.
 * createQueryParameters later reads those stored ids to build the search query. Every failure is
 * passed to the callback when one is given.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalQueryParameters;
import com.esri.arcgisruntime.portal.PortalUser;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class WorkforceProjectsPortalLoader extends PortalBrowseList<PortalItemBrowseItem> {


  private static final String TAG = WorkforceProjectsPortalLoader.class.getSimpleName();

  /**
   * Starts empty and is replaced when the user loads; createQueryParameters reads it.
   */
  private List<String> groupIds = new ArrayList<>();

  @Override
  protected PortalItemBrowseItem createItem(@NonNull final PortalItem portalItem) {
    return createWorkItem(portalItem);
  }

  public WorkforceProjectsPortalLoader(final String browseForItems,
      @NonNull final Portal portal) {
    super(browseForItems, portal);
  }

  /**
   * createItem delegates here, so a subclass can override this method to produce a different item
   * for each portal item.
   */
  protected PortalItemBrowseItem createWorkItem(@NonNull final PortalItem portalItem) {
    return new PortalItemBrowseItem(portalItem);
  }

  @Override
  protected PortalQueryParameters createQueryParameters() {


    // Blank ids are skipped, and the first flag keeps a leading OR out. Example: ids "g1", " " and
    // "g2" produce "(g1 OR g2)".
    String groupIdsQuery = null;
    if (groupIds.size() > 0) {
      StringBuilder groupBuilder = new StringBuilder();
      groupBuilder.append("(");
      boolean first = true;
      for (String groupId : groupIds) {
        if (StringUtils.isNotBlank(groupId)) {
          if (!first) {
            groupBuilder.append(" OR ");
          }
          groupBuilder.append(groupId);
          first = false;
        }
      }
      groupBuilder.append(")");
      groupIdsQuery = groupBuilder.toString();
    }
    // Matches items of type Workforce Project that belong to any listed group, in ascending title
    // order.
    String query = "type:\"Workforce Project\" AND group:" + groupIdsQuery;
    PortalQueryParameters portalQueryParameters = new PortalQueryParameters(query);
    portalQueryParameters.setSortField("title");
    portalQueryParameters.setSortOrder(PortalQueryParameters.SortOrder.ASCENDING);
    return portalQueryParameters;
  }

  @Override
  public void checkAvailability(final FutureCallback callback) {
    // The account is checked before the network. A missing connection is reported as a
    // SocketTimeoutException.
    PortalAccount activeAccount = AccountManager2.getInstance().getActiveAccount();
    if (activeAccount == null) {
      if (callback != null) {
        callback.onFailure(new Throwable("No user logged in."));
      }
    } else if (!NetworkUtils.isNetworkAvailable(AppContext.getApplicationContext())) {
      if (callback != null) {
        callback.onFailure(new SocketTimeoutException());
      }
    } else {
      // Loads the PortalUser for the active account's portal and username; the load call below
      // starts it.
      LoadableFuture<PortalUser> loadableFuture = new LoadableFuture<>(
          new PortalUser(activeAccount.getPortal(),
              activeAccount.getUsername()),
          new FutureCallback<PortalUser>() {
            @Override
            public void onSuccess(final PortalUser portalUser) {
              onUserLoaded(portalUser);
            }

            public void onUserLoaded(final PortalUser portalUser) {
              // groupIds is set before the base check runs, so any query built after a successful
              // check uses this user's groups.
              groupIds = extractGroupIds(portalUser.getGroups());
              WorkforceProjectsPortalLoader.super.checkAvailability(callback);
            }

            // A failed user load leaves groupIds unchanged and reports the throwable.
            @Override
            public void onFailure(final Throwable t) {
              if (callback != null) {
                callback.onFailure(t);
              }
            }
          });
      loadableFuture.load();
    }
  }

  /**
   * Guava's Lists.transform returns a view over groups, so getGroupId runs again each time an
   * element is read, such as on each query build.
   */
  private List<String> extractGroupIds(final List<PortalGroup> groups) {
    return Lists.transform(groups, new Function<PortalGroup, String>() {
      @Override
      public String apply(final PortalGroup group) {
        return toGroupId(group);
      }

      public String toGroupId(final PortalGroup group) {
        return group.getGroupId();
      }
    });
  }
}
