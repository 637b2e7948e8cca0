// Stand-in for the X5 engine's web resource request; the app reads nothing of it.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceRequest {
}
