// Stand-in for Baidu's search service: the outcome of a search (the stand-in's searches always succeed).
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
