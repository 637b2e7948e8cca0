// Stand-in for the X5 engine's web resource response; the app reads nothing of it.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
}
