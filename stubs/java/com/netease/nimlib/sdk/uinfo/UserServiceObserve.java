// Stand-in for the IM SDK's user-info observer service; its name keys user-info events.
package com.netease.nimlib.sdk.uinfo;

public interface UserServiceObserve {
}
