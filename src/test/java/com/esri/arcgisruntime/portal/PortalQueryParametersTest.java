/*
 * Checks how PortalQueryParameters composes a query string. A group id and free text are joined
 * with AND, and buildRequestParams appends the organisation id and passes the start index and sort
 * field as strings. withNextStart returns a copy with a new start, and empty or null parts leave
 * an existing query as it was.
 */
package com.esri.arcgisruntime.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

/** Job 63: portal item and group queries are built as the caller asked. */
public class PortalQueryParametersTest {

    @Test
    public void buildsTheQueryAndRequestParametersOfAGroupSearch() {
        PortalQueryParameters parameters = new PortalQueryParameters()
                .setQuery(null, "g1", "a OR b")
                .setSortField("title")
                .setStartIndex(11);
        assertEquals("group:\"g1\" AND (a OR b)", parameters.getQuery());

        // With false and "o1", the q value is the query built above followed by " AND orgid:o1".
        Map<String, String> request = parameters.buildRequestParams(false, "o1");
        assertEquals("group:\"g1\" AND (a OR b) AND orgid:o1", request.get("q"));
        assertEquals("11", request.get("start"));
        assertEquals("title", request.get("sortField"));

        PortalQueryParameters next = parameters.withNextStart(21);
        assertEquals(21, next.getStartIndex());
        assertEquals(parameters.getQuery(), next.getQuery());
        // The original still has start 11, so withNextStart leaves the instance it is called on
        // unchanged.
        assertEquals(11, parameters.getStartIndex());

        assertEquals("owner:\"ann\" AND title:\"Crews\"",
                new PortalQueryParameters().setQueryForGroups("ann", "Crews").getQuery());
    }

    @Test
    public void emptyPartsKeepTheQueryAndANegativeStartGivesNoPage() {
        PortalQueryParameters parameters = new PortalQueryParameters("id:\"x\"");
        parameters.setQueryForItemWithId("");
        parameters.setQueryForGroups(null, "");
        assertEquals("id:\"x\"", parameters.getQuery());
        // A negative start gives null rather than parameters with a negative start.
        assertNull(parameters.withNextStart(-1));
    }
}
