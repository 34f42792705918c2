// Stand-in for the AnyThink (TopOn) SDK's ATNativePrepareInfo (views to register for clicks; type only).
package com.anythink.nativead.api;

public class ATNativePrepareInfo {
}
