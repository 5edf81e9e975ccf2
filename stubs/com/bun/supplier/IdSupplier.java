// Stand-in for the OAID SDK: gives the OAID.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
