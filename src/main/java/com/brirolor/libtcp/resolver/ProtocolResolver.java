/*
 * Contract for pulling one framed packet from a stream on each call.
 */
package com.brirolor.libtcp.resolver;

import java.io.DataInputStream;
import java.io.IOException;

public interface ProtocolResolver {
    byte[] resolve(DataInputStream is) throws IOException;
}
