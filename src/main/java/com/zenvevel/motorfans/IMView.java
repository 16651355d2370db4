/*
 * Lets callers ask whether the chat is currently visible.
 */
package com.zenvevel.motorfans;

public interface IMView {
    
    boolean chatVisible();
}
