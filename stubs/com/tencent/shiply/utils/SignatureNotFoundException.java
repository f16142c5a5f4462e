// Stand-in for the SDK's exception type: thrown when an APK holds no signing block.
package com.tencent.shiply.utils;

public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
