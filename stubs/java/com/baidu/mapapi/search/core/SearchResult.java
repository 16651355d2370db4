// Stand-in for the Baidu Map SDK's SearchResult: the outcome of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        /**
         * The start or end of a route is missing or not a point.
         */
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
