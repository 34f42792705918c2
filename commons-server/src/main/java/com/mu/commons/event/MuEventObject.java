/*
 * Event carrying the integer type that EventManager uses to choose listeners, plus a source
 * object; etype stays 0 unless it is set.
 */
package com.mu.commons.event;

import java.util.EventObject;

public class MuEventObject extends EventObject {

	public static final long serialVersionUID = -8193748090259321853L;

	public int etype;

	public MuEventObject() {
		// EventObject rejects a null source, so the class object is passed as the source.
		this(MuEventObject.class);
	}

	public int getEtype() {
		return etype;
	}

	public void setEtype(int etype) {
		this.etype = etype;
	}

	public MuEventObject(Object source) {
		super(source);
	}

	public MuEventObject(int eventType, Object source) {
		super(source);
		this.setEtype(eventType);
	}

}
