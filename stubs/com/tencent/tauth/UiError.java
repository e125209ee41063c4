// Stand-in for the QQ SDK (not served): the error that QQ reports to an IUiListener.
package com.tencent.tauth;

public class UiError {
}
