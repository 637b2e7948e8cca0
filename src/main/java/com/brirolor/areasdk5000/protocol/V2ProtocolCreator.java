/*
 * Builds the protocol resolver for the TCP link: a head-and-size packet format whose single
 * registered head is the two bytes 0xFF 0xFF, handed to the libtcp resolver factory.
 */
package com.brirolor.areasdk5000.protocol;

import com.brirolor.libtcp.protocolformat.HeadAndSizeProtocolFormat;
import com.brirolor.libtcp.resolver.ProtocolResolver;
import com.brirolor.libtcp.resolver.ProtocolResolverCreator;

import java.util.ArrayList;
import java.util.List;

public class V2ProtocolCreator {

    public static ProtocolResolver createProtocolResolver() {
        List<byte[]> headList = new ArrayList<>();
        headList.add(new byte[]{(byte) 0xff, (byte) 0xff});
        HeadAndSizeProtocolFormat headAndSizeProtocolFormat = new HeadAndSizeProtocolFormat(headList, 2, 0, 2, 4);
        return ProtocolResolverCreator.createHeadAndSizeProtocolResolver(headAndSizeProtocolFormat);
    }

}
