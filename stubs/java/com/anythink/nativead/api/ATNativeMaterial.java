// Stand-in for the AnyThink (TopOn) SDK's ATNativeMaterial (self-render ad material; only the texts the binder reads).
package com.anythink.nativead.api;

public interface ATNativeMaterial {
    String getTitle();

    String getDescriptionText();

    String getCallToActionText();
}
