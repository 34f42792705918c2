// Stand-in for the AnyThink (TopOn) SDK's ATNativeMaterial (self-render ad material; type only).
package com.anythink.nativead.api;

public interface ATNativeMaterial {
}
