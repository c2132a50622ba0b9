// Stand-in for AndroidAutoSize (not served by any registry): keeps the design width; no screen scaling is done here.
package me.jessyan.autosize;

/** Global AutoSize settings; the values are only stored. */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private volatile int designWidthInDp = 360;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public void setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
    }
}
