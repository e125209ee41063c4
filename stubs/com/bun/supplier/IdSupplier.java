// Stand-in for the OAID SDK (not served).
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
