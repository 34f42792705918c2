// Stand-in for the AnyThink (TopOn) SDK's ATSplashAdExtraInfo (splash dismiss details; type only).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
