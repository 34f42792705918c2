/*
 * Callback that EventManager runs for each event of a type it was registered under.
 */
package com.mu.commons.event;

import java.util.EventListener;

public interface MuEventListener extends EventListener {

	public void onExecute(MuEventObject event);
}
