// Stand-in for the Baidu Map SDK's TransitRouteResult: the result of a route search the app never starts.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
