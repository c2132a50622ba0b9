package cn.renrador.filepersistent;

public final class R {

    private R() { /* cannot be instantiated */ }

}
