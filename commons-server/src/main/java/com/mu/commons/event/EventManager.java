/*
 * Keeps listeners grouped by integer event type and hands each event to the listeners registered
 * under its type. The map and each per-type set are concurrent collections, so registering,
 * removing and notifying can happen on different threads.
 */
package com.mu.commons.event;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jetty.util.ConcurrentHashSet;

public class EventManager {

	public Map<Integer, Collection<MuEventListener>> listeners;

	public EventManager() {

		listeners = new ConcurrentHashMap<Integer, Collection<MuEventListener>>();
	}

	public void addListener(int eventType, MuEventListener listener) {

		// computeIfAbsent creates a type's set only once, and because it is a set, adding an equal
		// listener twice registers it once.
		listeners.computeIfAbsent(eventType, type -> new ConcurrentHashSet<MuEventListener>()).add(listener);
	}

	public void notifyListeners(MuEventObject event) {

		Collection<MuEventListener> listeners = this.listeners.get(event.getEtype());

		if (listeners == null || listeners.isEmpty()) {

			return;
		}

		// A listener that throws stops delivery to the rest, and the exception reaches the caller.
		for (MuEventListener listener : listeners) {

			listener.onExecute(event);
		}
	}

	public void removeListener(int eventType, MuEventListener listener) {

		if (!listeners.containsKey(eventType)) {

			return;
		}
		listeners.get(eventType).remove(listener);
	}
}
