// Stand-in for the IM SDK's plain request service base.
package com.netease.nimlib.avchat.impl;

import com.netease.nimlib.invocation.AbstractServiceImpl;

public class SimpleRequestServiceImpl extends AbstractServiceImpl {
}
