// Stand-in for the IM SDK's team observer service; its name keys team events.
package com.netease.nimlib.sdk.team;

public interface TeamServiceObserver {
}
