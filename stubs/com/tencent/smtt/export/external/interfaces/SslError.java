// Stand-in for the X5 engine's SSL error; the app reads nothing of it.
package com.tencent.smtt.export.external.interfaces;

public class SslError {
}
