/*
 * Keeps an owner and a view model store from construction and prints them in a debug dump. fd and
 * args are ignored, and the writer is flushed so the line is written out before dump returns.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Writes the owner, its current lifecycle state and its view model store, one line under the given
 * prefix.
 */
final class LifecycleDumperImpl extends LifecycleDumper {
    private final LifecycleOwner lifecycleOwner;
    private final ViewModelStore viewModelStore;

    LifecycleDumperImpl(LifecycleOwner lifecycleOwner, ViewModelStore viewModelStore) {
        this.lifecycleOwner = lifecycleOwner;
        this.viewModelStore = viewModelStore;
    }

    @Deprecated
    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.print(prefix);
        writer.print("LifecycleDumper{owner=");
        writer.print(lifecycleOwner);
        writer.print(" state=");
        // The state is read at dump time, not at construction, so it shows where the owner is now.
        writer.print(lifecycleOwner.getLifecycle().getCurrentState());
        writer.print(" viewModelStore=");
        writer.print(viewModelStore);
        writer.println('}');
        writer.flush();
    }
}
