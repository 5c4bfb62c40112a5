// Stand-in for the media library's holder of a pending conversion task.
package com.netease.media;

public class ConvertTaskHolder {
    public Task task;

    public interface Task {
        void execute();
    }
}
