// Stand-in for the AnyThink (TopOn) SDK's ATNetworkConfirmInfo (download confirmation data; type only).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
