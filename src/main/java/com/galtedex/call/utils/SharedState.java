/*
 * Holds process-wide static references to a ContactManager and a ContactHandler, null until
 * assigned.
 */
package com.galtedex.call.utils;

import com.galtedex.call.ui.ContactHandler;

public final class SharedState {

    public static ContactManager sharedHelper = null;

    public static ContactHandler contactHandler = null;
    
}
