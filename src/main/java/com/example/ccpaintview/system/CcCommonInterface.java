/*
 * Reads and writes pen settings (color, type, width) kept in system properties, and broadcasts
 * changes to palette visibility. A fixed twelve-entry table of named colors supplies defaults when
 * the color property is unset. Width getters read the stored width and then the pen type, scaling
 * the width down per type with a minimum. Every getter reads the properties again on each call, so
 * values set elsewhere apply at the next read.
 */
package com.example.ccpaintview.system;

import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;

public class CcCommonInterface {
    /**
     * Intent action and boolean extra key used by setPaletteIconVisibility; receivers must match
     * these exact strings.
     */
    public static final String PALETTE_STATE_CHANGED = "android.intent.action.PALETTE_STATE";
    public static final String EXTRA_PALETTE_SHOW = "extra_palette_show";
    /**
     * Pen type names as stored in persist.sys.pen.style. Comparisons use equals, so these separate
     * String instances still match the stored values.
     */
    public static final String PEN = new String("pen");
    public static final String PENCIL = new String("pencil");
    public static final String BRUSH = new String("brush");
    public static final String MARK = new String("mark");
    /**
     * Color names looked up by getPenColor(String); each one names an entry in the color table.
     */
    public static final String BLACK = new String("BLACK");
    public static final String GRAY= new String("GRAY");
    public static final String WHITE= new String("WHITE");
    public static final String BLUE= new String("BLUE");
    public static final String DARKBLUE= new String("DARKBLUE");
    public static final String PURPLE= new String("PURPLE");
    public static final String RED= new String("RED");
    public static final String ORANGE= new String("ORANGE");
    public static final String DARKYELLOW= new String("DARKYELLOW");
    public static final String YELLOW= new String("YELLOW");
    public static final String GREEN= new String("GREEN");
    public static final String DARKGREEN= new String("DARKGREEN");

    //默认：黑色PEN色，宽度2
    private boolean debug = false;
    /**
     * Used only to send the palette broadcast.
     */
    private Context mContext;
    /**
     * Entry 0 (black) is the fallback for unknown names and the default for the no-argument color
     * getter.
     */
    private PenColor [] mPenColorObj = new PenColor[12];

    private final String TAG = new String("CcCommonInterface");

    public CcCommonInterface(Context context){
        mContext = context;
        initPenColorObj();
    }

    /**
     * The hex literals are int values widened to long with sign extension, so black is stored as
     * -16777216, the same as Android's int color form.
     */
    private void initPenColorObj(){
        mPenColorObj[0] = new PenColor(BLACK, 0xFF000000);
        mPenColorObj[1] = new PenColor(GRAY, 0xFF989898);
        mPenColorObj[2] = new PenColor(WHITE, 0xFFFFFFFF);
        mPenColorObj[3] = new PenColor(BLUE, 0xFF009CFF);
        mPenColorObj[4] = new PenColor(DARKBLUE, 0xFF153F78);
        mPenColorObj[5] = new PenColor(PURPLE, 0xFF882BD0);
        mPenColorObj[6] = new PenColor(RED, 0xFFBB1313);
        mPenColorObj[7] = new PenColor(ORANGE, 0xFFD16700);
        mPenColorObj[8] = new PenColor(DARKYELLOW, 0xFFC3921C);
        mPenColorObj[9] = new PenColor(YELLOW, 0xFFFFF600);
        mPenColorObj[10] = new PenColor(GREEN, 0xFF5AFF00);
        mPenColorObj[11] = new PenColor(DARKGREEN, 0xFF37A515);
    }

    /**
     * 获取当前笔颜色
     */
    public long getPenColor(){
        //默认：黑色PEN色
        return Long.parseLong(propertyGet("persist.sys.pen.color", String.valueOf(mPenColorObj[0].color)));
    }

    /**
     * 获取当前笔颜色
     * @param defColor 获取颜色
     */
    public long getPenColor(long defColor){
        // When the property is unset, the default is formatted and parsed back unchanged. A stored
        // value that is not numeric makes Long.parseLong throw NumberFormatException.
        return Long.parseLong(propertyGet("persist.sys.pen.color", String.valueOf(defColor)));
    }

    /**
     * 获取当前笔颜色
     * @param name 获取颜色名称
     */
    public long getPenColor(String name){
        // A null or unmatched name keeps black, and the first matching entry wins.
        long defColor = mPenColorObj[0].color;
        for (int i=0;i<mPenColorObj.length;i++){
            if (mPenColorObj[i].getName().equals(name)){
                defColor = mPenColorObj[i].color;
                break;
            }
        }
        return Long.parseLong(propertyGet("persist.sys.pen.color", String.valueOf(defColor)));
    }

    /**
     * 获取当前笔类型
     */
    public String getPenType(){
        //默认：PEN笔型
        return propertyGet("persist.sys.pen.style", PEN);
    }

    /**
     * 获取当前笔类型
     * @param defType 获取笔类型
     */
    public String getPenType(String defType){
        // Returns the stored style string, or defType when it is unset; the value is not checked
        // against the four known types.
        return propertyGet("persist.sys.pen.style", defType);
    }

    /**
     * 获取当前笔宽度
     */
    public float getPenWidth(){
        //默认：宽度2
        float penWidth = Float.parseFloat(propertyGet("persist.sys.pen.width", "2.0"));
        // Each branch divides by a per-type factor and then clamps to a minimum. A stored 36 gives
        // 5 for pen, 6 for pencil, 8 for mark and 12 for brush; the default 2.0 clamps to 1, 2, 4
        // and 6. Any other type returns the stored value unscaled, and each test reads the style
        // property again.
        if (getPenType().equals(PEN)){
            penWidth = (float) (penWidth / 7.2);
            if (penWidth<1)penWidth=1;
        }else if (getPenType().equals(PENCIL)){
            penWidth = (float)(penWidth / 6.0);
            if (penWidth<2)penWidth=2;
        }else if (getPenType().equals(MARK)){
            penWidth = (float)(penWidth / 4.5);
            if (penWidth<4)penWidth=4;
        }else if (getPenType().equals(BRUSH)){
            penWidth = (float)(penWidth / 3.0);
            if (penWidth<6)penWidth=6;
        }
        return penWidth;
    }

    /**
     * 获取当前笔宽度
     * @param defWidth 获取笔宽度
     */
    public float getPenWidth(float defWidth){
        // Same scaling as the no-argument version, except that defWidth is the unscaled fallback
        // when the width property is unset.
        float penWidth = Float.parseFloat(propertyGet("persist.sys.pen.width", String.valueOf(defWidth)));
        if (getPenType().equals(PEN)){
            penWidth = (float) (penWidth / 7.2);
            if (penWidth<1)penWidth=1;
        }else if (getPenType().equals(PENCIL)){
            penWidth = (float)(penWidth / 6.0);
            if (penWidth<2)penWidth=2;
        }else if (getPenType().equals(MARK)){
            penWidth = (float)(penWidth / 4.5);
            if (penWidth<4)penWidth=4;
        }else if (getPenType().equals(BRUSH)){
            penWidth = (float)(penWidth / 3.0);
            if (penWidth<6)penWidth=6;
        }
        return penWidth;
    }

    /**
     * Thin wrapper over SystemProperties.get, which returns def when the key is unset.
     */
    public String propertyGet(String key, String def){
        return SystemProperties.get(key, def);
    }

    public void propertySet(String key, String value){
        SystemProperties.set(key, value);
    }

    /**
     * Changes no view directly; listeners read EXTRA_PALETTE_SHOW as a boolean.
     */
    public void setPaletteIconVisibility(boolean visibility){
        Intent intent = new Intent(PALETTE_STATE_CHANGED);
        intent.putExtra(EXTRA_PALETTE_SHOW, visibility);
        mContext.sendBroadcast(intent);
    }

    /**
     * Name and color pair for the table. As an inner class, each instance holds a reference to its
     * enclosing CcCommonInterface.
     */
    private class PenColor{
        private String name;
        private long color;
        public PenColor(String name, long color){
            this.name = name;
            this.color = color;
        }

        public String getName(){
            return name;
        }
    }
}
