// Stand-in for the maker's statistics SDK encryption interface, as the app's stores use it.
package com.sytadex.go.gostaticsdk.encrypt;

public interface IEncrypt {
    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
