/*
 * Static factory that returns a head-and-size resolver for a format; invalid format values make
 * the resolver's constructor throw a RuntimeException.
 */
package com.brirolor.libtcp.resolver;

import com.brirolor.libtcp.protocolformat.HeadAndSizeProtocolFormat;

public class ProtocolResolverCreator {

    public static ProtocolResolver createHeadAndSizeProtocolResolver(HeadAndSizeProtocolFormat protocolFormat) {
        return new HeadAndSizeProtocolResolver(protocolFormat);
    }
}
