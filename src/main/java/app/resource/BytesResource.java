package app.resource;

import com.bumptech.glide.load.engine.Resource;

import java.util.Objects;

public class BytesResource implements Resource<byte[]> {
    public final byte[] data;

    public BytesResource(byte[] data) {
        // A null array fails here at construction rather than later in get() or getSize().
        this.data = Objects.requireNonNull(data, "Argument must not be null");
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        // The reported size is the byte count, e.g. 1024 for a 1024-byte array.
        return data.length;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }

}
