package app.lifecycle;

import androidx.lifecycle.j_2;
import androidx.lifecycle.y_2;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract  class LifecycleDumper {
    @Deprecated
    public abstract void dump(String prefix,
                              FileDescriptor fd,
                              PrintWriter writer,
                              String[] args);

    public static <T extends j_2 & y_2> LifecycleDumper forLifecycle(
            final T lifecycleOwner) {
        // The owner is passed twice, once as the lifecycle owner and once cast to its second bound
        // so its j() result goes in too.
        return new LifecycleDumperImpl(lifecycleOwner, ((y_2) lifecycleOwner).j());
    }
}
