package app.resource;

import j1.u;

import java.util.Objects;

public class BytesResource implements u<byte[]> {
    public final byte[] data;

    public BytesResource(byte[] data) {
        // A null array fails here at construction rather than later in get() or c().
        this.data = Objects.requireNonNull(data, "Argument must not be null");
    }

    @Override
    public Object get() {
        return data;
    }

    @Override
    public int c() {
        // The reported size is the byte count, e.g. 1024 for a 1024-byte array.
        return data.length;
    }

    @Override
    public Class<byte[]> d() {
        return byte[].class;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }

}
