// Stand-in for the Google data transport backend: keeps what it is sent instead of uploading it.
package com.google.android.datatransport;

import java.util.ArrayList;
import java.util.List;

public final class Backend {
    public final List<String> transportNames = new ArrayList<>();
    public final List<byte[]> payloads = new ArrayList<>();

    public void send(String transportName, byte[] payload) {
        transportNames.add(transportName);
        payloads.add(payload);
    }
}
