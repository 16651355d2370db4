/*
 * Returns the start index of each non-overlapping match of keyword in content, scanning left to
 * right; "aaaa" with "aa" gives [0, 2], and an empty keyword gives an empty list.
 */
package com.zenvevel.motorfans.util;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordsUtils {

  public static List<Integer> search(String content, String keyword) {
    List<Integer> indexArray = new ArrayList<>();
    // an empty keyword would match at the same index forever
    if (keyword.isEmpty()) {
      return indexArray;
    }
    int index = -keyword.length();
    while (index + keyword.length() < content.length()
        && (index = content.indexOf(keyword, index + keyword.length())) != -1) {
      indexArray.add(index);
    }
    return indexArray;
  }
}
