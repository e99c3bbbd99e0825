package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class LifecycleDumper {
    @Deprecated
    public abstract void dump(String prefix,
                              FileDescriptor fd,
                              PrintWriter writer,
                              String[] args);

    public static <T extends LifecycleOwner & ViewModelStoreOwner> LifecycleDumper forLifecycle(
            final T lifecycleOwner) {
        // The owner is passed twice, once as the lifecycle owner and once as a view model store
        // owner so its getViewModelStore() result goes in too.
        return new LifecycleDumperImpl(lifecycleOwner, lifecycleOwner.getViewModelStore());
    }
}
