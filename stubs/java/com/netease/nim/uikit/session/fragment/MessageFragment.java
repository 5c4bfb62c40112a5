// Stand-in for the UI kit's chat message fragment: the members its permission dispatcher calls.
package com.netease.nim.uikit.session.fragment;

import android.support.v4.app.Fragment;

public class MessageFragment extends Fragment {
    /** Called once recording audio is allowed. */
    void checkPermission() {
    }
}
